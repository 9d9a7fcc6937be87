// Stand-in for the in-app billing helper's inventory: product details and the purchases held.
package com.fenbevo.smashingcardssaga.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }

	/** Drops a consumed purchase from this copy of the inventory. */
	public void erasePurchase(String sku) { mPurchaseMap.remove(sku); }
}
