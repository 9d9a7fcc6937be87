/*
 * Keeps the SDK's data in one SQLite file: a table per registered object class, a queue of actions
 * waiting to be sent, and a table of pending records grouped by kind. A class becomes usable only
 * after createTable has built its table and stored its schema in this instance's map. Until then,
 * query returns null and save, update, delete and setField change nothing. Queued actions and
 * pending records are read back in insertion order by their autoincrement _id and are removed by
 * id one at a time.
 */
package renbedor.LiCore.sqlDB.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's SQLite store: a table per object class (from its createDB() schema), the queue of
 * actions made offline, and the records waiting to be uploaded (IAP actions, analytics).
 */
public class LiCoreDBmanager extends SQLiteOpenHelper {
	/**
	 * Column type strings that go straight into CREATE TABLE; save compares against DATE to decide
	 * whether a number is stored as an integer.
	 */
	public static final String PRIMARY_KEY = "TEXT PRIMARY KEY";
	public static final String DATE = "INTEGER";
	public static final String TEXT = "TEXT";
	private static final String OFFLINE = "LiOfflineActions";
	private static final String PENDING = "LiPending";
	private static final String UPLOAD = "UPLOAD_FILE";
	/**
	 * Only this instance sees this map, and each call to getLiCoreDBmanager makes a new instance,
	 * so every instance needs its own createTable calls.
	 */
	private final Map<String, LiDbObject> schemas = new ConcurrentHashMap<String, LiDbObject>();

	public static LiCoreDBmanager getLiCoreDBmanager(Context context) {
		return new LiCoreDBmanager(context);
	}

