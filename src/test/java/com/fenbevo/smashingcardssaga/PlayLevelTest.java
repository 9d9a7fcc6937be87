/*
 * Plays levels through GameActivity under Robolectric. GameDriver launches the game, the screen is
 * read as a text dump, and the helpers tap sprites and menu items where they appear and idle the
 * engine clock so animations and timers move on. Each test opens a level from the map with open,
 * starts it with play, then flips cards with flip, match or miss and checks labels, star images,
 * lives and stored preferences. The helpers reach the current GameScene through SceneManager and
 * its gameBoard field by reflection, so they need a game scene to be current. The static GameScene
 * flags are cleared both before and after each test.
 */
package com.fenbevo.smashingcardssaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;

import com.fenbevo.smashingcardssaga.iab.IabHelper;
import com.fenbevo.smashingcardssaga.objects.GameBoard;
import com.fenbevo.smashingcardssaga.objects.GameCard;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;
import com.fenbevo.smashingcardssaga.scene.GameScene;
import com.fenbevo.smashingcardssaga.scene.SceneManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.IDisposable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level: one test for each thing a player does, through GameActivity and the scenes, then the scoring rules. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest
{
	// the game scene's menu item ids and where its labels stand
	private static final int X_TARGET = 1, PLAY = 2, RETRY_FAILED = 3, NEXT = 4, X_SUCCESS = 30, X_FAILED = 31, RETRY_SUCCESS = 32,
		LEVEL_SMASHER = 14, BUY_LEVEL_SMASHER = 28;
	/**
	 * Each value is an "x,y" place that label() matches against the dump's "Text ... at x,y"
	 * lines, so it must be exactly where the game scene draws that text.
	 */
	private static final String MOVES = "250,970", TIME = "1185,980", SCORE = "1550,30", TARGET_LEVEL = "1065,115";

	private GameDriver game;
	private MainApplication app;
	private SharedPreferences prefs;

	@Before
	public void launch()
	{
		// Clearing the static flags before the launch as well means a flag left set earlier cannot
		// change how this launch starts.
		leave();
		game = GameDriver.launch();
		app = game.app();
		prefs = app.getPrefs();
		// Every test taps from the main menu, so the launch is not finished until the menu is
		// shown.
		Ui.awaitMenu(game);
	}

	/** As a new process: no game running, else a launch resumes the game music. */
	@After
	public void leave()
	{
		GameScene.isGameActive = GameScene.isTargetMenuVisible = false;
	}

	@Test
	public void targetBoardShowsTheGoalAndXLeavesForFree()
	{
		// Stars are indexed by level minus one, so index 2 holds level 3's stars and the target
		// board should show 2 of them.
		app.mLevelsStars[2] = 2;
		open(3);
		String screen = game.screen();
		assertTrue(screen, screen.contains("Text \"3\" at " + TARGET_LEVEL));
		assertTrue(screen, screen.contains("\"Match all pairs in 12 moves\""));
		assertEquals(screen, 2, stars());
		// the three power-ups a fresh install owns are dimmed, Level Smasher is not
		assertEquals(screen, 3, count(screen, "alpha 0.40"));
		// after a 3-star win, Retry shows the board's own stars
		play();
		// A fresh play of level 2 with no misses wins with 3 stars, and Retry should then show
		// those on the same level's board.
		win();
		tapItem(RETRY_SUCCESS);
		awaitTarget();
		assertEquals(game.screen(), 3, stars());
		// after another win, Next shows the next level's own stars: none yet
		play();
		win();
		tapItem(NEXT);
		awaitTarget();
		assertEquals(game.screen(), 0, stars());
		tapItem(X_TARGET);
		Ui.awaitMenu(game);
		// Closing the target board with X leaves the lives at the full 5.
		assertEquals("5", app.mLives);
	}

	@Test
	public void memoryAndAssociationLevelsDealTheirImages()
	{
		app.mLastLevelCompleted = "4";
		for (int level : new int[] {2, 5})
		{
			open(level);
			List<GameCard> cards = cards();
			// Level 2 deals 8 cards and level 5 deals 10.
			assertEquals(level == 2 ? 8 : 10, cards.size());
			Set<String> slots = new HashSet<>();
			for (GameCard card : cards)
			{
				// a memory level shows one image a group, an association level one image a card
				String plus = level == 5 ? "+".repeat(card.getIndex()) : "";
				// On the association level the file name gets one "+" per card index; a card with
				// key 0 and index 2 expects "gfx/Cards/World1/Level5/L5_1++.png".
				assertEquals("gfx/Cards/World1/Level" + level + "/L" + level + "_" + (card.getKey() + 1) + plus + ".png", image(card));
				slots.add(card.getQuestionMarkCard().getX() + "," + card.getQuestionMarkCard().getY());
			}
			// Card positions are collected in a set, so equal sizes mean no two cards were dealt
			// on the same spot.
			assertEquals(cards.size(), slots.size());
			// The card-back image name must appear once for each card dealt.
			assertEquals(cards.size(), count(game.screen(), "l1Qc.png"));
			tapItem(X_TARGET);
			Ui.awaitMenu(game);
		}
	}

	@Test
	public void flippedCardsMatchOrTurnBackAndTheLabelsFollow()
	{
		open(2);
		play();
		GameCard a = cards().get(0), b = other(a);
		flip(a);
		assertTrue(a.getImageCard().isVisible());
		assertFalse(a.getQuestionMarkCard().isVisible());
		assertTrue(game.screen().contains(image(a)));
		// Tapping the card that is already open does not use a move, so the label still reads 12.
		flip(a);
		assertEquals("12", label(MOVES));
		assertEquals("0", label(SCORE));
		flip(b);
		// Half a second lets the two different cards turn back before their state is checked.
		game.idle(0.5);
		assertFalse(a.getImageCard().isVisible() || b.getImageCard().isVisible());
		assertTrue(a.getQuestionMarkCard().isVisible() && b.getQuestionMarkCard().isVisible());
		assertEquals("11", label(MOVES));
		assertEquals("0", label(SCORE));
		miss(a, b);
		assertEquals("10", label(MOVES));
		// each card missed a second time costs 10
		assertEquals("-20", label(SCORE));
		List<GameCard> pair = match();
		// The match brings the score from -20 to 80, so this pair was worth 100.
		assertEquals("80", label(SCORE));
		assertEquals("9", label(MOVES));
		// The matched cards leave the board's list: 8 - 2 = 6 cards remain.
		assertFalse(cards().contains(pair.get(0)) || cards().contains(pair.get(1)));
		assertEquals(6, cards().size());
	}

	@Test
	public void timerCountsDownPausesWhileMinimizedAndRunsOut()
	{
		open(4);
		play();
		// Level 4 is a timed level that starts at 41 seconds.
		assertEquals("0:41", label(TIME));
		game.idle(3.1);
		int left = seconds();
		// After 3.1 s of engine time, the clock reads between 37 and 39 seconds.
		assertTrue(label(TIME), left >= 37 && left < 40);
		assertTrue(bar() < 522);
		// While the activity is paused, five seconds of idling must leave the clock unchanged.
		game.controller.pause();
		game.idle(5);
		assertEquals(left, seconds());
		game.controller.resume();
		game.idle(2);
		assertTrue(seconds() < left);
		// One card is left open and no more are flipped, so the clock runs out and the failed
		// board appears within 45 s.
		flip(cards().get(0));
		awaitBoard(RETRY_FAILED, 45);
		assertEquals("0:00", label(TIME));
		assertEquals(0, bar());
		// the card left open does not stop the level from being dealt again
		tapItem(RETRY_FAILED);
		awaitTarget();
		assertEquals(8, cards().size());
	}

	@Test
	public void winningSavesProgressAndTheSuccessBoardLeadsOn()
	{
		// A score of 250 on level 1 makes the total after this win 250 + 400 = 650.
		app.mLevelsScores[0] = 250;
		open(2);
		play();
		win();
		assertEquals(3, stars());
		assertEquals("2", prefs.getString("Level", null));
		// Preference keys use the zero-based index, so level 2's stars and score are stored under
		// "Level 1".
		assertEquals(3, prefs.getInt("Stars Level 1", 0));
		assertEquals(400, prefs.getInt("Scores Level 1", 0));
		assertEquals("650", prefs.getString("Total Score", null));
		tapItem(NEXT);
		awaitTarget();
		assertTrue(game.screen().contains("Text \"3\" at " + TARGET_LEVEL));
		play();
		win();
		assertEquals("3", prefs.getString("Level", null));
		tapItem(X_SUCCESS);
		Ui.awaitMenu(game);
		// the map shows level 3 done and level 4 as the one to play
		String map = game.screen();
		// The regex ties each label on the map to the line just above it in the dump, which is the
		// button drawn under that label.
		assertTrue(map, Pattern.compile("level.png#1 at .*\n\\s*Text \"3 \"").matcher(map).find());
		assertTrue(map, Pattern.compile("AnimatedSpriteTextButton .*\n\\s*Text \"4 \"").matcher(map).find());
		// Next into a new world deals on that world's background
		open(15);
		play();
		win();
		tapItem(NEXT);
		awaitTarget();
		// After level 15's Next, only the world 2 background may appear on the screen.
		assertTrue(game.screen(), game.screen().contains("world2.jpg") && !game.screen().contains("world1.jpg"));
	}

	@Test
	public void failingCostsALifeStartsTheRefillAndOffersRetryOrX()
	{
		open(2);
		play();
		// the last of the 12 moves makes the last match: a win, not a failure
		for (int i = 0; i < 9; i++)
			miss();
		// Nine misses use 9 of the 12 moves; win then matches until one group is left, so the
		// level ends on the 12th move.
		win();
		assertEquals("0", label(MOVES));
		// A win shows no failed board and costs no life.
		assertEquals(null, item(RETRY_FAILED));
		assertEquals("5", app.mLives);
		tapItem(RETRY_SUCCESS);
		awaitTarget();
		play();
		runOutOfMoves();
		assertEquals("4", prefs.getString("lives", null));
		// A failure stores one life fewer and starts the refill countdown with more than 890
		// seconds left.
		assertTrue(app.mTimeRemainingToNextLifeInSec > 890);
		tapItem(RETRY_FAILED);
		awaitTarget();
		play();
		// Retry after a failure deals the level again with the full 12 moves.
		assertEquals("12", label(MOVES));
		runOutOfMoves();
		assertEquals("3", prefs.getString("lives", null));
		tapItem(X_FAILED);
		Ui.awaitMenu(game);
	}

	@Test
	public void threeMatchesInARowBombTheBoardAndFiveAddTenSeconds()
	{
		open(24);
		play();
		match();
		match();
		match();
		// Three matches in a row reveal every card left on the board.
		assertTrue(revealed(true));
		// After 1.5 s the revealed cards turn back, so none shows its image.
		game.idle(1.5);
		assertFalse(revealed(false));
		int left = seconds();
		match();
		match();
		// Two more matches make five in a row, and the clock must read more than before even
		// though time has passed.
		assertTrue(left + " then " + label(TIME), seconds() > left);
	}

	@Test
	public void ownedPowerUpsWorkOnceInTheGame()
	{
		app.mLastLevelCompleted = "3";
		ResourcesManager resources = ResourcesManager.getInstance();
		open(2);
		play();
		// On level 2, a moves level, the Time button leaves the Time power-up owned.
		Ui.tapButton(game, resources.powerupUseTime);
		assertTrue(app.getHasPowerUpTime());
		Ui.tapButton(game, resources.powerupUseExpose);
		// Expose shows all cards, is spent in the stored flag, and has ended within 3 s.
		assertTrue(revealed(true));
		assertFalse(prefs.getBoolean("Powerup Expose", true));
		game.idle(3);
		assertFalse(revealed(false));
		Ui.tapButton(game, resources.powerupUseMoves);
		// Moves adds 5 to the label: 12 becomes 17.
		assertEquals("17", label(MOVES));
		assertFalse(prefs.getBoolean("Powerup Moves", true));
		// the extra moves count towards the limit, not only on the label
		miss();
		assertEquals("16", label(MOVES));
		Ui.tapButton(game, resources.powerupUseMoves);
		// A second Moves tap in the same level changes nothing, since the power-up is already
		// spent.
		assertEquals("16", label(MOVES));
		game.back();
		Ui.awaitMenu(game);
		open(4);
		play();
		int left = seconds();
		Ui.tapButton(game, resources.powerupUseTime);
		game.idle(1);
		// Even after one idle second, the clock must show at least 42 s more than before the tap.
		assertTrue(left + " then " + label(TIME), seconds() >= left + 42);
		assertFalse(prefs.getBoolean("Powerup Time", true));
	}

	@Test
	public void musicFollowsTheRinger()
	{
		open(2);
		play();
		assertTrue(app.isBackgroundMusicPlaying());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ringer(audio, AudioManager.RINGER_MODE_SILENT);
		assertFalse(app.isBackgroundMusicPlaying());
		ringer(audio, AudioManager.RINGER_MODE_NORMAL);
		assertTrue(app.isBackgroundMusicPlaying());
		// The vibrate mode stops the music as well as the silent mode does.
		ringer(audio, AudioManager.RINGER_MODE_VIBRATE);
		assertFalse(app.isBackgroundMusicPlaying());
	}

	@Test
	public void leavingReleasesTheLevelAndOnlyTheOnScreenBackCostsALife()
	{
		app.mLastLevelCompleted = "2";
		open(2);
		play();
		GameScene left = scene();
		// The scene's children are kept so that, after leaving, each one can be checked as
		// disposed.
		List<IEntity> parts = new ArrayList<>();
		for (int i = 0; i < left.getChildCount(); i++)
			parts.add(left.getChildByIndex(i));
		// once the level's textures go, the engine shows the menu and never the game scene
		List<Scene> shownUnloaded = new ArrayList<>();
		// The handler runs on every engine frame and records any frame that shows a GameScene
		// after the level's font is unloaded.
		game.activity.getEngine().registerUpdateHandler(new IUpdateHandler()
		{
			public void onUpdate(float seconds)
			{
				if (game.activity.getEngine().getScene() instanceof GameScene && !ResourcesManager.getInstance().gameDefaultFont.isLoaded())
					shownUnloaded.add(game.activity.getEngine().getScene());
			}

			public void reset()
			{
			}
		});
		Ui.tapButton(game, ResourcesManager.getInstance().backButton);
		Ui.awaitMenu(game);
		assertTrue(shownUnloaded.isEmpty());
		// The on-screen back button costs one life and stores a "Last Live" value.
		assertEquals("4", prefs.getString("lives", null));
		assertNotNull(prefs.getString("Last Live", null));
		assertEquals(0, left.getChildCount());
		for (IEntity part : parts)
			assertThrows(part.toString(), IDisposable.AlreadyDisposedException.class, part::dispose);
		for (BitmapTextureAtlas atlas : ResourcesManager.getInstance().dCardTextureAtlas)
			assertFalse(atlas.isLoadedToHardware());
		open(3);
		play();
		GameCard card = cards().get(0);
		flip(card);
		assertTrue(card.getImageCard().isVisible());
		// The device back key, even with a card open, leaves the lives at 4.
		game.back();
		Ui.awaitMenu(game);
		assertEquals("4", app.mLives);
	}

	// ---- rules ----

	@Test
	public void movesStarsFollowTheMovesLeftAndOnlyMoreStarsAreSaved()
	{
		open(2); // 12 moves: 1 star with 2 or fewer left, 2 stars with 5 or fewer
		// Each entry is {misses, stars}. Three misses plus three matches use 6 of the 12 moves and
		// leave 6, for 3 stars. Four misses leave 5, for 2 stars. Seven misses leave 2, for 1
		// star.
		int[][] missesAndStars = {{3, 3}, {4, 2}, {7, 1}};
		for (int[] play : missesAndStars)
		{
			play();
			for (int i = 0; i < play[0]; i++)
				miss();
			win();
			assertEquals(play[1], stars());
			// The stored stars stay 3 from the first play, because the later plays earn fewer.
			assertEquals(3, prefs.getInt("Stars Level 1", 0));
			// The total score equals this level's stored score, and replays do not move the level
			// past "2".
			assertEquals(Integer.toString(prefs.getInt("Scores Level 1", 0)), prefs.getString("Total Score", null));
			tapItem(RETRY_SUCCESS);
			awaitTarget();
		}
		assertEquals("2", prefs.getString("Level", null));
	}

	@Test
	public void timerStarsFollowTheSecondsLeft()
	{
		open(4); // 41 s: 1 star with 8 s or fewer left, 2 stars with 16 s or fewer
		// Each entry is {seconds used, stars}. Waiting until 27 s have passed leaves at most 14 s,
		// for 2 stars; 34 s leaves at most 7 s, for 1 star.
		int[][] secondsUsedAndStars = {{0, 3}, {27, 2}, {34, 1}};
		for (int[] play : secondsUsedAndStars)
		{
			play();
			match();
			match();
			Ui.waitFor(game, () -> board().getTimeElapsed() >= play[0], 40);
			win();
			assertEquals(play[1], stars());
			tapItem(RETRY_SUCCESS);
			awaitTarget();
		}
	}

	@Test
	public void onlyMatchesInARowCountTowardsTheBomb()
	{
		open(13); // 7 pairs
		play();
		match();
		match();
		// The miss breaks the streak, so the next two matches are only two in a row and reveal
		// nothing.
		miss();
		match();
		match();
		assertFalse(revealed(false));
		match();
		// The match after those two is the third in a row, and it reveals every card.
		assertTrue(revealed(true));
	}

	@Test
	public void levelSmasherWinsWithThreeStarsAndLaterLevelsStillTakeTaps()
	{
		// While sPaid is on, purchases succeed; the finally block turns it off even when an
		// assertion fails, so later tests are not affected.
		IabHelper.sPaid = true;
		try
		{
			open(2);
			tapItem(LEVEL_SMASHER);
			game.idle(0.5);
			tapItem(BUY_LEVEL_SMASHER);
			// The paid Level Smasher ends the level with the success board within 12 s and saves
			// it like a win: 3 stars and a score of 400.
			awaitBoard(NEXT, 12);
			assertEquals(3, stars());
			assertEquals("400", label(SCORE));
			assertEquals("2", prefs.getString("Level", null));
			assertEquals(3, prefs.getInt("Stars Level 1", 0));
			assertEquals(400, prefs.getInt("Scores Level 1", 0));
		}
		finally
		{
			IabHelper.sPaid = false;
		}
		tapItem(NEXT);
		awaitTarget();
		play();
		GameCard card = cards().get(0);
		flip(card);
		// On the next level, a tapped card still opens.
		assertTrue(card.getImageCard().isVisible());
	}

	// ---- helpers ----

	/** Taps the level's button on the map (opened with Play first), the levels before it counted done. */
	private void open(int level)
	{
		// Levels before the target are marked done only when progress is behind, so open never
		// lowers it.
		if (Integer.parseInt(app.mLastLevelCompleted) < level - 1)
			app.mLastLevelCompleted = Integer.toString(level - 1);
		// The arrow image shows only on the map; on any other screen Play is tapped first, then
		// one idle second lets the map appear.
		if (!game.screen().contains("game_arrow.png"))
		{
			tapShown("play_opening.png");
			game.idle(1);
		}
		// Level buttons carry their number followed by a space, as the map dump shows them.
		tapShown("Text \"" + level + " \"");
		awaitTarget();
	}

	/** Taps the middle of the first thing on the screen whose line holds the given text. */
	private void tapShown(String what)
	{
		// The pattern takes the first dump line that holds the text and its place and size; "at
		// 100,40 size 80x60" is tapped at (140, 70).
		Matcher place = Pattern.compile(Pattern.quote(what) + ".* at (-?\\d+),(-?\\d+) size (\\d+)x(\\d+)").matcher(game.screen());
		assertTrue(what + " not shown in\n" + game.screen(), place.find());
		game.tap(Integer.parseInt(place.group(1)) + Integer.parseInt(place.group(3)) / 2f,
			Integer.parseInt(place.group(2)) + Integer.parseInt(place.group(4)) / 2f);
	}

	private void play()
	{
		tapItem(PLAY);
		game.idle(0.2);
	}

	private void win()
	{
		// Matches until only one group, numberOfCardsToMatch cards, is left, with at most 12
		// matches, then waits up to 5 s for the success board.
		for (int i = 0; i < 12 && cards().size() > board().getLevelDataContainer().numberOfCardsToMatch; i++)
			match();
		awaitBoard(NEXT, 5);
	}

	private void runOutOfMoves()
	{
		// Misses until the moves label reads "0", with at most 30 tries, then waits up to 3 s for
		// the failed board.
		for (int i = 0; i < 30 && !label(MOVES).equals("0"); i++)
			miss();
		awaitBoard(RETRY_FAILED, 3);
	}

	/** Flips the first group still on the board and waits out its animation. */
	private List<GameCard> match()
	{
		List<GameCard> group = new ArrayList<>();
		// The group is every card that shares the first card's key, so groups larger than pairs
		// are flipped whole.
		for (GameCard card : cards())
			if (card.getKey() == cards().get(0).getKey())
				group.add(card);
		for (GameCard card : group)
			flip(card);
		// 2.5 s lets the matched cards finish their animation and leave the board before the next
		// read.
		game.idle(2.5);
		return group;
	}

	private void miss()
	{
		// Pairs the first card with a card of a different key, so the flip is always a mismatch.
		miss(cards().get(0), other(cards().get(0)));
	}

	private void miss(GameCard a, GameCard b)
	{
		flip(a);
		flip(b);
		game.idle(0.5);
	}

	private GameCard other(GameCard card)
	{
		for (GameCard other : cards())
			if (other.getKey() != card.getKey())
				return other;
		// When every card left shares one key, no mismatch can be made and the test fails.
		throw new AssertionError("one group left");
	}

	private void flip(GameCard card)
	{
		Sprite back = card.getQuestionMarkCard();
		Ui.tap(game, back, back.getWidth(), back.getHeight());
	}

	/** Whether all (or any) cards left on the board show their image. */
	private boolean revealed(boolean all)
	{
		// With all true, the first hidden card returns false; with all false, the first shown card
		// returns true; with no such card, all is returned.
		for (GameCard card : cards())
			if (card.getImageCard().isVisible() != all)
				return !all;
		return all;
	}

	private GameScene scene()
	{
		return (GameScene) SceneManager.getInstance().getCurrentScene();
	}

	private GameBoard board()
	{
		try
		{
			// The board is read by reflection; it is null until the scene has built it, which
			// awaitTarget polls for.
			Field field = GameScene.class.getDeclaredField("gameBoard");
			field.setAccessible(true);
			return (GameBoard) field.get(scene());
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private List<GameCard> cards()
	{
		// The copy lets callers keep lists and compare them while the board's own list changes as
		// cards are removed.
		return new ArrayList<>(board().getGameCardArray());
	}

	private static String image(GameCard card)
	{
		return card.getImageCard().getTextureRegion().toString();
	}

	/** The item on the board (target, success or failed) that is down, or on a window over it, or null. */
	private IMenuItem item(int id)
	{
		if (!(SceneManager.getInstance().getCurrentScene() instanceof GameScene))
			return null;
		Scene board = scene().getChildScene();
		// A board whose Y is below 199 counts as not yet down, so items on a board still sliding
		// in are not tapped.
		if (board == null || board.getY() < 199)
			return null;
		// The loop walks the chain of visible child scenes, so items on a window opened over the
		// board are found as well.
		for (Scene menu = board; menu != null && menu.isVisible(); menu = menu.getChildScene())
			for (int i = 0; i < menu.getChildCount(); i++)
				if (menu.getChildByIndex(i) instanceof IMenuItem && ((IMenuItem) menu.getChildByIndex(i)).getID() == id)
					return (IMenuItem) menu.getChildByIndex(i);
		return null;
	}

	private void tapItem(int id)
	{
		IMenuItem item = item(id);
		assertNotNull(game.screen(), item);
		Ui.tap(game, item, item.getWidth(), item.getHeight());
	}

	private void awaitTarget()
	{
		Ui.waitFor(game, () -> SceneManager.getInstance().getCurrentScene() instanceof GameScene, 5);
		// the level is built on a background thread: wait for it in real time, the clock standing still
		for (long until = System.currentTimeMillis() + 60_000; board() == null; LockSupport.parkNanos(1_000_000))
		{
			assertTrue("the level was not built", System.currentTimeMillis() < until);
			// Idling the main looper on each 1 ms pass lets results posted from the background
			// thread run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		awaitBoard(PLAY, 20);
	}

	private void awaitBoard(int id, double seconds)
	{
		Ui.waitFor(game, () -> item(id) != null, seconds);
		// The extra 0.8 s lets a board that has just appeared settle before it is read or tapped.
		game.idle(0.8);
	}

	private void ringer(AudioManager audio, int mode)
	{
		audio.setRingerMode(mode);
		// The mode is set and the change broadcast is sent here directly, then a short idle lets
		// the app respond.
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		game.idle(0.1);
	}

	/** The text the screen shows at a label's place. */
	private String label(String at)
	{
		// The \b stops a place such as 1185,980 from matching a longer number that begins with the
		// same digits.
		Matcher text = Pattern.compile("Text \"([^\"]*)\" at " + at + "\\b").matcher(game.screen());
		assertTrue(game.screen(), text.find());
		return text.group(1);
	}

	private int seconds()
	{
		String[] time = label(TIME).split(":");
		// "0:41" becomes 0 * 60 + 41 = 41 seconds.
		return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
	}

	/** How wide the time bar's fill is (522 when full). */
	private int bar()
	{
		Matcher fill = Pattern.compile("Rectangle at 1338,982 size (\\d+)x64 alpha 0\\.50").matcher(game.screen());
		assertTrue(game.screen(), fill.find());
		return Integer.parseInt(fill.group(1));
	}

	private int stars()
	{
		String screen = game.screen();
		return count(screen, "star_yellow") + count(screen, "star_blue") + count(screen, "star_purple");
	}

	private static int count(String text, String part)
	{
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
		// of times the part occurs: "x star_blue y star_blue" splits into 3 pieces, giving 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}
}
