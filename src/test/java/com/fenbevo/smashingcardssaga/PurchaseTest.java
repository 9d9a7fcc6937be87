/*
 * Tests in-app purchases made from the map's sweet shop and from the target board's power-up and
 * Level Smasher buttons. The static IabHelper.sPaid flag decides whether a purchase goes through.
 * Every test launches the game itself through start, so a test can buy before the launch, and
 * releasePurchases consumes what was bought so the next test begins with nothing held. Taps go by
 * menu item id through the Ui helpers, and results are read from MainApplication fields, stored
 * preferences and the screen text.
 */
package com.fenbevo.smashingcardssaga;

import static com.fenbevo.smashingcardssaga.Ui.has;
import static com.fenbevo.smashingcardssaga.Ui.item;
import static com.fenbevo.smashingcardssaga.Ui.noItem;
import static com.fenbevo.smashingcardssaga.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.fenbevo.smashingcardssaga.iab.IabHelper;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Purchases: the sweet shop and the target board against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest implements GlobalDefs
{
	// main menu and map: Play, sweet shop, its cards, Buy and X of the two windows
	static final int PLAY = 0, RADIAL = 2, SETTINGS = 5, RESTORE = 37, SHOP = 46, LIFE = 50, WAND = 51, BUY_LIFE = 85, BUY_WAND = 86, X_LIFE = 70, X_WAND = 71;
	// target board: Expose (then Moves, Time; their Buy is 14 on), Level Smasher and its Buy, Play, the success board's Next
	static final int EXPOSE = 11, SMASHER = 14, BUY_SMASHER = 28, GAME_PLAY = 2, NEXT = 4;

	private GameDriver game;
	private MainApplication app;
	private SharedPreferences prefs;

	private void start()
	{
		game = GameDriver.launch();
		app = game.app();
		prefs = app.getPrefs();
		Ui.awaitMenu(game);
	}

	/** The store holds purchases for the whole run: what a test bought is consumed again. */
	@After
	public void releasePurchases()
	{
		// sPaid is turned off first, so a test that failed with it on cannot carry it into the
		// next one.
		IabHelper.sPaid = false;
		IabHelper store = new IabHelper();
		// Each of the six SKUs still held in the inventory is consumed; the main looper is then
		// idled so the asynchronous callbacks finish before the next test.
		store.queryInventoryAsync(false, null, (result, inventory) -> {
			for (String sku : new String[] {IAB_SKU_LIVES, IAB_SKU_CANDY_WAND, IAB_SKU_EXPOSE, IAB_SKU_EXTRA_MOVES, IAB_SKU_EXTRA_TIME, IAB_SKU_LEVEL_SMASHER})
				if (inventory.hasPurchase(sku))
					store.consumeAsync(inventory.getPurchase(sku), (purchase, consumed) -> { });
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openShop()
	{
		tap(game, PLAY);
		tap(game, SHOP);
	}

	private boolean shows(String text)
	{
		return game.screen().contains("Text \"" + text + "\"");
	}

	private void noPowerUps()
	{
		// With all three power-ups cleared, any grant from a purchase shows up as a true flag.
		app.mPowerUpExpose = app.mPowerUpMoves = app.mPowerUpTime = false;
	}

	@Test
	public void sweetShopWindowsShowPricesAndUnpaidBuyChangesNothing()
	{
		start();
		noPowerUps();
		openShop();
		int[][] windows = {{LIFE, BUY_LIFE, X_LIFE}, {WAND, BUY_WAND, X_WAND}};
		String[] prices = {"$2.99", "$1.99"};
		for (int w = 0; w < 2; w++)
		{
			// For each window: open it, check its price, tap Buy twice without payment, close it
			// with X, and check that its Buy item is gone.
			tap(game, windows[w][0]);
			assertTrue(game.screen(), shows(prices[w]));
			tap(game, windows[w][1]);
			tap(game, windows[w][1]);
			tap(game, windows[w][2]);
			noItem(game, windows[w][1]);
		}
		assertEquals("5", app.mLives);
		assertEquals(5, app.maxLives);
		// The unpaid Buys granted no lives, no power-ups and no Magic of Life.
		assertFalse(app.mPowerUpExpose || app.mPowerUpMoves || app.mPowerUpTime || prefs.getBoolean("Magiclives", false));
		// without an inventory the windows say so
		for (int w = 0; w < 2; w++)
		{
			// The inventory is cleared before each window opens, so both windows must show
			// "Unavailable".
			game.activity.mInventory = null;
			tap(game, windows[w][0]);
			assertTrue(game.screen(), shows("Unavailable"));
			tap(game, windows[w][2]);
		}
		// after the unpaid Buys the button still starts a purchase
		IabHelper.sPaid = true;
		tap(game, WAND);
		tap(game, BUY_WAND);
		// A paid Candy Wand sets Expose, so the Buy button still works after the earlier unpaid
		// taps.
		assertTrue(app.mPowerUpExpose);
	}

	@Test
	public void paidMagicOfLifeAndCandyWandKeepTheirGiftsAndOnlyTheWandIsConsumed()
	{
		start();
		noPowerUps();
		IabHelper.sPaid = true;
		openShop();
		tap(game, LIFE);
		tap(game, BUY_LIFE);
		// Magic of Life raises both the stored lives and the maximum from 5 to 8, and the new
		// count appears on the screen.
		assertEquals("8", prefs.getString("lives", null));
		assertEquals(8, prefs.getInt("Max Lives", 5));
		assertTrue(prefs.getBoolean("Magiclives", false));
		assertTrue(game.screen(), shows(" 8"));
		tap(game, X_LIFE);
		tap(game, WAND);
		tap(game, BUY_WAND);
		assertTrue(prefs.getBoolean("Powerup Expose", false) && prefs.getBoolean("Powerup Moves", false) && prefs.getBoolean("Powerup Time", false));
		// Magic of Life stays held; the wand is consumed and can be bought again
		game.idle(0.5);
		// After the idle, Magic of Life is still in the inventory while the wand has been
		// consumed.
		assertTrue(game.activity.mInventory.hasPurchase(IAB_SKU_LIVES));
		assertFalse(game.activity.mInventory.hasPurchase(IAB_SKU_CANDY_WAND));
		noPowerUps();
		// The wand window is still open, so Buy is tapped again directly, and it grants the
		// power-ups once more.
		tap(game, BUY_WAND);
		assertTrue(app.mPowerUpMoves);
	}

	@Test
	public void targetBoardPowerUpsShowPricesAndOnlyAPaidOneIsSetAndUsable()
	{
		start();
		noPowerUps();
		Ui.open(game, 2);
		for (int id = EXPOSE; id < EXPOSE + 3; id++)
		{
			// Ids 11, 12 and 13 open the Expose, Moves and Time windows; their Buy items are 25,
			// 26 and 27.
			tap(game, id);
			assertTrue(game.screen(), shows("$0.99"));
			tap(game, id + 14); // Buy closes the window
			noItem(game, id + 14);
		}
		assertFalse(app.mPowerUpExpose || app.mPowerUpMoves || app.mPowerUpTime);
		IabHelper.sPaid = true;
		tap(game, EXPOSE + 1);
		// 11 + 15 = 26 is the Moves Buy, so only Moves is granted.
		tap(game, EXPOSE + 15);
		assertTrue(prefs.getBoolean("Powerup Moves", false));
		assertFalse(app.mPowerUpExpose || app.mPowerUpTime);
		tap(game, GAME_PLAY);
		Ui.tapButton(game, ResourcesManager.getInstance().powerupUseMoves);
		// Using Moves in the game spends the bought power-up in storage.
		assertFalse(prefs.getBoolean("Powerup Moves", true));
	}

	@Test
	public void levelSmasherSmashesTheLevelOnlyWhenPaid()
	{
		start();
		Ui.open(game, 2);
		tap(game, SMASHER);
		assertTrue(game.screen(), shows("$1.49"));
		tap(game, BUY_SMASHER);
		game.idle(3);
		// Unpaid, the Smasher leaves the level unplayed: Play is still shown and all 8 card backs
		// remain.
		has(game, GAME_PLAY);
		assertEquals(8, count("l1Qc.png"));
		IabHelper.sPaid = true;
		tap(game, SMASHER);
		tap(game, BUY_SMASHER);
		// Paid, the level is smashed: the success board's Next appears within 12 s, no card backs
		// remain, and 3 stars appear.
		Ui.waitFor(game, () -> item(NEXT) != null, 12);
		assertEquals(0, count("l1Qc.png"));
		game.idle(2);
		assertEquals(3, count("star_yellow") + count("star_blue") + count("star_purple"));
	}

	private int count(String part)
	{
		return game.screen().split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void restoreInTheSettingsGivesOnlyAHeldMagicOfLife()
	{
		start();
		tap(game, RADIAL);
		tap(game, SETTINGS);
		tap(game, RESTORE);
		// Restore with nothing held keeps the 5-life maximum.
		assertEquals(5, app.maxLives);
		assertEquals("5", app.mLives);
		IabHelper.sPaid = true;
		// Magic of Life is bought directly through a new helper, and getInAppBillingInventory then
		// reloads the inventory before Restore is tapped again.
		new IabHelper().launchPurchaseFlow(null, IAB_SKU_LIVES, 10001, (result, purchase) -> assertTrue(result.isSuccess()), "");
		game.activity.getInAppBillingInventory(false);
		game.idle(0.5);
		tap(game, RESTORE);
		assertEquals(8, prefs.getInt("Max Lives", 5));
		assertEquals("8", prefs.getString("lives", null));
	}

	@Test
	public void firstLaunchRestoresAHeldMagicOfLife()
	{
		IabHelper.sPaid = true;
		new IabHelper().launchPurchaseFlow(null, IAB_SKU_LIVES, 10001, (result, purchase) -> assertTrue(result.isSuccess()), "");
		shadowOf(Looper.getMainLooper()).idle();
		// Payment is turned off before the launch, so the 8 lives can only come from restoring the
		// purchase already held.
		IabHelper.sPaid = false;
		start();
		assertEquals(8, prefs.getInt("Max Lives", 5));
		assertEquals("8", prefs.getString("lives", null));
		// The first launch also stores that it is no longer the first launch.
		assertFalse(prefs.getBoolean("First Launch", true));
	}
}
