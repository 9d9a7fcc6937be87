/*
 * Wraps one achievements record together with its network and local-storage operations. Each
 * public call builds an LiObjRequest, stores the caller's callback in the shared
 * achievementsCallbacks map under the request's ID, and then starts the request. The single static
 * callbackHandler later looks up that ID, removes the entry and calls the callback whose type
 * matches the reply. Fetched rows arrive as a Cursor and become objects through
 * buildAchievementsFromCursor, which also removes local rows the server no longer lists. Field
 * values are read from cursors and written to JSON for sending, while increments are kept as
 * deltas until save sends them.
 */
package com.renbedor.Achievements;

import android.database.Cursor;

import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.communication.LiCallback;
import renbedor.LiCore.communication.LiFilters;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiQuery;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiCore.sqlDB.database.LiCoreDBmanager;
import renbedor.LiCore.sqlDB.database.LiDbObject;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.RenbedorManager.LiCallbackQuery;
import com.renbedor.RenbedorManager.LiManager;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class Achievements extends AchievementsData
{
    /**
     * Shared by every request of this class. It finds the caller's callback only by request ID, so
     * each entry must be put in achievementsCallbacks before its request starts.
     */
    static LiRequestConst.RequestCallback callbackHandler = new LiRequestConst.RequestCallback() {
        @Override
        public void onCompleteGet(String requestID ,Cursor cursor)
        {
            // Rows are built, and unlisted local rows pruned, even when no callback is waiting for
            // this request.
            List<Achievements> returnList = new ArrayList<>();
            returnList = buildAchievementsFromCursor(requestID , cursor);
            Object callback = achievementsCallbacks.get(requestID);
            // An array request receives the whole list, which is empty rather than an error when
            // no rows match.
            if ((callback != null) && (callback instanceof LiCallbackQuery.LiAchievementsGetArrayCallback))
            {
                achievementsCallbacks.remove(requestID);
                ((LiCallbackQuery.LiAchievementsGetArrayCallback) callback).onGetAchievementsComplete(returnList);
            }
            // A by-ID request gets only the first built object, not the list; with none left (e.g.
            // the server no longer lists the cached row) it fails with NULL_ITEM.
            if ((callback != null) && (callback instanceof LiCallbackQuery.LiAchievementsGetByIDCallback))
            {
                achievementsCallbacks.remove(requestID);
                if (returnList.isEmpty()) ((LiCallbackQuery.LiAchievementsGetByIDCallback) callback).onGetAchievementsFailure(new LiErrorHandler(LiErrorHandler.RenbedorResponse.NULL_ITEM, "No Achievements with this id"));
                else ((LiCallbackQuery.LiAchievementsGetByIDCallback) callback).onGetAchievementsComplete(returnList.get(0));
            }
        }

        @Override
        public void LiException(String requestID,LiErrorHandler ex)
        {
            // Failures are routed by the stored callback's type, and the entry is removed before
            // the callback runs. A request ID with no stored callback is ignored.
            Object callback = achievementsCallbacks.get(requestID);
            if ((callback != null) && (callback instanceof LiCallbackQuery.LiAchievementsGetArrayCallback))
            {
                achievementsCallbacks.remove(requestID);
                ((LiCallbackQuery.LiAchievementsGetArrayCallback) callback).onGetAchievementsFailure(ex);
            }
            else if ((callback != null) && (callback instanceof LiCallbackQuery.LiAchievementsGetByIDCallback))
            {
                achievementsCallbacks.remove(requestID);
                ((LiCallbackQuery.LiAchievementsGetByIDCallback) callback).onGetAchievementsFailure(ex);
            }
            else if ((callback != null) && (callback instanceof LiCallback.LiCallbackAction))
            {
                achievementsCallbacks.remove(requestID);
                ((LiCallback.LiCallbackAction)callback).onFailure(ex);
            }
        }

        @Override
        public void onCompleteAction(String requestID,LiRequestConst.LiObjResponse response)
        {
            // Any callback found here is treated as an LiCallbackAction, because save, delete and
            // updloadFile are the only methods here that register callbacks for action replies.
            Object callback = achievementsCallbacks.get(requestID);
            if (callback != null)
            {
                achievementsCallbacks.remove(requestID);
                // An add returns the server-assigned ID, which is written back onto the object
                // that was sent, so a later save on it takes the update path.
                if (response.action == LiRequestConst.RequestAction.ADD_ACTION) {
                    ((Achievements) response.addedObject).setAchievementsID(response.newObjID); }
                // For an upload, newObjID is the stored file reference and goes into the chosen
                // field. If the first per-action reply belongs to this request and carries an
                // object ID, that ID is adopted too.
                if (response.action == LiRequestConst.RequestAction.UPLOAD_FILE) {
                    (((Achievements) response.addedObject)).setAchievementsFieldbySortType(((AchievementsData.LiFieldAchievements) response.field) , response.newObjID);
                    if (response.actionResponseList.get(0).objId != null  && response.actionResponseList.get(0).requestID == requestID) { ((Achievements) response.addedObject).setAchievementsID(response.actionResponseList.get(0).objId);}
                }
                ((LiCallback.LiCallbackAction)callback).onComplete(response.LiRespType,response.LiRespMsg,response.action, response.newObjID, LiManager.LiObject.getLiObject(response.className));
            }
        }
    };

    /**
     * Chooses add or update from the current ID. An ID of "0" (the default constructor's value),
     * or an ID that LiUtility.isHex rejects and that lacks the temp_ prefix, is added as a new
     * record. A temp_ ID, or one that passes isHex, is updated in place, and the update also sends
     * the accumulated increments.
     */
    public void save(LiCallback.LiCallbackAction liCallbackAction)
    {
        LiObjRequest request = new LiObjRequest();
        if (("0".equals(getAchievementsID())) || ((!(LiUtility.isHex(getAchievementsID())) && (!(getAchievementsID().startsWith("temp_"))))))
        {
            request.setAction(LiRequestConst.RequestAction.ADD_ACTION);
            request.setAddedObject(this);
        }
        else
        {
            request.setAction(LiRequestConst.RequestAction.UPDATE_ACTION);
            request.setRecordID(getAchievementsID());
            request.setIncrementedFields(incrementedFields);
        }
        request.setClassName("Achievements");
        request.setCallback(callbackHandler);
        request.setEnableOffline(EnableOffline);
        // The callback must be in the map before startASync, because the reply is matched to it by
        // request ID.
        setActionCallback(liCallbackAction,request.requestID);
        try
        {
        request.setParametersArrayValue(dictionaryRepresentation(false));
        }
        catch (LiErrorHandler e)
        {
            // A serialisation error is reported to the caller, and no request is sent.
            if (liCallbackAction == null) { return; }
            liCallbackAction.onFailure(e);
            return;
        }
        // The request carries the deltas now, so later increments start again from zero.
        resetIncrementedFields();
        request.startASync();
    }

    /**
     * Needs an ID: a null or empty one fails at once with NULL_ITEM and sends nothing. The default
     * ID "0" passes this check.
     */
    public void delete(LiCallback.LiCallbackAction liCallbackAction)
    {
        if (getAchievementsID() == null || getAchievementsID().isEmpty())
        {
            if (liCallbackAction == null) { return; }
            liCallbackAction.onFailure(new LiErrorHandler(LiErrorHandler.RenbedorResponse.NULL_ITEM, "Missing Item ID"));
            return;
        }
        LiObjRequest request = new LiObjRequest();
        request.setAction(LiRequestConst.RequestAction.DELETE_ACTION);
        request.setClassName("Achievements");
        request.setCallback(callbackHandler);
        request.setRecordID(getAchievementsID());
        setActionCallback(liCallbackAction,request.requestID);
        request.setEnableOffline(EnableOffline);
        request.startASync();

    }

    /**
     * Filters on AchievementsID equal to Id and answers through the by-ID callback with the first
     * match. A null Id sends no request, and the callback is then never called.
     */
    static public void getByID(String Id, LiRequestConst.QueryKind queryKind, LiCallbackQuery.LiAchievementsGetByIDCallback liAchievementsGetByIDCallback )
    {
        if (Id != null)
        {
            LiQuery query = new LiQuery();
            query.setFilter(new LiFilters(LiFieldAchievements.AchievementsID, LiFilters.Operation.EQUAL,Id));
            LiObjRequest request = new LiObjRequest();
            request.setClassName("Achievements");
            request.setAction(LiRequestConst.RequestAction.GET_ACTION);
            request.setGet(queryKind);
            request.setQueryToRequest(query);
            request.setCallback(callbackHandler);
            setGetCallback(liAchievementsGetByIDCallback, request.requestID);
            request.startASync();
        }
    }

    /**
     * Sends a GET_ARRAY request for the query. The list comes back through onCompleteGet, already
     * pruned of unlisted local rows.
     */
    public static void getArrayWithQuery(LiQuery query, LiRequestConst.QueryKind queryKind, LiCallbackQuery.LiAchievementsGetArrayCallback liAchievementsGetArrayCallback)
    {
        LiObjRequest request = new LiObjRequest();
        request.setClassName("Achievements");
        request.setAction(LiRequestConst.RequestAction.GET_ARRAY);
        request.setGet(queryKind);
        request.setQueryToRequest(query);
        request.setCallback(callbackHandler);
        setGetCallback(liAchievementsGetArrayCallback,request.requestID);
        request.startASync();
    }
    /**
     * Reads the local Achievements table with the given where clause and args. The rows reach the
     * array callback through the same callbackHandler path as a network fetch.
     */
    public static void getLocalyWithRawSQLQuery(String whereClause,String[] args,LiCallbackQuery.LiAchievementsGetArrayCallback liAchievementsGetArrayCallback)
    {
        LiObjRequest dbRequest = new LiObjRequest();
        dbRequest.setCallback(callbackHandler);
        setGetCallback(liAchievementsGetArrayCallback,dbRequest.requestID);
        dbRequest.GetWithRawQuery("Achievements",whereClause,args);
    }

    /**
     * Blocking variant. It returns the built list on success, an empty list when the cursor has no
     * rows, and null when the response is not RESPONSE_SUCCESSFUL.
     */
    public static List<Achievements> getArrayWithQuery( LiQuery query, LiRequestConst.QueryKind queryKind) throws LiErrorHandler {
        List<Achievements> list = null;
        LiObjRequest request = new LiObjRequest();
        request.setClassName("Achievements");
        request.setAction(LiRequestConst.RequestAction.GET_ARRAY);
        request.setGet(queryKind);
        request.setQueryToRequest(query);
        LiRequestConst.LiObjResponse response = request.startSync();
        if (response.LiRespType.equals(LiErrorHandler.RenbedorResponse.RESPONSE_SUCCESSFUL))
        {
            Cursor cursor = request.getCursor();
            list = buildAchievementsFromCursor(request.requestID, cursor);
        }
        return list;
    }

    /**
     * Uploads the file at filePath into the given field of this record. The object itself is
     * attached so that onCompleteAction can store the returned reference and ID on it.
     */
    public void updloadFile(final AchievementsData.LiFieldAchievements liFieldAchievements, String filePath , LiCallback.LiCallbackAction liCallbackAction)
    {
        LiObjRequest request = new LiObjRequest();
        request.setAction(LiRequestConst.RequestAction.UPLOAD_FILE);
        request.setClassName("Achievements");
        request.setRecordID(getAchievementsID());
        request.setFileFieldName(liFieldAchievements);
        request.setFilePath(filePath);
        request.setAddedObject(this);
        request.setCallback(callbackHandler);
        setActionCallback(liCallbackAction,request.requestID);
        request.startASync();
    }

    /**
     * Alias that forwards to buildAchievementsFromCursor.
     */
    @Deprecated
    public static List<Achievements> BuildAchievementsFromCursor(String requestID , Cursor cursor)
    {
        return buildAchievementsFromCursor(requestID,cursor);
    }


    /**
     * Column 0 of each row is taken as the record ID. When LiObjRequest.IdsMap holds an ID list
     * for the request, only rows in that list become objects and the rest are deleted from local
     * storage; with no list, every row is kept. For example, a list of a and b with rows a and c
     * returns a and deletes c. The cursor is closed on every path, so callers must not reuse it.
     */
    public static List<Achievements> buildAchievementsFromCursor(String requestID , Cursor cursor)
    {
        List<Achievements> returnList = new ArrayList<>();
        // A null or empty cursor yields an empty list, never null.
        if ((cursor == null) || (cursor.getCount() == 0))
        {
            if (cursor != null) { cursor.close(); }
            return returnList;
        }
        cursor.moveToFirst();
        ArrayList<String> idsList =  LiObjRequest.IdsMap.get(requestID);
        ArrayList<String> idsToDelete = new ArrayList<>();
        while (!(cursor.isAfterLast()))
        {
            String id = cursor.getString(0);
            if (((idsList == null) || (idsList.contains(id))))
            {
                returnList.add(new Achievements(cursor));
            }
            else
            {
                idsToDelete.add(id);
            }
            cursor.moveToNext();
        }

        if (!idsToDelete.isEmpty())
        {
            LiObjRequest.DeleteUnlistedIds("Achievements",requestID, idsToDelete);
        }
        cursor.close();
        return returnList;
    }

    private static void setGetCallback(LiCallbackQuery.LiAchievementsGetArrayCallback getCallback,String reqID)
    {
        achievementsCallbacks.put(reqID, getCallback);
    }

    private static void setGetCallback(LiCallbackQuery.LiAchievementsGetByIDCallback getCallback,String reqID)
    {
        achievementsCallbacks.put(reqID, getCallback);
    }

    private static void setActionCallback(LiCallback.LiCallbackAction actionCallback,String reqID)
    {
        achievementsCallbacks.put(reqID, actionCallback);
    }

    /**
     * Refreshes local storage with a blocking GET_ARRAY and returns the number of rows received.
     * It returns 0 on failure or when the cursor is null.
     */
    public static int updateLocalStorage(LiQuery query, LiRequestConst.QueryKind queryKind) throws LiErrorHandler
    {
        LiObjRequest request = new LiObjRequest();
        request.setClassName("Achievements");
        request.setAction(LiRequestConst.RequestAction.GET_ARRAY);
        request.setGet(queryKind);
        request.setQueryToRequest(query);
        LiRequestConst.LiObjResponse response = request.startSync();
        if (response.LiRespType.equals(LiErrorHandler.RenbedorResponse.RESPONSE_SUCCESSFUL))
        {
            Cursor cursor = request.getCursor();
            if(cursor==null){
            	return 0;
            }
            // Pruning of unlisted local rows is skipped for PAGER queries.
            if(queryKind.compareTo(LiRequestConst.QueryKind.PAGER)!=0)
            {
            	// deleteItems finishes before it returns, so the cursor can be counted and closed
            	// right after.
            	deleteItems(request.requestID, cursor);
            }
            int recordsCount = cursor.getCount();
            cursor.close();
    		return recordsCount;
        }
        return 0;
    }
    /**
     * Deletes local rows whose IDs are missing from the request's IdsMap list. Unlike
     * buildAchievementsFromCursor, a missing list deletes nothing here. The cursor is left open
     * for the caller to close.
     */
    public static void deleteItems(final String requestID , final Cursor cursor)
	{
		// Calling run() rather than start() executes the body on the calling thread, so the
		// deletions are complete when this method returns.
		new Thread(new Runnable(){
			@Override
			public void run()
			{
				if ((cursor == null) || (cursor.getCount() == 0))
		        {
					return;
		        }
		        cursor.moveToFirst();
		        ArrayList<String> idsList =  LiObjRequest.IdsMap.get(requestID);
		        ArrayList<String> idsToDelete = new ArrayList<>();
		        while (!(cursor.isAfterLast()))
		        {
		            String id = cursor.getString(0);
		            if ((idsList != null) && (!idsList.contains(id)))
		            {
		                idsToDelete.add(id);
		            }
		            cursor.moveToNext();
		        }
		        if (!idsToDelete.isEmpty())
		        {
		            LiObjRequest.DeleteUnlistedIds("Achievements",requestID, idsToDelete);
		        }
			}
		}).run();

	}
			

    /**
     * The ID "0" marks an unsaved record, which makes save choose ADD_ACTION. The date starts at
     * the epoch (0 ms), and the text fields start empty.
     */
    public Achievements()
    {
        super();
        AchievementsID ="0";
        AchievementsLastUpdate = new GregorianCalendar();AchievementsLastUpdate.setTimeInMillis(0);
        AchievementsLevel ="";
        AchievementsLevelScore ="";
        AchievementsLevelStars ="";
    }

    public Achievements(Cursor cursor)
    {
        super();
        initWithCursor(cursor);
    }

    public Achievements(Cursor cursor,String header,int level)
    {
        super();
        initWithCursor(cursor,header,level);
    }

    /**
     * Only the ID is set; the other fields stay null until filled.
     */
    public Achievements(String AchievementsID)
    {
        this.AchievementsID = AchievementsID;

    }

    public Achievements initWithCursor(Cursor cursor)
    {
        return initWithCursor(cursor,"",0);
    }

    /**
     * Each field is read from the column named header plus the field name, e.g. header "A_" reads
     * "A_AchievementsLevel". A column the cursor lacks (index -1) leaves that field unchanged. The
     * date column holds milliseconds.
     */
    public Achievements initWithCursor(Cursor cursor,String header,int level)
    {
        int columnIndex = cursor.getColumnIndex(header + LiFieldAchievements.AchievementsID.toString());
        if (columnIndex != -1) {AchievementsID = cursor.getString(columnIndex);}
        columnIndex = cursor.getColumnIndex(header + LiFieldAchievements.AchievementsLastUpdate.toString());
        if (columnIndex != -1)
        {
            long dateMillis = cursor.getLong(columnIndex);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTimeInMillis(dateMillis);
            AchievementsLastUpdate = gc;
        }
        columnIndex = cursor.getColumnIndex(header + LiFieldAchievements.AchievementsLevel.toString());
        if (columnIndex != -1) {AchievementsLevel = cursor.getString(columnIndex);}
        columnIndex = cursor.getColumnIndex(header + LiFieldAchievements.AchievementsLevelScore.toString());
        if (columnIndex != -1) {AchievementsLevelScore = cursor.getString(columnIndex);}
        columnIndex = cursor.getColumnIndex(header + LiFieldAchievements.AchievementsLevelStars.toString());
        if (columnIndex != -1) {AchievementsLevelStars = cursor.getString(columnIndex);}
        return this;
    }


    /**
     * Copies every field from item, sharing the same GregorianCalendar instance, and returns the
     * copied ID.
     */
    public String initWithObject(Achievements item)
    {
        AchievementsID = item.AchievementsID;
        AchievementsLastUpdate = item.AchievementsLastUpdate;
        AchievementsLevel = item.AchievementsLevel;
        AchievementsLevelScore = item.AchievementsLevelScore;
        AchievementsLevelStars = item.AchievementsLevelStars;

        return AchievementsID;
    }


    /**
     * Builds the JSON body for save from all five fields, with the date converted by LiUtility. A
     * JSON error is rethrown as INPUT_VALUES_ERROR.
     */
    public LiJSONObject dictionaryRepresentation(boolean withFK) throws LiErrorHandler
    {
        LiJSONObject dictionary;
        try
        {
            dictionary = new LiJSONObject();
            {
                dictionary.put(LiFieldAchievements.AchievementsID,AchievementsID);
                dictionary.put(LiFieldAchievements.AchievementsLastUpdate,LiUtility.convertDateToDictionaryRepresenataion(AchievementsLastUpdate));
                dictionary.put(LiFieldAchievements.AchievementsLevel,AchievementsLevel);
                dictionary.put(LiFieldAchievements.AchievementsLevelScore,AchievementsLevelScore);
                dictionary.put(LiFieldAchievements.AchievementsLevelStars,AchievementsLevelStars);
            }
        }
        catch(LiJSONException ex)
        {
            throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, ex.getMessage());
        }
        return dictionary;
    }

    /**
     * Describes the local table: the ID is the primary key, the last update is a DATE column and
     * the rest are TEXT columns, each with the default given.
     */
    public static LiDbObject createDB() throws LiJSONException
    {
        LiDbObject dbObject = new LiDbObject();
        dbObject.put("LiClassName", "Achievements");
        dbObject.put(LiFieldAchievements.AchievementsID, LiCoreDBmanager.PRIMARY_KEY , Integer.valueOf(-1));
        dbObject.put(LiFieldAchievements.AchievementsLastUpdate, LiCoreDBmanager.DATE , Integer.valueOf(0));
        dbObject.put(LiFieldAchievements.AchievementsLevel, LiCoreDBmanager.TEXT , "");
        dbObject.put(LiFieldAchievements.AchievementsLevelScore, LiCoreDBmanager.TEXT , "");
        dbObject.put(LiFieldAchievements.AchievementsLevelStars, LiCoreDBmanager.TEXT , "");
        return dbObject;
    }

    public void increment(LiFieldAchievements liFieldAchievements) throws LiErrorHandler {increment(liFieldAchievements,1);}

    /**
     * Adds value to the field and also adds it to the running delta in incrementedFields, which
     * save sends on the next update. An Integer field needs an Integer value, while a Float field
     * takes a Float, or an Integer converted to float; any other field type raises
     * INPUT_VALUES_ERROR. For example, an Integer field at 5 incremented by 2 twice ends at 9 with
     * a delta of 4.
     */
    public void increment(LiFieldAchievements liFieldAchievements,Object value) throws LiErrorHandler
    {
        String key = liFieldAchievements.toString();
        Object incrementedField = getAchievementsFieldbySortType(liFieldAchievements);
        try
        {
            if (incrementedField instanceof Integer)
            {
                if(value instanceof Integer)
                {
                    int incInt = (int) value;
                    int total = (int)incrementedField + incInt;
                    setAchievementsFieldbySortType(liFieldAchievements, total);
                    int oldValue = 0;
                    if(incrementedFields.has(liFieldAchievements.toString()))
                        oldValue = (int)incrementedFields.remove(key);
                    incrementedFields.put(key,oldValue + incInt);
                }
                else throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR,"Incremented Value isn't of the same type as the requested field");
            }
            else if (incrementedField instanceof Float)
            {
                float  incFloat;
                if(value instanceof Float)
                    incFloat= (float) value;
                else incFloat = ((Integer)value).floatValue();

                    float total = (float)incrementedField +  incFloat;
                    setAchievementsFieldbySortType(liFieldAchievements, total);
                float oldValue = 0;
                if(incrementedFields.has(liFieldAchievements.toString()))
                    oldValue = (float)incrementedFields.remove(key);
                incrementedFields.put(key,oldValue + incFloat);

            }
            else throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR,"Can't increase, Specified field is not Int or Float");
        }
        catch (LiJSONException e) {throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR,"Can't increase, Recheck inserted Values");}
    }


    private void resetIncrementedFields()
    {
        incrementedFields = new LiJSONObject();
    }

}
