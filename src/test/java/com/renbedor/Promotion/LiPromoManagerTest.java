/*
 * Checks the promotion flow against the local server that the Sdk rule starts. Promotions stored
 * on the server are fetched through LiPromoManager, and one whose end date has passed is fetched
 * but not listed as available. A matching event and currency shows a promotion at most twice a
 * day. Resetting the daily counter, or dismissing every promotion, changes what checkPromos then
 * answers.
 */
package com.renbedor.Promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renbedor.LiCore.Sdk;
import renbedor.LiCore.promotion.sessions.LiEventManager.EventActions;
import renbedor.kit.IAP.IAP.LiCurrency;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiPromoManagerTest {
	@Rule
	public final Sdk sdk = new Sdk();

	private void promotion(String name, String event, LiCurrency currency, long end) throws Exception {
		// Stores one promotion record on the server, with the currency sent as its enum ordinal
		// and a start of 0. The daily limit of 2 is what the three checks below run against.
		sdk.server.put("Promotion", new JSONObject().put("PromotionName", name).put("PromotionEvent", event).put("PromotionCurrency", currency.ordinal())
				.put("PromotionStartDate", 0).put("PromotionEndDate", end).put("PromotionMaxViewsPerDay", 2));
	}

	private static List<String> names(List<Promotion> promotions) {
		List<String> names = new ArrayList<String>();
		for (Promotion p : promotions) names.add(p.PromotionName);
		return names;
	}

	@Test
	public void promotionsAreFetchedShownTwiceADayAndDismissed() throws Exception {
		// This is one day from now in milliseconds, so "coins" and "gems" are still running, while
		// "over", which ends 1000 ms after the epoch, has passed.
		long later = System.currentTimeMillis() + 86400000L;
		promotion("coins", "LEVEL_END", LiCurrency.MainCurrency, later);
		promotion("gems", "LEVEL_END", LiCurrency.SecondaryCurrency, later);
		promotion("over", "LEVEL_END", LiCurrency.None, 1000);
		List<Object> got = new ArrayList<Object>();
		// The callback adds either the names or the error, so the single entry in got shows which
		// of the two arrived.
		LiPromoManager.getPromotions((promotions, error) -> got.add(promotions == null ? error : names(promotions)));
		// Lets the worker and the main looper finish the fetch, so the callback has run before the
		// asserts.
		Sdk.idle();
		assertEquals(List.of(List.of("coins", "gems", "over")), got);
		assertEquals(List.of("coins", "gems"), names(LiPromoManager.getAvailablePromotions()));

		// No promotion is tied to SESSION_START, so nothing is shown.
		assertFalse(LiPromoManager.checkPromos(EventActions.SESSION_START, LiCurrency.None, null));
		assertTrue(LiPromoManager.checkPromos(EventActions.LEVEL_END, LiCurrency.SecondaryCurrency, null));
		assertTrue(LiPromoManager.checkPromos(EventActions.LEVEL_END, LiCurrency.SecondaryCurrency, null));
		// The third check on the same day fails because PromotionMaxViewsPerDay is 2.
		assertFalse(LiPromoManager.checkPromos(EventActions.LEVEL_END, LiCurrency.SecondaryCurrency, null));
		// The server's second record is "gems", the promotion just shown, and two views are
		// counted on it.
		assertEquals(2, Promotion.getPromotionByID(sdk.server.get("Promotion").get(1).getString("PromotionID")).PromotionViews);

		LiPromoManager.resetPromotionViewTodayCounter();
		// After the reset, the same promotion can be shown again today.
		assertTrue(LiPromoManager.checkPromos(EventActions.LEVEL_END, LiCurrency.SecondaryCurrency, null));
		LiPromoManager.dismissAllPromotion();
		assertTrue(LiPromoManager.getAvailablePromotions().isEmpty());
		// Once all promotions are dismissed, even the MainCurrency "coins" promotion is no longer
		// shown.
		assertFalse(LiPromoManager.checkPromos(EventActions.LEVEL_END, LiCurrency.MainCurrency, null));
	}
}
