/*
 * Stores, per user id, three int flags for the createCircle, friendCircle and myZone guide
 * windows. Window indexes 0, 1 and 2 map to those columns in that order, both in the array that
 * select returns and in the window argument to update.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GuideDb extends DBBase {

	public static String getTableName() {
		return SqlLiteHelper.getGuideTable();
	}

	public static void insert(String userId) {
		if (userId != null) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			// A new row starts with all three flags set to 1.
			db.insert(getTableName(), null, packetValues(userId));
			SqliteManager.getInstance().close();
		}
	}

	private static ContentValues packetValues(String userId) {
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("createCircle", 1);
		values.put("friendCircle", 1);
		values.put("myZone", 1);
		return values;
	}

	/**
	 * Returns [createCircle, friendCircle, myZone], taken from the last matching row. Returns null
	 * for a null userId or when no row exists.
	 */
	public static int[] select(String userId) {
		int[] values = null;
		if (userId != null) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			Cursor cursor = db.query(getTableName(), null, "(userId=?)", new String[] { userId }, null, null, null);
			while (cursor.moveToNext()) {
				if (values == null) {
					values = new int[3];
				}
				values[0] = getInt(cursor, "createCircle");
				values[1] = getInt(cursor, "friendCircle");
				values[2] = getInt(cursor, "myZone");
			}
			cursor.close();
			SqliteManager.getInstance().close();
		}
		return values;
	}

	/**
	 * Example: update(id, 1, 0) sets friendCircle to 0. A window outside 0..2 returns false before
	 * the database is opened.
	 */
	public static boolean update(String userId, int window, int value) {
		if (userId == null) {
			return false;
		}
		String key = "";
		if (window == 0) {
			key = "createCircle";
		} else if (window == 1) {
			key = "friendCircle";
		} else if (window == 2) {
			key = "myZone";
		} else {
			return false;
		}
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(key, value);
		long ret = db.update(getTableName(), values, "(userId=?)", new String[] { userId });
		SqliteManager.getInstance().close();
		// update returns a row count, so a userId with no row still returns true.
		return ret == -1 ? false : true;
	}
}
