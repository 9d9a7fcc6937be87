/*
 * Holds the data of one TrialPay action, the kinds of reward it can carry and an enum naming its
 * fields, all of which LiObjTrialPayAction builds on. Field-name lookup works like the player
 * data, because each enum constant registers itself in stringMap as it loads. tPActionCallbacks is
 * the shared store where pending result callbacks wait under their request IDs until the server
 * responds.
 */
package com.renbedor.TrialPay;

import renbedor.LiCore.LiField;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;

import com.renbedor.VirtualGood.VirtualGood;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class LiObjTrialPayActionData {
    public static final String kClassName = "TPAction";
    protected static Map<String , LiFieldTPAction> stringMap = new HashMap<String,LiFieldTPAction>();
    public static boolean EnableOffline = true;
    /**
     * Values are stored as Object and cast back to TrialPayManager.LiTPActionResultCallback by the
     * response handler, so only that type should be put here.
     */
    protected static Map<String ,Object> tPActionCallbacks = new HashMap<String, Object>();

    public String TPActionID;
    public GregorianCalendar TPActionLastUpdate;
    public float TPActionRevenue;
    public IAP.LiCurrency TPActionCurrencyKind;
    public int TPActionQuantity;
    public String TPActionPromotion;
    public LiTrialPayActionKind TPActionKind;
    public GregorianCalendar TPActionDate;
    public VirtualGood TPActionVirtualGood;
    public String TPActionUser;

    /**
     * The order matters because initInstance picks a kind by the server's integer: 0 is NONE, 1 is
     * virtual currency and 2 is virtual good. Reordering these constants would change how
     * responses are read.
     */
    public enum LiTrialPayActionKind
    {
        NONE,
        LiTrialPayRewardVirtualCurrency,
        LiTrialPayRewardVirtualGood
    }

    public enum LiFieldTPAction implements LiField {
        TPAction_None,
        TPActionID,
        TPActionLastUpdate,
        TPActionRevenue,
        TPActionCurrencyKind,
        TPActionQuantity,
        TPActionPromotion,
        TPActionKind,
        TPActionDate,
        TPActionVirtualGood,
        TPActionUser;
        LiFieldTPAction() {
            // Each constant is stored under its own name, for example "TPActionQuantity", so
            // getLiFieldTPAction returns null for any other string.
            stringMap.put(this.toString(), this);
        }

        public static LiFieldTPAction getLiFieldTPAction(String str) {
            return stringMap.get(str);
        }
    }

    LiJSONObject incrementedFields = new LiJSONObject();

}
