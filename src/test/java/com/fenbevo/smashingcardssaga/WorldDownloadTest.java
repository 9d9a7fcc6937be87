/*
 * Tests worlds 3 to 8, whose level files come as a zip package from a local GameServer. The
 * address of that server goes into the "renbedor.server" system property. Before each test the
 * game is launched, the test waits for this launch's menu, and Play opens the map. serve then
 * starts a server, and open jumps straight to a level by unlocking it and calling startPlay.
 * Results are read from the scene graph (item, and board through reflection), the app's
 * downloaded-world flags and preferences, and the files directory. stopServer runs after each
 * test, so the next test starts with no server and no property.
 */
package com.fenbevo.smashingcardssaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenbevo.smashingcardssaga.objects.GameBoard;
import com.fenbevo.smashingcardssaga.objects.GameCard;
import com.fenbevo.smashingcardssaga.scene.GameScene;
import com.fenbevo.smashingcardssaga.scene.SceneManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/** Worlds 3-8: fetching and unpacking a world's package, its error windows, the world index. */
@RunWith(RobolectricTestRunner.class)
public class WorldDownloadTest
{
	/**
	 * Menu item ids: PLAY_GAME is Play on a world's intro, and FILE_NOT_FOUND and NO_INTERNET are
	 * the items tapped to close each error window.
	 */
	private static final int PLAY_GAME = 60, FILE_NOT_FOUND = 15, NO_INTERNET = 16;

	private GameDriver game;
	private MainApplication app;
	private GameServer server;

	@Before
	public void launch() throws Exception
	{
		game = GameDriver.launch();
		app = game.app();
		// the scene manager outlives a test: wait for this launch's menu
		waitFor(() -> game.activity.getEngine().getScene() == SceneManager.getInstance().getMenuScene());
		game.idle(0.2);
		// Play opens the map
		tapItem(0);
	}

	@After
	public void stopServer()
	{
		// server stays null when a test never served, or after a test has stopped it and set it to
		// null itself.
		if (server != null)
			server.stop();
		// Cleared so a later launch does not aim at a port that is no longer served.
		System.clearProperty("renbedor.server");
	}

	@Test
	public void levelFetchesItsWorldOnceAndDealsItsCards() throws Exception
	{
		serve(new GameServer());
		// Level 31 belongs to world index 2, so its package is fetched and that world's preference
		// is set.
		open(31);
		// the world intro comes first; its Play loads the level
		tapItem(PLAY_GAME);
		awaitCards(31, "landofice");
		assertTrue(app.getPrefs().getBoolean("Downloaded World 2", false));
		// The zip itself is gone once it has been unpacked.
		assertFalse(new File(game.activity.getFilesDir(), "world3.zip").exists());
		game.back();
		waitFor(() -> SceneManager.getInstance().getCurrentSceneType() == SceneManager.SceneType.SCENE_MENU);
		// with the server gone, level 32 still plays from the unpacked files
		server.stop();
		// Set to null so stopServer does not stop it a second time.
		server = null;
		open(32);
		awaitCards(32, "landofice");
	}

	@Test
	public void missingPackageShowsFileNotFoundAndOkReturnsToTheMap() throws Exception
	{
		// An empty temporary directory, so the server has no package to give.
		serve(new GameServer(Files.createTempDirectory("noworlds").toFile()));
		open(32);
		waitFor(() -> item(FILE_NOT_FOUND) != null);
		tapItem(FILE_NOT_FOUND);
		waitFor(() -> SceneManager.getInstance().getCurrentSceneType() == SceneManager.SceneType.SCENE_MENU);
		assertNothingDownloaded();
		// a package cut short: the same window, and the world is not taken as downloaded
		server.stop();
		File worlds = Files.createTempDirectory("brokenworlds").toFile();
		byte[] zip = Files.readAllBytes(new File("stubs/server/worlds/world3.zip").toPath());
		// Only the first half of the real package's bytes is written, so the zip cannot be
		// unpacked.
		Files.write(new File(worlds, "world3.zip").toPath(), Arrays.copyOf(zip, zip.length / 2));
		serve(new GameServer(worlds));
		open(32);
		waitFor(() -> item(FILE_NOT_FOUND) != null);
		// Neither the in-memory flag nor the stored preference is set by the failed unpack.
		assertFalse(app.mDownloadedWorlds[2]);
		assertFalse(app.getPrefs().getBoolean("Downloaded World 2", false));
	}

