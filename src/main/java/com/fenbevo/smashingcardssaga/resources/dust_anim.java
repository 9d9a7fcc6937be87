/*
 * Numbers 39 STARS frames from 0 to 38, ordered by comparing the names as text rather than as
 * numbers, so a value does not follow the digit in its name.
 */
package com.fenbevo.smashingcardssaga.resources;

public interface dust_anim {

    	/**
    	 * Trace of that order: STARS_1 is 0, STARS_10 to STARS_19 take 1 to 10, and STARS_2 comes
    	 * only at 11; stepping through the values 0 to 38 therefore visits the frames in text
    	 * order, not numeric order.
    	 */
    	public static final int STARS_1_ID = 0;
		public static final int STARS_10_ID = 1;
		public static final int STARS_11_ID = 2;
		public static final int STARS_12_ID = 3;
		public static final int STARS_13_ID = 4;
		public static final int STARS_14_ID = 5;
		public static final int STARS_15_ID = 6;
		public static final int STARS_16_ID = 7;
		public static final int STARS_17_ID = 8;
		public static final int STARS_18_ID = 9;
		public static final int STARS_19_ID = 10;
		public static final int STARS_2_ID = 11;
		public static final int STARS_20_ID = 12;
		public static final int STARS_21_ID = 13;
		public static final int STARS_22_ID = 14;
		public static final int STARS_23_ID = 15;
		public static final int STARS_24_ID = 16;
		public static final int STARS_25_ID = 17;
		public static final int STARS_26_ID = 18;
		public static final int STARS_27_ID = 19;
		public static final int STARS_28_ID = 20;
		public static final int STARS_29_ID = 21;
		public static final int STARS_3_ID = 22;
		public static final int STARS_30_ID = 23;
		public static final int STARS_31_ID = 24;
		public static final int STARS_32_ID = 25;
		public static final int STARS_33_ID = 26;
		public static final int STARS_34_ID = 27;
		public static final int STARS_35_ID = 28;
		public static final int STARS_36_ID = 29;
		public static final int STARS_37_ID = 30;
		public static final int STARS_38_ID = 31;
		public static final int STARS_39_ID = 32;
		/**
		 * STARS_4_ID to STARS_9_ID are the last six values, 33 to 38, because as text they come
		 * after every name beginning with 3, STARS_39 included.
		 */
		public static final int STARS_4_ID = 33;
		public static final int STARS_5_ID = 34;
		public static final int STARS_6_ID = 35;
		public static final int STARS_7_ID = 36;
		public static final int STARS_8_ID = 37;
		public static final int STARS_9_ID = 38;

}
