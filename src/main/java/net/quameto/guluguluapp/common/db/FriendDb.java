/*
 * Keeps a per-account friend list in SQLite. Each row pairs the signed-in user's name (from
 * XmppUtils) with a friend's user name, alias and ban flag, and every query filters on that
 * current user. Public methods take the database from SqliteManager and close it through
 * SqliteManager when done, while the private ...ByDB helpers work on a database their caller
 * opened and will close. The bulk writers that rebuild the in-memory friend list held by ChatUtils
 * hold the FriendDb class lock, so two rebuilds cannot interleave their clear, delete and insert
 * steps.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class FriendDb extends DBBase {

	/**
	 * Removes only the row linking the current user to userName. SQLiteDatabase.delete returns a
	 * row count, so a call matching no row still returns true; false comes only from a count of
	 * -1.
	 */
	public static boolean delete(String userName) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

		int result = db.delete(getTableName(), "currentUser=? and userName=?",
				new String[] { XmppUtils.getCurrentUserName(), userName });
		SqliteManager.getInstance().close();
		return result == -1 ? false : true;
	}

	/**
	 * Clears every friend row of the current user and leaves rows stored for other accounts
	 * untouched.
	 */
	public static boolean deleteAllFriends() {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

		int result = db.delete(getTableName(), "currentUser=?",
				new String[] { XmppUtils.getCurrentUserName() });
		SqliteManager.getInstance().close();
		return result == -1 ? false : true;
	}

	public static String getTableName() {
		return SqlLiteHelper.getFriendTableName();
	}

	/**
	 * Inserts only if absent: the first two bound values feed the select, and the last two feed
	 * the not-exists check, so calling twice with the same name still leaves one row. alias and
	 * isBan are not set here.
	 */
	public static void insertFriend(String userName) {
		if (userName != null) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();

			String currentUser = XmppUtils.getCurrentUserName();
			String tableName = getTableName();

			String sql = "insert into "
					+ tableName
					+ " (currentUser, userName) select ?,? where not exists (select * from "
					+ tableName
					+ " where currentUser=? and userName=?)";

			db.execSQL(sql, new String[] { currentUser, userName, currentUser,
					userName });

			SqliteManager.getInstance().close();
		}
	}

	public static void insertFriend(UserItem user) {
		if (user != null) {
			insertFriend(user.getUsername());
		}
	}

	/**
	 * Replaces the current user's rows with items, on the caller's open database, which it does
	 * not close. A null or empty list returns before the delete, so the stored rows survive. isBan
	 * is written as "1" or "0", matching the isBan=1 filters used by the readers.
	 */
	private static void insertFriendItemsByDB(SQLiteDatabase db,
			List<FriendItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		String currentUser = XmppUtils.getCurrentUserName();
		db.delete(getTableName(), "currentUser=?",
				new String[] { currentUser });

		String sql = "insert into "
				+ getTableName()
				+ " (currentUser, userName,alias,isBan) values(?,?,?,?)";
		for (FriendItem item : items) {
			db.execSQL(sql, new String[] { currentUser, item.getUserName(),
					item.alias, String.valueOf(item.isBan ? 1 : 0) });
		}
	}

	/**
	 * Appends rows without deleting old ones or checking for duplicates, so a name already stored
	 * gains a second row.
	 */
	public static void insertFriendList(List<UserItem> users) {
		synchronized (FriendDb.class) {
			if (users != null && users.size() != 0) {
				SQLiteDatabase db = SqliteManager.getInstance()
						.getWritableDatabase();
				String currentUser = XmppUtils.getCurrentUserName();

				String sql = "insert into " + getTableName()
						+ " (currentUser, userName,alias,isBan) values(?,?,?,?)";
				for (UserItem user : users) {
					db.execSQL(sql, new String[] { currentUser,
							user.getUsername(), user.getAlias(),
							String.valueOf(user.getIsBan()) });
				}

				SqliteManager.getInstance().close();
			}
		}
	}

	/**
	 * Rebuilds both the table and ChatUtils.getFriends() from a name list. The in-memory list is
	 * cleared first, so null or empty input leaves it empty but keeps the stored rows. Stored
	 * entries are read before the rewrite so their alias and ban state carry over. Example: stored
	 * a (alias X) and b, input {a, c} gives rows a (alias X) and c, and b is dropped. Any error is
	 * swallowed, and the database is still closed in finally.
	 */
	public static void insertFriendList(String[] userNames) {
		synchronized (FriendDb.class) {
			ChatUtils.getFriends().clear();
			if (userNames == null || userNames.length == 0) {
				return;
			}
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			try {
				List<FriendItem> users = new ArrayList<FriendItem>();

				selectAllFriendsByDB(db, users);

				List<FriendItem> friendItemList = new ArrayList<FriendItem>();

				for (String userName : userNames) {
					if (userName != null) {
						// reuse the stored entry (alias, ban state) when the friend is already known
						int i = 0;
						for (FriendItem user : users) {
							if (user != null
									&& userName.equals(user.getUserName())) {
								i = 1;
								FriendItem friendItem = user;
								friendItemList.add(friendItem);
								ChatUtils.getFriends().add(friendItem);
								break;
							}
						}
						// No stored row matched, so the friend starts with only a user name, an
						// empty alias and no ban.
						if (i == 0) {
							FriendItem friendItem = new FriendItem();
							friendItem.setUserName(userName);
							friendItemList.add(friendItem);
							ChatUtils.getFriends().add(friendItem);
						}
					}
				}
				insertFriendItemsByDB(db, friendItemList);
			} catch (Throwable e) {

			} finally {
				SqliteManager.getInstance().close();
			}

		}
	}

	/**
	 * Runs the delete and all inserts in one transaction. If any step throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls everything back, so the old
	 * rows stay. Null or empty input returns before the database is opened.
	 */
	public static void insertFriendListAfterClear(List<UserItem> users) {
		synchronized (FriendDb.class) {
			if (users == null || users.size() == 0) {
				return;
			}
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();

			try {
				db.beginTransaction();

				String currentUser = XmppUtils.getCurrentUserName();

				db.delete(getTableName(), "currentUser=?",
						new String[] { currentUser });

				String sql = "insert into "
						+ getTableName()
						+ " (currentUser, userName,alias,isBan) values(?,?,?,?)";
				for (UserItem user : users) {
					db.execSQL(sql, new String[] { currentUser,
							user.getUsername(), user.getAlias(),
							String.valueOf(user.getIsBan()) });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {

			} finally {
				db.endTransaction();
			}
			SqliteManager.getInstance().close();
		}

	}

	/**
	 * Clears the in-memory list even before the lock is taken, then inserts plain rows with no
	 * existence check. Without a transaction, rows written before a failure remain, and the
	 * in-memory list holds only the names reached by then.
	 */
	public static void insertFriendListNoCheck(String[] userNames) {
		ChatUtils.getFriends().clear();
		synchronized (FriendDb.class) {
			if (userNames == null || userNames.length == 0) {
				return;
			}
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			try {
				String sql = "insert into " + getTableName()
						+ " (currentUser, userName) values(?,?)";
				for (String name : userNames) {
					db.execSQL(sql, new String[] { XmppUtils.getCurrentUserName(),
							name });
					ChatUtils.getFriends().add(new FriendItem(name, false, null));
				}
			} catch (Throwable th) {
				th.printStackTrace();
			} finally {
				SqliteManager.getInstance().close();
			}
		}
	}

	/**
	 * Runs as two separate database sessions, the delete and then the inserts, so a failure
	 * between them leaves the current user with no stored friends.
	 */
	public static void insertFriendList_fast(String[] userNames) {
		deleteAllFriends();
		insertFriendListNoCheck(userNames);
	}

	/**
	 * The query already requires isBan=1, so any returned row means banned. A null userName
	 * returns false without opening the database.
	 */
	public static boolean isBan(String userName) {
		boolean result = false;
		if (userName != null) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			Cursor cursor = db.rawQuery("select isBan from " + getTableName()
					+ " where currentUser=? and userName=? and isBan=1",
					new String[] { XmppUtils.getCurrentUserName(), userName });
			while (cursor.moveToNext()) {
				result = true;
			}
			cursor.close();
			SqliteManager.getInstance().close();
		}
		return result;
	}

	/**
	 * True when any row matches. Query errors are caught and reported as false.
	 */
	public static boolean isFriend(String userName) {
		boolean result = false;
		if (userName != null) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			try {
				Cursor c = db.rawQuery("select userName from " + getTableName()
						+ " where currentUser=? and userName=?", new String[] {
						XmppUtils.getCurrentUserName(), userName });
				while (c.moveToNext()) {
					result = true;
				}
				c.close();
			} catch (Throwable e) {

			} finally {
				SqliteManager.getInstance().close();
			}
		}
		return result;
	}

	/**
	 * Appends the names to the caller's list without clearing it first. A null list does nothing.
	 */
	public static void selectAllFriendNames(List<String> friendNames) {
		if (friendNames != null) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();

			Cursor cursor = db.rawQuery("select userName from "
					+ getTableName() + " where currentUser=?",
					new String[] { XmppUtils.getCurrentUserName() });
			while (cursor.moveToNext()) {
				friendNames.add(cursor.getString(cursor
						.getColumnIndex("userName")));
			}
			cursor.close();

			SqliteManager.getInstance().close();
		}
	}

	public static void selectAllFriends(List<FriendItem> friendItems) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

		selectAllFriendsByDB(db, friendItems);

		SqliteManager.getInstance().close();
	}

	/**
	 * Reads every row of the current user. isBan is true only when the stored value is exactly 1.
	 */
	private static void selectAllFriendsByDB(SQLiteDatabase db,
			List<FriendItem> friendItems) {
		Cursor cursor = db.rawQuery("select * from " + getTableName()
				+ " where currentUser=?",
				new String[] { XmppUtils.getCurrentUserName() });
		while (cursor.moveToNext()) {
			if (friendItems == null) {
				friendItems = new ArrayList<FriendItem>();
			}
			FriendItem item = new FriendItem();
			item.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			item.alias = cursor.getString(cursor.getColumnIndex("alias"));
			item.isBan = cursor.getInt(cursor.getColumnIndex("isBan")) == 1;
			friendItems.add(item);
		}
		cursor.close();
	}

	/**
	 * Appends the names of the current user's banned friends to the given list.
	 */
	public static void selectBanFriends(List<String> users) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from " + getTableName()
				+ " where currentUser=? and isBan=1",
				new String[] { XmppUtils.getCurrentUserName() });

		while (cursor.moveToNext()) {
			if (users == null) {
				users = new ArrayList<String>();
			}
			users.add(cursor.getString(cursor.getColumnIndex("userName")));
		}
		cursor.close();
		SqliteManager.getInstance().close();

	}

	/**
	 * Joins tf_friend to tf_user on userName, so only friends that also have a tf_user row come
	 * back. Returns null, not an empty list, when nothing matches. A row that UserDbUtils.query
	 * maps to null is still added as null.
	 */
	public static ArrayList<UserItem> selectFriends() {
		ArrayList<UserItem> user = null;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT  b.*,a.alias,a.isBan FROM tf_friend a "
				+"JOIN tf_user b "
				+"ON a.userName = b.userName "
				+"where a.currentUser=?"
				, new String[] { String.valueOf(XmppUtils.getCurrentUserName()) });

		while (cursor.moveToNext()) {
			if (user == null) {
				user = new ArrayList<UserItem>();
			}
			UserItem item = UserDbUtils.query(cursor);
			if(item != null){
				item.setAlias(UserDbUtils.getString(cursor, "alias"));
				item.setNicknamefirstletter(UserDbUtils.getString(cursor, "nicknameFirstLetter"));
			}
			
			user.add(item);
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return user;
	}

	/**
	 * Resets isBan to 0 for all the current user's rows, then sets 1 for each listed name, so the
	 * array becomes the whole ban set. Example: a banned, input {b} gives a=0, b=1. An empty array
	 * clears every ban, and names without a row are skipped by update.
	 */
	public static void updateBanFirends(String[] userNames) {
		if (userNames != null) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			ContentValues values = new ContentValues();

			String tableName = getTableName();

			values.put("isBan", 0);
			String currentUser = XmppUtils.getCurrentUserName();
			String[] whereArgs = new String[] { currentUser };

			try {
				db.update(tableName, values, "currentUser=?", whereArgs);
			} catch (Exception e) {
			}

			// The second slot is overwritten on each pass, so one array serves every name.
			String[] whereArgs2 = new String[] { currentUser, "" };
			values.put("isBan", 1);

			for (int i = 0; i < userNames.length; i++) {
				whereArgs2[1] = userNames[i];
				try {
					db.update(getTableName(), values,
							"currentUser=? and userName=?", whereArgs2);
				} catch (Exception e) {
				}
			}

			SqliteManager.getInstance().close();
		}
	}

	/**
	 * key is used as the column name. A null userName or key returns false before the database is
	 * opened.
	 */
	public static boolean updateByKey(String userName, String key, Object value) {
		if (userName == null || key == null) {
			return false;
		}
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		// String, Integer and Boolean are written and null clears the column; any other type leaves
		// values empty.
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value);
		} else if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		}
		// update returns the number of changed rows, so a match of zero rows still returns true.
		long res = db.update(getTableName(), values,
				"currentUser=? and userName=?",
				new String[] { XmppUtils.getCurrentUserName(), userName });
		SqliteManager.getInstance().close();
		return res == -1 ? false : true;
	}

}
