package com.renbedor.VirtualGood;

public class VirtualGood {
	public static final String kClassName = "VirtualGood";
	public final String VirtualGoodID;

	public VirtualGood(String id) {
		VirtualGoodID = id;
	}

	/**
	 * A good goes into JSON as its id.
	 */
	@Override
	public String toString() {
		return VirtualGoodID;
	}
}
