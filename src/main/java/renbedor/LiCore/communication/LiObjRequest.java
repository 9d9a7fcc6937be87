/*
 * Builds, sends and finishes one backend call. Setters fill the request; startSync runs execute on
 * the caller's thread, while startASync runs it on the SDK worker and delivers to the callback on
 * the main looper. execute chooses between posting now, queueing the write through offline, and
 * reading the local cache. handle turns a reply into the response and updates the cache. Queued
 * writes go out later as one batch through makeConnection under the QUEUE lock, which swaps temp
 * ids for server ids and removes the rows it sent.
 */
package renbedor.LiCore.communication;

import android.database.Cursor;
import android.location.Location;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renbedor.LiCore.LiConfigInner;
import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiErrorHandler.RenbedorResponse;
import renbedor.LiCore.LiField;
import renbedor.LiCore.LiLocation;
import renbedor.LiCore.LiLocationCallback;
import renbedor.LiCore.LiLogger;
import renbedor.LiCore.communication.LiRequestConst.LiActionResponse;
import renbedor.LiCore.communication.LiRequestConst.LiObjResponse;
import renbedor.LiCore.communication.LiRequestConst.QueryKind;
import renbedor.LiCore.communication.LiRequestConst.RequestAction;
import renbedor.LiCore.communication.LiRequestConst.RequestCallback;
import renbedor.LiCore.sqlDB.database.LiCoreDBmanager;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.User.UserData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One request to the backend: a form POST to LiConfigInner.getServerUrl() + "api" whose reply is
 * {status, message, id, objId, data, results}. Objects of classes with a local table are kept in
 * the local cache. While the device is offline (or the server can't be reached) a write with
 * offline enabled, or a file upload, goes to the offline queue and a get reads the cache.
 */
public class LiObjRequest {
	private static final String TAG = "LiObjRequest";
	/**
	 * Prefix of ids given to records added while offline; the server's id replaces them once the
	 * queue is sent.
	 */
	private static final String TEMP = "temp_";
	/**
	 * Server id lists of GET_ARRAY requests, keyed by requestID; Promotion.list reads them to
	 * delete cached rows the server no longer lists.
	 */
	public static Map<String, ArrayList<String>> IdsMap = new ConcurrentHashMap<String, ArrayList<String>>();
	/**
	 * Maps temp ids to the ids the server assigned, so a request built with a temp id before the
	 * queue was sent still reaches the server record.
	 */
	private static final Map<String, String> serverIds = new ConcurrentHashMap<String, String>();
	/**
	 * Lock that lets only one queue batch be built and sent at a time.
	 */
	private static final Object QUEUE = new Object();

	/**
	 * 32 hex characters; it keys the queue row, the IdsMap entry and the callbacks.
	 */
	public final String requestID = UUID.randomUUID().toString().replace("-", "");
	private RequestAction action;
	private String className = "";
	private String recordID = "";
	private String filePath;
	private String fileFieldName;
	private LiField fileField;
	private Object addedObject;
	/**
	 * Holds one of three callback kinds; deliver dispatches on its runtime type.
	 */
	private Object callback;
	private LiJSONObject params = new LiJSONObject();
	private LiJSONObject increments;
	private boolean enableOffline;
	private QueryKind queryKind = QueryKind.ALL;
	private LiQuery query;
	private List<NameValuePair> requestValues;
	private Cursor cursor;
	/**
	 * Queue row ids taken into the current batch; they are dequeued only after the server accepts
	 * it.
	 */
	private final List<Long> sentRows = new ArrayList<Long>();

	public interface LiCallbackInitialize {
		void onCompleteInitialize();
	}

	/**
	 * Key names for device fields in registration requests.
	 */
	public static String getDeviceName() { return "deviceName"; }
	public static String getDeviceUdid() { return "udid"; }
	public static String getDeviceSendPush() { return "sendPush"; }
	public static String getDeviceSystemVersion() { return "systemVersion"; }
	public static String getDevicePlatform() { return "platform"; }
	public static String getDeviceModel() { return "model"; }
	public static String getDeviceSdkVersion() { return "sdkVersion"; }
	public static String getDeviceFrameworkVersion() { return "frameworkVersion"; }
	public static String getDeviceLanguage() { return "language"; }
	public static String getDeviceToken() { return "deviceToken"; }

	public void setAction(RequestAction action) { this.action = action; }
	public void setClassName(String className) { this.className = className; }
	public void setRecordID(String recordID) { this.recordID = recordID; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public void setFileFieldName(String fieldName) { this.fileFieldName = fieldName; }
	public void setAddedObject(Object addedObject) { this.addedObject = addedObject; }
	public void setIncrementedFields(LiJSONObject increments) { this.increments = increments; }
	public void setCallback(RequestCallback callback) { this.callback = callback; }
	public void setCallback(RequestCallback.GetTPAction callback) { this.callback = callback; }
	public void setCallback(LiLocationCallback callback) { this.callback = callback; }
	public void setEnableOffline(boolean enableOffline) { this.enableOffline = enableOffline; }
	public void setGet(QueryKind queryKind) { this.queryKind = queryKind; }
	public void setQueryToRequest(LiQuery query) { this.query = query; }
	public void setParametersArrayValue(LiJSONObject params) { this.params = params; }
	public void setRequestValues(List<NameValuePair> requestValues) { this.requestValues = requestValues; }
	public Cursor getCursor() { return cursor; }

	public void setFileFieldName(LiField field) {
		fileField = field;
		fileFieldName = field.toString();
	}

	public void setLocation(Location location) {
		// The location is narrowed to floats and sent under UserLocation.
		addParametersArrayValue(UserData.LiFieldUser.UserLocation, new LiLocation((float) location.getLongitude(), (float) location.getLatitude()));
	}

	public void addParametersArrayValue(String key, Object value) {
		try {
			params.put(key, value);
		} catch (LiJSONException e) {
			// A value that LiJSONObject rejects is logged and dropped, and the request goes on
			// without it.
			LiLogger.logError(TAG, "Bad parameter " + key + ": " + e.getMessage());
		}
	}

	public void addParametersArrayValue(LiField key, Object value) {
		addParametersArrayValue(key.toString(), value);
	}

	private static LiCoreDBmanager db() {
		return LiCoreManager.getDatasource();
	}

	private static JSONObject json(String text) throws JSONException {
		// A null or empty column gives an empty object, so queued rows without params or
		// increments still build valid JSON.
		return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
	}

	public static void DeleteUnlistedIds(String className, String requestID, ArrayList<String> ids) {
		db().deleteIds(className, ids);
		IdsMap.remove(requestID);
	}

	/**
	 * Uploads go to the backend with the request itself, so there are no storage credentials to drop.
	 */
	public static void RemoveAWScredentials() {
	}

	/**
	 * A local-only select on the class's table, handed to the callback's onCompleteGet.
	 */
	public void GetWithRawQuery(String className, String where, String[] args) {
		((RequestCallback) callback).onCompleteGet(requestID, db().query(className, where, args));
	}

	public LiObjResponse startSync() throws LiErrorHandler {
		return execute();
	}

	/**
	 * Runs the request on the SDK's worker and answers the callback on the main looper.
	 */
	public void startASync() {
		LiUtility.background(new Runnable() {
			public void run() {
				LiObjResponse r;
				try {
					r = execute();
				} catch (LiErrorHandler e) {
					// Both checked and runtime failures become a response with an exception, so
					// the callback always gets an answer.
					r = failure(e);
				} catch (RuntimeException e) {
					LiLogger.logError(TAG, "Request failed", e);
					// Covers, for example, a reply status that names no RenbedorResponse constant,
					// which makes valueOf throw.
					r = failure(new LiErrorHandler(RenbedorResponse.RESPONSE_ERROR, String.valueOf(e.getMessage())));
				}
				final LiObjResponse response = r;
				LiUtility.onMain(new Runnable() {
					public void run() {
						deliver(response);
					}
				});
			}
		});
	}

	private LiObjResponse failure(LiErrorHandler e) {
		LiObjResponse r = response();
		r.LiRespType = e.response;
		r.LiRespMsg = e.getMessage();
		r.exception = e;
		return r;
	}

	private void deliver(LiObjResponse r) {
		// The first matching callback type wins; a location callback only learns whether an
		// exception occurred.
		if (callback instanceof RequestCallback.GetTPAction)
			((RequestCallback.GetTPAction) callback).onCompleteGetTPAction(requestID, r);
		else if (callback instanceof LiLocationCallback)
			((LiLocationCallback) callback).onComplete(r.exception);
		else if (callback instanceof RequestCallback) {
			RequestCallback cb = (RequestCallback) callback;
			if (r.exception != null) cb.LiException(requestID, r.exception);
			else if (action == RequestAction.GET_ACTION && cursor.getCount() == 0) { cursor.close(); cb.LiException(requestID, new LiErrorHandler(RenbedorResponse.NULL_ITEM, "No " + className + " with this id")); }
			else if (action == RequestAction.GET_ACTION || action == RequestAction.GET_ARRAY) cb.onCompleteGet(requestID, cursor);
			else cb.onCompleteAction(requestID, r);
		}
	}

	private LiObjResponse response() {
		LiObjResponse r = new LiObjResponse();
		r.action = action;
		r.className = className;
		r.addedObject = addedObject;
		r.field = fileField;
		return r;
	}

	private LiObjResponse execute() throws LiErrorHandler {
		LiObjResponse r = response();
		// Only these four actions can be queued; gets can fall back to the cache, and every other
		// action needs the server.
		boolean write = action == RequestAction.ADD_ACTION || action == RequestAction.UPDATE_ACTION
				|| action == RequestAction.DELETE_ACTION || action == RequestAction.UPLOAD_FILE;
		boolean get = action == RequestAction.GET_ACTION || action == RequestAction.GET_ARRAY;
		// Writes waiting in the queue go out first, so they can't overwrite this one later; it waits behind them when they can't.
		boolean behind = write && LiCoreManager.getIsOnline() && db().countunSentAction("User".equals(className), "User") > 0 && !sendQueue();
		// Rewrites a temp id to its server id once an earlier batch has mapped it.
		if (recordID != null && serverIds.containsKey(recordID)) recordID = serverIds.get(recordID);
		// A record made offline exists on the server only once the queue is sent, so its changes queue behind it.
		boolean unsent = recordID != null && recordID.startsWith(TEMP);
		JSONObject reply = null;
		// File uploads always wait offline: LiCoreManager sends them once the device is back.
		boolean queue = write && (enableOffline || action == RequestAction.UPLOAD_FILE);
		// A queueable write whose record or queue is still unsent skips the network and goes to
		// the queue; other requests still post.
		if (LiCoreManager.getIsOnline() && !(queue && (unsent || behind))) {
			try {
				if (action == RequestAction.UPLOAD_FILE) HandleUploadFile(this);
				else requestValues = buildValues(params.toString());
				reply = post(requestValues);
			} catch (IOException e) {
				LiLogger.logWarning(TAG, "Server not reached: " + e.getMessage());
			} catch (JSONException e) {
				throw new LiErrorHandler(RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA, e.getMessage());
			}
		}
		if (reply == null) {
			if (queue) return offline(r);
			// An offline get succeeds with whatever the cache holds for the query's filter.
			if (get && (cursor = localQuery(null)) != null) {
				r.LiRespType = RenbedorResponse.RESPONSE_SUCCESSFUL;
				return r;
			}
			throw new LiErrorHandler(RenbedorResponse.COMMUNICATION_ERROR, "The device is offline");
		}
		try {
			return handle(reply, r);
		} catch (JSONException e) {
			throw new LiErrorHandler(RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA, e.getMessage());
		}
	}

	/**
	 * Sends the queued writes of this request's group (the User's, or every other class's), as the return to online does.
	 */
	private boolean sendQueue() {
		// A fresh RETURN_TO_ONTLINE request builds its batch from the queue rows of this request's
		// class group.
		LiObjRequest batch = new LiObjRequest();
		batch.setAction(RequestAction.RETURN_TO_ONTLINE);
		batch.setClassName(className);
		try {
			batch.makeConnection();
			return true;
		} catch (LiErrorHandler e) {
			LiLogger.logWarning(TAG, "Queue not sent: " + e.getMessage());
			return false;
		}
	}

	private LiObjResponse offline(LiObjResponse r) {
		// An add gets a new temp id made from its requestID, such as "temp_" followed by 32 hex
		// characters; other writes keep their record id.
		String id = action == RequestAction.ADD_ACTION ? TEMP + requestID : recordID;
		String queued = action == RequestAction.UPLOAD_FILE ? fileParams() : params.toString();
		db().queueAction(requestID, action.name(), className, id, queued, increments == null ? null : increments.toString());
		// The cache is changed at once, so later offline reads already see the queued write; an
		// upload only changes the cache when it is sent.
		if (action == RequestAction.DELETE_ACTION) db().deleteIds(className, java.util.Collections.singletonList(id));
		else if (action != RequestAction.UPLOAD_FILE) db().save(className, id, params.toJSON());
		r.LiRespType = RenbedorResponse.RESPONSE_SUCCESSFUL;
		r.LiRespMsg = "Queued until the device is online";
		// A queued upload reports its file path where other writes report the record id.
		r.newObjID = action == RequestAction.UPLOAD_FILE ? filePath : id;
		r.actionResponseList.add(new LiActionResponse(id, requestID));
		return r;
	}

	private LiObjResponse handle(JSONObject reply, LiObjResponse r) throws JSONException {
		// A missing status counts as RESPONSE_ERROR; an unknown one throws from valueOf.
		r.LiRespType = RenbedorResponse.valueOf(reply.optString("status", RenbedorResponse.RESPONSE_ERROR.name()));
		r.LiRespMsg = reply.optString("message");
		// A reply without an id keeps the request's record id, so updates report the id they
		// targeted.
		r.newObjID = reply.optString("id", recordID);
		JSONObject data = reply.optJSONObject("data");
		if (data != null) r.LiRespData = new LiJSONObject(data);
		if (r.LiRespType != RenbedorResponse.RESPONSE_SUCCESSFUL) {
			// A failed reply is returned with an exception, and the cache is left unchanged.
			r.exception = new LiErrorHandler(r.LiRespType, r.LiRespMsg);
			return r;
		}
		switch (action) {
		case ADD_ACTION:
		case UPDATE_ACTION:
			db().save(className, r.newObjID, params.toJSON());
			break;
		case DELETE_ACTION:
			db().deleteIds(className, java.util.Collections.singletonList(recordID));
			break;
		case UPLOAD_FILE:
			db().setField(className, reply.optString("objId"), fileFieldName, r.newObjID);
			r.actionResponseList.add(new LiActionResponse(reply.optString("objId"), requestID));
			break;
		case GET_ACTION:
		case GET_ARRAY:
			// Each item is cached under its primary-key value; a class without a primary key
			// caches nothing.
			JSONArray items = data.getJSONArray("items");
			ArrayList<String> ids = new ArrayList<String>();
			String key = db().primaryKey(className);
			for (int i = 0; key != null && i < items.length(); i++) {
				ids.add(items.getJSONObject(i).getString(key));
				db().save(className, ids.get(i), items.getJSONObject(i));
			}
			// Pages do not record their ids, so a page never leads to deleting rows outside it.
			if (key != null && queryKind != QueryKind.PAGER) IdsMap.put(requestID, ids);
			// A page reads back only its own rows; other gets re-run the query's filter over the
			// whole table.
			cursor = localQuery(queryKind == QueryKind.PAGER ? ids : null);
			break;
		case GET_PROFILE_DATA:
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String k = keys.next();
				// Each profile value is stored as text in the user-profile preferences under its
				// own key.
				LiCoreManager.getSharedPrefrences().putStringValueToSharedPref(k, data.getString(k), LiRequestConst.getUserProfilePrefs(), LiCoreManager.getAppContext());
			}
			break;
		default:
			break;
		}
		return r;
	}

	/**
	 * The cached rows the query selects; for a page, only the rows the server gave.
	 */
	private Cursor localQuery(List<String> ids) {
		LiFilters f = query == null ? null : query.filter;
		if (ids == null) return db().query(className, f == null ? null : f.where(), f == null ? null : new String[] { f.value });
		StringBuilder in = new StringBuilder();
		// Example: ids [a, b] give "\"PromotionID\" IN (?,?)" with a and b bound.
		for (int i = 0; i < ids.size(); i++) in.append(i == 0 ? "?" : ",?");
		return db().query(className, "\"" + db().primaryKey(className) + "\" IN (" + in + ")", ids.toArray(new String[0]));
	}

	private String fileParams() {
		try {
			return new JSONObject().put("fieldName", fileFieldName).put("filePath", filePath).toString();
		} catch (JSONException e) {
			// On failure the queued parameters are empty, and dequeueFile matches on that same
			// text.
			return "";
		}
	}

	private static NameValuePair pair(String name, String value) {
		// Null values are sent as empty strings, because the form encoder needs text.
		return new BasicNameValuePair(name, value == null ? "" : value);
	}

	private List<NameValuePair> buildValues(String parametersArray) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(pair("action", action.name()));
		values.add(pair(LiRequestConst.getPostParametersArrayTag(), parametersArray));
		values.add(pair("className", className));
		values.add(pair("recordID", recordID));
		values.add(pair("requestID", requestID));
		// Every request carries the current user's id, which is null before registration and then
		// sent as empty text.
		values.add(pair("userId", LiCoreManager.getCurrentUser().UserID));
		if (increments != null) values.add(pair("increments", increments.toString()));
		if (query != null && query.filter != null) values.add(pair("query", query.filter.toJSON().toString()));
		return values;
	}

	/**
	 * The queued actions (the User's, or every other class's) as one batch; the parameters-array
	 * entry is empty when nothing is queued.
	 */
	public List<NameValuePair> BuildWriteRequest() throws LiJSONException {
		boolean user = "User".equals(className);
		JSONArray batch = new JSONArray();
		Cursor c = db().getUnSentActions(user);
		try {
			while (c.moveToNext()) {
				// Columns used: 0 row id, 1 requestID, 2 action, 3 className, 4 recordID, 5
				// params, 6 increments.
				String id = c.getString(4);
				// A User update queued before the user id was known takes the current id when it
				// is sent.
				if (user && (id == null || id.isEmpty())) id = LiCoreManager.getCurrentUser().UserID;
				batch.put(new JSONObject().put("requestID", c.getString(1)).put("action", c.getString(2)).put("className", c.getString(3))
						.put("recordID", id).put("params", json(c.getString(5))).put("increments", json(c.getString(6))));
				// Rows are remembered here and removed only by connect after the server accepts
				// them.
				sentRows.add(c.getLong(0));
			}
		} catch (JSONException e) {
			throw new LiJSONException(e);
		} finally {
			c.close();
		}
		return buildValues(batch.length() == 0 ? "" : batch.toString());
	}

	/**
	 * Sends a batch built by BuildWriteRequest, or a file prepared by HandleUploadFile, and clears it
	 * from the queue once the server took it. One batch goes at a time, built again when its turn
	 * comes, so rows another sender took meanwhile are not sent twice.
	 */
	public void makeConnection() throws LiErrorHandler {
		synchronized (QUEUE) {
			if (action == RequestAction.RETURN_TO_ONTLINE) {
				// Clears any earlier batch, so only the rows read under this lock get dequeued.
				sentRows.clear();
				try {
					requestValues = BuildWriteRequest();
				} catch (LiJSONException e) {
					throw new LiErrorHandler(RenbedorResponse.INPUT_VALUES_ERROR, e.getMessage());
				}
				// An empty queue returns without posting anything.
				if (sentRows.isEmpty()) return;
			}
			connect();
		}
	}

	private void connect() throws LiErrorHandler {
		JSONObject reply;
		try {
			reply = post(requestValues);
		} catch (IOException e) {
			throw new LiErrorHandler(RenbedorResponse.COMMUNICATION_ERROR, e.getMessage());
		} catch (JSONException e) {
			throw new LiErrorHandler(RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA, e.getMessage());
		}
		if (!RenbedorResponse.RESPONSE_SUCCESSFUL.name().equals(reply.optString("status")))
			throw new LiErrorHandler(RenbedorResponse.RESPONSE_ERROR, reply.optString("message"));
		if (action == RequestAction.UPLOAD_FILE) {
			db().setField(className, reply.optString("objId"), fileFieldName, reply.optString("id"));
			// Removes the queued upload whose record and parameters match this request.
			db().dequeueFile(className, recordID, fileParams());
			return;
		}
		JSONArray results = reply.optJSONArray("results");
		for (int i = 0; results != null && i < results.length(); i++) {
			JSONObject result = results.optJSONObject(i);
			// Only adds made offline report a tempId; the mapping serves later requests, and
			// renameId moves the cached row to the server id.
			if (result.has("tempId")) {
				serverIds.put(result.optString("tempId"), result.optString("objId"));
				db().renameId(result.optString("className"), result.optString("tempId"), result.optString("objId"));
			}
		}
		for (long row : sentRows) db().dequeue(row);
	}

	/**
	 * Reads the request's file into its values, with the field it goes to.
	 */
	public void HandleUploadFile(LiObjRequest request) throws LiErrorHandler {
		try {
			byte[] bytes = Files.readAllBytes(new File(request.filePath).toPath());
			// The parameters entry holds {"fieldName", "filePath"}, and the whole file goes in
			// Base64 under "file".
			request.requestValues = request.buildValues(request.fileParams());
			request.requestValues.add(pair("file", Base64.getEncoder().encodeToString(bytes)));
		} catch (IOException e) {
			throw new LiErrorHandler(RenbedorResponse.INPUT_VALUES_ERROR, "Can't read " + request.filePath);
		}
	}

	private static JSONObject post(List<NameValuePair> values) throws IOException, JSONException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair p : values)
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(LiConfigInner.getServerUrl() + "api").openConnection();
		try {
			// Waits at most 5 s to connect and 20 s to read; a timeout raises IOException.
			c.setConnectTimeout(5000);
			c.setReadTimeout(20000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			// Codes of 400 and above are read from the error stream, and that body must be JSON as
			// well.
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			}
		} finally {
			c.disconnect();
		}
	}

	/**
	 * Sends the records of a kind waiting in the pending store (IAP actions, analytics) one by one,
	 * dropping each the server took.
	 */
	public static void sendPending(String kind) throws LiErrorHandler {
		Cursor c = db().getPending(kind);
		try {
			while (c.moveToNext()) {
				LiObjRequest request = new LiObjRequest();
				request.setAction(RequestAction.ADD_ACTION);
				request.setClassName(kind);
				request.params = new LiJSONObject(c.getString(1));
				// Each record is sent as a non-queueable add, so offline the first record throws
				// and none is removed.
				LiObjResponse r = request.startSync();
				if (r.exception != null) throw r.exception;
				// A record is removed only after its own add succeeded, so a failure leaves it and
				// every later one for the next call.
				db().deletePending(c.getLong(0));
			}
		} catch (LiJSONException e) {
			throw new LiErrorHandler(RenbedorResponse.INPUT_VALUES_ERROR, e.getMessage());
		} finally {
			c.close();
		}
	}
}
