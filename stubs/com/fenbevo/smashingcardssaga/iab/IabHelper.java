// Stand-in for the in-app billing helper (store service): prices from catalogue.properties; it answers unpaid, and only test code sets it paid.
package com.fenbevo.smashingcardssaga.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Set by test code only: purchases then succeed and are held until consumed. */
	public static boolean sPaid;
	/** The purchases the store holds for this user, by product. */
	private static final Map<String, Purchase> sHeld = new HashMap<String, Purchase>();
	private static int sLastToken;
	private static Properties sCatalogue;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDisposed;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	private static synchronized Properties catalogue() {
		if (sCatalogue == null) {
			sCatalogue = new Properties();
			try {
				InputStream is = IabHelper.class.getResourceAsStream("catalogue.properties");
				if (is != null) {
					sCatalogue.load(is);
					is.close();
				}
			} catch (Exception e) {
				// an unreadable catalogue sells nothing
			}
		}
		return sCatalogue;
	}

	/** Runs on the main looper later, as the store's answers do; nothing is answered after dispose(). */
	private void post(final Runnable r) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					r.run();
				}
			}
		});
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				synchronized (sHeld) {
					inv.mPurchaseMap.putAll(sHeld);
				}
				if (querySkuDetails && moreSkus != null) {
					for (String sku : moreSkus) {
						String price = catalogue().getProperty(sku + ".price");
						if (price != null) {
							inv.mSkuMap.put(sku, new SkuDetails(catalogue().getProperty(sku + ".title"), price));
						}
					}
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	/**
	 * Ignores act, requestCode and extraData, and decides the result at once from sPaid, the
	 * catalogue and the held purchases. The sample IabHelper instead starts the store's purchase
	 * activity.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
		post(new Runnable() {
			public void run() {
				IabResult result;
				Purchase purchase = null;
				synchronized (sHeld) {
					if (!sPaid) {
						result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid.");
					} else if (catalogue().getProperty(sku + ".price") == null) {
						result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable.");
					} else if (sHeld.containsKey(sku)) {
						result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.");
					} else {
						purchase = new Purchase(sku, "token" + (++sLastToken));
						sHeld.put(sku, purchase);
						result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
					}
				}
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				boolean held;
				synchronized (sHeld) {
					Purchase p = sHeld.get(purchase.getSku());
					held = p != null && p.mToken.equals(purchase.mToken);
					if (held) {
						sHeld.remove(purchase.getSku());
					}
				}
				listener.onConsumeFinished(purchase, held ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
						: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
			}
		});
	}

	/** The stand-in's purchase flow opens no store screen, so no activity result belongs to it. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Only silences answers that are queued or posted later. The sample IabHelper releases its
	 * billing service connection instead, and its later calls throw IllegalStateException.
	 */
	public void dispose() {
		mDisposed = true;
	}
}
