/*
 * Assigns 50 integer IDs, 0 to 49, to named bitmaps such as buttons, stars, power-ups, text images
 * and win or fail screens. The values follow the order of declaration, not the alphabet, so a
 * zero-based array of 50 items lines up with them only if it is filled in this same order.
 */
package com.fenbevo.smashingcardssaga.resources;

public interface bitmap_all {

    	public static final int AUDIO_SETTINGS_ID = 0;
		public static final int AUDIO_BUTTONS_PLAY_SOUND_ID = 1;
		public static final int AUDIO_BUTTONS_PLAY_PAUSE_ID = 2;
		public static final int FACEBOOK_RESTORE_RESET_LOG_OUT_ID = 3;
		public static final int INSTRUCTION_INTERFACE_MAIN_ID = 4;
		public static final int LOGO_OPENING2_ID = 5;
		public static final int LOG_OUT_B_ID = 6;
		public static final int RESET_B_ID = 7;
		public static final int RETORE_B_ID = 8;
		public static final int SHARE_ICON_ID = 9;
		public static final int SWEET_SHOP_ICON_ID = 10;
		public static final int SWEETSHOP_960X640_ID = 11;
		public static final int COMING_SOON_ID = 12;
		public static final int CONNECT_ID = 13;
		public static final int CREATURE_SUCCESS_ID = 14;
		public static final int FB_FRIENDS_BUTTON_ID = 15;
		public static final int FB_FRIENDS_LIGHTS_ID = 16;
		public static final int GAME_ARROW_ID = 17;
		public static final int GAME_ARROW_LEFT_ID = 18;
		public static final int LIFE1_ID = 19;
		public static final int LIFE2_ID = 20;
		public static final int NEXT_BUTTON_ID = 21;
		/**
		 * PLAY_OPENING_ID is 22 here while game_textures declares a PLAY_OPENING_ID of 6; a class
		 * implementing both interfaces cannot use the bare name, because Java rejects the
		 * ambiguous reference, so it has to write bitmap_all.PLAY_OPENING_ID.
		 */
		public static final int PLAY_OPENING_ID = 22;
		public static final int POWERUP_EXPOSE_ID = 23;
		public static final int POWERUP_EXTRA_MOVES_ID = 24;
		public static final int POWERUP_EXTRA_TIME_ID = 25;
		public static final int POWERUP_LEVELUP_ID = 26;
		public static final int RESET_ID = 27;
		public static final int RETRY_BUTTON_ID = 28;
		public static final int SHOP_CARD1_ID = 29;
		public static final int SHOP_CARD2_ID = 30;
		public static final int SLIDER_ID = 31;
		public static final int SLIDERTHUMB_ID = 32;
		public static final int SOUND_ID = 33;
		public static final int STAR_BLUE_ID = 34;
		public static final int STAR_GREY_ID = 35;
		public static final int STAR_PURPLE_ID = 36;
		public static final int STAR_YELLOW_ID = 37;
		/**
		 * TEXT_1_ID to TEXT_8_ID run from 38 to 45, so text number n maps to 37 plus n; for
		 * example, TEXT_3_ID is 40.
		 */
		public static final int TEXT_1_ID = 38;
		public static final int TEXT_2_ID = 39;
		public static final int TEXT_3_ID = 40;
		public static final int TEXT_4_ID = 41;
		public static final int TEXT_5_ID = 42;
		public static final int TEXT_6_ID = 43;
		public static final int TEXT_7_ID = 44;
		public static final int TEXT_8_ID = 45;
		public static final int TUTORIALBUTTON_ID = 46;
		/**
		 * X_ID has the same clash with game_textures: 47 here against 13 there.
		 */
		public static final int X_ID = 47;
		public static final int YOU_FAILED_ID = 48;
		public static final int YOU_WIN_ID = 49;

}
