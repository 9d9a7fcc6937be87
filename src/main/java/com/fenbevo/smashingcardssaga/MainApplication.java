/*
 * Acts as the app-wide singleton holding player progress, settings and audio for the game. At
 * creation it builds the sound pool, parses the config and level plists from assets, restores
 * every saved value from one private SharedPreferences file, reopens any cached Facebook session,
 * and then listens for ringer-mode changes. Other code reads and writes the public fields
 * directly, then calls the matching save method or SaveUserData, each of which writes one key per
 * editor and commits synchronously. Short effects go through the SoundPool keyed by small
 * integers, while background and target music use separate MediaPlayer instances that only play in
 * normal ringer mode.
 */
package com.fenbevo.smashingcardssaga;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.fenbevo.smashingcardssaga.scene.GameScene;
import com.fenbevo.smashingcardssaga.scene.SceneManager;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;
import com.fenbevo.smashingcardssaga.utils.ObjectSerializer;
import com.fenbevo.smashingcardssaga.utils.PlistReader;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class MainApplication extends Application implements GlobalDefs
{
	/**
	 * Sound key that playSound loops forever instead of playing once.
	 */
	private static final int MUSIC_INDEX = 0;
	private static final String TAG = "MainApplication";

	private SoundPool mSoundPool;
	/**
	 * Maps the game's sound keys to the sample IDs returned by SoundPool.load; playSound looks
	 * sounds up here.
	 */
	public HashMap mSoundPoolMap;
	private AudioManager mAudioManager; // Android AudioManager
	
	private SharedPreferences mPrefs;
	private ArrayList<String> mGameLevels;				
	private ArrayList<String> mAviableIAP;				
	private ArrayList<Map<String, String>> mAchivment;	
	private ArrayList<String> mLevelsAchivements;
	private boolean mSoundSwitch = false;
	private boolean mShareBoxChecked = false;				
	public String mLastLevelCompleted;								
	public String mScore;							
	public ArrayList<Map<String, Object>> mGamePlanData;	
	private ArrayList<Map<String, Object>> mConfigData;	
	/**
	 * Set only when sounds were initialised and both plists parsed without an exception.
	 */
	public boolean mIsLoadedFiles = false;

	public boolean mPowerUpExpose;
	public boolean mPowerUpMoves;
	public boolean mPowerUpTime;
	public String mLives;
	/**
	 * Per-level arrays, indexed from zero and sized by MAX_LEVELS from GlobalDefs in loadUserData.
	 */
	public int[] mLevelsStars;
	public int[] mLevelsScores;
	public boolean[] mDownloadedWorlds;
	public String mTotalScore;
	
	public String mLastLiveReduceDate;
	public String mDateMillis;
	public long mTimeRemainingToNextLifeInSec;
	public Vibrator mVibrator;
	public GraphUser facebook_user;
	
		public boolean mMagicLiveOn = false;
		
		public boolean mFirstTimeLaunchingApp;
		
		public boolean mIsLoggedToFB = false;
	
		/**
		 * Rebuilt at startup from the magic-lives flag, so any stored value is overwritten on
		 * launch.
		 */
		public int maxLives;
		
		@Override
		public void onCreate() {
			super.onCreate();
			// Preferences must be assigned first because loadUserData and every save or load
			// method read mPrefs.
			mPrefs = getSharedPreferences("com.fenbevo.smashingcardssaga", Context.MODE_PRIVATE);
			// initSounds runs inside this call and sets mAudioManager, which the ringer receiver
			// below depends on.
			loadConfigData();
			loadUserData();
			loginToFacebookWithExistingCacheToken();
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // vibrate
	
			BroadcastReceiver ringerModeReceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(final Context context, final Intent intent)  {
		      	 
		                // On a switch to normal mode, music is resumed only for screens that are
		                // showing; silent and vibrate pause whatever is playing.
		                switch(mAudioManager.getRingerMode()) {
			                case AudioManager.RINGER_MODE_NORMAL:
			                	{
			                		if (GameScene.isGameActive) {
			                			playBackgroundMusic();
					            	}
					                if (GameScene.isTargetMenuVisible) {
					                	playTargetMusic();
					                }
			                	}
			                    break;
								case AudioManager.RINGER_MODE_SILENT:
									if (GameScene.isGameActive) {
										stopBackgroundMusic();
									}
									if (GameScene.isTargetMenuVisible) {
										stopTargetMusic();
									}
								break;
								case AudioManager.RINGER_MODE_VIBRATE:
									if (GameScene.isGameActive) {
										stopBackgroundMusic();
									}
									if (GameScene.isTargetMenuVisible) {
										stopTargetMusic();
									}
							break;
		                }	   
		        }
		    };
		    IntentFilter ringerModeFilter = new IntentFilter("android.media.RINGER_MODE_CHANGED"); // detecting changes in ringer mode events
		    // The receiver is registered on the application context and never unregistered, so it
		    // lives as long as the process.
		    registerReceiver(ringerModeReceiver, ringerModeFilter);
		}
		
		/**
		 * Each call returns a new editor; the caller must commit or apply it for changes to
		 * persist.
		 */
		public SharedPreferences.Editor getPrefsEditor() {
			return mPrefs.edit();
		}
		
		public SharedPreferences getPrefs() {
			return mPrefs;
		}

		public boolean getHasPowerUpExpose() {
			return this.mPowerUpExpose;

		}

		public boolean getHasPowerUpMoves() {
			return this.mPowerUpMoves;
		}

		public boolean getHasPowerUpTime() {
			return this.mPowerUpTime;
		}

		public void setHasPowerUpExpose(boolean b) {
			mPowerUpExpose = b;
		}

		public void setHasPowerUpMoves(boolean b) {
			mPowerUpMoves = b;
		}

		public void setHasPowerUpTime(boolean b) {
			mPowerUpTime = b;
		}
		
		/**
		 * Returns the index just before the first level entry equal to "0". For example
		 * ["1","1","0"] gives 1, ["0",...] gives -1, and a null list or one with no "0" gives 0.
		 */
		public int slideButton() {

			if (mGameLevels != null) {
				for (int i = 0; i < mGameLevels.size(); i++) {
					if (mGameLevels.get(i).equalsIgnoreCase("0")) {
						return i - 1;
					}
				}
			}
			return 0;
		}

		private void loginToFacebookWithExistingCacheToken() {
			Session.openActiveSessionFromCache(getApplicationContext());
		}

		/**
		 * True only when lives are exactly one below the maximum: "4" with maxLives 5 gives true,
		 * "3" gives false. Integer.parseInt throws NumberFormatException if mLives is not a
		 * number.
		 */
		public boolean isLivesTimerNeeded() {
			return Integer.parseInt(mLives) + 1 == maxLives;
		}
		
		private void loadConfigData() {
	    	// Each flag records one successful step, so a failure in either plist leaves
	    	// mIsLoadedFiles false while the other file may still load.
	    	boolean isInitializeSound = false;
	    	boolean isLoadingConfig = false;
	    	boolean isLoadingLevel = false;
	    	// Initialize Sounds
	    	initSounds();
	    	isInitializeSound = true;
			try {
				// Reading config data
				try (InputStream is = getAssets().open("config.plist")) {
					mConfigData = PlistReader.Read(is);
				}
				isLoadingConfig = true;
			} catch (IOException e) {
				Log.e(TAG,e.getMessage());
			} catch (XmlPullParserException e) {
				Log.e(TAG,e.getMessage());
			}
			
			try {
				// Reading info from level data
				try (InputStream is = getAssets().open("levelsData.plist")) {
					mGamePlanData = PlistReader.Read(is);
				}
				isLoadingLevel = true;
			} catch (IOException e) {
				Log.e(TAG,e.getMessage());
			} catch (XmlPullParserException e) {
				Log.e(TAG,e.getMessage());
			}
			// check if sounds and all files have been loaded
			if (isInitializeSound && isLoadingConfig && isLoadingLevel) {
				this.mIsLoadedFiles = true;
			} 
	    }
	 
	    /**
	     * Null fields are skipped so a missing value never overwrites what is already stored; each
	     * key is committed with its own editor.
	     */
	    public void SaveUserData() {
	        if (mLastLevelCompleted != null)
	            mPrefs.edit().putString("Level", mLastLevelCompleted).commit();
	        if (mScore != null)
	            mPrefs.edit().putString("Score", mScore).commit();

	        if (mGameLevels != null)
	            mPrefs.edit().putString("Game Levels", ObjectSerializer.serialize(mGameLevels)).commit();
	        if (mAchivment != null)
	            mPrefs.edit().putString("Achivment", ObjectSerializer.serialize(mAchivment)).commit();
	        if (mLevelsAchivements != null) {
	            mPrefs.edit().putString("LevelAchivment", ObjectSerializer.serialize(mLevelsAchivements)).commit();
	        }
	        // The per-level arrays must already be allocated by loadUserData, since the save loops
	        // read their lengths.
	        saveLives();
	        saveLevelStars();
	        saveLevelScores();
	        saveDownloadedLevels();
	        saveTotalScore();
	        saveMaxLives();
	        saveMagicLives();
	        savePowerUpExpose();
	        savePowerUpMoves();
	        savePowerUpTime();
	    }
	    
	    public void savePowerUpExpose(){
			mPrefs.edit().putBoolean("Powerup Expose", mPowerUpExpose).commit();
		}
		
		public void savePowerUpMoves(){
			mPrefs.edit().putBoolean("Powerup Moves", mPowerUpMoves).commit();
		}
		
		public void savePowerUpTime(){
			mPrefs.edit().putBoolean("Powerup Time", mPowerUpTime).commit();
		}
	    
	    public void saveFirstTimeLaunchingApp(){
			mPrefs.edit().putBoolean("First Launch", mFirstTimeLaunchingApp).commit();
		}

		public void loadFirstTimeLaunchingApp(){
			// Defaults to true, so an install with no stored flag is treated as a first launch.
			mFirstTimeLaunchingApp=mPrefs.getBoolean("First Launch", true);
		}
	    
	      public void saveMagicLives(){
	    	mPrefs.edit().putBoolean("Magiclives", mMagicLiveOn).commit();
	    }
	    
	    public void loadMagicLives(){
	    	mMagicLiveOn= mPrefs.getBoolean("Magiclives", false);
	    }

	    public void saveMaxLives() {
	    	mPrefs.edit().putInt("Max Lives", maxLives).commit();
	    }
	    
	    public void loadMaxLives() {
	    	// NORMAL_LIVES comes from GlobalDefs and is used only when no value was saved.
	    	this.maxLives= mPrefs.getInt("Max Lives", NORMAL_LIVES);
	    }
	    
	    public void saveIsLoggedToFacebook(){
	    	mPrefs.edit().putBoolean("facebook", mIsLoggedToFB).commit();
	    }
	    
	    public void loadIsLoggedToFacebook(){
	    	mIsLoggedToFB = mPrefs.getBoolean("facebook", false);
	    }

	    public void saveTimeRemainingToNextLife() {
	    	mPrefs.edit().putLong("Time To Life", mTimeRemainingToNextLifeInSec).commit();
	    }

	    public void loadTimeRemainingToNextLife() {
	    	// Defaults to zero seconds when nothing was saved.
	    	this.mTimeRemainingToNextLifeInSec = mPrefs.getLong("Time To Life", 0);
	    }

	    public void saveDateMillis() {
	    	mPrefs.edit().putString("Date Millis", mDateMillis).commit();
	    }

	    public void loadDateMillis() {
	    	// Stored as a string, with "0" when absent.
	    	this.mDateMillis = mPrefs.getString("Date Millis", "0");
	    }
	    
	    public void saveLastLiveReduceDateAsString() {
	    	mPrefs.edit().putString("Last Live", this.mLastLiveReduceDate).commit();
	    }

	    public void loadLastLiveReduceDateFromString() {
	    	this.mLastLiveReduceDate = mPrefs.getString("Last Live", "");
	    }
	    
	    
	    public void saveLevelStars() {
	    	// Writes one int key per level, "Stars Level 0" through "Stars Level " plus the array
	    	// length minus one.
	    	for (int i = 0; i < mLevelsStars.length; i++) {
	    		mPrefs.edit().putInt("Stars Level " + i, mLevelsStars[i]).commit();
			}
	    }

		public void loadLevelStars() {
			for (int i = 0; i < mLevelsStars.length; i++) {
				// Missing keys read as 0 stars.
				mLevelsStars[i] = mPrefs.getInt("Stars Level " + i, 0);
			}	
		}
		
		/**
		 * Recomputes the total from every level score rather than adding to the previous total.
		 * Scores of 100 and 250 with the rest zero give "350", which is then stored as a string.
		 */
		public void saveTotalScore() {
			mTotalScore = "0";
	    	for (int i = 0; i < mLevelsScores.length; i++) {
	    		mTotalScore = Integer.toString(Integer.parseInt(mTotalScore) + mLevelsScores[i]);
			}
	    	mPrefs.edit().putString("Total Score", mTotalScore).commit();
	    }
		
		public void loadTotalScore() {
			this.mTotalScore= mPrefs.getString("Total Score", "0");
		}

	    /**
	     * mCurrentLevel is one-based: level 3 writes index 2 and key "Scores Level 2". It must lie
	     * between 1 and MAX_LEVELS or the array access throws. The total score is not updated
	     * here; saveTotalScore does that.
	     */
	    public void saveLevelScore(int score) {
	    	mLevelsScores[SceneManager.getInstance().mCurrentLevel - 1] = score;
    		mPrefs.edit().putInt("Scores Level " + (SceneManager.getInstance().mCurrentLevel - 1), score).commit();		
	    }
	    
	    public void saveLevelScores() {
	    	// Keys match saveLevelScore and loadLevelScores, so a single level and the full array
	    	// share storage.
	    	for (int i = 0; i < mLevelsScores.length; i++) {
	    		mPrefs.edit().putInt("Scores Level " + i, mLevelsScores[i]).commit();
			}
	    }

	    public void loadLevelScores() {
	    	for (int i = 0; i < mLevelsScores.length; i++) {
	    		mLevelsScores[i] = mPrefs.getInt("Scores Level " + i, 0);
			}
	    }

	    public void saveLives() {
	    	if (this.mLives != null)
	    		mPrefs.edit().putString("lives", mLives).commit();
	    }

	    public void loadLives() {
	    	// A player with no saved value starts with "5" lives.
	    	this.mLives = mPrefs.getString("lives", "5");
	    }
	    
	    public void saveDownloadedLevels() {
	    	for (int i = 0; i < mDownloadedWorlds.length; i++) {
	    		mPrefs.edit().putBoolean("Downloaded World " + i, mDownloadedWorlds[i]).commit();
			}
	    	// Worlds 0 and 1 are always written as downloaded, overriding the loop above, so at
	    	// least two worlds must exist.
	    	mPrefs.edit().putBoolean("Downloaded World " + 0, true).commit();
	    	mPrefs.edit().putBoolean("Downloaded World " + 1, true).commit();
	    }
	    
	    public void loadDownloadedWorlds() {
	    	for (int i = 0; i < mDownloadedWorlds.length; i++) {
	    		mDownloadedWorlds[i] = mPrefs.getBoolean("Downloaded World " + i, false);
			}
	    	// The first two worlds are always treated as available, whatever was stored.
	    	mDownloadedWorlds[0] = true;
	    	mDownloadedWorlds[1] = true;
	    }

	    private void loadUserData() {
	        // Sound and share-box settings default to on.
	        mSoundSwitch = mPrefs.getBoolean("Sound", true);
	        mShareBoxChecked = mPrefs.getBoolean("ShareBox", true);
	        mLastLevelCompleted = mPrefs.getString("Level", "0");
	        mGameLevels = (ArrayList) ObjectSerializer.deserialize(mPrefs.getString("Game Levels", ""));
	        mScore = mPrefs.getString("Score", "0");
	        mAviableIAP = (ArrayList) ObjectSerializer.deserialize(mPrefs.getString("iap", ""));
	        mAchivment = (ArrayList) ObjectSerializer.deserialize(mPrefs.getString("Achivment", ""));
	        mLevelsAchivements = (ArrayList) ObjectSerializer.deserialize(mPrefs.getString("LevelAchivment", ""));
	        // Each power-up defaults to available when no value is stored.
	        mPowerUpExpose= mPrefs.getBoolean("Powerup Expose", true);
			mPowerUpMoves= mPrefs.getBoolean("Powerup Moves", true);
			mPowerUpTime= mPrefs.getBoolean("Powerup Time", true);
			// The arrays must be allocated before the load methods below, which loop over their
			// lengths.
			mLevelsStars = new int[MAX_LEVELS];
			mDownloadedWorlds = new boolean[MAX_WORLDS];
			mLevelsScores = new int[MAX_LEVELS];
			loadLives();
			loadLevelStars();
			loadLevelScores();
			loadDownloadedWorlds();
			loadTotalScore();
			loadLastLiveReduceDateFromString();
			loadDateMillis();
			loadTimeRemainingToNextLife();
			loadIsLoggedToFacebook();
			loadMaxLives();
			loadMagicLives();
			loadFirstTimeLaunchingApp();
			// This replaces the value loadMaxLives just read: the magic-lives flag alone decides
			// the maximum, 8 when it is on and 5 otherwise.
			this.maxLives = this.mMagicLiveOn ? 8 : 5;
	    }
	       
	    /**
	     * Writes to both memory and preferences. The level becomes "1", while a fresh install
	     * loads "0". Per-level stars, scores, downloaded worlds, the magic-lives flag and max
	     * lives are left unchanged.
	     */
	    public void resetAllGameProgress() {
	        mLastLevelCompleted = "1";
	        mPrefs.edit().putString("Level", mLastLevelCompleted).commit();
	        mScore = "0";
	        mPrefs.edit().putString("Score", mScore).commit();
	        mLives = "5";
	        mPrefs.edit().putString("lives", mLives).commit();
	        this.mPowerUpExpose=true;
			mPrefs.edit().putBoolean("Powerup Expose",this.mPowerUpExpose).commit();
			this.mPowerUpMoves=true;
			mPrefs.edit().putBoolean("Powerup Moves",this.mPowerUpMoves).commit();
			this.mPowerUpTime=true;
			mPrefs.edit().putBoolean("Powerup Time",this.mPowerUpTime).commit();
	        mGameLevels = new ArrayList<String>();
	        // Stored lists are cleared by writing empty strings, while the in-memory lists become
	        // new empty lists.
	        mPrefs.edit().putString("Game Levels", "").commit();
	        mAchivment = new ArrayList<Map<String, String>>();
	        mPrefs.edit().putString("Achivment", "").commit();
	        mLevelsAchivements  =  new ArrayList<String>();
	        mPrefs.edit().putString("LevelAchivment", "").commit();
	    }

	    /**
	     * Fills the subject and text on the intent passed in and returns that same instance;
	     * FB_SHARE_NORMAL_LINK comes from GlobalDefs.
	     */
	    public Intent createShare(Intent sharingIntent) {
	        String subject = "Smashing Cards Saga!";
	          String message = "Hey,I started play Smashing Cards Saga.It's a cool free game app!\n" + FB_SHARE_NORMAL_LINK;
	        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
	        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
	        return sharingIntent;
	    }

		public void initSounds(){
			// At most four effects can sound at once; more streams make SoundPool drop
			// lower-priority ones.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap();
			mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			// Each key is the sound number callers pass to playSound, and each value is the
			// SoundPool sample ID; all samples use priority 1.
			mSoundPoolMap.put(2, mSoundPool.load(getApplicationContext(), R.raw.click, 1));
			mSoundPoolMap.put(3, mSoundPool.load(getApplicationContext(), R.raw.mining, 1));
			mSoundPoolMap.put(4, mSoundPool.load(getApplicationContext(), R.raw.magicstars, 1));
			mSoundPoolMap.put(5, mSoundPool.load(getApplicationContext(), R.raw.aliensquidge06, 1));
			mSoundPoolMap.put(6, mSoundPool.load(getApplicationContext(), R.raw.barbarbar, 1));
			mSoundPoolMap.put(7, mSoundPool.load(getApplicationContext(), R.raw.boxcomplete, 1));
			mSoundPoolMap.put(9, mSoundPool.load(getApplicationContext(), R.raw.selection2, 1));
			mSoundPoolMap.put(10, mSoundPool.load(getApplicationContext(), R.raw.slot_button_over, 1));
			mSoundPoolMap.put(11, mSoundPool.load(getApplicationContext(), R.raw.intro2, 1));
			mSoundPoolMap.put(13, mSoundPool.load(getApplicationContext(), R.raw.win, 1));
			mSoundPoolMap.put(14, mSoundPool.load(getApplicationContext(), R.raw.tilesound, 1));
			mSoundPoolMap.put(17, mSoundPool.load(getApplicationContext(), R.raw.bomb, 1));
			mSoundPoolMap.put(18, mSoundPool.load(getApplicationContext(), R.raw.bombcoming, 1));
			mSoundPoolMap.put(19, mSoundPool.load(getApplicationContext(), R.raw.smashing, 1));
			mSoundPoolMap.put(20, mSoundPool.load(getApplicationContext(), R.raw.excellent, 1));
			mSoundPoolMap.put(21, mSoundPool.load(getApplicationContext(), R.raw.great, 1));
			mSoundPoolMap.put(22, mSoundPool.load(getApplicationContext(), R.raw.cool, 1));
			mSoundPoolMap.put(23, mSoundPool.load(getApplicationContext(), R.raw.retry, 1));
			mSoundPoolMap.put(24, mSoundPool.load(getApplicationContext(), R.raw.next, 1));
			mSoundPoolMap.put(25, mSoundPool.load(getApplicationContext(), R.raw.play, 1));
			mSoundPoolMap.put(26, mSoundPool.load(getApplicationContext(), R.raw.alarm, 1));
			mSoundPoolMap.put(27, mSoundPool.load(getApplicationContext(), R.raw.timeisover, 1));
			mSoundPoolMap.put(28, mSoundPool.load(getApplicationContext(), R.raw.paging, 1));
			// target and failed sounds are loaded on a background thread
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// These two entries are added from another thread, so they may not be in the
					// map yet when initSounds returns.
					mSoundPoolMap.put(15, mSoundPool.load(getApplicationContext(), R.raw.target, 1));
					mSoundPoolMap.put(12, mSoundPool.load(getApplicationContext(), R.raw.failed, 1));					
				}
			}).start();
			mSoundPoolMap.put(30, mSoundPool.load(getApplicationContext(), R.raw.awesome, 1));
			mSoundPoolMap.put(31, mSoundPool.load(getApplicationContext(), R.raw.wonderful, 1));
			mSoundPoolMap.put(32, mSoundPool.load(getApplicationContext(), R.raw.good, 1));
		}
		
		public int playSound(int sound){
			// Stays -1 when the ringer is not normal, so callers get -1 when nothing was played.
			int streamID = -1;
			switch(mAudioManager.getRingerMode()){
				case AudioManager.RINGER_MODE_NORMAL:
					// Effects volume comes from preferences, 0.5 when unset, and is applied
					// equally to both channels.
					float volume = getPrefs().getFloat("soundEffectsVolume", 0.5f);
					// The loop argument is -1, meaning forever, only for MUSIC_INDEX; every other
					// sound plays once at normal rate.
					streamID = mSoundPool.play((Integer) mSoundPoolMap.get(sound), volume, volume, 1, sound == MUSIC_INDEX ? -1 : 0, 1f);
				break;
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
				break;
			}			
			return streamID;
		}
		
		public void playBackgroundMusic() {
			switch(mAudioManager.getRingerMode()){
			case AudioManager.RINGER_MODE_NORMAL:
				// The player is created once and reused, so later calls resume the paused track
				// from where it stopped.
				if (mpBackgroundMusic == null) {
					mpBackgroundMusic = MediaPlayer.create(getApplicationContext(), R.raw.game_);
					mpBackgroundMusic.setLooping(true);
					// Volume is read from preferences only when the player is created; later
					// changes go through changeBackgroundMusicVolume.
					float volume = getPrefs().getFloat("backgroundMusicVolume", 0.3f);
					mpBackgroundMusic.setVolume(volume, volume);
				}
				mpBackgroundMusic.start();
			break;
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
			break;
			}			
		}
		
		public void playTargetMusic() {
			switch(mAudioManager.getRingerMode()){
			case AudioManager.RINGER_MODE_NORMAL:
				// A new player is created on every call, the previous one released. It plays once and does not loop.
				if (mpTargetMusic != null) {
					mpTargetMusic.release();
				}
				mpTargetMusic = MediaPlayer.create(getApplicationContext(), R.raw.target);
				mpTargetMusic.setLooping(false);
				// Shares the background-music volume setting, 0.3 when unset.
				float volume = getPrefs().getFloat("backgroundMusicVolume", 0.3f);
				mpTargetMusic.setVolume(volume, volume);
				mpTargetMusic.start();
			break;
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
			break;
			}			
		}
		
		/**
		 * Has no effect before the background player is first created.
		 */
		public void changeBackgroundMusicVolume(float volume) {
			if (mpBackgroundMusic != null) {
				mpBackgroundMusic.setVolume(volume, volume);
			}
		}
		
		public void stopBackgroundMusic() {
			if (mpBackgroundMusic != null && mpBackgroundMusic.isPlaying()) {				
				// Pausing rather than stopping keeps the player prepared, so playBackgroundMusic
				// can call start on it again.
				mpBackgroundMusic.pause();
			}
		}
		
		public void stopTargetMusic() {
			if (mpTargetMusic != null && mpTargetMusic.isPlaying()) {
				mpTargetMusic.pause();
			}
		}
		
		/**
		 * Null until the first playBackgroundMusic or playTargetMusic call in normal ringer mode.
		 */
		MediaPlayer mpBackgroundMusic;
		MediaPlayer mpTargetMusic;
		
		public boolean isBackgroundMusicPlaying() {
			// Reports false when the player was never created.
			return mpBackgroundMusic != null ? mpBackgroundMusic.isPlaying() : false;
		}
		
		public void stopMusicByStreamID(int streamID) {
			// The stream is paused and then stopped, so it cannot be resumed afterward.
			mSoundPool.pause(streamID);
			mSoundPool.stop(streamID);
		}
	}
