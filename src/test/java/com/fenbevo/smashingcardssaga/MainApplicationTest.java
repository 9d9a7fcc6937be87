/*
 * Checks under Robolectric that MainApplication loads the level plan and sounds when it starts,
 * writes player progress to shared preferences, and reads it back on a later onCreate. The restart
 * helper clears the in-memory progress and calls onCreate again, so every assertion after it sees
 * only what was stored. Tests that need a given level list write it with getPrefsEditor and commit
 * before restarting. Derived values are checked too: the total score, the lives maximum, the lives
 * timer and the slide-button index.
 */
package com.fenbevo.smashingcardssaga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.fenbevo.smashingcardssaga.utils.ObjectSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
	/**
	 * Robolectric has already run this application's onCreate before a test body starts, which is
	 * why the first test can assert on loaded data without calling it.
	 */
	private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

	/** A new start of the same install: onCreate reads everything back from the preferences. */
	private void restart()
	{
		// Clearing these copies first means any value the assertions see afterwards came from
		// onCreate reading the preferences, not from what the object held before.
		app.mLastLevelCompleted = app.mScore = app.mLives = app.mTotalScore = null;
		app.mLevelsStars = null;
		app.mLevelsScores = null;
		app.onCreate();
	}

	@Test
	public void startLoadsLevelDataAndSounds()
	{
		assertTrue(app.mIsLoadedFiles);
		assertEquals(120, app.mGamePlanData.size());
		// The row value of the first plan entry is trimmed before comparing, so surrounding
		// whitespace in the data does not fail the check.
		assertEquals("2", ((String) app.mGamePlanData.get(0).get("row")).trim());
		// Sound id 2 is the id the ringer test later passes to playSound.
		assertTrue(app.mSoundPoolMap.containsKey(2));
		assertEquals("0", app.mLastLevelCompleted);
		assertEquals("5", app.mLives);
	}

	@Test
	public void progressIsSavedAndRestored()
	{
		// With this list, slideButton is expected to return the index just before the first "0"
		// entry: the first "0" is at index 3, so 3 - 1 = 2.
		app.getPrefsEditor().putString("Game Levels", ObjectSerializer.serialize(new ArrayList<String>(Arrays.asList("1", "1", "1", "0")))).commit();
		restart();
		app.mLastLevelCompleted = "7";
		app.mScore = "420";
		app.mLives = "3";
		app.mLevelsStars[0] = 3;
		app.mLevelsStars[6] = 1;
		app.mLevelsScores[0] = 100;
		app.mLevelsScores[6] = 250;
		app.mPowerUpMoves = false;
		app.SaveUserData();
		// SaveUserData sums the per-level scores: 100 at index 0 plus 250 at index 6 gives "350".
		assertEquals("350", app.mTotalScore);
		// The clone keeps the saved stars, because restart replaces the array and the comparison
		// must be against the values from before the reload.
		int[] stars = app.mLevelsStars.clone();

		restart();
		assertEquals("7", app.mLastLevelCompleted);
		assertEquals("420", app.mScore);
		assertEquals("3", app.mLives);
		assertEquals("350", app.mTotalScore);
		assertArrayEquals(stars, app.mLevelsStars);
		assertEquals(250, app.mLevelsScores[6]);
		assertFalse(app.mPowerUpMoves);
		// mPowerUpTime was never set to false, so it comes back true after the save and reload.
		assertTrue(app.mPowerUpTime);
		assertEquals(2, app.slideButton());
	}

	@Test
	public void resetAllGameProgressIsKeptAfterRestart()
	{
		app.mLastLevelCompleted = "12";
		app.mLives = "1";
		app.mPowerUpExpose = false;
		app.SaveUserData();
		// The reset comes after a save of level 12 and one life, so the restart shows the reset
		// values were written to storage and the earlier save did not win.
		app.resetAllGameProgress();

		restart();
		assertEquals("1", app.mLastLevelCompleted);
		assertEquals("0", app.mScore);
		assertEquals("5", app.mLives);
		assertTrue(app.mPowerUpExpose && app.mPowerUpMoves && app.mPowerUpTime);
		assertEquals(0, app.slideButton());
	}

	@Test
	public void worldsOneAndTwoAreAlwaysDownloaded()
	{
		// All worlds are stored as not downloaded, yet after the reload the first two are true and
		// the third is not, so onCreate sets worlds 1 and 2 whatever was stored.
		Arrays.fill(app.mDownloadedWorlds, false);
		app.SaveUserData();
		restart();
		assertTrue(app.mDownloadedWorlds[0] && app.mDownloadedWorlds[1]);
		assertFalse(app.mDownloadedWorlds[2]);
	}

	@Test
	public void maxLivesFollowMagicOfLife()
	{
		// Without Magic of Life the maximum is 5; after saveMagicLives and a reload it is 8.
		assertEquals(5, app.maxLives);
		app.mMagicLiveOn = true;
		app.saveMagicLives();
		restart();
		assertEquals(8, app.maxLives);
	}

	@Test
	public void livesTimerIsNeededOnlyOneBelowMaximum()
	{
		// With a maximum of 5, the timer is needed at 4 lives but not at 3 or at 5, as the three
		// cases below check.
		app.mLives = "4";
		assertTrue(app.isLivesTimerNeeded());
		app.mLives = "3";
		assertFalse(app.isLivesTimerNeeded());
		app.mLives = "5";
		assertFalse(app.isLivesTimerNeeded());
	}

	@Test
	public void slideButtonPointsBeforeTheFirstOpenLevel()
	{
		app.getPrefsEditor().putString("Game Levels", ObjectSerializer.serialize(new ArrayList<String>(Arrays.asList("0", "0")))).commit();
		restart();
		assertEquals(-1, app.slideButton());
	}

	@Test
	public void soundsPlayOnlyWithTheRingerOn()
	{
		// The ringer mode set on the Robolectric AudioManager decides playSound: any result but -1
		// in normal mode, and -1 when silent.
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertNotEquals(-1, app.playSound(2));
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertEquals(-1, app.playSound(2));
	}
}
