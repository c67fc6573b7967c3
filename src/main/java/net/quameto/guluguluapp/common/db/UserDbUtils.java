/*
 * Stores and reads user rows in the user table. Each writer builds ContentValues from a UserItem,
 * then looks for a row with that userName and updates it if found or inserts it if not. Chat
 * members get only name, nickname and portrait, so their other profile columns are left as they
 * are. Reads turn each cursor row into a UserItem through query. Most public methods take the
 * writable database from SqliteManager while holding a lock on getContext(), then close it before
 * returning. The overloads that take a SQLiteDatabase leave it open for the caller.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class UserDbUtils extends DBBase {

	/**
	 * Looks the column up by name and swallows any exception, such as one from a column missing
	 * from the result (index -1), so callers get 0 whether the stored value is 0 or the column is
	 * absent.
	 */
	public static int getInt(Cursor cursor, String columnName) {
		int ret = 0;
		try {
			ret = cursor.getInt(cursor.getColumnIndex(columnName));
		}
		catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Same lookup as getInt, but any failure yields null instead of 0.
	 */
	public static String getString(Cursor cursor, String columnName) {
		String ret = null;
		try {
			ret = cursor.getString(cursor.getColumnIndex(columnName));
		}
		catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Maps only the cursor's current row. province and nicknameFirstLetter are written by
	 * packContentValue but not read back here, and isIdentified is true only for a stored 1.
	 */
	public static UserItem query(Cursor cursor) {
		UserItem t = new UserItem();
		t.setUsername(getString(cursor, "userName"));
		t.setNickname(getString(cursor, "nickName"));
		t.setGender(getInt(cursor, "gender"));
		t.setSignature(getString(cursor, "signature"));
		t.setBirthday(getString(cursor, "birthday"));
		t.setPortraitUrl(getString(cursor, "portraitUrl"));
		t.setZoneBackgroundUrl(getString(cursor, "zoneBgUrl"));
		t.setCity(getString(cursor, "city"));
		t.setMemberGradeInt(getInt(cursor, "memberGrade"));
		t.setCircleTalent(getInt(cursor, "isCircleTalent"));
		t.setIsIdentified(getInt(cursor, "isIdentified") == 1);
		t.setMobileno(getString(cursor, "mobileNo"));
		t.setPointgrade(getInt(cursor, "pointGrade"));
		t.setIsBan(getInt(cursor, "isBan"));
		return t;
	}

	public static boolean insert(UserItem t) {
		return insert(t, false);
	}

	/**
	 * Writes reduced chat-member values for each item, so existing full profiles keep their other
	 * columns. The result tracks only the last write that did not throw, and an empty list leaves
	 * it at -1, which returns false.
	 */
	public static boolean insertChatMembers(List<ChatMemberItem> items) {
		if (items == null) {
			return false;
		}
		// Every call opens the shared database and closes it at the end, so the context lock keeps
		// writers from closing it under each other.
		synchronized (getContext()) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			long result = -1;
			for (ChatMemberItem t : items) {
				ContentValues values = packContentValue(t, true);
				String username = t.getUsername();
				try {
					// 先判断是否存在
					boolean isExist = isExist(db, username);
					if (isExist) {
						result = db.update(SqlLiteHelper.getUserTableName(), values, "(userName=?)", new String[] { username });
					}
					else {
						result = db.insert(SqlLiteHelper.getUserTableName(), null, values);
					}
				}
				catch (Exception e) {
				}
			}
			SqliteManager.getInstance().close();

		return result != -1;
		}

	}

	/**
	 * A null item returns false, and any exception during the existence check or the write also
	 * gives false.
	 */
	public static boolean insert(UserItem t, boolean isChatMember) {
		if (t == null) {
			return false;
		}
		synchronized (getContext()) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			ContentValues values = packContentValue(t, isChatMember);
			String username = t.getUsername();
			long result = -1;
			try {
				// 先判断是否存在
				boolean isExist = isExist(db, username);
				if (isExist) {
					result = db.update(SqlLiteHelper.getUserTableName(), values, "(userName=?)", new String[] { username });
				}
				else {
					result = db.insert(SqlLiteHelper.getUserTableName(), null, values);
				}
			}
			catch (Exception e) {
				result = -1;
			}
			SqliteManager.getInstance().close();

		return result != -1;
		}
	}
	
	/**
	 * Batch form of insert(t, false): each item gets full profile values, and the boolean has the
	 * same last-write-only meaning as insertChatMembers.
	 */
	public static boolean insert(List<UserItem> items) {
		if (items == null) {
			return false;
		}
		synchronized (getContext()) {
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			long result = -1;
			for (UserItem t : items) {
				ContentValues values = packContentValue(t, false);
				String username = t.getUsername();
				try {
					// 先判断是否存在
					boolean isExist = isExist(db, username);
					if (isExist) {
						result = db.update(SqlLiteHelper.getUserTableName(), values, "(userName=?)", new String[] { username });
					}
					else {
						result = db.insert(SqlLiteHelper.getUserTableName(), null, values);
					}
				}
				catch (Exception e) {
				}
			}
			SqliteManager.getInstance().close();

		return result != -1;
		}
	}

	/**
	 * Callers must pass an open database; any matching row makes the result true, and the cursor
	 * is closed before returning.
	 */
	private static boolean isExist(SQLiteDatabase db, String username) {
		boolean isExist = false;
		Cursor query = db.rawQuery("select * from " + SqlLiteHelper.getUserTableName() + " where userName=?", new String[] { username });
		while (query.moveToNext()) {
			isExist = true;
		}
		query.close();
		return isExist;
	}

	/**
	 * A null username skips the database and returns null. If several rows match, the last one
	 * read wins.
	 */
	public static UserItem queryUser(String username) {
		UserItem t = null;
		if (username != null) {
			synchronized (getContext()) {
				Cursor query = SqliteManager.getInstance().getWritableDatabase()
						.rawQuery("select * from " + SqlLiteHelper.getUserTableName() + " where userName=?", new String[] { username });
				while (query.moveToNext()) {
					t = query(query);
				}
				query.close();
				SqliteManager.getInstance().close();
			}
		}
		return t;
	}

	/**
	 * Only String and Integer values are written; any other type yields an empty ContentValues.
	 * Runs under the same context lock as the other writers.
	 */
	public static boolean update(String username, String key, Object value) {
		synchronized (getContext()) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		if (value instanceof String) {
			values.put(key, (String) value);
		}
		else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		}
		// SQLiteDatabase.update returns the number of rows changed, so a username with no row
		// still produces true here.
		long result = db.update(SqlLiteHelper.getUserTableName(), values, "(userName=?)", new String[] { username });
		SqliteManager.getInstance().close();
		return result == -1 ? false : true;
		}
	}

	/**
	 * ChatMemberItem is passed here too, so it is a UserItem. signature is written only when
	 * non-empty, and zoneBgUrl and mobileNo only when non-null. Blank incoming values therefore
	 * leave the stored ones unchanged on update. Booleans are stored as 1 or 0.
	 */
	private static ContentValues packContentValue(UserItem t, boolean isChatMember) {
		ContentValues values = new ContentValues();
		values.put("userName", t.getUsername());
		values.put("nickName", t.getNickname());
		values.put("portraitUrl", t.getPortraitUrl());
		if (!isChatMember) {
			values.put("gender", t.getGender());
			String signature = t.getSignature();
			if (!TextUtils.isEmpty(signature)) {
				values.put("signature", signature);
			}
			values.put("birthday", t.getBirthday());
			String bgUrl = t.getZoneBackgroundUrl();
			if (bgUrl != null) {
				values.put("zoneBgUrl", bgUrl);
			}
			values.put("province", t.getProvince());
			values.put("city", t.getCity());
			values.put("memberGrade", t.getMemberGradeInt());
			values.put("isCircleTalent", t.isCircleTalent() ? 1 : 0);
			values.put("isIdentified", t.isIdentified() ? 1 : 0);
			String mobileno = t.getMobileno();
			if (mobileno != null) {
				values.put("mobileNo", mobileno);
			}
			values.put("pointGrade", t.getPointgrade());
			values.put("nicknameFirstLetter", t.getNicknamefirstletter());
		}
		return values;
	}

	/**
	 * Reads through the caller's database and does not close it, but still takes the context lock.
	 */
	public static UserItem queryUser(SQLiteDatabase database, String username) {
		UserItem t = null;
		if (username != null) {
			synchronized (getContext()) {
				Cursor query = database.rawQuery("select * from " + SqlLiteHelper.getUserTableName() + " where userName=?", new String[] { username });
				while (query.moveToNext()) {
					t = query(query);
				}
				query.close();
			}
		}
		return t;
	}

	/**
	 * Adds matches to the list passed in and returns that same list. Only friends of the current
	 * user whose nickname contains keyword match; % and _ in keyword act as LIKE wildcards, and a
	 * null keyword searches for the text "null".
	 */
	public static List<UserItem> searchUserByKey(List<UserItem> list, String keyword) {
		synchronized (getContext()) {
		Cursor query = SqliteManager
				.getInstance()
				.getWritableDatabase()
				.rawQuery(
						"SELECT  b.*, a.isBan, a.alias FROM tf_friend a JOIN tf_user b ON a.userName = b.userName where a.currentUser=?"
								+ " and b.nickName like ?",
						new String[] { String.valueOf(XmppUtils.getCurrentUserName()), "%" + keyword + "%" });
		while (query.moveToNext()) {
			list.add(query(query));
		}
		query.close();
		SqliteManager.getInstance().close();

	return list;
		}
	}

	/**
	 * 更新用户头像
	 * @param database
	 * @param userName
	 * @param portraitUrl
	 */
	public static void updateUserPortraitUrl(SQLiteDatabase database,String userName,String portraitUrl) {
		// Does nothing unless the database, userName and portraitUrl are all present. It takes no
		// lock, leaves the database open and swallows errors. A new row gets only userName and
		// portraitUrl.
		if (database != null && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(portraitUrl)) {
			ContentValues values = new ContentValues();
			values.put("userName", userName);
			values.put("portraitUrl", portraitUrl);

			try {
				// 先判断是否存在

				if (isExist(database, userName)) {
					database.update(SqlLiteHelper.getUserTableName(), values, "(userName=?)", new String[] { userName});
				}
				else {
					database.insert(SqlLiteHelper.getUserTableName(), null, values);
				}
			}
			catch (Exception e) {
			}
		}

	}
}