	private LiCoreDBmanager(Context context) {
		// Version 1 with an empty onUpgrade, so an existing database file is never altered by this
		// helper.
		super(context, "renbedor.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The queue's column order is _id 0, requestID 1, action 2, className 3, recordID 4,
		// params 5, increments 6; callers that read cursors by index depend on it.
		db.execSQL("CREATE TABLE " + OFFLINE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, requestID TEXT, action TEXT, className TEXT, recordID TEXT, params TEXT, increments TEXT)");
		db.execSQL("CREATE TABLE " + PENDING + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createTable(LiDbObject schema) {
		// For example, the class Promotion with columns id TEXT PRIMARY KEY and PromotionEndDate
		// INTEGER gives CREATE TABLE IF NOT EXISTS "Promotion" ("id" TEXT PRIMARY KEY,
		// "PromotionEndDate" INTEGER). If the table already exists, columns added to the schema
		// later are not added to it.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + schema.className + "\" (");
		for (int i = 0; i < schema.columns.size(); i++)
			sql.append(i == 0 ? "\"" : ", \"").append(schema.columns.get(i)).append("\" ").append(schema.types.get(i));
		getWritableDatabase().execSQL(sql.append(')').toString());
		// Registered only after the SQL has run, so a failing CREATE leaves the class
		// unregistered.
		schemas.put(schema.className, schema);
	}

	public String primaryKey(String className) {
		LiDbObject schema = schemas.get(className);
		// The first column is taken as the id.
		return schema == null ? null : schema.columns.get(0);
	}

	/** The where clause that selects a row of the class's table by its id. */
	private String byId(String className) {
		return "\"" + primaryKey(className) + "\" = ?";
	}

	/**
	 * Rows of a class's table, or null when the class has no local table.
	 */
	public Cursor query(String className, String where, String[] args) {
		if (!schemas.containsKey(className)) return null;
		return getReadableDatabase().query("\"" + className + "\"", null, where, args, null, null, null);
	}

	/**
	 * Writes the columns the values name into the row with that id; a new row takes the
	 * schema's defaults for the others.
	 */
	public void save(String className, String id, JSONObject values) {
		LiDbObject schema = schemas.get(className);
		if (schema == null) return;
		ContentValues cv = new ContentValues();
		ContentValues defaults = new ContentValues();
		for (int i = 1; i < schema.columns.size(); i++) {
			Object v = values.opt(schema.columns.get(i));
			// Absent or JSON-null values go to the defaults set, which is used only when
			// inserting, so an update never overwrites a stored column with its default. For
			// example, with columns id, name and score (default 0) and values {"name":"a"}, an
			// existing row gets only name changed, while a new row gets id, name "a" and score
			// "0".
			put(v == null || v == JSONObject.NULL ? defaults : cv, schema.columns.get(i), schema.types.get(i), v == null || v == JSONObject.NULL ? schema.defaults.get(i) : v);
		}
		cv.put(schema.columns.get(0), id);
		// update returns 0 when no row has the id, and only then is a row inserted.
		if (update(className, cv, byId(className), new String[] { id }) == 0) {
			cv.putAll(defaults);
			getWritableDatabase().insert("\"" + className + "\"", null, cv);
		}
	}

	private static void put(ContentValues cv, String column, String type, Object v) {
		// Only numbers in INTEGER columns are stored as long; anything else, such as a nested JSON
		// object, is stored as its string form.
		if (DATE.equals(type) && v instanceof Number) cv.put(column, ((Number) v).longValue());
		else cv.put(column, String.valueOf(v));
	}

	public int update(String className, ContentValues values, String where, String[] args) {
		// An unregistered class touches no row and reports 0.
		if (!schemas.containsKey(className)) return 0;
		return getWritableDatabase().update("\"" + className + "\"", values, where, args);
	}

	public int delete(String className, String where, String[] args) {
		if (!schemas.containsKey(className)) return 0;
		return getWritableDatabase().delete("\"" + className + "\"", where, args);
	}

	public void deleteIds(String className, List<String> ids) {
		// Issues one DELETE per id; an empty list does nothing.
		for (String id : ids)
			delete(className, byId(className), new String[] { id });
	}

	/**
	 * A record made offline gets the server's id, in its table and in the actions still queued.
	 */
	public void renameId(String className, String from, String to) {
		ContentValues cv = new ContentValues();
		// The class's own row is renamed only when the class is registered, but queued actions are
		// renamed in every case.
		if (primaryKey(className) != null) {
			cv.put(primaryKey(className), to);
			update(className, cv, byId(className), new String[] { from });
		}
		cv = new ContentValues();
		cv.put("recordID", to);
		// Queued actions are matched by recordID alone, whatever their class.
		getWritableDatabase().update(OFFLINE, cv, "recordID = ?", new String[] { from });
	}

	public void setField(String className, String id, String field, String value) {
		LiDbObject schema = schemas.get(className);
		// A field that is not a schema column is ignored without error.
		if (schema == null || !schema.columns.contains(field)) return;
		ContentValues cv = new ContentValues();
		cv.put(field, value);
		update(className, cv, byId(className), new String[] { id });
	}

	/**
	 * Rows are appended, and the growing _id keeps the order in which actions were queued.
	 */
	public void queueAction(String requestID, String action, String className, String recordID, String params, String increments) {
		ContentValues cv = new ContentValues();
		cv.put("requestID", requestID);
		cv.put("action", action);
		cv.put("className", className);
		cv.put("recordID", recordID);
		cv.put("params", params);
		cv.put("increments", increments);
		getWritableDatabase().insert(OFFLINE, null, cv);
	}

	private static final String USER_ACTIONS = "className = ? AND action <> ?";
	/**
	 * The IS NULL test keeps actions without a class, because comparing NULL with <> is never true
	 * in SQL.
	 */
	private static final String OTHER_ACTIONS = "(className IS NULL OR className <> ?) AND action <> ?";

	/**
	 * The queued actions of the User (userOnly) or of every other class, file uploads left out.
	 */
	public int countunSentAction(boolean userOnly, String className) {
		// With userOnly false, the excluded class is always "User", whatever className is passed.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), OFFLINE, userOnly ? USER_ACTIONS : OTHER_ACTIONS,
				new String[] { userOnly ? className : "User", UPLOAD });
	}

	public Cursor getUnSentActions(boolean user) {
		// Ordered by _id, so actions come back in the order they were queued.
		return getReadableDatabase().query(OFFLINE, null, user ? USER_ACTIONS : OTHER_ACTIONS, new String[] { "User", UPLOAD }, null, null, "_id");
	}

	/**
	 * Queued file uploads; columns 3-5 are className, recordID and params {fieldName, filePath}.
	 */
	public Cursor getUnSentFileAction(String requestID) {
		return getReadableDatabase().query(OFFLINE, null, "action = ?", new String[] { UPLOAD }, null, null, "_id");
	}

	public void dequeue(long id) {
		getWritableDatabase().delete(OFFLINE, "_id = ?", new String[] { String.valueOf(id) });
	}

	public void dequeueFile(String className, String recordID, String params) {
		// All four values must match exactly, and params is compared as the whole stored string.
		getWritableDatabase().delete(OFFLINE, "action = ? AND className = ? AND recordID = ? AND params = ?", new String[] { UPLOAD, className, recordID, params });
	}

	public void addPending(String kind, String data) {
		ContentValues cv = new ContentValues();
		cv.put("kind", kind);
		cv.put("data", data);
		getWritableDatabase().insert(PENDING, null, cv);
	}

	public Cursor getPending(String kind) {
		// The cursor has _id at index 0 and data at index 1.
		return getReadableDatabase().query(PENDING, new String[] { "_id", "data" }, "kind = ?", new String[] { kind }, null, null, "_id");
	}

	public void deletePending(long id) {
		getWritableDatabase().delete(PENDING, "_id = ?", new String[] { String.valueOf(id) });
	}

	public int deleteOldPromotions() {
		// Deletes Promotion rows whose end time in epoch milliseconds is before now and returns
		// how many were removed, or 0 while Promotion is unregistered.
		return delete("Promotion", "PromotionEndDate < ?", new String[] { String.valueOf(System.currentTimeMillis()) });
	}
}
