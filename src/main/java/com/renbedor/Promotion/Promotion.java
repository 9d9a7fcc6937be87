/*
 * Promotions are cached in the local table whose schema createDB gives. list turns a cursor into
 * objects and deletes the rows that the last server list left out. getAvailablePromotions selects
 * by time window and dismissal. The counters change on one row through updateViewUseCount, or on
 * every row through resetCounters and dismissAllPromotion.
 */
package com.renbedor.Promotion;

import android.content.ContentValues;
import android.database.Cursor;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiField;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.sqlDB.database.LiCoreDBmanager;
import renbedor.LiCore.sqlDB.database.LiDbObject;
import renbedor.LiJson.LiJSONException;
import renbedor.kit.IAP.IAP;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion the backend runs, kept in the local "Promotion" table with its view and use counters.
 */
public class Promotion {
	/**
	 * Used as both the local table name and the class name sent to the backend;
	 * LiManager.LiObject.Promotion matches it by name.
	 */
	public static final String kClassName = "Promotion";

	/**
	 * Constant names double as column names, so they must stay equal to the strings the
	 * constructor and the updates use.
	 */
	public enum LiFieldPromotion implements LiField {
		PromotionID,
		PromotionName,
		PromotionEvent,
		PromotionCurrency,
		PromotionStartDate,
		PromotionEndDate,
		PromotionMaxViewsPerDay,
		PromotionViewsToday,
		PromotionViews,
		PromotionUses,
		PromotionDismissed
	}

	public String PromotionID;
	public String PromotionName;
	public String PromotionEvent;
	public IAP.LiCurrency PromotionCurrency;
	public long PromotionStartDate;
	public long PromotionEndDate;
	public int PromotionMaxViewsPerDay;
	public int PromotionViewsToday;
	public int PromotionViews;
	public int PromotionUses;
	public boolean PromotionDismissed;

	/**
	 * Reads the cursor's current row. The stored currency is an index into LiCurrency.values(), so
	 * 0 gives the first constant. Any nonzero dismissed value counts as true.
	 */
	private Promotion(Cursor c) {
		PromotionID = c.getString(c.getColumnIndex("PromotionID"));
		PromotionName = c.getString(c.getColumnIndex("PromotionName"));
		PromotionEvent = c.getString(c.getColumnIndex("PromotionEvent"));
		PromotionCurrency = IAP.LiCurrency.values()[c.getInt(c.getColumnIndex("PromotionCurrency"))];
		PromotionStartDate = c.getLong(c.getColumnIndex("PromotionStartDate"));
		PromotionEndDate = c.getLong(c.getColumnIndex("PromotionEndDate"));
		PromotionMaxViewsPerDay = c.getInt(c.getColumnIndex("PromotionMaxViewsPerDay"));
		PromotionViewsToday = c.getInt(c.getColumnIndex("PromotionViewsToday"));
		PromotionViews = c.getInt(c.getColumnIndex("PromotionViews"));
		PromotionUses = c.getInt(c.getColumnIndex("PromotionUses"));
		PromotionDismissed = c.getInt(c.getColumnIndex("PromotionDismissed")) != 0;
	}

	/**
	 * An end date of Long.MAX_VALUE keeps a promotion that has no end inside the window of
	 * getAvailablePromotions; the views allowed a day default to 1.
	 */
	public static LiDbObject createDB() throws LiJSONException {
		LiDbObject dbObject = new LiDbObject();
		dbObject.put("LiClassName", kClassName);
		dbObject.put(LiFieldPromotion.PromotionID, LiCoreDBmanager.PRIMARY_KEY, -1);
		dbObject.put(LiFieldPromotion.PromotionName, LiCoreDBmanager.TEXT, "");
		dbObject.put(LiFieldPromotion.PromotionEvent, LiCoreDBmanager.TEXT, "");
		dbObject.put(LiFieldPromotion.PromotionCurrency, LiCoreDBmanager.TEXT, 0);
		dbObject.put(LiFieldPromotion.PromotionStartDate, LiCoreDBmanager.DATE, 0);
		dbObject.put(LiFieldPromotion.PromotionEndDate, LiCoreDBmanager.DATE, Long.MAX_VALUE);
		dbObject.put(LiFieldPromotion.PromotionMaxViewsPerDay, LiCoreDBmanager.TEXT, 1);
		dbObject.put(LiFieldPromotion.PromotionViewsToday, LiCoreDBmanager.TEXT, 0);
		dbObject.put(LiFieldPromotion.PromotionViews, LiCoreDBmanager.TEXT, 0);
		dbObject.put(LiFieldPromotion.PromotionUses, LiCoreDBmanager.TEXT, 0);
		dbObject.put(LiFieldPromotion.PromotionDismissed, LiCoreDBmanager.TEXT, 0);
		return dbObject;
	}

