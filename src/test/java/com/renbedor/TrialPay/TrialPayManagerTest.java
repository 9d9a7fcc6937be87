/*
 * Exercises TrialPayManager and the offline send queue against the local server of the Sdk rule.
 * The first test stores offer actions on the server and fetches them. It checks that only the
 * current user's actions are credited to balance or inventory, counted against their promotion,
 * reported back as IapAction records and removed from the server, and that an offline fetch
 * reports a communication error. The other tests check the device-info query built from the app
 * context, and that IAP actions and analytics queued offline are sent once connectivity returns.
 */
package com.renbedor.TrialPay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renbedor.Promotion.LiPromoManager;
import com.renbedor.Promotion.Promotion;
import com.renbedor.User.User;
import com.renbedor.VirtualCurrency.VirtualCurrency;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renbedor.LiCore.LiCore;
import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler.RenbedorResponse;
import renbedor.LiCore.Sdk;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;
import renbedor.kit.IAP.managers.LiIAPActionBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrialPayManagerTest {
	@Rule
	public final Sdk sdk = new Sdk();
	/**
	 * One entry per getTPAction call, in call order: either the fetched list or the failing
	 * response code.
	 */
	private final List<Object> got = new ArrayList<Object>();

	private void getTPAction() {
		// On failure only the error's response code is kept, so it can be compared with a
		// RenbedorResponse constant.
		TrialPayManager.getTPAction((list, error) -> got.add(list == null ? error.response : list));
		Sdk.idle();
	}

	/**
	 * Counts the records of the given kind still waiting in the local datasource to be sent.
	 */
	private int pending(String kind) {
		return LiCoreManager.getDatasource().getPending(kind).getCount();
	}

	@Test
	public void offerActionsAreCreditedRecordedAndSent() throws Exception {
		String user = User.getCurrentUser().UserID;
		String good = sdk.server.put("VirtualGood", new JSONObject()).getString("VirtualGoodID");
		IAP.loadCatalog();
		// The promotion is fetched into the SDK so that getPromotionByID can find it later and
		// count the use the first action makes.
		String promo = sdk.server.put("Promotion", new JSONObject().put("PromotionName", "offer")).getString("PromotionID");
		LiPromoManager.getPromotions();
		// Kind 1 with currency kind 1 credits 50 main currency and names the promotion; kind 2
		// gives 3 of the good; the third action belongs to another user and must be left
		// untouched.
		sdk.server.put("TPAction", new JSONObject().put("TPActionUser", user).put("TPActionKind", 1).put("TPActionCurrencyKind", 1).put("TPActionQuantity", 50).put("TPActionPromotion", promo));
		sdk.server.put("TPAction", new JSONObject().put("TPActionUser", user).put("TPActionKind", 2).put("TPActionVirtualGood", good).put("TPActionQuantity", 3));
		sdk.server.put("TPAction", new JSONObject().put("TPActionUser", "someone else").put("TPActionKind", 1).put("TPActionQuantity", 7));

		getTPAction();
		// Two of the three actions come back, because the other user's action is left out.
		assertEquals(2, ((List<?>) got.get(0)).size());
		assertEquals(50, User.getCurrentUser().UserMainCurrencyBalance);
		// The inventory count is kept in shared preferences under "LiInventory" followed by the
		// good's ID.
		assertEquals(3, LiCoreManager.getSharedPrefrences().getLongValueFromSharedPref("LiInventory" + good));
		assertEquals(1, Promotion.getPromotionByID(promo).PromotionUses);
		// The IapAction reports reach the server asynchronously, so the test polls until both have
		// arrived; they arrive in the order of the actions.
		Sdk.waitFor(() -> sdk.server.get("IapAction").size() == 2);
		assertEquals(50, sdk.server.get("IapAction").get(0).getInt("IapActionQuantity"));
		assertEquals(good, sdk.server.get("IapAction").get(1).getString("IapActionVirtualGood"));
		// The two handled actions are deleted from the server, so only the other user's action
		// remains.
		assertEquals(1, sdk.server.get("TPAction").size());
		// a restart keeps the balance the kit holds
		LiCore.initialize(RuntimeEnvironment.getApplication());
		// Lets the restart's work finish before the balance is read.
		Sdk.idle();
		assertEquals(50, User.getCurrentUser().UserMainCurrencyBalance);

		Sdk.connectivity(false);
		getTPAction();
		// The offline fetch becomes the second entry in got.
		assertEquals(RenbedorResponse.COMMUNICATION_ERROR, got.get(1));
	}

	@Test
	public void deviceInfoComesFromTheAppContext() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		// Expects the app version, the ANDROID_ID set above, the device ID given to the telephony
		// shadow and a fixed MAC value, in that order.
		assertEquals("appver=1.0&androidid=a1b2c3&imei=356938035643809&mac=020000000000", TrialPayManager.getTrialPayDeviceInfo());
	}

	@Test
	public void offlineIapActionsAndAnalyticsAreSentWhenBackOnline() throws Exception {
		// Waits until the startup's analytics have been sent, so that the pending counts below
		// start at zero.
		Sdk.waitFor(() -> pending("Analytics") == 0);
		Sdk.connectivity(false);
		VirtualCurrency coins = new VirtualCurrency();
		coins.VirtualCurrencyKind = IAP.LiCurrency.MainCurrency;
		coins.VirtualCurrencyCredit = 20;
		LiIAPActionBuilder.buildIAPActionGiveCurrencyAction(coins).AddIapActionLocaly();
		// A session day of 0 ms lies far in the past, so sendDAUandMAU treats this as a new day
		// and queues a record.
		LiCoreManager.getSharedPrefrences().putMapValueToSharedPref(new LiJSONObject().put(LiRequestConst.getSpSessionDay(), 0L));
		LiCoreManager.sendDAUandMAU();
		assertEquals(1, pending("IapAction"));
		// While offline, both records stay pending instead of being sent.
		assertEquals(1, pending("Analytics"));

		Sdk.connectivity(true);
		Sdk.waitFor(() -> pending("IapAction") + pending("Analytics") == 0);
		assertEquals(20, sdk.server.get("IapAction").get(0).getInt("IapActionQuantity"));
		// The server now holds two analytics records: the startup one and the one queued offline.
		assertEquals(2, sdk.server.get("Analytics").size());
	}
}
