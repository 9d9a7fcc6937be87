// Stand-in for the in-app billing helper's product details, read from the stand-in's catalogue.
package com.fenbevo.smashingcardssaga.iab;

public class SkuDetails {
	private final String mTitle;
	private final String mPrice;

	SkuDetails(String title, String price) {
		mTitle = title;
		mPrice = price;
	}

	public String getTitle() { return mTitle; }
	public String getPrice() { return mPrice; }
}
