/*
 * Gives 14 texture names the IDs 0 to 13 in listed order; PLAY_OPENING_ID and X_ID share names
 * with bitmap_all but not values, so qualify them when both interfaces are in scope.
 */
package com.fenbevo.smashingcardssaga.resources;

public interface game_textures {

    	public static final int SHARE_BUTTON_ID = 0;
		public static final int BACK_BUTTON_ID = 1;
		public static final int BOMB_ID = 2;
		public static final int FB_FRAME_ID = 3;
		public static final int LEVEL_ID = 4;
		public static final int MOVES_ID = 5;
		public static final int PLAY_OPENING_ID = 6;
		public static final int POWER_UPS_ID = 7;
		public static final int SCORE_ID = 8;
		public static final int SHOP_BUTTON_ID = 9;
		public static final int TARGET_ID = 10;
		public static final int TARGET_BOARD_ID = 11;
		public static final int TIMER_ID = 12;
		public static final int X_ID = 13;

}
