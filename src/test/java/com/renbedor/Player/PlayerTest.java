/*
 * Covers Player's save, increment, gets, local raw SQL, delete, file upload and offline queueing,
 * against the server and cache the Sdk rule sets up. The tests compare three views: the Java
 * object's fields, the server's rows (read by stored) and the local cache (read by local). Every
 * callback appends to results: new ids from action, lists from array, single players from byId, or
 * error responses. last runs Sdk.idle and then returns the newest entry.
 */
package com.renbedor.Player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renbedor.Player.PlayerData.LiFieldPlayer;
import com.renbedor.RenbedorManager.LiCallbackQuery.LiPlayerGetArrayCallback;
import com.renbedor.RenbedorManager.LiCallbackQuery.LiPlayerGetByIDCallback;
import com.renbedor.RenbedorManager.LiManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiErrorHandler.RenbedorResponse;
import renbedor.LiCore.Sdk;
import renbedor.LiCore.communication.LiCallback.LiCallbackAction;
import renbedor.LiCore.communication.LiFilters;
import renbedor.LiCore.communication.LiQuery;
import renbedor.LiCore.communication.LiRequestConst.QueryKind;
import renbedor.LiCore.communication.LiRequestConst.RequestAction;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	@Rule
	public final Sdk sdk = new Sdk();
	/**
	 * Shared by all callbacks, in the order they report.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private final LiCallbackAction action = new LiCallbackAction() {
		public void onComplete(RenbedorResponse type, String msg, RequestAction action, String newObjID, LiManager.LiObject obj) {
			results.add(newObjID);
		}

		public void onFailure(LiErrorHandler error) {
			results.add(error.response);
		}
	};
	private final LiPlayerGetArrayCallback array = new LiPlayerGetArrayCallback() {
		public void onGetPlayerComplete(List<Player> list) {
			results.add(list);
		}

		public void onGetPlayerFailure(LiErrorHandler error) {
			results.add(error.response);
		}
	};

	/**
	 * Sdk.idle first lets pending requests finish. With no entry yet, get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private Object last() {
		Sdk.idle();
		return results.get(results.size() - 1);
	}

	private static Player player(String first, String level) {
		Player p = new Player();
		p.PlayerFirstName = first;
		p.PlayerLastLevel = level;
		return p;
	}

	/**
	 * Null when no server row has that PlayerID.
	 */
	private JSONObject stored(String id) {
		for (JSONObject o : sdk.server.get("Player"))
			if (o.optString("PlayerID").equals(id)) return o;
		return null;
	}

	private static LiQuery query(LiFieldPlayer field, Object value) {
		LiQuery q = new LiQuery();
		q.setFilter(new LiFilters(field, LiFilters.Operation.EQUAL, value));
		return q;
	}

	private static List<String> names(Object players) {
		List<String> names = new ArrayList<String>();
		for (Player p : (List<Player>) players) names.add(p.PlayerFirstName);
		return names;
	}

	/**
	 * Reads the newest entry straight after the call, without Sdk.idle, so it relies on the local
	 * query reporting before it returns.
	 */
	private List<Player> local(String where, String... args) {
		Player.getLocalyWithRawSQLQuery(where, args, array);
		return (List<Player>) results.get(results.size() - 1);
	}

	@Test
	public void saveAddsAndThenUpdates() throws Exception {
		Player p = player("Ann", "3");
		p.save(action);
		Object id = last();
		// The id passed to the callback is also set on the object, and it is 24 characters long.
		assertEquals(id, p.PlayerID);
		assertEquals(24, p.PlayerID.length());
		assertEquals("Ann", stored(p.PlayerID).getString("PlayerFirstName"));

		p.PlayerEmail = "ann@example.org";
		p.save(action);
		// The second save updates the row: same id, still one server row, new email.
		assertEquals(id, last());
		assertEquals(id, p.PlayerID);
		assertEquals(1, sdk.server.get("Player").size());
		assertEquals("ann@example.org", stored(p.PlayerID).getString("PlayerEmail"));

		new Player("00000000000000000000dead").save(action);
		// A Player built with an id the server does not hold cannot be saved and reports
		// RESPONSE_ERROR.
		assertEquals(RenbedorResponse.RESPONSE_ERROR, last());
	}

	/** The object classes have only text and date fields, and increment takes numbers only. */
	@Test
	public void incrementOfATextFieldIsRefused() {
		Player p = player("Ann", "3");
		try {
			p.increment(LiFieldPlayer.PlayerLastLevel, 2);
			fail();
		} catch (LiErrorHandler e) {
			// The increment throws INPUT_VALUES_ERROR and leaves the value at "3".
			assertEquals(RenbedorResponse.INPUT_VALUES_ERROR, e.response);
		}
		assertEquals("3", p.PlayerLastLevel);
	}

	@Test
	public void getsAnswerWhatTheServerHoldsThroughTheCache() throws Exception {
		// server.put returns the stored row, which carries its new PlayerID.
		String ann = sdk.server.put("Player", new JSONObject().put("PlayerFirstName", "Ann").put("PlayerLastLevel", "3")).getString("PlayerID");
		sdk.server.put("Player", new JSONObject().put("PlayerFirstName", "Bob").put("PlayerLastLevel", "3"));
		sdk.server.put("Player", new JSONObject().put("PlayerFirstName", "Cid").put("PlayerLastLevel", "9"));
		// A row cached earlier that the server no longer lists.
		LiCoreManager.getDatasource().save("Player", "00000000000000000000beef", new JSONObject().put("PlayerFirstName", "Old").put("PlayerLastLevel", "3"));

		LiPlayerGetByIDCallback byId = new LiPlayerGetByIDCallback() {
			public void onGetPlayerComplete(Player player) {
				results.add(player);
			}

			public void onGetPlayerFailure(LiErrorHandler error) {
				results.add(error.response);
			}
		};
		Player.getByID(ann, QueryKind.ALL, byId);
		assertEquals("Ann", ((Player) last()).PlayerFirstName);
		Player.getByID("00000000000000000000dead", QueryKind.ALL, byId);
		assertEquals(RenbedorResponse.NULL_ITEM, last());

		Player.getArrayWithQuery(query(LiFieldPlayer.PlayerLastLevel, "3"), QueryKind.PAGER, array);
		// A PAGER query returns only the server's rows, Ann and Bob.
		assertEquals(List.of("Ann", "Bob"), names(last()));
		// After the PAGER query the cache still holds the stale row first.
		assertEquals(List.of("Old", "Ann", "Bob"), names(local(null)));
		Player.getByID("00000000000000000000beef", QueryKind.ALL, byId);
		// The stale row is in the cache but not on the server, so getByID still fails with
		// NULL_ITEM.
		assertEquals(RenbedorResponse.NULL_ITEM, last());

		Player.getArrayWithQuery(query(LiFieldPlayer.PlayerLastLevel, "3"), QueryKind.ALL, array);
		assertEquals(List.of("Ann", "Bob"), names(last()));
		// After an ALL query the cache matches the server's answer, and the stale row is gone.
		assertEquals(List.of("Ann", "Bob"), names(local(null)));
		// The two-argument form returns the list directly; with a null query it returns every
		// server row.
		assertEquals(List.of("Ann", "Bob", "Cid"), names(Player.getArrayWithQuery(null, QueryKind.ALL)));
	}

	@Test
	public void rawSqlQueryReadsTheCacheWithoutTheServer() {
		player("Ann", "3").save(action);
		player("Bob", "9").save(action);
		Sdk.idle();
		// With the server stopped, only the local cache can answer the query below.
		sdk.server.stop();
		assertEquals(List.of("Bob"), names(local("PlayerLastLevel = ?", "9")));
	}

	@Test
	public void deleteRemovesOnTheServerAndLocally() {
		Player p = player("Ann", "3");
		p.save(action);
		Sdk.idle();
		p.delete(action);
		// Delete reports the removed id; the row is then gone from the server and the cache.
		assertEquals(p.PlayerID, last());
		assertNull(stored(p.PlayerID));
		assertTrue(local(null).isEmpty());

		p.PlayerID = "";
		// An empty id gives NULL_ITEM.
		p.delete(action);
		assertEquals(RenbedorResponse.NULL_ITEM, last());
	}

	@Test
	public void uploadedFileIsStoredAndTheFieldHoldsItsReference() throws Exception {
		Player p = player("Ann", "3");
		p.save(action);
		Sdk.idle();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });

		p.updloadFile(LiFieldPlayer.PlayerFacebookID, file.getPath(), action);
		// The reference is a URL whose content is read back below and must equal the uploaded
		// bytes.
		String reference = (String) last();
		assertEquals(reference, p.PlayerFacebookID);
		assertEquals(reference, stored(p.PlayerID).getString("PlayerFacebookID"));
		assertEquals(reference, local(null).get(0).PlayerFacebookID);
		try (InputStream in = new URL(reference).openStream()) {
			assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
		}

		// Offline, the upload waits in the queue until the device is back.
		Sdk.connectivity(false);
		p.updloadFile(LiFieldPlayer.PlayerEmail, file.getPath(), action);
		// Offline, the callback gets the local file path while the server field stays empty.
		assertEquals(file.getPath(), last());
		assertEquals("", stored(p.PlayerID).getString("PlayerEmail"));
		Sdk.connectivity(true);
		// After reconnecting, the queued upload sets an http reference on the server, and the
		// cache then catches up to it.
		Sdk.waitFor(() -> stored(p.PlayerID).optString("PlayerEmail").startsWith("http://"));
		Sdk.waitFor(() -> local(null).get(0).PlayerEmail.equals(stored(p.PlayerID).optString("PlayerEmail")));
	}

	/** Network up, server down: the writes queue; the next write sends them first, so they can't overwrite it. */
	@Test
	public void aWriteWhileWritesAreQueuedSendsTheQueueFirst() throws Exception {
		Player ann = player("Ann", "3");
		ann.save(action);
		Sdk.idle();
		int port = sdk.server.getPort();
		sdk.server.stop();
		player("Cid", "1").save(action);
		ann.PlayerLastLevel = "5";
		ann.save(action);
		Sdk.idle();
		// With the network up and the server down, Cid's add and Ann's update wait as two queued
		// actions.
		assertEquals(2, LiCoreManager.getDatasource().countunSentAction(false, null));

		// The same port, so the address the SDK already holds reaches the server again.
		sdk.server.start(port);
		ann.PlayerLastLevel = "6";
		ann.save(action);
		assertEquals(ann.PlayerID, last());
		assertEquals(0, LiCoreManager.getDatasource().countunSentAction(false, null));
		assertEquals(2, sdk.server.get("Player").size());
		// The queued writes go first, so level "6" is what stays and not the queued "5". Cid's row
		// makes two players.
		assertEquals("6", stored(ann.PlayerID).getString("PlayerLastLevel"));
	}

	@Test
	public void offlineSaveIsQueuedAndSentWhenBackOnline() {
		Sdk.connectivity(false);
		Player p = player("Ann", "3");
		p.save(action);
		// An offline save reports a temporary id that starts with "temp_".
		assertTrue(((String) last()).startsWith("temp_"));
		assertEquals(1, LiCoreManager.getDatasource().countunSentAction(false, null));
		assertTrue(sdk.server.get("Player").isEmpty());

		Sdk.connectivity(true);
		Sdk.waitFor(() -> LiCoreManager.getDatasource().countunSentAction(false, null) == 0);
		String id = sdk.server.get("Player").get(0).optString("PlayerID");
		assertEquals("Ann", sdk.server.get("Player").get(0).optString("PlayerFirstName"));
		// Once sent, the cache row carries the server's id.
		assertEquals(id, local(null).get(0).PlayerID);

		// The object keeps its temporary id, which now names the server's record.
		p.PlayerLastLevel = "4";
		p.save(action);
		// The save reports the server's id, and it updates the one row instead of adding another.
		assertEquals(id, last());
		assertEquals(1, sdk.server.get("Player").size());
		assertEquals("4", sdk.server.get("Player").get(0).optString("PlayerLastLevel"));
	}
}