	/**
	 * The promotions of the cursor, which is closed; those the request's id list leaves out are
	 * deleted.
	 */
	static List<Promotion> list(String requestID, Cursor c) {
		List<Promotion> list = new ArrayList<Promotion>();
		// A null cursor gives an empty list and deletes nothing.
		if (c == null) return list;
		// Without a requestID, or without an entry for it, ids is null: every row is kept and
		// nothing is deleted.
		ArrayList<String> ids = requestID == null ? null : LiObjRequest.IdsMap.get(requestID);
		ArrayList<String> unlisted = new ArrayList<String>();
		while (c.moveToNext()) {
			Promotion p = new Promotion(c);
			// Example: the server gave [A, B] and the cache holds A, B and C; A and B are
			// returned, and C is deleted along with the map entry.
			if (ids == null || ids.contains(p.PromotionID)) list.add(p);
			else unlisted.add(p.PromotionID);
		}
		// The cursor is used up here, so callers must not read it again.
		c.close();
		if (!unlisted.isEmpty()) LiObjRequest.DeleteUnlistedIds(kClassName, requestID, unlisted);
		return list;
	}

	public static Promotion getPromotionByID(String id) {
		// Passing a null requestID means a lookup never deletes rows; the result is null when no
		// row has the id.
		List<Promotion> found = list(null, LiCoreManager.getDatasource().query(kClassName, "PromotionID = ?", new String[] { id }));
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The promotions in force now and not dismissed.
	 */
	public static List<Promotion> getAvailablePromotions() {
		// Both bounds are inclusive, and times are in milliseconds since the epoch.
		String now = String.valueOf(System.currentTimeMillis());
		return list(null, LiCoreManager.getDatasource().query(kClassName,
				"PromotionStartDate <= ? AND PromotionEndDate >= ? AND PromotionDismissed = ?", new String[] { now, now, "0" }));
	}

	/**
	 * Adds to the fields and writes the totals back for this id; with 3 views and 1 today, calling
	 * (1, 0) stores 4 and 2.
	 */
	public void updateViewUseCount(int views, int uses) {
		PromotionViews += views;
		PromotionViewsToday += views;
		PromotionUses += uses;
		ContentValues cv = new ContentValues();
		cv.put("PromotionViews", PromotionViews);
		cv.put("PromotionViewsToday", PromotionViewsToday);
		cv.put("PromotionUses", PromotionUses);
		LiCoreManager.getDatasource().update(kClassName, cv, "PromotionID = ?", new String[] { PromotionID });
	}

	public static void dismissAllPromotion() {
		ContentValues cv = new ContentValues();
		cv.put("PromotionDismissed", "1");
		// Marks every row; getAvailablePromotions then leaves them out until resetCounters(true).
		LiCoreManager.getDatasource().update(kClassName, cv, null, null);
	}

	/**
	 * Zeroes the views of today, or (all) every counter and dismissal.
	 */
	static void resetCounters(boolean all) {
		ContentValues cv = new ContentValues();
		// Both kinds of reset clear today's views; only the full reset also clears totals, uses
		// and dismissal.
		cv.put("PromotionViewsToday", "0");
		if (all) {
			cv.put("PromotionViews", "0");
			cv.put("PromotionUses", "0");
			cv.put("PromotionDismissed", "0");
		}
		LiCoreManager.getDatasource().update(kClassName, cv, null, null);
	}
}
