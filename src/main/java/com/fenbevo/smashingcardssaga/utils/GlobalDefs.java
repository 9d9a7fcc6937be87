/*
 * Shared constants. They cover preference keys, Facebook share and request texts, in-app billing
 * product IDs with their shop descriptions, and game limits and delays. Since it is an interface,
 * an implementing class can use these names unqualified.
 */
package com.fenbevo.smashingcardssaga.utils;

public interface GlobalDefs{
	
	
	public static final String PREF_SOUND = "Sound";
	public static final String PREF_SOUND_EFFECTS_VOLUME = "soundEffectsVolume";
	public static final String PREF_BACKGROUND_MUSIC_VOLUME = "backgroundMusicVolume";
	public static final String PREF_GAME_LEVELS = "Game Levels";
	public static final String PREF_FIRST_TIME = "First Launch";
	/**
	 * The trailing space is part of the key, so trimming it would change which preference is read.
	 * The same holds for the level score and star keys below.
	 */
	public static final String PREF_DOWNLOADED_WORLD = "Downloaded World ";
	public static final String PREF_DATE_MILLIS = "Date Millis";
	public static final String PREF_MAX_LIVES = "Max Lives";
	public static final String PREF_IAP = "iap";
	public static final String PREF_LIVES = "lives";
	public static final String PREF_MAGICLIVES = "Magiclives";
	public static final String PREF_LEVEL = "Level";
	public static final String PREF_LEVELACHIVMENT = "LevelAchivment";
	public static final String PREF_ACHIVMENT = "Achivment";
	public static final String PREF_POWERUP_MOVES = "Powerup Moves";
	public static final String PREF_POWERUP_TIME = "Powerup Time";
	public static final String PREF_POWERUP_EXPOSE = "Powerup Expose";
	public static final String PREF_SHAREBOX = "ShareBox";
	public static final String PREF_LAST_LIVE_REDUCE = "Last Live";
	public static final String PREF_TIME_REMAINING_TO_NEXT_LIFE = "Time To Life";
	public static final String PREF_FACEBOOK = "facebook";
	public static final String PREF_LEVEL_SCORE = "Scores Level ";
	public static final String PREF_LEVEL_STAR = "Stars Level ";
	public static final String PREF_SCORE = "Score";
	public static final String PREF_TOTAL_SCORE = "Total Score";
	
	
	public static final String FB_SHARE_NORMAL_NAME = "Smashing Cards Saga!";
	public static final String FB_SHARE_NORMAL_CAPTION = "It's a cool free game app!";
	public static final String FB_SHARE_NORMAL_LINK = "https://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=644046943";
	public static final String FB_SHARE_NORMAL_DESC = "Hey,I started play Smashing Cards Saga.It's a cool free game app!";
	/**
	 * The two %d slots are filled in argument order, level first and then score. For example,
	 * String.format with 3 and 1200 puts 3 in the level slot and 1200 in the score slot.
	 */
	public static final String FB_SHARE_SCORE_N_LEVEL = "Wow! I made it you level %d and got high score of %d. Click here to celebrate with me!";
	/**
	 * The %s is filled with a name, as in the award text below.
	 */
	public static final String FB_LIFE_ASK = "Hey %s help me out with a free extra life on Smashing Cards Saga!";
	public static final String FB_LIFE_AWARD = "I've just awarded %s with a free extra life on Smashing Cards Saga!";
	public static final String FB_INVITE_DEFAULT = "Hey! Come join me on this great game!";
	public static final String FB_REQUEST_KEY_LIFE = "life";
	
	/**
	 * These SKU strings identify in-app products to the billing service, so each must equal a
	 * product ID registered for the app.
	 */
	public static final String IAB_SKU_EXTRA_MOVES = "com.fenbevo.smashingcardssaga.magicsteps";
	public static final String IAB_SKU_EXTRA_TIME = "com.fenbevo.smashingcardssaga.magictime";
	public static final String IAB_SKU_EXPOSE = "com.fenbevo.smashingcardssaga.magicexpose";
	public static final String IAB_SKU_LIVES = "com.fenbevo.smashingcardssaga.extralives";
	public static final String IAB_SKU_LEVEL_SMASHER="com.fenbevo.smashingcardssaga.levelsmasher";
	public static final String IAB_SKU_CANDY_WAND="com.fenbevo.smashingcardssaga.candywand";
	
	/**
	 * The embedded \n breaks each description onto two lines when displayed.
	 */
	public static final String IAB_SKU_EXTRA_STEPS_DESC = "5 extra moves to help you finish off the\n remaining cards";
	public static final String IAB_SKU_EXTRA_TIME_DESC = "45 extra seconds to help you finish off\n the remaining cards";
	public static final String IAB_SKU_EXPOSE_DESC = "3 seconds expose all board cards to help you\n finish off the remaining cards";
	/**
	 * The text hard-codes 5 and 8, matching NORMAL_LIVES and MAX_POSSIBLE_LIVES. Changing those
	 * constants leaves this text stale.
	 */
	public static final String IAB_SKU_LIVES_DESC = "This magic increases lives permanently\nfrom 5 to 8";
	public static final String IAB_SKU_LEVEL_SMASHER_DESC = "Stuck? Smash through this level with\n Level Smasher!";
	/**
	 * These quantities repeat the extra-moves, extra-time and expose descriptions above: 5 steps,
	 * 45 seconds and one expose.
	 */
	public static final String IAB_SKU_CANDY_WAND_DESC = "Candy Wand includes 5 extra steps, 45 seconds\n extra time and 1 Magic Of Expose";
	
	public static final int MAX_WORLDS = 8;
	public static final int MAX_LEVELS = 120;
	public static final int MAX_POSSIBLE_LIVES = 8;
	public static final int NORMAL_LIVES = 5;
	/**
	 * 900 seconds is 15 minutes, or 900000 ms if converted for a timer.
	 */
	public static final long TIME_UNTILL_NEXT_LIVE_IN_SEC = 900;//15 min

	public static final int REQUEST_CODE_FACEBOOK = 64206;

	/**
	 * Values are milliseconds: 3000 is 3 s, 1500 is 1.5 s, and 500 is 0.5 s.
	 */
	public static final int DELAY_MILLIS_THREE_SEC = 3000;
	public static final int DELAY_MILLIS_SEC_AND_A_HALF = 1500;
	public static final int DELAY_MILLIS_HALF_A_SEC = 500;
}
