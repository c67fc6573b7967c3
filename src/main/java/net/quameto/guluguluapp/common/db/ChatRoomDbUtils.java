/*
 * Stores and reads group chat rooms and their members in local SQLite tables through static
 * methods. Room rows are scoped to the current XMPP user name plus a room id, while member rows
 * are matched by room id and user name alone. Every public method takes the writable database from
 * the SqliteManager singleton and calls close on it before returning; private helpers that receive
 * a db parameter leave closing to their caller. Room writes go through packetValues and room reads
 * through cursorRoom, so both must agree on the room table's column names. Room saves check for an
 * existing row with queryChatRoom, then update it or insert a new one.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.RoomMemberPortraitUrl;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Extends DBBase, whose shared context object is used as the lock around wholesale member-list
 * rewrites.
 */
public class ChatRoomDbUtils extends DBBase {

	/**
	 * Deletes every member row of the room; the filter is roomId only, with no current-user
	 * condition.
	 */
	public static boolean clearRoomMembers(String roomId) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		int update = writableDatabase.delete(
				SqlLiteHelper.getRoomMembersTableName(), "roomId=?",
				new String[] { roomId });
		SqliteManager.getInstance().close();
		return update != -1;
	}

	/**
	 * Turns the cursor's current row into a ChatRoomItem; the cursor must come from a select * on
	 * the room table. The stored myAlias maps to the chat room alias, and isCanChangeRoomName maps
	 * to canChangeDescription, mirroring packetValues.
	 */
	private static ChatRoomItem cursorRoom(Cursor cursor) {
		ChatRoomItem chatRoomItem = new ChatRoomItem();
		chatRoomItem.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
		chatRoomItem.setNickName(cursor.getString(cursor
				.getColumnIndex("nickName")));
		chatRoomItem.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
		chatRoomItem.setRoomMemberCount(cursor.getInt(cursor.getColumnIndex("roomMemberCount")));
		chatRoomItem.setChatRoomAlias(cursor.getString(cursor.getColumnIndex("myAlias")));
		chatRoomItem.setIsBan(cursor.getInt(cursor.getColumnIndex("isBan")));
		chatRoomItem.setIsLimited(cursor.getInt(cursor.getColumnIndex("isLimited")));
		chatRoomItem.setCanChangeDescription(cursor.getInt(cursor.getColumnIndex("isCanChangeRoomName")));
		chatRoomItem.setMaxUsers(cursor.getInt(cursor.getColumnIndex("maxUsers")));
		chatRoomItem.setType(cursor.getInt(cursor.getColumnIndex("type")));
		chatRoomItem.portraitUrl = cursor.getString(cursor.getColumnIndex("portraitUrl"));
		return chatRoomItem;
	}

	/**
	 * Only the current user's room rows are removed; member rows are left in place.
	 */
	public static boolean deleteAllRooms() {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		int update = writableDatabase.delete(
				SqlLiteHelper.getChatRoomTableName(), "currentUser=?",
				new String[] { XmppUtils.getCurrentUserName() });
		SqliteManager.getInstance().close();
		return update != -1;
	}

	/**
	 * A null or empty id returns false before the database is opened.
	 */
	public static boolean deleteRoom(String roomId) {
		if (TextUtils.isEmpty(roomId)) {
			return false;
		}
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		int update = db.delete(SqlLiteHelper.getChatRoomTableName(),
				"currentUser=? and roomId=?", new String[] {
						XmppUtils.getCurrentUserName(), roomId });
		// Any failure while deleting members is swallowed, so the result reflects only the
		// room-row delete.
		try {
			db.delete(SqlLiteHelper.getRoomMembersTableName(),
					"roomId=?", new String[] { roomId });
		} catch (Exception e) {
		}
		SqliteManager.getInstance().close();
		return update != -1;
	}

	public static boolean deleteRoomMember(String roomId, String userName) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		int update = writableDatabase.delete(
				SqlLiteHelper.getRoomMembersTableName(),
				"roomId=? and userName=?", new String[] { roomId, userName });
		SqliteManager.getInstance().close();
		return update != -1;
	}

	/**
	 * Each member name is deleted by its own statement, and the return value comes from the last
	 * one. With no names, update stays -1 and the method returns false.
	 */
	public static boolean deleteRoomMembers(String roomId, String... members) {
		int update = -1;
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		for (int i = 0; i < members.length; i++) {
			update = writableDatabase.delete(
					SqlLiteHelper.getRoomMembersTableName(),
					"roomId=? and userName=?", new String[] { roomId, members[i] });
		}
		SqliteManager.getInstance().close();
		return update != -1;
	}

	public static int getMaxRoomMemberNumbers(String roomId) {
		// Default used when the current user has no row for this room; if several rows match, the
		// last one read wins.
		int maxMemberNumbers = 50;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery("select maxUsers from " + SqlLiteHelper.getChatRoomTableName()
				+ " where currentUser=? and roomId=?",
				new String[] { XmppUtils.getCurrentUserName(),roomId });
		while (cursor.moveToNext()) {
			maxMemberNumbers = cursor.getInt(cursor.getColumnIndex("maxUsers"));
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return maxMemberNumbers;
	}

	/**
	 * 获取群聊成员数
	 */
	public static int getMemberCount(String roomId) {
		int count = 0;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select count(roomId) from "
					+ SqlLiteHelper.getRoomMembersTableName()+" where roomId=?",
					new String[]{roomId});
			while (cursor.moveToNext()) {
				// The column is looked up by the literal expression text "count(roomId)", since
				// the query gives it no alias.
				count = cursor
						.getInt(cursor.getColumnIndex("count(roomId)"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		SqliteManager.getInstance().close();
		return count;
	}
	
	/**
	 * 获取群聊成员数
	 */
	private static int getMemberCountWithDb(SQLiteDatabase db, String roomId) {
		int count = 0;
		try {
			Cursor cursor = db.rawQuery("select count(roomId) from "
					+ SqlLiteHelper.getRoomMembersTableName()+" where roomId=?",
					new String[]{roomId});
			while (cursor.moveToNext()) {
				count = cursor
						.getInt(cursor.getColumnIndex("count(roomId)"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 获取群聊的数量
	 */
	public static int getRoomCount() {
		int count = 0;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select count(roomId) from "
					+ SqlLiteHelper.getChatRoomTableName()+" where currentUser=?",
					new String[]{XmppUtils.getCurrentUserName()});
			while (cursor.moveToNext()) {
				count = cursor
						.getInt(cursor.getColumnIndex("count(roomId)"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		SqliteManager.getInstance().close();
		return count;
	}

	/**
	 * Saves one room as an update of the existing current-user row or as a new insert; a null item
	 * returns false. For example, a room id already stored for this user is updated in place,
	 * while an unknown id gets a fresh row.
	 */
	public static boolean insertChatRoom(ChatRoomItem chatRoomItem) {
		if (chatRoomItem == null) {
			return false;
		}
		String roomId = chatRoomItem.getRoomId();
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		ContentValues contentValues = packetValues(chatRoomItem);
		boolean isExist = queryChatRoom(roomId) != null;
		String tableName = SqlLiteHelper.getChatRoomTableName();
		long result = -1;
		if (isExist) {
			result = writableDatabase
					.update(tableName, contentValues,
							"(currentUser=? and roomId=?)",
							new String[] {
									XmppUtils.getCurrentUserName(),
									roomId });
		} else {
			result = writableDatabase.insert(tableName, null, contentValues);
		}
		SqliteManager.getInstance().close();
		return result != -1;
	}

	/**
	 * Rewrites ban flags for the current user. It first sets isBan to 0 on all their rooms and
	 * then sets it to 1 for each listed id. Listed ids with no row are inserted as new rooms
	 * carrying only the id, the ban flag and the other ChatRoomItem defaults. A null array returns
	 * before anything is reset, while an empty array clears every ban. Exceptions in either phase
	 * are swallowed.
	 */
	public static void insertChatRoomByBanRoomIds(String[] roomIds) {
		if (roomIds == null) {
			return;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		String tableName = SqlLiteHelper.getChatRoomTableName();
		ContentValues cv = new ContentValues();
		cv.put("isBan", 0);
		try {
			writableDatabase.update(tableName, cv, "currentUser=?",
					new String[] { XmppUtils.getCurrentUserName() });
		} catch (Exception e) {
		}
		try {
			for (String roomId : roomIds) {
				ChatRoomItem chatRoomItem = new ChatRoomItem();
				chatRoomItem.setRoomId(roomId);
				chatRoomItem.setIsBan(1);
				ContentValues contentValues = packetValues(chatRoomItem);
				boolean isExist = queryChatRoom(roomId) != null;
				if (isExist) {
					// Reuses the reset ContentValues so that an existing row gets only its isBan
					// column changed and keeps its other fields.
					cv.put("isBan", 1);
					writableDatabase.update(tableName, cv,
							"(currentUser=? and roomId=?)", new String[] {
									XmppUtils.getCurrentUserName(),
									roomId });
				} else {
					writableDatabase.insert(tableName, null, contentValues);
				}
			}
		} catch (Exception e) {
		}
		SqliteManager.getInstance().close();
	}

	/**
	 * Upserts each room in turn, holding the list's monitor so other code synchronizing on the
	 * same list cannot interleave. A null or empty list returns false; otherwise the result
	 * reflects only the last row written, and exceptions are swallowed.
	 */
	public static boolean insertChatRooms(List<ChatRoomItem> list) {
		if (list == null || list.size() == 0) {
			return false;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		long result = -1;
		try {
			synchronized (list) {
				for (ChatRoomItem chatRoomItem : list) {
					ContentValues contentValues = packetValues(chatRoomItem);
					String roomId = chatRoomItem.getRoomId();
					boolean isExist = queryChatRoom(roomId) != null;
					String tableName = SqlLiteHelper.getChatRoomTableName();
					if (isExist) {
						result = writableDatabase.update(tableName,
								contentValues, "(currentUser=? and roomId=?)",
								new String[] {
										XmppUtils.getCurrentUserName(),
										roomId });
					} else {
						result = writableDatabase.insert(tableName, null,
								contentValues);
					}
				}
			}
		} catch (Exception e) {
		}
		SqliteManager.getInstance().close();

		return result != -1;
	}

	/**
	 * 插入群聊成员
	 * 
	 * @param roomId
	 * @param list
	 */
	public static void insertRoomMembers(String roomId, List<UserItem> list) {
		if (roomId == null || list == null || list.size() == 0) {
			return;
		}
		// Locks on the shared DBBase context so concurrent member rewrites for the same table do
		// not interleave their delete and insert steps.
		synchronized (DBBase.getContext()) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			String tableName = SqlLiteHelper.getRoomMembersTableName();
			db.delete(tableName, "roomId=?", new String[]{roomId});
			String sql = "replace into "
					+ tableName
					+ " (roomId,userName,updateTime) values(?,?,?)";
			int size = list.size();
			// Walks the list from last to first. If getCurrentTime rises between calls, the first
			// list element gets the newest updateTime and so comes first in queryRoomMembers,
			// which orders by updateTime descending.
			for (int i = size - 1; i >= 0; i--) {
				db.execSQL(sql, new String[] { roomId,
						list.get(i).getUsername(),
						String.valueOf(XmppUtils.getCurrentTime()) });
			}
			SqliteManager.getInstance().close();
		}
	}

	/**
	 * Same wholesale replace as insertRoomMembers, but also stores each member's chat room alias,
	 * under the same lock and reverse-order timestamping.
	 */
	public static void insertRoomMembersWithAlias(String roomId, List<ChatMemberItem> list) {
		if (roomId == null || list == null || list.size() == 0) {
			return;
		}
		synchronized (DBBase.getContext()) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			String tableName = SqlLiteHelper.getRoomMembersTableName();
			db.delete(tableName, "roomId=?", new String[]{roomId});
			String sql = "replace into "
					+ tableName
					+ " (roomId,userName,chatRoomAlias,updateTime) values(?,?,?,?)";
			int size = list.size();
			for (int i = size - 1; i >= 0; i--) {
				ChatMemberItem item = list.get(i);
				db.execSQL(sql, new String[] { roomId, item.getUsername(),
						item.getChatRoomAlias(),
						String.valueOf(XmppUtils.getCurrentTime()) });
			}
			SqliteManager.getInstance().close();
		}
	}

	/**
	 * 是否受限或者被禁
	 * 
	 * @param roomId
	 * @return
	 */
	public static ChatRoomItem isLimitedOrBaned(String roomId) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from " + SqlLiteHelper.getChatRoomTableName()
						+ " where currentUser=? and roomId=? and (isBan=1 or isLimited=1)",
				new String[] { XmppUtils.getCurrentUserName(), roomId });
		ChatRoomItem chatRoomItem = null;
		while (cursor.moveToNext()) {
			chatRoomItem = cursorRoom(cursor);
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return chatRoomItem;
	}

	/**
	 * True if any row for this room id has isRequsetMember set to 1. The query does not filter by
	 * current user.
	 */
	public static boolean isRequsetMember(String roomId) {
		boolean isRequset = false;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select roomId from " + SqlLiteHelper.getChatRoomTableName()
								+ " where roomId=? and isRequsetMember=1",
						new String[] { roomId });
		while (cursor.moveToNext()) {
			isRequset = true;
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return isRequset;
	}

	/**
	 * Uses the caller's open database and returns true when the current user's row for this room
	 * names creatorName as creator.
	 */
	private static boolean isRoomCreator(SQLiteDatabase db, String roomId,
			String creatorName) {
		boolean isCreator = false;
		Cursor cursor = db
				.rawQuery(
						"select creator from " + SqlLiteHelper.getChatRoomTableName()
								+ " where currentUser=? and roomId=? and creator=?",
						new String[] { XmppUtils.getCurrentUserName(), roomId,
								creatorName });
		while (cursor.moveToNext()) {
			isCreator = true;
		}
		return isCreator;
	}

	/**
	 * Builds room-table values from an item. currentUser is always stamped from the XMPP session
	 * rather than taken from the item, and a missing group chat type is stored as Default's value.
	 */
	private static ContentValues packetValues(ChatRoomItem chatRoomItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("currentUser", XmppUtils.getCurrentUserName());
		contentValues.put("roomId", chatRoomItem.getRoomId());
		contentValues.put("nickName", chatRoomItem.getNickName());
		contentValues.put("creator", chatRoomItem.getCreator());
		contentValues.put("roomMemberCount",
				chatRoomItem.getRoomMemberCount());
		contentValues.put("myAlias", chatRoomItem.getChatRoomAlias());
		contentValues.put("isBan", chatRoomItem.getIsBan());
		contentValues.put("isLimited", chatRoomItem.getIsLimited());
		contentValues.put("myAlias", chatRoomItem.getChatRoomAlias());
		contentValues.put("isCanChangeRoomName", chatRoomItem.getCanChangeDescription());
		contentValues.put("maxUsers", chatRoomItem.getMaxUsers());
		contentValues.put("portraitUrl", chatRoomItem.portraitUrl);
		YoYoEnum.GroupChatType groupChatType = chatRoomItem.getGroupChatType();
		if(groupChatType == null) {
			groupChatType = YoYoEnum.GroupChatType.Default;
		}
		contentValues.put("type", groupChatType.getValue());
		return contentValues;
	}

	/**
	 * 查找被屏蔽消息的群聊id
	 * 
	 * @param list
	 */
	public static void queryBanedChatRoomIds(List<String> list) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery("select roomId from "
				+ SqlLiteHelper.getChatRoomTableName()
				+ " where currentUser=? and isBan=1",
				new String[] { XmppUtils.getCurrentUserName() });
		List<String> tempList = list;
		while (cursor.moveToNext()) {
			if (tempList == null) {
				tempList = new ArrayList<String>();
			}
			tempList.add(cursor.getString(cursor.getColumnIndex("roomId")));
		}
		cursor.close();
		SqliteManager.getInstance().close();
	}

	/**
	 * Same lookup as queryChatRoom(String) but on the caller's database, which it leaves open;
	 * returns null when no row matches.
	 */
	public static ChatRoomItem queryChatRoom(SQLiteDatabase db, String roomId) {
		Cursor cursor = db.rawQuery("select * from "
				+ SqlLiteHelper.getChatRoomTableName()
				+ " where currentUser=? and roomId=?", new String[] {
				XmppUtils.getCurrentUserName(), roomId });
		ChatRoomItem chatRoomItem = null;
		while (cursor.moveToNext()) {
			chatRoomItem = cursorRoom(cursor);
		}
		cursor.close();
		return chatRoomItem;
	}

	/**
	 * Returns the current user's room with this id, or null. insertChatRoom and the other save
	 * methods use this to choose between update and insert.
	 */
	public static ChatRoomItem queryChatRoom(String roomId) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ SqlLiteHelper.getChatRoomTableName()
				+ " where currentUser=? and roomId=?", new String[] {
				XmppUtils.getCurrentUserName(), roomId });
		ChatRoomItem chatRoomItem = null;
		while (cursor.moveToNext()) {
			chatRoomItem = cursorRoom(cursor);
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return chatRoomItem;
	}

	/**
	 * Returns all of the current user's rooms. Each row is added at index 0, so the list is in
	 * reverse cursor order.
	 */
	public static List<ChatRoomItem> queryChatRooms() {
		List<ChatRoomItem> list = new ArrayList<ChatRoomItem>();
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ SqlLiteHelper.getChatRoomTableName()
				+ " where currentUser=?",
				new String[] { XmppUtils.getCurrentUserName() });
		while (cursor.moveToNext()) {
			list.add(0,cursorRoom(cursor));
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return list;
	}

	/**
	 * Finds the current user's rooms whose nickName contains any of the keys and adds them to the
	 * front of the given list, which is also returned. For keys {"a","b"} the filter becomes
	 * "nickName like ? or nickName like ?" with arguments [user, "%a%", "%b%"].
	 */
	public static List<ChatRoomItem> queryChatRoomsByKey(
			ArrayList<ChatRoomItem> list,
			String[] keys) {
		StringBuilder sb = new StringBuilder();
		String[] selectionArgs = new String[keys.length + 1];
		selectionArgs[0] = XmppUtils.getCurrentUserName();
		for (int i = 0; i < keys.length; i++) {
			sb.append("nickName like ?");
			if (i != keys.length - 1) {
				sb.append(" or ");
			}
			selectionArgs[i + 1] = "%" + keys[i] + "%";
		}
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ SqlLiteHelper.getChatRoomTableName()
				+ " where currentUser=? and ( " + sb.toString()
				+ ")", selectionArgs);
		while (cursor.moveToNext()) {
			list.add(0,cursorRoom(cursor));
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return list;
	}

	/**
	 * Joins the member row to tf_user on userName, so a member with no user row is not found.
	 * Returns null when nothing matches, and errors are printed and also yield null.
	 */
	public static ChatMemberItem queryRoomMember(String roomId, String userName) {
		ChatMemberItem item = null;
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT  r."+"chatRoomAlias"+",u."
									+ "userName" +",u."+ "nickName"+",u."+"gender"+",u."+"portraitUrl"+" FROM " +
									SqlLiteHelper.getRoomMembersTableName()+
									" r JOIN tf_user u ON r."+"userName"+" = u." + "userName"+" where r."+"roomId"+"=?"
									+ " and r." + "userName"+"=?",
							new String[] { roomId, userName });
			while (cursor.moveToNext()) {
				item = new ChatMemberItem();
				item.setChatRoomAlias(cursor.getString(cursor
						.getColumnIndex("chatRoomAlias")));
				item.setUsername(cursor.getString(cursor
						.getColumnIndex("userName")));
				item.setNickname(cursor.getString(cursor
						.getColumnIndex("nickName")));
				item.setGender(cursor.getInt(cursor
						.getColumnIndex("gender")));
				item.setPortraitUrl(cursor.getString(cursor
						.getColumnIndex("portraitUrl")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SqliteManager.getInstance().close();
		}
		return item;
	}

	/**
	 * 获取群聊成员
	 * 
	 * @param roomId
	 * @return
	 */
	public static ArrayList<UserItem> queryRoomMembers(String roomId) {
		ArrayList<UserItem> userList = new ArrayList<UserItem>();
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT u." + "userName" +",u."+ "nickName"+",u."+"gender"+",u."+"portraitUrl"+" FROM " + SqlLiteHelper.getUserTableName()
							+ " AS u, " + SqlLiteHelper.getRoomMembersTableName()+ " AS r " +
							"WHERE r."+"roomId"+"=? and " +
							"u." + "userName"+"=r." + "userName"+" order by r."+"updateTime"+" desc",
					new String[] { roomId });
			while (cursor.moveToNext()) {
				UserItem user = new UserItem();
				user.setUsername(cursor.getString(cursor
						.getColumnIndex("userName")));
				user.setNickname(cursor.getString(cursor
						.getColumnIndex("nickName")));
				user.setGender(cursor.getInt(cursor
						.getColumnIndex("gender")));
				user.setPortraitUrl(cursor.getString(cursor
						.getColumnIndex("portraitUrl")));
				userList.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SqliteManager.getInstance().close();
		}
		return userList;
	}

	/**
	 * Like queryRoomMembers but also reads each member's chat room alias, again newest updateTime
	 * first and limited to members present in tf_user.
	 */
	public static ArrayList<ChatMemberItem> queryRoomMembersWithAlias(String roomId) {
		ArrayList<ChatMemberItem> memberList = new ArrayList<ChatMemberItem>();
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT  r."+"chatRoomAlias"+",u."
									+ "userName" +",u."+ "nickName"+",u."+"gender"+",u."+"portraitUrl"+" FROM " +
									SqlLiteHelper.getRoomMembersTableName()+
									" r JOIN tf_user u ON r."+"userName"+" = u." + "userName"+" where r."+"roomId"+"=?"
									+ " order by r."+"updateTime"+" desc",
							new String[] { roomId });
			while (cursor.moveToNext()) {
				ChatMemberItem item = new ChatMemberItem();
				item.setChatRoomAlias(cursor.getString(cursor
						.getColumnIndex("chatRoomAlias")));
				item.setUsername(cursor.getString(cursor
						.getColumnIndex("userName")));
				item.setNickname(cursor.getString(cursor
						.getColumnIndex("nickName")));
				item.setGender(cursor.getInt(cursor
						.getColumnIndex("gender")));
				item.setPortraitUrl(cursor.getString(cursor
						.getColumnIndex("portraitUrl")));
				memberList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SqliteManager.getInstance().close();
		}
		return memberList;
	}

	/**
	 * 根据column更新群聊属性
	 * 
	 * @param roomId
	 * @param column
	 * @param object
	 * @return
	 */
	public static boolean update(String roomId, String column, Object object) {
		if (roomId == null || column == null) {
			return false;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only String and Integer values are put into the update values.
		if (object instanceof String) {
			String text = (String) object;
			values.put(column, text);
		} else if (object instanceof Integer) {
			Integer type = (Integer) object;
			values.put(column, type);
		}
		long result = writableDatabase.update(
				SqlLiteHelper.getChatRoomTableName(), values,
				"(currentUser=? and roomId=?)", new String[] {
						XmppUtils.getCurrentUserName(), roomId });
		SqliteManager.getInstance().close();
		return result != -1;
	}

	/**
	 * 根据column更新群聊成员属性
	 * 
	 * @param roomId
	 * @param userName
	 * @param column
	 * @param object
	 * @return
	 */
	public static boolean updateChatMember(String roomId, String userName, String column, Object object) {
		if (roomId == null || userName == null || column == null) {
			return false;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (object instanceof String) {
			String text = (String) object;
			values.put(column, text);
		} else if (object instanceof Integer) {
			Integer type = (Integer) object;
			values.put(column, type);
		}
		long result = writableDatabase.update(
				SqlLiteHelper.getRoomMembersTableName(), values,
				"(roomId=? and userName=?)",
				new String[] { roomId, userName });
		SqliteManager.getInstance().close();
		return result != -1;
	}

	/**
	 * 更新群成员数据
	 * @param roomId
	 * @param list
	 */
	public static void updateRoomMembers(String roomId, List<RoomMemberPortraitUrl> list) {
		if (roomId == null || list == null || list.size() == 0) {
			return;
		}
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		String tableName = SqlLiteHelper.getRoomMembersTableName();
		int memberCount = getMemberCountWithDb(db, roomId);
		// Clears the room's members only when fewer are stored than arrive. For example, 3 stored
		// and 5 incoming deletes all 3 and writes 5; 5 stored and 3 incoming keeps all 5 and
		// refreshes the 3.
		if(memberCount < list.size()) {
			db.delete(tableName, "roomId=?", new String[] { roomId });
		}
		String sql = "replace into "
				+ tableName
				+ " (roomId,userName,updateTime) values(?,?,?)";
		// Any Throwable stops the loop silently, leaving the rows written up to that point.
		try {
			int size = list.size();
			for (int i = size - 1; i >= 0; i--) {
				RoomMemberPortraitUrl item = list.get(i);
				String userName = item.id;
				UserDbUtils.updateUserPortraitUrl(db, userName, item.portraitUrl);
				db.execSQL(sql, new String[] { roomId, userName,
						String.valueOf(XmppUtils.getCurrentTime()) });
			}
		} catch (Throwable e) {
		}
		SqliteManager.getInstance().close();
	}

	/**
	 * 更改房间名称
	 * 
	 * @param roomId
	 * @param creator 群聊的创建者
	 * @param roomName
	 * @return
	 */
	public static boolean updateRoomName(String roomId, String creator, String roomName) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance()
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("nickName", roomName);
		if(creator != null) {
			if(isRoomCreator(writableDatabase, roomId, creator)) {
				values.put("isCanChangeRoomName", 0);
			}
		}
		long result = writableDatabase.update(
				SqlLiteHelper.getChatRoomTableName(), values,
				"(currentUser=? and roomId=?)", new String[] {
						XmppUtils.getCurrentUserName(), roomId });
		SqliteManager.getInstance().close();
		return result != -1;
	}
}
