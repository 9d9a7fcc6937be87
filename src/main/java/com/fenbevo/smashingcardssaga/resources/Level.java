/*
 * Six level IDs, with LEVEL_n_ID holding n minus one, so LEVEL_1_ID is 0 and LEVEL_6_ID is 5.
 */
package com.fenbevo.smashingcardssaga.resources;

public interface Level 
{
	public static final int LEVEL_1_ID = 0;
	public static final int LEVEL_2_ID = 1;
	public static final int LEVEL_3_ID = 2;
	public static final int LEVEL_4_ID = 3;
	public static final int LEVEL_5_ID = 4;
	public static final int LEVEL_6_ID = 5;
}
