/*
 * Caches game-center entries in a SQLite table. packetValues and query form a matching pair that
 * map a GameCenterItem to columns and back, so insert, select and selectById all share one column
 * layout. Each public method opens the database through SqliteManager and closes it before
 * returning.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;

public class GameDb extends DBBase {

	public static void delete(String id) {
		if (id != null) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			db.delete(getTableName(), "gameId=?", new String[] { id });
			SqliteManager.getInstance().close();
		}
	}

	public static String getTableName() {
		return SqlLiteHelper.getGameTable();
	}

	public static void insert(GameCenterItem item) {
		if (item != null) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			ContentValues value = packetValues(item);
			// replace removes any row that conflicts on a unique column and then inserts, so
			// storing the same game again overwrites it instead of failing.
			db.replace(getTableName(), null, value);
			SqliteManager.getInstance().close();
		}
	}

	/**
	 * The field names differ from the columns: logo goes to portraitUrl and packageUrl goes to
	 * url. query reads them back the same way, so both must change together.
	 */
	private static ContentValues packetValues(GameCenterItem item) {
		ContentValues values = new ContentValues();
		values.put("gameId", item.getId());
		values.put("name", item.getName());
		values.put("packageName", item.getPackageName());
		values.put("portraitUrl", item.getLogo());
		values.put("url", item.getPackageUrl());
		values.put("size", Long.valueOf(item.getPackageSize()));
		return values;
	}

	/**
	 * Reads only the row the cursor is on. Advancing and closing the cursor are left to the
	 * caller.
	 */
	public static GameCenterItem query(Cursor cursor) {
		GameCenterItem item = new GameCenterItem();
		item.setId(getString(cursor, "gameId"));
		item.setPackageName(getString(cursor, "packageName"));
		item.setName(getString(cursor, "name"));
		item.setLogo(getString(cursor, "portraitUrl"));
		item.setPackageUrl(getString(cursor, "url"));
		item.setPackageSize(getLong(cursor, "size"));

		return item;
	}

	/**
	 * Returns null instead of an empty list when the table has no rows.
	 */
	public static List<GameCenterItem> select() {
		List<GameCenterItem> items = null;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			if (items == null) {
				items = new ArrayList<GameCenterItem>();
			}
			GameCenterItem item = query(cursor);
			items.add(item);
		}
		cursor.close();
		SqliteManager.getInstance().close();

		return items;
	}

	/**
	 * If several rows share the id, the last one read wins. Returns null when none match.
	 */
	public static GameCenterItem selectById(String id) {
		GameCenterItem item = null;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.query(getTableName(), null, "gameId=?",
				new String[] { id }, null, null, null);
		while (cursor.moveToNext()) {
			item = query(cursor);
		}
		cursor.close();
		SqliteManager.getInstance().close();

		return item;
	}
}
