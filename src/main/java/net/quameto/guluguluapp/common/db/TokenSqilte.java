/*
 * Stores third-party OAuth tokens, one row per app user id and token type, in the table named by
 * SqlLiteHelper.getOauthTokenTable(). buildContentValues writes columns by name, but buildEntity
 * reads them by position. insert tries update first and inserts only when no row changed. The read
 * methods drop tokens whose expire time is not in the future, without deleting them from the
 * table.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;

/**
 * token数据存储
 */
public class TokenSqilte {

	/**
	 * The expire column holds getExpireTime(), which isTokenExpire compares with
	 * System.currentTimeMillis(), so it is in milliseconds.
	 */
	private static ContentValues buildContentValues(String gulu_userId,
			Token token) {
		ContentValues values = new ContentValues();

		values.put("userId", gulu_userId);
		values.put("type", token.getType());
		values.put("id", token.getId());
		values.put("token", token.getToken());
		values.put("expire", token.getExpireTime());
		values.put("name", token.getName());
		values.put("photo", token.getPhoto());
		return values;
	}

	/**
	 * Positions 0 to 6 must be userId, type, id, token, expire, name and photo in the table's
	 * column order, or the fields are filled from the wrong columns.
	 */
	private static Token buildEntity(Cursor cursor) {
		Token token = new Token();

		token.setYoyoId(cursor.getString(0));
		token.setType(cursor.getInt(1));
		token.setId(cursor.getString(2));
		token.setToken(cursor.getString(3));
		token.setExpireTime(cursor.getLong(4));
		token.setName(cursor.getString(5));
		token.setPhoto(cursor.getString(6));
		return token;
	}

	/**
	 * 清空数据
	 * 
	 * @return
	 */
	public static boolean clean() {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		// An empty where clause removes every row for every user. An already empty table therefore
		// returns false, because nothing was deleted.
		long result = db.delete(getTableName(), "", new String[] {});
		boolean ret = result > 0 ? true : false;

		SqliteManager.getInstance().close();

		return ret;
	}

	public static boolean delete(String gulu_userId, int type) {
		SQLiteDatabase database = SqliteManager.getInstance().getWritableDatabase();

		// The int type is concatenated into the SQL, while userId is bound as an argument.
		long result = database.delete(getTableName(), "userId"
				+ "=?" + " AND " + "type"
				+ "=" + type, new String[] { String.valueOf(gulu_userId) });

		SqliteManager.getInstance().close();

		return result > 0 ? true : false;
	}

	public static boolean deleteByType(int type) {
		SQLiteDatabase database = SqliteManager.getInstance().getWritableDatabase();

		// Removes this token type for every stored user.
		long result = database.delete(getTableName(), "type"
				+ "=" + type, null);

		SqliteManager.getInstance().close();

		return result > 0 ? true : false;
	}

	private static String getTableName() {
		return SqlLiteHelper.getOauthTokenTable();
	}

	public static void insert(String gulu_userId, Token token) {
		if (TextUtils.isEmpty(gulu_userId) || token == null)
			return;

		SQLiteDatabase database = SqliteManager.getInstance().getWritableDatabase();

		// An existing row for userId and type is updated, expired or not; an insert is tried
		// only when no such row exists.
		if (!update(database, gulu_userId, token)) {
			database.insert(getTableName(), null, buildContentValues(gulu_userId, token));
		}

		SqliteManager.getInstance().close();
	}

	public static boolean isTokenExpire(Token t) {
		long time = t.getExpireTime() - System.currentTimeMillis();
		// A token whose expire time equals the current time counts as expired: with expire 1000
		// and now 1000, the difference is 0.
		return time <= 0;
	}

	public static Token queryOne(String gulu_userId, int type) {
		SQLiteDatabase database = SqliteManager.getInstance().getWritableDatabase();
		Token entity = queryOneByDB(database, gulu_userId, type);

		SqliteManager.getInstance().close();

		return entity;
	}
	
	/**
	 * Reads only the first matching row. An expired token gives null but stays in the table.
	 */
	public static Token queryOneByDB(SQLiteDatabase database, String gulu_userId,
			int type) {
		Cursor cursor = database.rawQuery("SELECT * FROM " + getTableName() + " WHERE "
				+ "userId" + "=? AND "
				+ "type" + " = ?", new String[] { gulu_userId, String.valueOf(type) });
		Token entity = null;
		if (cursor.moveToNext()) {
			entity = buildEntity(cursor);
			if (isTokenExpire(entity)) {
				entity = null;
			}
		}
		cursor.close();
		return entity;
	}
	
	public static boolean update(SQLiteDatabase database, String gulu_userId, Token token) {
		long result = -1;
		
		ContentValues contentValues = buildContentValues(gulu_userId, token);
		String whereClause = "(" + "userId"
				+ "=? and " + "type"
				+ "=?)";
		
		// The type comes from the token itself; returns true when at least one row was changed.
		result = database.update(getTableName(), contentValues, whereClause,
				new String[] { gulu_userId, String.valueOf(token.getType()) });
				
		return result > 0 ? true : false;
	}
	
	/**
	 * Unlike the other methods, this one is not static, so it needs an instance. It returns every
	 * user's tokens that are not expired.
	 */
	public List<Token> queryAll() {
		SQLiteDatabase database = SqliteManager.getInstance().getWritableDatabase();

		Cursor cursor = database.rawQuery("SELECT * FROM " + getTableName(), null);
		List<Token> list = new ArrayList<Token>();
		while (cursor.moveToNext()) {
			Token item = buildEntity(cursor);
			if (!isTokenExpire(item)) list.add(item);
		}
		cursor.close();

		SqliteManager.getInstance().close();
		return list;
	}


}
