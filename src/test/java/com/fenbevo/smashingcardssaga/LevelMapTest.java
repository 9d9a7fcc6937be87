/*
 * Robolectric tests of the level map and the lives refill. They drive the game through GameDriver
 * by tapping scene coordinates and matching the text of GameDriver.screen. openMap seeds
 * MainApplication's lives, last save time and seconds to the next life, relaunches the activity
 * and taps Play. find pulls numbers out of the screen with the LIVES and TIMER patterns. The
 * expected figures follow a refill of one life every 900 seconds, up to 5.
 */
package com.fenbevo.smashingcardssaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbevo.smashingcardssaga.scene.LoadingScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The level map, then the rules of the lives refill and the page bounds. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest
{
	/**
	 * Points in the 1920x1080 scene coordinates that GameDriver.tap passes to the engine.
	 */
	private static final float[] PLAY = {960, 800}, NEXT = {1840, 985}, BACK = {120, 985}, LEVEL1 = {291, 680}, LEVEL2 = {510, 830},
		INTRO_PLAY = {1600, 70}, TARGET_PLAY = {850, 875}, TARGET_X = {1445, 163}, GAME_BACK = {1870, 60};
	/** The target board, come to rest. */
	private static final String BOARD = "target_board.png at 290,50 ", LIVES = "Text \" (\\d+)\"", TIMER = "Text \"(\\d+:\\d\\d)\"";

	/**
	 * One application object serves every launch in a test, so the fields that openMap sets are
	 * there when the next activity starts.
	 */
	private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
	private GameDriver game;

	/** Starts the game (after any earlier run) as if left secondsAway ago with the lives and seconds to the next life given; opens the map. */
	private String openMap(String lives, int secondsAway, long secondsLeft)
	{
		// A second call destroys the running activity first, so each call is a fresh start over
		// the same application.
		if (game != null)
			game.controller.pause().stop().destroy();
		app.mLives = lives;
		// Backdating the saved time by secondsAway makes the game count that time as spent away.
		app.mDateMillis = new DateTime().minusSeconds(secondsAway).toString();
		app.mTimeRemainingToNextLifeInSec = secondsLeft;
		game = GameDriver.launch();
		game.idle(1.5);
		return tap(PLAY);
	}

	private String tap(float[] at)
	{
		game.tap(at[0], at[1]);
		game.idle(0.3);
		return game.screen();
	}

	/** Waits until the screen shows every part (the map's background comes on a later engine step). */
	private String await(String... parts)
	{
		// Tries up to 300 times, each time with 0.1 s of engine time plus 20 ms of real time for
		// the loader threads, then fails with the screen as the message.
		for (int i = 0; i < 300 && !shows(game.screen(), parts); i++)
		{
			game.idle(0.1);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		assertTrue(game.screen(), shows(game.screen(), parts));
		game.idle(0.5);
		return game.screen();
	}

	private static boolean shows(String screen, String... parts)
	{
		for (String part : parts)
			if (!screen.contains(part))
				return false;
		return true;
	}

	private static String find(String regex, String screen)
	{
		Matcher m = Pattern.compile(regex).matcher(screen);
		// Group 1 of the first match, or null. Callers wrap the result in String.valueOf so that a
		// missing timer fails the matches check instead of throwing.
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void playOpensTheCurrentWorldAndTheArrowsPageThroughTheWorlds()
	{
		// 44 completed puts the next level, 45, in world 3 (levels 31 to 45), so Play opens world
		// 3. Its next page, world 4, starts at 46, is dimmed and has no pulsing button.
		app.mLastLevelCompleted = "44";
		openMap("5", 0, 0);
		await("world3.jpg at 0,0 size 1920x1080\n", "w3Ticket.png", "Text \"31 \"", "AnimatedSpriteTextButton");
		tap(NEXT);
		String screen = await("world4.jpg at 0,0 size 1920x1080 color 0.20,0.20,0.20");
		assertFalse(screen, screen.contains("Ticket.png") || screen.contains("world3.jpg"));
		assertTrue(screen, screen.contains("Text \"46 \"") && !screen.contains("AnimatedSpriteTextButton"));
		// Three BACK taps step through worlds 3, 2 and 1; a fourth tap, on world 1, leaves the
		// map.
		for (int world = 3; world >= 1; world--)
		{
			tap(BACK);
			await("world" + world + ".jpg at 0,0 size 1920x1080\n");
		}
		screen = tap(BACK);
		assertFalse(screen, screen.contains("world1.jpg"));
	}

	@Test
	public void livesShowWithARefillEvery900SecondsAndLockedLevelsSayLocked()
	{
		String screen = openMap("3", 0, 900);
		assertEquals(screen, "3", find(LIVES, screen));
		// With 900 s left the timer reads 15:00 or, a step later, 14:xx, hence 1[45].
		assertTrue(screen, String.valueOf(find(TIMER, screen)).matches("1[45]:\\d\\d"));
		// 900 s of engine time adds one life, 3 to 4, saves it, and starts the next 900 s wait.
		game.idle(900);
		screen = game.screen();
		assertEquals(screen, "4", find(LIVES, screen));
		assertEquals("4", app.getPrefs().getString("lives", null));
		assertTrue(screen, String.valueOf(find(TIMER, screen)).matches("1[45]:\\d\\d"));

		screen = tap(new float[] {630, 435});
		// The first point is a level past the reached one and shows the locked frame; the second
		// is an open level and shows game_arrow.png instead.
		assertTrue(screen, screen.contains("locked_level_frame.png"));
		screen = tap(new float[] {640, 325});
		assertFalse(screen, screen.contains("locked_level_frame.png"));
		assertTrue(screen, screen.contains("game_arrow.png"));
	}

	@Test
	public void aLevelLoadsItsTargetBoardAndAWorldsFirstLevelShowsItsIntroFirst()
	{
		// 16 completed opens world 2, where LEVEL1 is level 16, the world's first, and LEVEL2 is
		// level 17, which the target board shows.
		app.mLastLevelCompleted = "16";
		openMap("5", 0, 0);
		List<String> loading = new ArrayList<>();
		// Records the scene's description on every engine update while a LoadingScene is current,
		// which proves that a loading screen appeared and shows what it held.
		game.activity.getEngine().registerUpdateHandler(new IUpdateHandler()
		{
			public void onUpdate(float seconds)
			{
				Scene scene = game.activity.getEngine().getScene();
				if (scene instanceof LoadingScene)
					loading.add(game.activity.getEngine().describe());
			}

			public void reset()
			{
			}
		});
		tap(LEVEL2);
		assertTrue(loading.toString(), !loading.isEmpty() && loading.get(0).contains("Text \"Loading...\""));
		String screen = await(BOARD);
		assertTrue(screen, screen.startsWith("GameScene") && screen.contains("Text \"17\" at 1065,115"));

		tap(TARGET_X);
		assertTrue(await("world2.jpg").startsWith("MainMenuScene"));
		loading.clear();
		screen = tap(LEVEL1);
		assertTrue(screen, screen.contains("tutorial2.png") && screen.contains("play_opening.png"));
		// The intro comes before any loading; loading starts only on INTRO_PLAY.
		assertTrue(loading.isEmpty());
		tap(INTRO_PLAY);
		assertFalse(loading.isEmpty());
		assertTrue(await(BOARD).contains("Text \"16\" at 1065,115"));
		tap(TARGET_X);
		await("MainMenuScene");
	}

	@Test
	public void refillAfterAbsenceWaitsForAPendingLifeAndFillsUpAfterTwoHours()
	{
		// 100 s away of 400 s left: the same lives, 300 s to go
		String screen = openMap("2", 100, 400);
		assertEquals(screen, "2", find(LIVES, screen));
		assertTrue(screen, String.valueOf(find(TIMER, screen)).matches("[45]:\\d\\d"));
		// Three hours away is far more than the 100 + 2 x 900 s needed to go from 2 lives to 5, so
		// lives are full and saved as 5, and no timer shows.
		screen = openMap("2", 3 * 3600, 100);
		assertEquals(screen, "5", find(LIVES, screen));
		assertEquals(screen, null, find(TIMER, screen));
		assertEquals("5", app.getPrefs().getString("lives", null));
	}

	@Test
	public void livesEarnedWhileAwayLeaveTheRestOfTheWaitOnTheTimer()
	{
		// 1000 s away of 100 s left: two lives, and the third 800 s after the second
		openMap("2", 1000, 100);
		game.idle(2);
		String screen = game.screen();
		assertEquals(screen, "4", find(LIVES, screen));
		assertTrue(screen, String.valueOf(find(TIMER, screen)).matches("1[345]:\\d\\d"));
	}

	@Test
	public void resetSavesFullLivesAndStopsTheRefillAndALostLifeStartsTheOnlyOne()
	{
		openMap("3", 0, 40);
		game.back();
		tap(new float[] {155, 120});
		tap(new float[] {355, 465});
		tap(new float[] {1000, 585});
		assertEquals("5", app.getPrefs().getString("lives", null));
		// 60 s passes the 40 s that were left, yet lives stay 5 because reset stopped the refill.
		game.idle(60);
		assertEquals("5", app.mLives);
		tap(new float[] {1510, 215});
		tap(PLAY);
		tap(LEVEL1);
		tap(INTRO_PLAY);
		await(BOARD);
		tap(TARGET_PLAY);
		tap(GAME_BACK);
		// Leaving a started level costs a life, 5 to 4, and starts the timer; after 1000 s, more
		// than 900, lives are back to 5.
		assertEquals("4", app.mLives);
		String screen = await("MainMenuScene");
		assertTrue(screen, String.valueOf(find(TIMER, screen)).matches("1[45]:\\d\\d"));
		game.idle(1000);
		assertEquals("5", app.mLives);
		assertEquals(game.screen(), "5", find(LIVES, game.screen()));
	}

	@Test
	public void pageBoundsStopAtTheLastWorldAndTheBackKeyClosesOnlyTheFirst()
	{
		app.mLastLevelCompleted = "120";
		openMap("5", 0, 0);
		// 120 completed lies in world 8 (levels 106 to 120), the last world, so its page is not
		// dimmed.
		assertFalse(await("world8.jpg", "Text \"120 \"").contains("world8.jpg at 0,0 size 1920x1080 color"));
		String screen = tap(NEXT);
		// NEXT on the last world stays on world 8 and shows no level 121.
		assertTrue(screen, screen.contains("world8.jpg") && screen.contains("Text \"106 \"") && !screen.contains("Text \"121 \""));
		tap(BACK);
		await("world7.jpg", "Text \"91 \"");
		game.back();
		// The back key on world 7 leaves the map open on world 7.
		assertTrue(game.screen(), game.screen().contains("world7.jpg"));
	}
}