	@Test
	public void withoutNetworkTheNoInternetWindowShowsAndNothingIsFetched() throws Exception
	{
		serve(new GameServer());
		// Robolectric's shadow reports no active network, so the app sees no connection.
		shadowOf((ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(32);
		waitFor(() -> item(NO_INTERNET) != null);
		// Two more seconds show that no cards are dealt late.
		game.idle(2);
		assertTrue(board().getGameCardArray().isEmpty());
		tapItem(NO_INTERNET);
		waitFor(() -> SceneManager.getInstance().getCurrentSceneType() == SceneManager.SceneType.SCENE_MENU);
		assertNothingDownloaded();
	}

	@Test
	public void aWorldsLastLevelFetchesAndMarksThatWorld() throws Exception
	{
		serve(new GameServer());
		String[] names = {"landofice", "tropicalland"};
		int[] levels = {45, 120};
		for (int i = 0; i < levels.length; i++)
		{
			open(levels[i]);
			awaitCards(levels[i], names[i]);
			// 45 is world index 2 (world 3), 120 index 7 (world 8); nothing between is marked
			for (int w = 2; w < 8; w++)
				assertEquals("world index " + w, w == 2 || w == 7 && i == 1, app.getPrefs().getBoolean("Downloaded World " + w, false));
			game.back();
			waitFor(() -> SceneManager.getInstance().getCurrentSceneType() == SceneManager.SceneType.SCENE_MENU);
		}
	}

	private void serve(GameServer s) throws Exception
	{
		server = s;
		server.start(0);
		System.setProperty("renbedor.server", "http://127.0.0.1:" + server.getPort() + "/");
	}

	private void open(int level) throws Exception
	{
		// Unlocks the level, e.g. level 31 sets "30", which lets startPlay open it.
		app.mLastLevelCompleted = Integer.toString(level - 1);
		SceneManager.getInstance().getMenuScene().startPlay(level);
		game.idle(0.5);
	}

	/** Each card shows its own file of the unpacked package: L<level>_<group>, one more + a further card. */
	private void awaitCards(int level, String world) throws Exception
	{
		waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof GameScene && board() != null && !board().getGameCardArray().isEmpty());
		List<GameCard> cards = board().getGameCardArray();
		for (GameCard card : cards)
		{
			// Example: level 31, key 0, index 2 gives landofice/level31/L31_1++.png. Groups are
			// numbered from 1, and each further card of a group adds one "+".
			File image = new File(game.activity.getFilesDir() + "/" + world + "/level" + level + "/L" + level + "_" + (card.getKey() + 1) + "+".repeat(card.getIndex()) + ".png");
			// The texture region's text names the file it was loaded from, so it is compared with
			// the expected path.
			assertEquals(image.getPath(), card.getImageCard().getTextureRegion().toString());
			assertTrue(image.getPath(), card.getImageCard().getTextureRegion().getWidth() > 0);
		}
		// Every group is dealt in full: cards per group times number of groups.
		assertEquals(board().getLevelDataContainer().numberOfCardsToMatch * board().getLevelDataContainer().numberOfCardGroups, cards.size());
	}

	private void assertNothingDownloaded()
	{
		// Level buttons on screen mean the map is back.
		assertTrue(game.screen(), game.screen().contains("gfx/menu/level/level.png"));
		// Indices 2 to 7 are worlds 3 to 8.
		for (int w = 2; w < 8; w++)
		{
			assertFalse(app.mDownloadedWorlds[w]);
			assertFalse(app.getPrefs().getBoolean("Downloaded World " + w, false));
		}
		assertFalse(new File(game.activity.getFilesDir(), "world3.zip").exists());
		assertFalse(new File(game.activity.getFilesDir(), "landofice").exists());
	}

	private GameBoard board()
	{
		try
		{
			// gameBoard is private in GameScene, so it is read through reflection.
			Field field = GameScene.class.getDeclaredField("gameBoard");
			field.setAccessible(true);
			return (GameBoard) field.get(SceneManager.getInstance().getCurrentScene());
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The visible menu item with this id on the current scene or the child scenes over it, or null. */
	private IMenuItem item(int id)
	{
		// Walks the current scene, then each child scene above it. Only direct children of a
		// visible scene are checked, not entities nested deeper.
		for (Scene scene = SceneManager.getInstance().getCurrentScene(); scene != null; scene = scene.getChildScene())
			for (int i = 0; scene.isVisible() && i < scene.getChildCount(); i++)
			{
				IEntity child = scene.getChildByIndex(i);
				if (child instanceof IMenuItem && ((IMenuItem) child).getID() == id)
					return (IMenuItem) child;
			}
		return null;
	}

	private void tapItem(int id) throws Exception
	{
		waitFor(() -> item(id) != null);
		IMenuItem item = item(id);
		// The tap goes to the item's centre, turned into scene coordinates.
		float[] centre = item.convertLocalToSceneCoordinates(item.getWidth() / 2, item.getHeight() / 2);
		game.tap(centre[0], centre[1]);
	}

	/** The download and unpacking run on real threads, so the bound is real time. */
	private void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Each round moves game time by 0.1 s and sleeps 20 ms, until 30 s of real time have
		// passed.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20))
		{
			if (System.currentTimeMillis() > end)
				fail("timed out; the screen shows\n" + game.screen());
			game.idle(0.1);
		}
	}
}
