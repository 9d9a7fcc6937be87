/*
 * Gathers the SDK's fixed key strings, the kinds of request it can make, the callbacks that report
 * a request's outcome and the object that describes a finished action. Each string getter takes no
 * input and returns the same literal every call. The callback methods pass the request id along,
 * so the caller can match a result, an action's outcome or a failure to the request that caused
 * it.
 */
package renbedor.LiCore.communication;

import android.database.Cursor;

import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiField;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.Promotion.Promotion;

import java.util.ArrayList;
import java.util.List;

public class LiRequestConst {
	/**
	 * Changing any of these strings means a value stored or sent under the old string is no longer
	 * found under the new one.
	 */
	public static String getSpSessionDay() { return "LiSessionDay"; }
	public static String getSpFirstSessionForDay() { return "LiFirstSessionForDay"; }
	public static String getSpSessionEnd() { return "LiSessionEnd"; }
	public static String getSpSessionPauseSum() { return "LiSessionPauseSum"; }
	public static String getDeviceToken() { return "deviceToken"; }
	public static String getPostParametersArrayTag() { return "parametersArray"; }
	public static String isNotFirstRegistration() { return "notFirstRegistration"; }
	public static String getSpDeviceDidRegistered() { return "didRegister"; }
	public static String getSpRenbedorUserId() { return "renbedorUserId"; }
	public static String getUserProfilePrefs() { return "LiUserProfile"; }
	public static String getPrefsName() { return "LiCorePrefs"; }

	public enum RequestAction {
		RETURN_TO_ONTLINE,
		UPLOAD_FILE,
		REGISTER_DEVICE,
		UPDATE_DEVICE,
		GET_PROFILE_SETTING,
		UPDATE_POSITION,
		GET_PROFILE_DATA,
		ADD_ACTION,
		UPDATE_ACTION,
		DELETE_ACTION,
		GET_ACTION,
		GET_ARRAY,
		GET_TRIAL_PAY_ACTION
	}

	/**
	 * ALL answers the whole query, so local rows the server no longer lists are dropped; PAGER
	 * answers a part of it, so nothing is dropped.
	 */
	public enum QueryKind {
		ALL,
		PAGER
	}

	public interface RequestCallback {
		void onCompleteGet(String requestID, Cursor cursor);

		void LiException(String requestID, LiErrorHandler ex);

		void onCompleteAction(String requestID, LiObjResponse response);

		interface GetTPAction {
			void onCompleteGetTPAction(String callbackTag, LiObjResponse respData);
		}

		interface LiCallbackGetPromotion {
			void onCompleteGetPromotion(List<Promotion> promotions, LiErrorHandler error);
		}
	}

	/**
	 * The outcome of one action: the id of the object it touched and the request that sent it.
	 */
	public static class LiActionResponse {
		public String objId;
		public String requestID;

		/**
		 * Package-private, so only code in this package builds these.
		 */
		LiActionResponse(String objId, String requestID) {
			this.objId = objId;
			this.requestID = requestID;
		}
	}

	/**
	 * A single type carries the outcome of every action, so which fields are filled depends on the
	 * action.
	 */
	public static class LiObjResponse {
		public LiErrorHandler.RenbedorResponse LiRespType;
		public String LiRespMsg;
		public RequestAction action;
		public String newObjID;
		public LiErrorHandler exception;
		public Object addedObject;
		public LiField field;
		/**
		 * Starts as an empty list rather than null, so entries can be appended without a check.
		 */
		public List<LiActionResponse> actionResponseList = new ArrayList<LiActionResponse>();
		public String className;
		public LiJSONObject LiRespData;
	}
}
