/*
 * Fetches TrialPay reward actions from the server and applies them on the device. getTPAction
 * builds an online-only request, stores the caller's callback in the shared tPActionCallbacks map
 * under the request ID, and then starts the request asynchronously. The single static
 * callbackHandler later takes that callback back out by tag, parses each entry of the "TPAction"
 * array through initInstance, credits the balance or inventory and records a matching IAP action
 * tagged with the TrialPay ID. It then sends the queued actions once and reports either the parsed
 * list or an error. Constructors copy or default the fields, and dictionaryRepresentation writes
 * them back out as JSON.
 */
package com.renbedor.TrialPay;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiLogger;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiJson.LiJSONArray;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;
import renbedor.kit.IAP.IapAction.IapAction;
import renbedor.kit.IAP.managers.LiBalanceManager;
import renbedor.kit.IAP.managers.LiIAPActionBuilder;
import renbedor.kit.IAP.managers.LiIAPmanagerInterface;
import renbedor.kit.IAP.managers.LiInventoryManager;

import com.renbedor.Promotion.Promotion;
import com.renbedor.VirtualCurrency.VirtualCurrency;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public final class LiObjTrialPayAction extends LiObjTrialPayActionData {

    /**
     * One handler serves every request; the callbackTag, which is the request ID, is the only
     * thing that links a response to its caller.
     */
    static LiRequestConst.RequestCallback.GetTPAction callbackHandler = new LiRequestConst.RequestCallback.GetTPAction(){
        @Override
        public void onCompleteGetTPAction(String callbackTag, LiRequestConst.LiObjResponse respData) {
            // Removing the callback rather than just reading it means each caller is answered once
            // and the shared map does not keep growing.
            TrialPayManager.LiTPActionResultCallback callback =(TrialPayManager.LiTPActionResultCallback)tPActionCallbacks.remove(callbackTag);
            // No response data is reported as a communication error, since the request was made
            // with offline mode off.
            if (respData.LiRespData == null)
            {
                callback.onComplete(null ,new LiErrorHandler(LiErrorHandler.RenbedorResponse.COMMUNICATION_ERROR,"Trial play must be working in online mode"));
                return;
            }
            if (respData.LiRespData.has("TPAction"))
            {
                List<LiObjTrialPayAction> data = new ArrayList<LiObjTrialPayAction>();
                LiJSONArray TPaction = null;
                // This turns true only when at least one entry produced a currency or virtual-good
                // reward, so a response with only NONE kinds sends nothing.
                boolean needToSend = false;
                try {
                    TPaction = respData.LiRespData.getJsonArray("TPAction");

                    // Each entry has its own try block, so a bad entry is logged and skipped while
                    // the rest are still processed.
                    for(int i=0;i<TPaction.length();i++) {
                        IapAction currency = null;
                        try {
                            LiObjTrialPayAction newTrial = initInstance(TPaction.getJSONObject(i));
                            // The default constructor sets this to an empty string, so the lookup
                            // runs even when no promotion was sent; only a promotion that is found
                            // gets updated.
                            if (newTrial.TPActionPromotion != null)
                            {
                                Promotion promo  = Promotion.getPromotionByID(newTrial.TPActionPromotion);
                                if (promo != null)
                                    promo.updateViewUseCount(0,1);
                            }
                            // The entry is added before its reward is applied, so if a later step
                            // throws LiErrorHandler it is still returned to the caller even though
                            // its IAP action was not recorded.
                            data.add(newTrial);
                            switch (newTrial.TPActionKind)
                            {
                                // The local balance is credited first, and then a give-currency
                                // IAP action is built from a VirtualCurrency carrying the same
                                // kind and quantity.
                                case LiTrialPayRewardVirtualCurrency: {
                                    LiBalanceManager.getInstance().updateUserBalance( newTrial.TPActionCurrencyKind, newTrial.TPActionQuantity);
                                    VirtualCurrency IAPCurrency = new VirtualCurrency();
                                    IAPCurrency.VirtualCurrencyCredit = newTrial.TPActionQuantity;
                                    IAPCurrency.VirtualCurrencyKind = newTrial.TPActionCurrencyKind;
                                    currency =  LiIAPActionBuilder.buildIAPActionGiveCurrencyAction(IAPCurrency);
                                    needToSend = true;
                                } break;

                                case LiTrialPayRewardVirtualGood: {
                                    LiInventoryManager.getInstance().updateInventory( newTrial.TPActionVirtualGood, newTrial.TPActionQuantity);
                                    currency = LiIAPActionBuilder.buildIAPGiveActionVirtualGood(newTrial.TPActionVirtualGood, newTrial.TPActionQuantity);
                                    needToSend = true;
                                } break;

                                // NONE, or any other kind, leaves currency null, so nothing is
                                // changed locally and no IAP action is recorded.
                                default:
                                    break;
                            }
                            if (currency != null) {
                                // The action carries the TrialPay ID before it is stored locally,
                                // which ties the queued IAP action to this reward.
                                currency.IapActionTPAction = newTrial.TPActionID;
                                currency.AddIapActionLocaly();
                            }
                        } catch (LiJSONException ex) {
                            LiLogger.logError("onCompleteGetTPAction", "Failed Parsing response " + ex.getMessage(), ex);
                        } catch (LiErrorHandler e) {
                            LiLogger.logError("onCompleteGetTPAction", "Failed adding IAPrequest " + e.getMessage(), e);
                        }
                    }
                    // Sending happens once after the loop rather than per entry; a send failure is
                    // only logged, and the caller still receives the list.
                    if (needToSend) {
                        try {
                            LiIAPmanagerInterface.sendActions(false);
                        } catch (LiErrorHandler e) {
                            LiLogger.logError("onCompleteGetTPAction", "Failed Sending requests " + e.getMessage(), e);
                        }
                    }
                    // The list may be empty if every entry failed to parse, and it still arrives
                    // with a null error.
                    callback.onComplete(data,null);
                }
                catch (LiJSONException ex) {
                    // The action list itself can't be read, so the caller gets the parse error.
                    LiLogger.logError("onCompleteGetTPAction", "Failed Parsing response", ex);
                    callback.onComplete(null, new LiErrorHandler(LiErrorHandler.RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA, "Failed Parsing response"));
                }
            }
            else
            {
                LiLogger.logError("onCompleteGetTPAction", "No TrialPay action received");
                callback.onComplete(null , new LiErrorHandler(LiErrorHandler.RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA,"No TrialPay action received"));
            }
        }
    };

    /**
     * The request is made with offline mode off, so a failure comes back as a response without
     * data rather than being queued.
     */
    static protected  void getTPAction(TrialPayManager.LiTPActionResultCallback rs)
    {
        LiObjRequest request = new LiObjRequest();
        request.setClassName("IAP");
        request.setEnableOffline(false);
        request.setAction(LiRequestConst.RequestAction.GET_TRIAL_PAY_ACTION);
        request.setCallback(callbackHandler);
        // The callback is stored under the request ID before startASync, so it is already in the
        // map whenever the response handler looks for it.
        setGetCallback(rs, request.requestID);
        request.startASync();
    }
    static private void setGetCallback(TrialPayManager.LiTPActionResultCallback rs , String tag)
    {
        // This writes to the same static map that callbackHandler removes from, with the request
        // ID as the key.
        tPActionCallbacks.put(tag , rs);
    }

    /**
     * The copy is shallow: the two calendars and the VirtualGood are shared references, so
     * changing a date on the copy also changes it on the source.
     */
    public LiObjTrialPayAction(LiObjTrialPayAction objRef)
    {
         TPActionID = objRef.TPActionID;
        TPActionLastUpdate = objRef.TPActionLastUpdate;
        TPActionRevenue = objRef.TPActionRevenue;
        TPActionCurrencyKind = objRef.TPActionCurrencyKind;
        TPActionQuantity = objRef.TPActionQuantity;
        TPActionPromotion = objRef.TPActionPromotion;
        TPActionKind = objRef.TPActionKind;
        TPActionDate = objRef.TPActionDate;
        TPActionVirtualGood = objRef.TPActionVirtualGood;
        TPActionUser = objRef.TPActionUser;
    }

    /**
     * The defaults are an ID of "0", both dates at epoch millisecond 0, kind NONE, currency None
     * and quantity 0; the user is taken from the current core user, which initInstance relies on
     * for every parsed entry.
     */
    public LiObjTrialPayAction()
    {
        TPActionID ="0";
        TPActionLastUpdate= new GregorianCalendar();
        TPActionLastUpdate.setTimeInMillis(0);
        TPActionRevenue= 0F;
        TPActionCurrencyKind = IAP.LiCurrency.None;
        TPActionQuantity = 0;
        TPActionPromotion = "";
        TPActionKind = LiTrialPayActionKind.NONE;
        TPActionDate = new GregorianCalendar();
        TPActionDate.setTimeInMillis(0);
        TPActionVirtualGood = null;
        TPActionUser= LiCoreManager.getCurrentUser().UserID;
    }

    /**
     * Only the ID is set here; every other field keeps its Java default, such as null or 0, rather
     * than the defaults of the no-argument constructor.
     */
    public LiObjTrialPayAction(String LookupValue)
    {
        this.TPActionID =LookupValue;
    }

    /**
     * The method starts from the defaults and overrides only the keys that are present; revenue,
     * both dates and user are never read from the response. Both enums are chosen by position: for
     * example, a kind of 2 gives LiTrialPayRewardVirtualGood, while an index outside the enum
     * throws ArrayIndexOutOfBoundsException, which is not a LiJSONException.
     */
    private static LiObjTrialPayAction initInstance( LiJSONObject objRef) throws LiJSONException {
        LiObjTrialPayAction ob = new LiObjTrialPayAction();
        if (objRef.has("_id"))
        {
            // The ID is nested, so the "$oid" string is read from inside the "_id" object.
            ob.TPActionID = objRef.getJSONObject("_id").getString("$oid");
        }
        if(objRef.has(LiFieldTPAction.TPActionCurrencyKind) )
            ob.TPActionCurrencyKind = IAP.LiCurrency.values()[objRef.getInt(LiFieldTPAction.TPActionCurrencyKind)];
        if(objRef.has(LiFieldTPAction.TPActionKind) )
            ob.TPActionKind = LiTrialPayActionKind.values()[objRef.getInt(LiFieldTPAction.TPActionKind)];
        if (objRef.has(LiFieldTPAction.TPActionPromotion))
            ob.TPActionPromotion = objRef.getString(LiFieldTPAction.TPActionPromotion);
        if (objRef.has(LiFieldTPAction.TPActionQuantity))
            ob.TPActionQuantity = objRef.getInt(LiFieldTPAction.TPActionQuantity);
        if (objRef.has(LiFieldTPAction.TPActionVirtualGood))
            ob.TPActionVirtualGood = IAP.getVirtualGoodById(objRef.getString(LiFieldTPAction.TPActionVirtualGood));

        return ob;
    }


    /**
     * All ten fields are written under their LiFieldTPAction keys; the dates go through
     * LiUtility's conversion, while the enums and the VirtualGood are put as objects. Any
     * LiJSONException is rethrown as an INPUT_VALUES_ERROR LiErrorHandler.
     */
    public LiJSONObject dictionaryRepresentation(boolean implicitlyIncludeAllSubclassesData) throws LiErrorHandler {
        try
        {
            LiJSONObject dictionary = new LiJSONObject();

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionID, this.TPActionID);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionLastUpdate, LiUtility.convertDateToDictionaryRepresenataion(this.TPActionLastUpdate));

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionRevenue, this.TPActionRevenue);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionCurrencyKind, this.TPActionCurrencyKind);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionQuantity, this.TPActionQuantity);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionPromotion, this.TPActionPromotion);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionKind, this.TPActionKind);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionDate, LiUtility.convertDateToDictionaryRepresenataion(this.TPActionDate));

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionVirtualGood, this.TPActionVirtualGood);

            dictionary.put(LiObjTrialPayActionData.LiFieldTPAction.TPActionUser, this.TPActionUser);

            return dictionary;
        }
        catch (LiJSONException ex)
        {
            throw  new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR,ex.getMessage());
        }

    }

}
