/*
 * Maps a player record between a local cursor, a JSON dictionary and asynchronous or synchronous
 * requests, and routes each request's result back to the caller. Every outgoing request registers
 * its caller's callback in playerCallbacks under the request's ID before it starts. The shared
 * callbackHandler later looks that ID up, removes the entry and dispatches by callback type. Rows
 * read back pass through buildPlayerFromCursor, which also prunes local rows whose IDs the
 * request's ID list no longer contains. increment accumulates numeric deltas that save sends with
 * an update and then clears.
 */
package com.renbedor.Player;

import android.database.Cursor;

import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiErrorHandler.RenbedorResponse;
import renbedor.LiCore.communication.LiCallback.LiCallbackAction;
import renbedor.LiCore.communication.LiFilters;
import renbedor.LiCore.communication.LiFilters.Operation;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiQuery;
import renbedor.LiCore.communication.LiRequestConst.LiObjResponse;
import renbedor.LiCore.communication.LiRequestConst.QueryKind;
import renbedor.LiCore.communication.LiRequestConst.RequestAction;
import renbedor.LiCore.communication.LiRequestConst.RequestCallback;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiCore.sqlDB.database.LiCoreDBmanager;
import renbedor.LiCore.sqlDB.database.LiDbObject;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.RenbedorManager.LiCallbackQuery.LiPlayerGetArrayCallback;
import com.renbedor.RenbedorManager.LiCallbackQuery.LiPlayerGetByIDCallback;
import com.renbedor.RenbedorManager.LiManager;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

 public class Player extends PlayerData {

	/**
	 * Shared by every request in this class; it finds the caller's callback through the request ID
	 * alone, so each method must register its callback under request.requestID before the request
	 * starts.
	 */
	static RequestCallback callbackHandler = new RequestCallback() {

		@Override
		public void onCompleteGet(String requestID, Cursor cursor) {
			List<Player> returnList = new ArrayList<Player>();

			returnList = buildPlayerFromCursor(requestID, cursor);

			
			
			// A callback is removed as soon as it is dispatched, so each request ID is answered at
			// most once.
			Object callback = playerCallbacks.get(requestID);

			// An array callback gets the whole list, which is empty rather than null when the
			// cursor had no usable rows.
			if (callback != null && callback instanceof LiPlayerGetArrayCallback) {
				playerCallbacks.remove(requestID);
				((LiPlayerGetArrayCallback) callback).onGetPlayerComplete(returnList);
			}

			// A by-ID callback receives only the first row of the list.
			if (callback != null && callback instanceof LiPlayerGetByIDCallback) {
				playerCallbacks.remove(requestID);
				// No row left (e.g. the server no longer lists the cached one) means no such player.
				if (returnList.isEmpty()) ((LiPlayerGetByIDCallback) callback).onGetPlayerFailure(new LiErrorHandler(RenbedorResponse.NULL_ITEM, "No Player with this id"));
				else ((LiPlayerGetByIDCallback) callback).onGetPlayerComplete(returnList.get(0));
			}

		}

		@Override
		public void LiException(String requestID, LiErrorHandler ex) {
			// Checks proceed from array callback to by-ID callback to action callback, and only
			// the first match is removed and notified.
			Object callback = playerCallbacks.get(requestID);

			if (callback != null && callback instanceof LiPlayerGetArrayCallback) {
				playerCallbacks.remove(requestID);
				((LiPlayerGetArrayCallback) callback).onGetPlayerFailure(ex);
			} else {

				if (callback != null && callback instanceof LiPlayerGetByIDCallback) {
					playerCallbacks.remove(requestID);
					((LiPlayerGetByIDCallback) callback).onGetPlayerFailure(ex);
				} else {

					if (callback != null && callback instanceof LiCallbackAction) {
						playerCallbacks.remove(requestID);
						((LiCallbackAction) callback).onFailure(ex);
					}

				}

			}

		}

		@Override
		public void onCompleteAction(String requestID, LiObjResponse response) {

			Object callback = playerCallbacks.get(requestID);

			if (callback != null) {
				playerCallbacks.remove(requestID);
				// For an add, addedObject is the Player that save passed in, so the caller's own
				// instance takes on the ID the response assigns.
				if (response.action == RequestAction.ADD_ACTION) {
					((Player) response.addedObject).PlayerID = response.newObjID;
				}
				// For an upload, newObjID is written into the uploaded field of the Player given
				// to updloadFile; that Player's ID is also set when the first action response has
				// an ID.
				if(response.action == RequestAction.UPLOAD_FILE){
					((Player) response.addedObject).setPlayerFieldbySortType((LiFieldPlayer) response.field, response.newObjID);

					if(response.actionResponseList.get(0).objId != null && response.actionResponseList.get(0).requestID == requestID){
					((Player) response.addedObject).PlayerID = response.actionResponseList.get(0).objId;
					}
				}

				((LiCallbackAction) callback).onComplete(response.LiRespType, response.LiRespMsg, response.action, response.newObjID, LiManager.LiObject.getLiObject(response.className));
			}

		}

	};

	public void save(LiCallbackAction liCallbackAction) {
		LiObjRequest request = new LiObjRequest();

		// Chooses add or update from the ID alone: the default "0" always adds; an ID starting
		// with "temp_" updates; any other ID updates only if LiUtility.isHex accepts it. For
		// example, new Player() followed by save sends an add.
		if ("0".equals(this.PlayerID) || (!LiUtility.isHex(this.PlayerID) && !(this.PlayerID.startsWith("temp_")))) {
			request.setAction(RequestAction.ADD_ACTION);
			request.setAddedObject(this);
		} else {
			request.setAction(RequestAction.UPDATE_ACTION);
			request.setRecordID(this.PlayerID);
			// Only updates carry the accumulated increment deltas; an add sends the full field
			// values.
			request.setIncrementedFields(super.incrementedFields);
		}
		request.setClassName("Player");
		request.setCallback(callbackHandler);
		request.setEnableOffline(EnableOffline);
		setActionCallback(liCallbackAction, request.requestID);
		try {
			// If serialization fails, the request is never started and a non-null callback
			// receives the error directly.
			request.setParametersArrayValue(this.dictionaryRepresentation(false));
		} catch (LiErrorHandler e) {
			if (liCallbackAction == null) {
				return;
			}
			liCallbackAction.onFailure(e);
			return;
		}

		// The request carries the deltas now, so later increments start again from zero.
		resetIncrementedFields();
		request.startASync();

	}

	public void delete(LiCallbackAction liCallbackAction) {

		// An empty or null ID is rejected before any request is built; with a null callback the
		// call just returns.
		if ((PlayerID == null) || PlayerID.isEmpty()) {
			if (liCallbackAction == null) {
				return;
			}
			liCallbackAction.onFailure(new LiErrorHandler(LiErrorHandler.RenbedorResponse.NULL_ITEM, "Missing Item ID"));
			return;
		}

		LiObjRequest request = new LiObjRequest();
		request.setAction(RequestAction.DELETE_ACTION);
		request.setClassName("Player");
		request.setCallback(callbackHandler);
		request.setRecordID(this.PlayerID);
		setActionCallback(liCallbackAction, request.requestID);
		request.setEnableOffline(EnableOffline);
		request.startASync();
	}



	public static void getByID(String Id, QueryKind queryKind, LiPlayerGetByIDCallback liPlayerGetByIDCallback) {
		// With a null Id nothing is sent and the callback is never invoked.
		if (Id != null) {

			LiQuery query = new LiQuery();

			// Looks the record up by filtering on PlayerID equality, so the response arrives as a
			// row set that onCompleteGet reduces to its first row.
			query.setFilter(new LiFilters(LiFieldPlayer.PlayerID, Operation.EQUAL, Id));

			LiObjRequest request = new LiObjRequest();
			request.setClassName("Player");
			request.setAction(RequestAction.GET_ACTION);
			request.setGet(queryKind);
			
			request.setQueryToRequest(query);
			request.setCallback(callbackHandler);
			setGetCallback(liPlayerGetByIDCallback, request.requestID);

			request.startASync();
		}
	}

	public static void getArrayWithQuery(LiQuery query, QueryKind queryKind, LiPlayerGetArrayCallback liPlayerGetArrayCallback) {

		LiObjRequest request = new LiObjRequest();
		request.setClassName("Player");
		request.setAction(RequestAction.GET_ARRAY);
		request.setGet(queryKind);
		
		request.setQueryToRequest(query);
		request.setCallback(callbackHandler);
		setGetCallback(liPlayerGetArrayCallback, request.requestID);

		request.startASync();
	}
	
	/**
	 * Queries only local storage with a caller-supplied WHERE clause and its bound arguments; the
	 * callback is registered before the query runs so callbackHandler can find it.
	 */
	public static void getLocalyWithRawSQLQuery(String wherePhrase, String[] wherePhraseVars, LiPlayerGetArrayCallback liPlayerGetArrayCallback) {


		LiObjRequest request = new LiObjRequest();
		
		request.setCallback(callbackHandler);
		setGetCallback(liPlayerGetArrayCallback, request.requestID);

		request.GetWithRawQuery("Player", wherePhrase, wherePhraseVars);
	}

	/**
	 * Blocks until the response arrives. Returns null when the response is not successful, and an
	 * empty list when it succeeds with no usable rows.
	 */
	public static List<Player> getArrayWithQuery(LiQuery query, QueryKind queryKind) throws LiErrorHandler {

		LiObjRequest request = new LiObjRequest();
		request.setClassName("Player");
		request.setAction(RequestAction.GET_ARRAY);
		request.setGet(queryKind);
		
		request.setQueryToRequest(query);
		

		LiObjResponse response = request.startSync();

		List<Player> list = null;
		if (response.LiRespType.equals(RenbedorResponse.RESPONSE_SUCCESSFUL)) {
			Cursor cursor = request.getCursor();

			list = buildPlayerFromCursor(request.requestID, cursor);
		}

		return list;
	}
	public void updloadFile(LiFieldPlayer field, String filePath, LiCallbackAction callback)
	{
		LiObjRequest request = new LiObjRequest();
		request.setAction(RequestAction.UPLOAD_FILE);
		request.setClassName("Player");
		request.setRecordID(PlayerID);
		request.setFileFieldName(field);
		request.setFilePath(filePath);
		request.setAddedObject(this);
		request.setCallback(callbackHandler);
		setActionCallback(callback, request.requestID);
		request.startASync();
	}

	/**
	 * Same result as buildPlayerFromCursor, which it calls unchanged.
	 */
	@Deprecated
	public static List<Player> BuildPlayerFromCursor(String requestID, Cursor cursor) {
		return buildPlayerFromCursor(requestID, cursor);
	}

	/**
	 * Turns every row into a Player, except rows whose first column, read as the ID, is missing
	 * from the ID list recorded for this request. For example, with a list [a, b] and rows a, b,
	 * c, it returns a and b and hands c to DeleteUnlistedIds. With no recorded list, every row is
	 * kept. The cursor is closed on every path.
	 */
	public static List<Player> buildPlayerFromCursor(String requestID, Cursor cursor) {
		List<Player> returnList = new ArrayList<Player>();

		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			return returnList;
		}
		cursor.moveToFirst();
		ArrayList<String> idsList = LiObjRequest.IdsMap.get(requestID);
		ArrayList<String> idsToDelete = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			
			String id = cursor.getString(0);
			if(idsList!=null && !idsList.contains(id)){
				idsToDelete.add(id);
			}
			else{
				
			returnList.add(new Player(cursor));
			}
			cursor.moveToNext();
		}
		if(!idsToDelete.isEmpty()){
			LiObjRequest.DeleteUnlistedIds("Player" ,requestID, idsToDelete);
		}
		
		cursor.close();
		return returnList;
	}

	/**
	 * The three overloads store different callback types in the same map, and callbackHandler
	 * tells them apart with instanceof.
	 */
	private static void setGetCallback(LiPlayerGetArrayCallback getCallback, String reqID) {
		playerCallbacks.put(reqID, getCallback);
	}

	private static void setGetCallback(LiPlayerGetByIDCallback getCallback, String reqID) {
		playerCallbacks.put(reqID, getCallback);
	}

	private static void setActionCallback(LiCallbackAction actionCallback, String reqID) {
		playerCallbacks.put(reqID, actionCallback);
	}

	/**
	 * Fills local storage through a blocking query and returns the cursor's row count. That count
	 * includes rows queued for pruning, because it is taken after deleteItems. It returns 0 when
	 * the response fails or no cursor is returned.
	 */
	public static int updateLocalStorage(LiQuery query, QueryKind queryKind) throws LiErrorHandler {

		int recordsCount = 0;
		LiObjRequest request = new LiObjRequest();
		request.setClassName("Player");
		request.setAction(RequestAction.GET_ARRAY);
		request.setGet(queryKind);
		
		request.setQueryToRequest(query);
		

		LiObjResponse response = request.startSync();

		if (response.LiRespType.equals(RenbedorResponse.RESPONSE_SUCCESSFUL)) {
			Cursor cursor = request.getCursor();

			if (cursor == null) {
				recordsCount = 0;
			} else {
				// Pruning of unlisted IDs happens only for query kinds other than PAGER.
				if(queryKind.compareTo(QueryKind.PAGER) != 0){
					deleteItems(request.requestID, cursor);
				}
				recordsCount = cursor.getCount();
				cursor.close();
			}

		}

		return recordsCount;
	}
	
	/**
	 * Uses the same ID-list test as buildPlayerFromCursor, but builds no Player objects and leaves
	 * the cursor open for the caller to close.
	 */
	static public void deleteItems(final String requestID, final Cursor cursor){
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			if (cursor == null || cursor.getCount() == 0) {
				return;
			}
			
			cursor.moveToFirst();
			ArrayList<String> idsList = LiObjRequest.IdsMap.get(requestID);
			ArrayList<String> idsToDelete = new ArrayList<String>();
			while (!cursor.isAfterLast()) {
				
				String id = cursor.getString(0);
				if(idsList!=null && !idsList.contains(id))
					idsToDelete.add(id);
				cursor.moveToNext();
			}
			
			if(!idsToDelete.isEmpty())
				LiObjRequest.DeleteUnlistedIds("Player" ,requestID, idsToDelete);
	
		}
	}).run();

	}
 
	/**
	 * The "0" ID makes a later save send an add. The last-update calendar starts at epoch
	 * millisecond 0, and the string fields start empty.
	 */
	public Player() {
		super();
		PlayerID = "0";
		PlayerLastUpdate = new GregorianCalendar();
		PlayerLastUpdate.setTimeInMillis(0);
		PlayerFacebookID = "";
		PlayerFirstName = "";
		PlayerLastName = "";
		PlayerEmail = "";
		PlayerLastLevel = "";
		PlayerLocal = "";
	}
	
	public Player(Cursor cursor) {
		super();
		initWithCursor(cursor);
	}
	
	public Player(Cursor cursor, String header, int level) {
		super();
		initWithCursor(cursor, header, level);
	}

	
	
	/**
	 * Sets only the ID; every other field keeps whatever PlayerData gives it.
	 */
	public Player(String PlayerID) {
		super();
		this.PlayerID= PlayerID;
	}

	
	public Player initWithCursor(Cursor cursor) {
		return initWithCursor(cursor,"",0);
	}
	
	/**
	 * Each column is looked up as header plus the field name, so a prefixed result set can be read
	 * by passing its prefix. A column that is absent (index -1) leaves the field's current value
	 * in place.
	 */
	public Player initWithCursor(Cursor cursor,String header, int level){
	
	
		int index = -1;
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerID.toString());
		
		if(index != -1){
			PlayerID = cursor.getString(index);
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerLastUpdate.toString());
		
		if(index != -1){
			// The date is stored as epoch milliseconds and rebuilt into a fresh calendar.
			long dateMillis = cursor.getLong(index);
	    	GregorianCalendar gc = new GregorianCalendar();
	    	gc.setTimeInMillis(dateMillis);
			PlayerLastUpdate = gc;
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerFacebookID.toString());
		
		if(index != -1){
			PlayerFacebookID = cursor.getString(index);
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerFirstName.toString());
		
		if(index != -1){
			PlayerFirstName = cursor.getString(index);
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerLastName.toString());
		
		if(index != -1){
			PlayerLastName = cursor.getString(index);
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerEmail.toString());
		
		if(index != -1){
			PlayerEmail = cursor.getString(index);
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerLastLevel.toString());
		
		if(index != -1){
			PlayerLastLevel = cursor.getString(index);
		}
		
		
		index = cursor.getColumnIndex(header + LiFieldPlayer.PlayerLocal.toString());
		
		if(index != -1){
			PlayerLocal = cursor.getString(index);
		}
		

		return this;
	}


	/**
	 * Copies field references, so both objects share the same PlayerLastUpdate calendar
	 * afterwards. Returns the copied ID.
	 */
	public String initWithObject(Player item){		
		this.PlayerID = item.PlayerID;
		this.PlayerLastUpdate = item.PlayerLastUpdate;
		this.PlayerFacebookID = item.PlayerFacebookID;
		this.PlayerFirstName = item.PlayerFirstName;
		this.PlayerLastName = item.PlayerLastName;
		this.PlayerEmail = item.PlayerEmail;
		this.PlayerLastLevel = item.PlayerLastLevel;
		this.PlayerLocal = item.PlayerLocal;
		
		return PlayerID;
		
	}
	/**
	 * Any LiJSONException while filling the dictionary is rethrown as an INPUT_VALUES_ERROR, which
	 * save reports to its callback.
	 */
	public LiJSONObject dictionaryRepresentation(boolean withFK) throws LiErrorHandler {

		try {

			LiJSONObject dictionary = new LiJSONObject();
			
			dictionary.put(LiFieldPlayer.PlayerID, this.PlayerID);	
			dictionary.put(LiFieldPlayer.PlayerLastUpdate, LiUtility.convertDateToDictionaryRepresenataion(this.PlayerLastUpdate));	
			dictionary.put(LiFieldPlayer.PlayerFacebookID, this.PlayerFacebookID);	
			dictionary.put(LiFieldPlayer.PlayerFirstName, this.PlayerFirstName);	
			dictionary.put(LiFieldPlayer.PlayerLastName, this.PlayerLastName);	
			dictionary.put(LiFieldPlayer.PlayerEmail, this.PlayerEmail);	
			dictionary.put(LiFieldPlayer.PlayerLastLevel, this.PlayerLastLevel);	
			dictionary.put(LiFieldPlayer.PlayerLocal, this.PlayerLocal);	

return dictionary;

		} catch (LiJSONException ex) {
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, ex.getMessage());
		}

	}
	

	
	/**
	 * Describes the local table: class name, then each column with its storage type and default
	 * value. PlayerID is the primary key, the date defaults to 0 and the text columns default to
	 * empty.
	 */
	public static LiDbObject createDB() throws LiJSONException
	{
		LiDbObject dbObject = new LiDbObject();
		
		dbObject.put("LiClassName", "Player");	
		
		dbObject.put(LiFieldPlayer.PlayerID, LiCoreDBmanager.PRIMARY_KEY, -1);	
		dbObject.put(LiFieldPlayer.PlayerLastUpdate, LiCoreDBmanager.DATE, 0);
		dbObject.put(LiFieldPlayer.PlayerFacebookID, LiCoreDBmanager.TEXT, "");	
		dbObject.put(LiFieldPlayer.PlayerFirstName, LiCoreDBmanager.TEXT, "");	
		dbObject.put(LiFieldPlayer.PlayerLastName, LiCoreDBmanager.TEXT, "");	
		dbObject.put(LiFieldPlayer.PlayerEmail, LiCoreDBmanager.TEXT, "");	
		dbObject.put(LiFieldPlayer.PlayerLastLevel, LiCoreDBmanager.TEXT, "");	
		dbObject.put(LiFieldPlayer.PlayerLocal, LiCoreDBmanager.TEXT, "");
		return dbObject;
	}

	public void increment(LiFieldPlayer field) throws LiErrorHandler
	{
		increment(field, 1);
	}
	/**
	 * Changes the field's value right away and also adds the delta to incrementedFields, which
	 * save sends on the next update. For example, a field at 5 incremented by 2 and then 3 reads
	 * 10, with a pending delta of 5.
	 */
	public void increment(LiFieldPlayer field, Object value)
			throws LiErrorHandler {
		String key = field.toString();

		try 
		{
				Object incrementedField = getPlayerFieldbySortType(field);
				// Dispatch depends on the field's current value: an Integer field demands an
				// Integer increment, while a Float field also takes an Integer and widens it.
				if(incrementedField instanceof Integer)
				{
					if(!(value instanceof Integer))
					{
						throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, "Incremented Value isn't of the same type as the requested field");
					}
					int incInt = (Integer)value;
					int total = ((Integer)incrementedField) + incInt;
					setPlayerFieldbySortType(field, total);
					int oldValue = 0;
					// A pending delta for the key is removed and re-added with the new amount, so
					// only one entry per field ever exists.
					if(this.incrementedFields.has(field.toString()))
					{
						oldValue = (Integer)this.incrementedFields.remove(key);
					}
					incrementedFields.put(key, oldValue + incInt);					
				}
				else if(incrementedField instanceof Float)
				{
					float incFloat;
					if(value instanceof Float)
					{
						incFloat = (Float)value;
					}
					else
					{
						incFloat = Float.valueOf((Integer) value);	
					}					
					float total = ((Float)incrementedField) + incFloat;
					setPlayerFieldbySortType(field, total);
					float oldValue = 0;
					if(this.incrementedFields.has(field.toString()))
					{
						oldValue = (Float)this.incrementedFields.remove(key);
					}
					incrementedFields.put(key, oldValue + incFloat);
				}
				else
				{
					// Any field whose value is neither Integer nor Float cannot be incremented and
					// raises INPUT_VALUES_ERROR.
					throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, "Can't increase, Specified field is not Int or Float");					
				}
		} catch (LiJSONException e) 
		{
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, "Can't increase, Recheck inserted Values");
		}
	}
	
	/**
	 * A fresh empty object replaces the old one rather than clearing it.
	 */
	private void resetIncrementedFields()
	{
		incrementedFields = new LiJSONObject();
	}
	
}
