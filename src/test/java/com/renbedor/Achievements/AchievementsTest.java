/*
 * Saves, queries, deletes and gets Achievements rows against the server the Sdk rule provides.
 * Sdk.idle runs after each call so the callbacks have fired before the test checks the result.
 * action records only the response codes of failures. query filters on AchievementsLevel and
 * returns the stars of the matching rows.
 */
package com.renbedor.Achievements;

import static org.junit.Assert.assertEquals;

import com.renbedor.Achievements.AchievementsData.LiFieldAchievements;
import com.renbedor.RenbedorManager.LiCallbackQuery.LiAchievementsGetArrayCallback;
import com.renbedor.RenbedorManager.LiCallbackQuery.LiAchievementsGetByIDCallback;
import com.renbedor.RenbedorManager.LiManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiErrorHandler.RenbedorResponse;
import renbedor.LiCore.Sdk;
import renbedor.LiCore.communication.LiCallback.LiCallbackAction;
import renbedor.LiCore.communication.LiFilters;
import renbedor.LiCore.communication.LiQuery;
import renbedor.LiCore.communication.LiRequestConst.QueryKind;
import renbedor.LiCore.communication.LiRequestConst.RequestAction;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	@Rule
	public final Sdk sdk = new Sdk();
	/**
	 * Filled by query's callback; it holds only the rows of the latest query.
	 */
	private final List<String> stars = new ArrayList<String>();
	/**
	 * Only onFailure adds here, so it lists the errors in the order the calls failed.
	 */
	private final List<RenbedorResponse> failures = new ArrayList<RenbedorResponse>();
	private final LiCallbackAction action = new LiCallbackAction() {
		public void onComplete(RenbedorResponse type, String msg, RequestAction action, String newObjID, LiManager.LiObject obj) {
		}

		public void onFailure(LiErrorHandler error) {
			failures.add(error.response);
		}
	};

	private static Achievements achievement(String level, String stars) {
		Achievements a = new Achievements();
		a.AchievementsLevel = level;
		a.AchievementsLevelStars = stars;
		return a;
	}

	private List<String> query(String level) {
		LiQuery q = new LiQuery();
		q.setFilter(new LiFilters(LiFieldAchievements.AchievementsLevel, LiFilters.Operation.EQUAL, level));
		// Cleared first so the result holds only this query's rows.
		stars.clear();
		Achievements.getArrayWithQuery(q, QueryKind.ALL, new LiAchievementsGetArrayCallback() {
			public void onGetAchievementsComplete(List<Achievements> list) {
				for (Achievements a : list) stars.add(a.AchievementsLevelStars);
			}

			public void onGetAchievementsFailure(LiErrorHandler error) {
			}
		});
		Sdk.idle();
		// A copy, so that the next query's clear leaves this result unchanged.
		return new ArrayList<String>(stars);
	}

	@Test
	public void savedAchievementsAreQueriedAndDeleted() {
		Achievements first = achievement("4", "2");
		first.save(action);
		achievement("4", "3").save(action);
		achievement("5", "1").save(action);
		Sdk.idle();
		assertEquals(3, sdk.server.get("Achievements").size());
		// Two of the three rows are for level 4, and they come back in the order they were saved.
		assertEquals(List.of("2", "3"), query("4"));

		// save set first's id, so delete removes its row from the server and from the next query.
		first.delete(action);
		Sdk.idle();
		assertEquals(2, sdk.server.get("Achievements").size());
		assertEquals(List.of("3"), query("4"));

		// With an empty id, delete fails with NULL_ITEM rather than sending a request.
		first.AchievementsID = "";
		first.delete(action);
		Sdk.idle();
		assertEquals(List.of(RenbedorResponse.NULL_ITEM), failures);

		// A row cached earlier that the server no longer lists: its id finds nothing.
		LiCoreManager.getDatasource().save("Achievements", "00000000000000000000beef", new JSONObject());
		// An id present only in the local cache still ends in NULL_ITEM, the second failure
		// recorded.
		Achievements.getByID("00000000000000000000beef", QueryKind.ALL, new LiAchievementsGetByIDCallback() {
			public void onGetAchievementsComplete(Achievements achievements) {
			}

			public void onGetAchievementsFailure(LiErrorHandler error) {
				failures.add(error.response);
			}
		});
		Sdk.idle();
		assertEquals(List.of(RenbedorResponse.NULL_ITEM, RenbedorResponse.NULL_ITEM), failures);
	}
}
