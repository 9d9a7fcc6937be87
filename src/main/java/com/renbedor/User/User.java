/*
 * The current user's record on the backend. save sends every field as an update that can wait in
 * the offline queue. getArrayWithQuery fetches users and blocks while it does. Both it and
 * dictionaryRepresentation read and write fields through reflection on UserData, one field per
 * LiFieldUser constant.
 */
package com.renbedor.User;

import android.database.Cursor;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.communication.LiCallback.LiCallbackAction;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiQuery;
import renbedor.LiCore.communication.LiRequestConst.LiObjResponse;
import renbedor.LiCore.communication.LiRequestConst.RequestAction;
import renbedor.LiCore.communication.LiRequestConst.RequestCallback;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.RenbedorManager.LiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class User extends UserData {
	public static User getCurrentUser() {
		// The user object is replaced on each LiCore.initialize, so callers should not keep it
		// across one.
		return LiCoreManager.getCurrentUser();
	}

	/**
	 * Sends the user's fields as they are now. The user's id is taken when the request runs,
	 * after the device registration started before it; offline the update waits in the queue.
	 */
	public void save(final LiCallbackAction callback) {
		final LiObjRequest request = new LiObjRequest();
		request.setAction(RequestAction.UPDATE_ACTION);
		request.setClassName(kClassName);
		request.setEnableOffline(true);
		// Set before the dictionary is built, so the value sent includes this save's time.
		UserLastUpdate = new GregorianCalendar();
		try {
			request.setParametersArrayValue(dictionaryRepresentation());
		} catch (LiErrorHandler e) {
			// A reflection or JSON failure is reported through the callback, and nothing is sent
			// or queued.
			if (callback != null) callback.onFailure(e);
			return;
		}
		request.setCallback(new RequestCallback() {
			// An update is delivered through onCompleteAction or LiException, never through this
			// get path.
			public void onCompleteGet(String requestID, Cursor cursor) {
			}

			public void LiException(String requestID, LiErrorHandler ex) {
				if (callback != null) callback.onFailure(ex);
			}

			public void onCompleteAction(String requestID, LiObjResponse r) {
				// "User" names no LiObject constant, so the object passed here is LiObject.None.
				if (callback != null) callback.onComplete(r.LiRespType, r.LiRespMsg, r.action, r.newObjID, LiManager.LiObject.getLiObject(r.className));
			}
		});
		LiUtility.background(new Runnable() {
			public void run() {
				request.setRecordID(UserID);
				request.startASync();
			}
		});
	}

	/**
	 * The users the query selects, read from the server (users are not kept locally), with their
	 * text fields; null when the request is not successful. Blocks: call it off the main thread.
	 */
	public static List<User> getArrayWithQuery(LiQuery query) throws LiErrorHandler {
		LiObjRequest request = new LiObjRequest();
		request.setClassName(kClassName);
		request.setAction(RequestAction.GET_ARRAY);
		request.setQueryToRequest(query);
		LiObjResponse response = request.startSync();
		// An unsuccessful reply gives null rather than an exception; only transport and parsing
		// failures throw.
		if (response.LiRespType != LiErrorHandler.RenbedorResponse.RESPONSE_SUCCESSFUL) return null;
		List<User> users = new ArrayList<User>();
		JSONArray items = response.LiRespData.toJSON().optJSONArray("items");
		try {
			for (int i = 0; i < items.length(); i++) {
				User user = new User();
				JSONObject item = items.getJSONObject(i);
				for (LiFieldUser field : LiFieldUser.values()) {
					Field f = UserData.class.getField(field.name());
					// Only String fields are copied; calendars, Booleans, ints and the location
					// keep their defaults, and JSON nulls are skipped.
					if (f.getType() == String.class && !item.isNull(field.name())) f.set(user, item.getString(field.name()));
				}
				users.add(user);
			}
		} catch (JSONException | ReflectiveOperationException e) {
			// A LiFieldUser constant with no matching public UserData field lands here as a
			// parsing error.
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA, e.getMessage());
		}
		return users;
	}

	/**
	 * Puts all 22 LiFieldUser fields under their names; DistanceFromCurrent has no constant, so it
	 * is never sent.
	 */
	public LiJSONObject dictionaryRepresentation() throws LiErrorHandler {
		LiJSONObject dictionary = new LiJSONObject();
		try {
			for (LiFieldUser field : LiFieldUser.values())
				dictionary.put(field, UserData.class.getField(field.name()).get(this));
		} catch (LiJSONException | ReflectiveOperationException e) {
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, e.getMessage());
		}
		return dictionary;
	}
}
