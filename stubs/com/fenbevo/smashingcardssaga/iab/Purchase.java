// Stand-in for the in-app billing helper's purchase record: the product bought and its purchase token.
package com.fenbevo.smashingcardssaga.iab;

public class Purchase {
	private final String mSku;
	final String mToken;

	Purchase(String sku, String token) {
		mSku = sku;
		mToken = token;
	}

	public String getSku() { return mSku; }
}
