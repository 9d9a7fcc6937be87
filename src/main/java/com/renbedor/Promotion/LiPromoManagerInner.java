/*
 * Promotion entry points for the SDK. They match an event to a cached promotion and count its
 * view, reset the counters, and fetch promotions from the backend. A fetch can block the caller,
 * or run on the SDK worker and answer a callback on the main looper.
 */
package com.renbedor.Promotion;

import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiCore.promotion.sessions.LiEventManager;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;

import java.util.List;

class LiPromoManagerInner {
	/**
	 * A promotion in force for the event (and the currency, when both name one) triggers while it
	 * has views left today; its view is counted.
	 */
	static boolean checkPromos(LiEventManager.EventActions event, IAP.LiCurrency currency, LiJSONObject data) {
		// Only the event's enum name and the currency take part in the match.
		return trigger(event.name(), currency);
	}

	static void raiseCustomEvent(String customName) {
		// A custom event matches on its name alone, because the currency None fits any promotion,
		// and the match result is thrown away.
		trigger(customName, IAP.LiCurrency.None);
	}

	private static boolean trigger(String event, IAP.LiCurrency currency) {
		for (Promotion p : Promotion.getAvailablePromotions()) {
			// A null or None on either side fits any currency, so only two different named
			// currencies fail to match.
			boolean currencyFits = currency == null || currency == IAP.LiCurrency.None || p.PromotionCurrency == IAP.LiCurrency.None || p.PromotionCurrency == currency;
			// The first fitting promotion in query order wins, and one call counts one view; with
			// 2 views allowed a day and 2 seen, the promotion is skipped.
			if (event.equals(p.PromotionEvent) && currencyFits && p.PromotionViewsToday < p.PromotionMaxViewsPerDay) {
				p.updateViewUseCount(1, 0);
				return true;
			}
		}
		return false;
	}

	static void resetPromotion() {
		Promotion.resetCounters(true);
	}

	static void resetPromotionViewTodayCounter() {
		Promotion.resetCounters(false);
	}

	static void getPromotions() throws LiErrorHandler {
		fetch();
	}

	static void getPromotions(final LiRequestConst.RequestCallback.LiCallbackGetPromotion callback) {
		// Exactly one of the list and the error reaches the callback, always on the main looper; a
		// null callback makes the result go nowhere.
		LiUtility.background(new Runnable() {
			public void run() {
				List<Promotion> list = null;
				LiErrorHandler error = null;
				try {
					list = fetch();
				} catch (LiErrorHandler e) {
					error = e;
				}
				final List<Promotion> promotions = list;
				final LiErrorHandler failure = error;
				LiUtility.onMain(new Runnable() {
					public void run() {
						if (callback != null) callback.onCompleteGetPromotion(promotions, failure);
					}
				});
			}
		});
	}

	/**
	 * Reads the backend's promotions into the local store, dropping those it no longer runs.
	 */
	private static List<Promotion> fetch() throws LiErrorHandler {
		LiObjRequest request = new LiObjRequest();
		request.setAction(LiRequestConst.RequestAction.GET_ARRAY);
		request.setClassName(Promotion.kClassName);
		// Offline, a cached read comes back with no exception and the request leaves no id list,
		// so no cached promotion is deleted.
		LiRequestConst.LiObjResponse response = request.startSync();
		if (response.exception != null) throw response.exception;
		return Promotion.list(request.requestID, request.getCursor());
	}
}
