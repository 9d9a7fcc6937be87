/*
 * Robolectric tests of the game's Facebook features. Each test runs against a GameServer started
 * on a free local port. Tests tap menu items by index through Ui, check dialogs through
 * ShadowAlertDialog, and read the bundles sent to Facebook from Request.SENT. The system
 * properties facebook.friends and facebook.requests supply the friends and pending requests that
 * Facebook reports for a test, and finally blocks clear them so they do not carry over into later
 * tests. relaunch replaces the activity but keeps the same application and server.
 */
package com.fenbevo.smashingcardssaga;

import static com.fenbevo.smashingcardssaga.Ui.has;
import static com.fenbevo.smashingcardssaga.Ui.noItem;
import static com.fenbevo.smashingcardssaga.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;
import com.renbedor.User.User;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import renbedor.LiCore.Sdk;
import server.GameServer;

/** Facebook: log-in and out, the friends list, lives asked, given and received, sharing. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	// main menu, radial, settings and map items; the success board's share button
	private static final int PLAY = 0, FACEBOOK = 1, RADIAL = 2, RESET = 5, SHARE = 6, CONNECT = 39, LOGOUT = 45, SHARE_WIN = 24, FRIENDS = 80;

	private GameDriver game;
	private MainApplication app;
	private GameServer server;

	/** The game starts against the server stand-in, which keeps the players' progress. */
	@Before
	public void start() throws Exception
	{
		server = new GameServer();
		// Port 0 lets the system choose a free port, which reaches the SDK through the
		// renbedor.server property before the game launches.
		server.start(0);
		System.setProperty("renbedor.server", "http://127.0.0.1:" + server.getPort() + "/");
		launch();
	}

	@After
	public void stop()
	{
		// Runs after every test, including failed ones.
		Sdk.stop(server);
	}

	private void launch()
	{
		game = GameDriver.launch();
		app = game.app();
		Ui.awaitMenu(game);
	}

	private void logIn()
	{
		tap(game, FACEBOOK);
		// Half a second of engine steps lets the login finish before the next check.
		game.idle(0.5);
	}

	private void relaunch()
	{
		// Takes the old activity through pause, stop and destroy in lifecycle order before launch
		// builds a new one.
		game.controller.pause().stop().destroy();
		launch();
	}

	/** The map's friends button. */
	private void friendsButton()
	{
		tap(game, FRIENDS);
	}

	private AlertDialog dialog(String message)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private Bundle lastSent()
	{
		// The most recent bundle; with nothing sent yet, the index -1 makes get throw.
		return Request.SENT.get(Request.SENT.size() - 1);
	}

	@Test
	public void logInFromTheMainMenuIsKeptForTheNextStart()
	{
		logIn();
		noItem(game, FACEBOOK);
		tap(game, RADIAL);
		tap(game, RESET);
		has(game, LOGOUT);
		noItem(game, CONNECT);
		assertTrue(app.getPrefs().getBoolean("facebook", false));
		assertEquals("Local Player", app.facebook_user.getName());
		Session first = Session.getActiveSession();
		// Running onCreate again on the same application acts as a new process start, so the
		// checks that follow show that a new, opened session is built rather than the first one
		// being reused.
		app.onCreate(); // the process starts again
		relaunch();
		assertNotSame(first, Session.getActiveSession());
		assertTrue(Session.getActiveSession().isOpened());
		noItem(game, FACEBOOK);
	}

	@Test
	public void logOutInTheSettingsBringsConnectBack()
	{
		logIn();
		tap(game, RADIAL);
		tap(game, RESET);
		tap(game, LOGOUT);
		assertTrue(Session.getActiveSession().isClosed());
		has(game, CONNECT);
		has(game, FACEBOOK);
		noItem(game, LOGOUT);
		assertFalse(app.getPrefs().getBoolean("facebook", true));
	}

	/** A friend's progress as the friend's game syncs it: a registered user, updated through the SDK. */
	private void synced(String facebookId, String level, String score, String lives) throws Exception
	{
		User friend = new User();
		// The server assigns the UserID; the level, score and lives go into the fields that the
		// friends list reads, with lives in UserExtraFiels.
		friend.UserID = server.put("User", new JSONObject()).getString("UserID");
		friend.UserFBID = facebookId;
		friend.UserLastLevelReach = level;
		friend.UserTotalBalance = score;
		friend.UserExtraFiels = lives;
		friend.save(null);
		// Lets the SDK finish the save before the test reads it back.
		Sdk.idle();
	}

	private static String text(ListView list, int row, int id)
	{
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void friendsButtonAsksToConnectThenShowsTheFriendsWithTheirProgressUntilBack() throws Exception
	{
		// The friends are given here in the reverse of the order the list shows; in the list's
		// children, rows 1 to 3 are friends, with Ann Lee in row 1 and Cid Moss in row 3.
		System.setProperty("facebook.friends", "100004:Cid Moss,100003:Ben Cole,100002:Ann Lee");
		try
		{
			synced("100002", "12", "5400", "3");
			synced("100003", "4", "900", "5");
			tap(game, PLAY);
			friendsButton();
			dialog("In order to see your friends, you need to connect with facebook first! Do you want to connect with Facebook?")
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			game.idle(0.5);
			ListView friends = game.activity.findViewById(R.id.listview);
			assertEquals(View.VISIBLE, friends.getVisibility());
			assertEquals(3, friends.getCount() - friends.getHeaderViewsCount() - friends.getFooterViewsCount());
			// Progress can show up after the names, so the test waits for Ann Lee's level before
			// it reads the rest of her row.
			Ui.waitFor(game, () -> text(friends, 1, R.id.tvLevel).equals("12"), 5);
			assertEquals("Ann Lee", text(friends, 1, R.id.tvName));
			assertEquals("5400", text(friends, 1, R.id.tvScore));
			assertEquals("3", text(friends, 1, R.id.tvLives));
			assertEquals("Cid Moss", text(friends, 3, R.id.tvName));
			// Cid Moss never synced, so all three of his progress fields are empty.
			assertEquals("", text(friends, 3, R.id.tvLevel) + text(friends, 3, R.id.tvScore) + text(friends, 3, R.id.tvLives));
			game.back();
			assertEquals(View.GONE, friends.getVisibility());
			friendsButton();
			assertEquals(View.VISIBLE, friends.getVisibility());
			// a tap on the pulsing level while the list shows only closes the list
			game.tap(291, 680);
			assertEquals(View.GONE, friends.getVisibility());
			// The tap must not reach the map below the list, so no tutorial1.png may appear.
			assertFalse(game.screen(), game.screen().contains("tutorial1.png"));
		}
		finally
		{
			System.clearProperty("facebook.friends");
		}
	}

	@Test
	public void askingAndGivingALifeSendTheirRequests()
	{
		logIn();
		tap(game, PLAY);
		friendsButton();
		ListView friends = game.activity.findViewById(R.id.listview);
		// Row 1 is Ann Lee (100002) and row 2 is Ben Cole (100003), from the friends list built
		// after logIn.
		friends.getChildAt(1).findViewById(R.id.askLife).performClick();
		friends.getChildAt(2).findViewById(R.id.awardLife).performClick();
		game.idle(0.2);
		// The two requests go out in click order, so the ask is second to last and the gift is
		// last.
		Bundle ask = Request.SENT.get(Request.SENT.size() - 2), give = lastSent();
		assertEquals("100002", ask.getString("to"));
		assertEquals(String.format(GlobalDefs.FB_LIFE_ASK, "Ann Lee"), ask.getString("message"));
		// Only the gift carries data, "life", the same tag a received request has in
		// facebook.requests in the next test.
		assertNull(ask.getString("data"));
		assertEquals("100003", give.getString("to"));
		assertEquals(String.format(GlobalDefs.FB_LIFE_AWARD, "Ben Cole"), give.getString("message"));
		assertEquals("life", give.getString("data"));
	}

	@Test
	public void aLifeFromAFriendIsAnnouncedAndAddedOnOk()
	{
		logIn();
		// A pending request from 100003 tagged life, for the next launch to find.
		System.setProperty("facebook.requests", "100003:life");
		try
		{
			// one short of the maximum, the next refill 900 s away
			app.mLives = "4";
			// Saves the 4 lives before relaunch so the new start reads them.
			app.saveLives();
			app.mDateMillis = new DateTime().toString();
			app.mTimeRemainingToNextLifeInSec = 900;
			relaunch();
			dialog("You received a free life from: Ben Cole!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			game.idle(0.1);
			// 4 plus the gift gives 5.
			assertEquals("5", app.getPrefs().getString("lives", null));
			assertFalse(game.activity.gotLife);
			// the request was used up
			relaunch();
			assertFalse(game.activity.gotLife);
		}
		finally
		{
			System.clearProperty("facebook.requests");
		}
	}

	@Test
	public void theAppAndAWonLevelAreShared() throws Exception
	{
		tap(game, RADIAL);
		tap(game, SHARE);
		// Before logIn, sharing opens an Android chooser whose text ends with the normal share
		// link.
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(GlobalDefs.FB_SHARE_NORMAL_LINK));
		logIn();
		tap(game, RADIAL);
		tap(game, SHARE);
		// After logIn the same button posts to me/feed instead of opening a chooser.
		Bundle post = lastSent();
		assertEquals("me/feed", post.getString("path"));
		assertEquals("It's a cool free game app!", post.getString("caption"));
		assertTrue(post.getString("link").endsWith("id=644046943"));
		// Opens level 2 and wins it, so the success board's share message carries level 2 and
		// mTotalScore.
		Ui.open(game, 2);
		Ui.win(game);
		tap(game, SHARE_WIN);
		assertEquals(GlobalDefs.FB_SHARE_NORMAL_LINK, lastSent().getString("link"));
		assertEquals(String.format("Wow! I made it you level 2 and got high score of %s. Click here to celebrate with me!", app.mTotalScore),
			lastSent().getString("message"));
	}
}
