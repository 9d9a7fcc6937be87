/*
 * Static entry point for promotion work that forwards each call either to LiPromoManagerInner or
 * to Promotion and adds no state or logic of its own. Callers use it to check promotions against
 * an event and currency, fetch promotions with or without a callback, list the available ones,
 * dismiss them all, reset counters and raise named custom events.
 */
package com.renbedor.Promotion;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.promotion.sessions.LiEventManager;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;

import java.util.List;

public class LiPromoManager extends LiCoreManager {
    private static String TAG = LiPromoManager.class.getCanonicalName();

    public static boolean checkPromos(LiEventManager.EventActions event , IAP.LiCurrency currency , Object jsonData)
    {
        // jsonData is cast to LiJSONObject here, so passing an object of any other type throws
        // ClassCastException before any promotion is checked.
        return LiPromoManagerInner.checkPromos(event, currency, (LiJSONObject) jsonData);
    }

    public static void resetPromotion()
    {
        LiPromoManagerInner.resetPromotion();
    }

    /**
     * This overload hands results to the given callback, while the no-argument overload below does
     * not take one; both may throw LiErrorHandler.
     */
    public static void getPromotions(LiRequestConst.RequestCallback.LiCallbackGetPromotion liCallBackGetPromotion) throws LiErrorHandler {
        LiPromoManagerInner.getPromotions(liCallBackGetPromotion);
    }

    public static List<Promotion> getAvailablePromotions()
    {
       return Promotion.getAvailablePromotions();
    }

    public static void resetPromotionViewTodayCounter()
    {
        LiPromoManagerInner.resetPromotionViewTodayCounter();
    }
    public static void getPromotions() throws LiErrorHandler {
        LiPromoManagerInner.getPromotions();
    }

    public static void dismissAllPromotion()
    {
        Promotion.dismissAllPromotion();
    }

    public static void raiseCustomEvent(String customName)
    {
        LiPromoManagerInner.raiseCustomEvent(customName);
    }
}
