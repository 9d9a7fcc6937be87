/*
 * Drives the start and main menu in Robolectric. Each test launches the activity through
 * GameDriver, taps at fixed scene coordinates and checks the screen, which is read as text, for
 * scene names and texture file names. The helpers build on one another: launch idles past the
 * splash, tap idles after each touch and returns the new screen, panel opens the radial menu
 * before a panel button, await polls for parts that appear on a later engine step, and drag sends
 * a down, move, move, up gesture with a pause in the middle. The tests cover the splash, the sound
 * panel, reset of saved progress, the tutorial pager and the order in which back closes things.
 */
package com.fenbevo.smashingcardssaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The start and the main menu, through GameActivity and taps at scene coordinates. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest
{
	/**
	 * Scene coordinates as x then y. RADIAL opens the radial menu, and SOUND, RESET and TUTORIAL
	 * are its panel buttons, used through panel.
	 */
	private static final float[] PLAY = {960, 800}, RADIAL = {155, 120}, SOUND = {505, 205}, RESET = {355, 465}, TUTORIAL = {465, 355};

	private GameDriver game;

	private void launch()
	{
		game = GameDriver.launch();
		// 1.5 s of game time takes the game past the splash to the main menu, as the first test
		// checks.
		game.idle(1.5);
	}

	private String tap(float[] at)
	{
		game.tap(at[0], at[1]);
		// The half second lets the scene change or window that the tap causes appear before the
		// screen is read.
		game.idle(0.5);
		return game.screen();
	}

	/** Opens the radial menu and one of its panels. */
	private String panel(float[] button)
	{
		tap(RADIAL);
		return tap(button);
	}

	/** Waits until the screen shows the part (the map's background comes on a later engine step). */
	private String await(String part)
	{
		// At most 300 rounds, each of 0.1 s game time plus 20 ms real sleep, so the wait gives up
		// after 30 s of game time.
		for (int i = 0; i < 300 && !game.screen().contains(part); i++)
		{
			game.idle(0.1);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		// The screen text is the failure message, so a timeout shows what was on screen.
		assertTrue(game.screen(), game.screen().contains(part));
		game.idle(0.5);
		return game.screen();
	}

	private void drag(float fromX, float toX, float y)
	{
		game.activity.getEngine().onTouch(new TouchEvent(TouchEvent.ACTION_DOWN, fromX, y));
		// The first move stops at the midpoint, e.g. 1184 for a drag from 1024 to 1344.
		game.activity.getEngine().onTouch(new TouchEvent(TouchEvent.ACTION_MOVE, (fromX + toX) / 2, y));
		// the drag goes on after a tutorial page's 0.3 s slide: still one page
		game.idle(0.5);
		game.activity.getEngine().onTouch(new TouchEvent(TouchEvent.ACTION_MOVE, toX, y));
		game.activity.getEngine().onTouch(new TouchEvent(TouchEvent.ACTION_UP, toX, y));
		game.idle(1);
	}

	@Test
	public void launchShowsTheSplashThenTheMainMenu()
	{
		game = GameDriver.launch();
		// Before any idle the splash scene is current.
		assertTrue(game.screen(), game.screen().startsWith("SplashScene"));
		game.idle(1.5);
		String screen = game.screen();
		assertTrue(screen, screen.startsWith("MainMenuScene"));
		for (String part : new String[] {"logo_opening2.png", "play_opening.png", "connect.png", "instruction_interface_main.png"})
			assertTrue(part + "\n" + screen, screen.contains(part));
	}

	@Test
	public void soundSlidersStoreTheVolumesAndTheButtonsPreviewSounds() throws Exception
	{
		launch();
		String screen = panel(SOUND);
		assertTrue(screen, screen.contains("Slider gfx/menu/bitmap_all.png#31(slider.png) at 832,340 size 640x48"));
		// the track runs from x 832 to 1472; each thumb starts at the stored volume (0.3 and 0.5)
		drag(1024, 1344, 364);
		drag(1152, 992, 564);
		SharedPreferences prefs = game.app().getPrefs();
		// Thumb positions map to volume as (x - 832) / 640: 1344 gives 512/640 = 0.8 for music,
		// and 992 gives 160/640 = 0.25 for effects.
		assertEquals(0.8f, prefs.getFloat("backgroundMusicVolume", 0), 0.01f);
		assertEquals(0.25f, prefs.getFloat("soundEffectsVolume", 0), 0.01f);

		// mSoundPool is private, so reflection reads it to ask Robolectric's shadow which sound
		// resource was played.
		Field pool = MainApplication.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		tap(new float[] {875, 835});
		assertTrue(shadowOf((SoundPool) pool.get(game.app())).wasResourcePlayed(R.raw.slot_button_over));
		// The state is recorded first so the toggle check holds whether music was on or off.
		boolean playing = game.app().isBackgroundMusicPlaying();
		tap(new float[] {875, 675});
		assertEquals(!playing, game.app().isBackgroundMusicPlaying());
		// After this tap the panel is gone and the music is stopped.
		screen = tap(new float[] {1610, 145});
		assertFalse(game.app().isBackgroundMusicPlaying());
		assertFalse(screen, screen.contains("slider.png"));
	}

	@Test
	public void resetClearsProgressAndRelocksTheMap()
	{
		// Progress is saved before launch so the menu starts with level 20 done and stars and a
		// score on level 4.
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.mLastLevelCompleted = "20";
		app.mLevelsStars[4] = 3;
		app.mLevelsScores[4] = 900;
		app.SaveUserData();
		launch();
		panel(RESET);
		// The tap inside the reset window that clears the stored values checked below.
		tap(new float[] {1000, 585});

		SharedPreferences prefs = app.getPrefs();
		assertEquals("0", prefs.getString("Level", null));
		assertEquals(0, prefs.getInt("Stars Level 4", -1));
		assertEquals(0, prefs.getInt("Scores Level 4", -1));
		assertEquals("0", prefs.getString("Total Score", null));
		// Closes the reset panel so Play can be tapped.
		tap(new float[] {1510, 215});
		tap(PLAY);
		String screen = await("world1.jpg");
		assertTrue(screen, screen.contains("AnimatedSpriteTextButton gfx/menu/level/level.png"));
		// no level on the page shows as done any more
		assertFalse(screen, screen.contains("AnimatedTextButtonSpriteMenuItem gfx/menu/level/level.png#1"));
		// Goes to the second world's page. Its background is expected with color 0.20, and no
		// w2Ticket.png is shown after the reset.
		tap(new float[] {1840, 985});
		screen = await("world2.jpg at 0,0 size 1920x1080 color 0.20,0.20,0.20");
		assertFalse(screen, screen.contains("w2Ticket.png"));
	}

	@Test
	public void tutorialSwipeTurnsThePageAndItsDotAndXCloses()
	{
		launch();
		String screen = panel(TUTORIAL);
		assertTrue(screen, screen.contains("tutorial1.png"));
		// The dot at x 695 shows frame 1 while page one is open.
		assertTrue(screen, screen.contains("level.png#1 at 695,1050"));
		drag(600, 900, 500);
		screen = game.screen();
		assertFalse(screen, screen.contains("tutorial1.png"));
		assertTrue(screen, screen.contains("tutorial2.png"));
		// After the swipe, the first dot drops to frame 0 and the second dot at x 795 takes frame
		// 1.
		assertTrue(screen, screen.contains("level.png#0 at 695,1050"));
		assertTrue(screen, screen.contains("level.png#1 at 795,1050"));
		// The X of the tutorial closes the whole pager.
		screen = tap(new float[] {1595, 90});
		assertFalse(screen, screen.contains("TutorialPager"));
	}

	@Test
	public void backClosesTheSubMenuThenTheLockedLevelMessageThenTheMapThenFinishes()
	{
		launch();
		panel(SOUND);
		game.back();
		assertFalse(game.screen(), game.screen().contains("slider.png"));
		tap(PLAY);
		await("world1.jpg");
		assertTrue(tap(new float[] {630, 435}).contains("locked_level_frame.png"));
		game.back();
		assertFalse(game.screen(), game.screen().contains("locked_level_frame.png"));
		game.back();
		assertFalse(game.screen(), game.screen().contains("world1.jpg"));
		tap(PLAY);
		await("world1.jpg");
		game.back();
		// Back on the map returns to the menu without finishing the activity. Only the next back
		// on the menu finishes it.
		assertFalse(game.activity.isFinishing());
		game.back();
		assertTrue(game.activity.isFinishing());
	}
}
