/*
 * Keeps one summary row per conversation for the logged-in user in the temporary-chat table. Each
 * row holds the latest content, unread count, time and sender or room fields. packetValues turns a
 * ChatMessage into columns tagged with currentUser, and cursorMessage turns a row back into a
 * ChatMessage. A row is found by roomId for a group, or by userName with a null roomId for a
 * one-to-one chat; the where-clause builders and getWhereArgs must get the same arguments so their
 * placeholders and values line up. Public methods usually get the writable database from
 * SqliteManager and call its close() afterwards, while the overloads that take an SQLiteDatabase
 * leave that to the caller.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class TemporaryChatDb extends DBBase {

	/**
	 * Empties the content of the matching conversation without deleting the row, so the unread
	 * count and time remain. It returns false when both ids are null.
	 */
	public static boolean clearMessage(String roomId, String oppId) {
		if (roomId == null && oppId == null)
			return false;

		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("content", "");

		long result = database.update(SqlLiteHelper.getTempChatTableName(),
				values, getUpdateWhereClause(roomId, oppId), new String[] {
						XmppUtils.getCurrentUserName(),
						roomId != null ? roomId : oppId });

		SqliteManager.getInstance().close();

		return result != -1;
	}

	/**
	 * Deletes one-to-one rows whose userName is not in the friend table for the same account. The
	 * current user name is bound twice, once for the outer filter and once for the subquery.
	 */
	public static void clearStragerMesssage() {
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		StringBuilder sql = new StringBuilder();
		sql.append("delete FROM ").append(TemporaryChatDb.getTableName())
				.append(" where currentUser=? ")
				.append(" and roomId is null ")
				.append(" and userName not in (select userName from ")
				.append(SqlLiteHelper.getFriendTableName())
				.append(" where currentUser=?")
				.append(") ");

		String userName = XmppUtils.getCurrentUserName();
		database.execSQL(sql.toString(), new String[] {userName, userName});

		SqliteManager.getInstance().close();
	}

	/**
	 * Accepts null so the write loops can call it before their first packetValues.
	 */
	public static void clearValues(ContentValues values) {
		if (values != null)
			values.clear();
	}

	/**
	 * Columns are read by name, so their order in the table does not matter. isSelf is stored as 1
	 * or 0.
	 */
	private static void cursorMessage(ChatMessage message, Cursor cursor) {
		String content = cursor.getString(cursor
				.getColumnIndex("content"));
		message.setContentJson(content);
		message.setNewMessageCount(cursor.getInt(cursor
				.getColumnIndex("newMsgCount")));

		boolean isSelf = cursor.getInt(cursor
				.getColumnIndex("isSelf")) == 1;
		message.setSelf(isSelf);

		String nickName = cursor.getString(cursor
				.getColumnIndex("nickName"));
		String userName = cursor.getString(cursor
				.getColumnIndex("userName"));
		String roomId = cursor.getString(cursor
				.getColumnIndex("roomId"));

		long time = cursor.getLong(cursor
				.getColumnIndex("time"));
		message.setTime(time);

		// TextUtils.isEmpty treats both null and "" as a one-to-one row. A group row sets userName
		// only when it is non-null, while a one-to-one row always copies it, even when it is null.
		if (!TextUtils.isEmpty(roomId)) {
			String roomName = cursor.getString(cursor
					.getColumnIndex("roomName"));
			message.setRoomName(roomName);
			message.setRoomId(roomId);

			message.setNickName(nickName);

			if (userName != null) {
				message.setUserName(userName);
			}
		} else {
			message.setNickName(nickName);
			message.setUserName(userName);
		}
	}

	/**
	 * Any exception is swallowed and reported as false.
	 */
	public static boolean delOneTempMsg(String roomJid,
			String oppId) {
		if (isOppIdEmpty(roomJid, oppId))
			return false;

		try {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			int result = db.delete(SqlLiteHelper.getTempChatTableName(),
					getUpdateWhereClause(roomJid, oppId),
					getWhereArgs(roomJid, oppId));

			SqliteManager.getInstance().close();

			return result != -1;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Only rows whose currentUser is the logged-in account are removed; rows of other accounts on
	 * the device stay.
	 */
	public static boolean deleteAll() {
		try {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();
			int result = db.delete(SqlLiteHelper.getTempChatTableName(),
					"currentUser" + "=?",
					new String[] { XmppUtils.getCurrentUserName() });

			SqliteManager.getInstance().close();

			return result != -1;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getTableName() {
		return SqlLiteHelper.getTempChatTableName();
	}

	/**
	 * There are three shapes. A secretary chat has three placeholders: user plus two names. A
	 * one-to-one chat and a group chat each have two. Example: roomId null and userName "alice"
	 * gives "(currentUser=? and userName=? and roomId is null)" with args [current user, "alice"].
	 */
	private static String getUpdateWhereClause(String roomId, String userName) {
		String where = null;
		if (roomId == null && UserItem.isSecretary(userName)) { // 秘书只能有一个最新的会话
			where = "currentUser"
					+ "=? and (userName=? or userName=?) and roomId is null";
		} else if (roomId == null) {
			where = "currentUser" + "=? and userName=?"
					+ " and roomId is null";
		} else {
			where = "currentUser" + "=? and "
					+ "roomId" + "=?";
		}

		where = "(" + where + ")";

		return where;
	}

	/**
	 * The branch test matches the clause builders, so the argument count always equals the
	 * placeholder count for the same inputs. The secretary case binds both fixed names, so the row
	 * is found whichever of the two names packetValues stored it under.
	 */
	private static String[] getWhereArgs(String roomId, String userName) {
		String[] whereArgs = null;
		if (roomId == null && UserItem.isSecretary(userName)) {
			whereArgs = new String[] { XmppUtils.getCurrentUserName(),
					"gulu_secretary_female",
					"gulu_secretary_male" };
		} else {
			whereArgs = new String[] { XmppUtils.getCurrentUserName(),
					roomId != null ? roomId : userName };
		}
		return whereArgs;
	}

	/**
	 * Same as getUpdateWhereClause except that the group branch also requires roomName to be
	 * non-null, so unnamed group rows are invisible to queryNewMsgCount, queryTempMessage and
	 * resetMessage. getWhereArgs still fits because the placeholder count is unchanged.
	 */
	private static String getWhereClause(String roomId, String userName) {
		String where = null;
		if (roomId == null && UserItem.isSecretary(userName)) { // 秘书只能有一个最新的会话
			where = "currentUser"
					+ "=? and (userName=? or userName=?) and roomId is null";
		} else if (roomId == null) {
			where = "currentUser" + "=? and userName=?"
					+ " and roomId is null";
		} else {
			where = "currentUser" + "=? and "
					+ "roomId" + "=?"
					+ " and roomName is not null";
		}

		where = "(" + where + ")";

		return where;
	}

	/**
	 * Works inside the caller's database. If the stored row is newer, its content and time are
	 * kept and only the unread count is replaced. Example: stored time 2000, incoming time 1500,
	 * count 3 rewrites the row with the stored content, time 2000 and count 3.
	 * SQLiteDatabase.replace issues INSERT OR REPLACE.
	 */
	public static boolean insertTempMessage(SQLiteDatabase db,
			ChatMessage message, int newMessageCount) {
		boolean result = false;
		ContentValues values = null;
		if (message != null) {
			message.setNewMessageCount(newMessageCount);

			ChatMessage existChat = queryExitTempMessage(db,
					message.getRoomId(), message.getUserName());// 先查询本地数据库里是否有最新消息
			if (existChat != null) {
				long oldTime = existChat.getTime();
				long newTime = message.getTime();
				if (oldTime > newTime) {
					existChat.setNewMessageCount(newMessageCount);
					message = existChat;
				}
				values = packetValues(message);
			} else {
				values = packetValues(message);
			}

			long id = db.replace(SqlLiteHelper.getTempChatTableName(), null,
					values);

			result = id != -1;

			clearValues(values);
		}
		return result;
	}

	/**
	 * Unlike the overload with a count, this writes without comparing times, and it uses the
	 * message's own newMessageCount; a value of -1 leaves that column out.
	 */
	public static boolean insertTempMessage(ChatMessage message) {
		boolean result = false;
		ContentValues values = null;
		if (message != null) {
			SQLiteDatabase database = SqliteManager.getInstance()
					.getWritableDatabase();

			values = packetValues(message);

			long id = database.replace(SqlLiteHelper.getTempChatTableName(),
					null, values);

			result = id != -1;

			clearValues(values);

			SqliteManager.getInstance().close();
		}
		return result;
	}

	/**
	 * Opens the database, delegates to the time-checked overload, then closes.
	 */
	public static boolean insertTempMessage(ChatMessage message,
			int newMessageCount) {
		boolean result = false;
		if (message != null) {
			SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();

			result = insertTempMessage(db, message, newMessageCount);

			SqliteManager.getInstance().close();
		}

		return result;
	}

	/**
	 * Handles each map value on its own, and an exception skips only that entry. The caller's map
	 * is changed: entries older than their stored row are removed, and so are entries replaced by
	 * a stored last message. Returns true only if at least one such replacement happened.
	 */
	public static boolean insertTempMsgs(
			HashMap<String, ChatMessage> msgs) {
		boolean result = false;

		if (msgs == null || msgs.size() == 0)
			return result;

		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		Set<Map.Entry<String, ChatMessage>> setSet = msgs.entrySet();
		Iterator<Map.Entry<String, ChatMessage>> iterator = setSet.iterator();

		ChatMessage chat = null;
		ChatMessage existChat = null;
		ContentValues values = null;
		while (iterator.hasNext()) {
			chat = iterator.next().getValue();

			if (chat == null)
				continue;

			try {
				existChat = queryExitTempMessage(database, chat.getRoomId(),
						chat.getUserName());// 先查询本地数据库里是否有最新消息
				if (existChat != null) {
					long oldTime = existChat.getTime();
					long newTime = chat.getTime();
					if (oldTime > newTime) {
						// The older entry is dropped from the map and nothing is written for it.
						iterator.remove();
						continue;
					}
				}

				clearValues(values);

				// A conversation that ChatUtils.isChatWith reports as open gets 0 unread; any
				// other gets 1.
				if (ChatUtils.isChatWith(chat.getRoomId(), chat.getUserName()))
					chat.setNewMessageCount(0);
				else
					chat.setNewMessageCount(1);
			} catch (Exception e) {
				continue;
			}

			// 设置内容简介为最大消息记录里的一条消息
			if (existChat == null) {
				try {
					if (chat.largerNoMsgId != null) {
						ChatMessage message = ChatMessageDbHelper.queryLastMessage(
								chat.getOppId(), chat.isGroupChat());
						if (message != null) {
							existChat = message;
							existChat.setRoomId(chat.getRoomId());
							if (chat.getRoomName() != null) {
								existChat.setRoomName(chat.getRoomName());
							}
							existChat.setUserName(chat.getUserName());
							existChat.setNickName(chat.getNickName());
							existChat.setNewMessageCount(0);
							iterator.remove();
							chat = existChat;

							result = true;
						}
					}
				} catch (Exception e) {
				}
			}

			try {
				values = packetValues(chat);
				database.replace(SqlLiteHelper.getTempChatTableName(), null,
						values);
			} catch (Exception e) {
			}
		}

		SqliteManager.getInstance().close();

		clearValues(values);

		return result;
	}

	/**
	 * Applies the same newer-row-wins rule as the map version. It sets no unread count and does no
	 * last-message lookup, so each message's own newMessageCount is written.
	 */
	public static boolean insertTempMsgs(List<ChatMessage> msgs) {
		boolean result = false;

		if (msgs == null || msgs.size() == 0)
			return result;

		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		ChatMessage chat = null;
		ChatMessage existChat = null;
		ContentValues values = null;
		for (int i = 0; i < msgs.size(); i++) {
			chat = msgs.get(i);

			if (chat == null)
				continue;

			try {
				existChat = queryExitTempMessage(database, chat.getRoomId(),
						chat.getUserName());// 先查询本地数据库里是否有最新消息
				if (existChat != null) {
					long oldTime = existChat.getTime();
					long newTime = chat.getTime();
					if (oldTime > newTime) {
						continue;
					}
				}

				clearValues(values);

				values = packetValues(chat);

				database.replace(SqlLiteHelper.getTempChatTableName(), null,
						values);
			} catch (Exception e) {
			}
		}

		SqliteManager.getInstance().close();

		clearValues(values);

		return result;
	}

	/**
	 * Writes every non-null message without comparing times, inside the caller's database; the
	 * caller opens and closes it.
	 */
	public static void insertTempMsgsByDb(SQLiteDatabase database,
			List<ChatMessage> msgs) {
		if (msgs == null || msgs.size() == 0)
			return;

		ChatMessage chat = null;
		ContentValues values = null;
		for (int i = 0; i < msgs.size(); i++) {
			chat = msgs.get(i);

			if (chat == null)
				continue;

			clearValues(values);

			values = packetValues(chat);

			try {
				database.replace(SqlLiteHelper.getTempChatTableName(), null,
						values);
			} catch (Exception e) {
			}
		}

		clearValues(values);
	}

	/**
	 * True when at least one row matches; only oppId is selected because just the row count
	 * matters.
	 */
	public static boolean isExit(SQLiteDatabase database,
			String roomJid, String oppId) {

		boolean result = false;

		if (isOppIdEmpty(roomJid, oppId))
			return result;

		Cursor cursor = database.query(SqlLiteHelper.getTempChatTableName(),
				new String[] { "oppId" },
				getUpdateWhereClause(roomJid, oppId),
				getWhereArgs(roomJid, oppId), null, null, null);

		while (cursor.moveToNext()) {
			result = true;
		}

		cursor.close();

		return result;
	}

	/**
	 * 根据messageId判断当前会话中是否存在
	 * 
	 * @param messageId
	 * @return
	 */
	public static boolean isExitsWithMessageId(String messageId) {
		// Starts as true and turns false only when the cursor finds no row for this messageId and
		// user.
		boolean result = true;
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();
		StringBuilder selection = new StringBuilder();
		selection.append("select * from ").append(getTableName())
				.append(" where ").append("currentUser")
				.append("=? and ").append("messageId")
				.append("=?");
		Cursor cursor = database.rawQuery(selection.toString(), new String[] {
				XmppUtils.getCurrentUserName(), messageId });
		if (!cursor.moveToNext()) {
			result = false;
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return result;
	}

	/**
	 * Only a pair of nulls counts as empty; empty strings pass through.
	 */
	private static boolean isOppIdEmpty(String roomJid, String oppId) {
		return roomJid == null && oppId == null;

	}

	/**
	 * A secretary name is replaced by the gender-specific id of the current user's gender. If that
	 * lookup throws, the original name is kept. A one-to-one row never sets roomId, which is what
	 * the "roomId is null" filters rely on.
	 */
	private static ContentValues packetValues(ChatMessage message) {
		ContentValues values = new ContentValues();

		String userName = message.getUserName();
		if (UserItem.isSecretary(userName)) { // 秘书按当前用户性别保存
			try {
				userName = UserItem.getSaveSexSecretaryUserId(XmppUtils
						.getCurrentUser().getGender());
			} catch (Exception e) {
			}
		}

		// For a group, oppId and roomId both hold the room id. roomName is added only when it is
		// non-empty.
		if (message.isGroupChat()) {
			values.put("oppId", message.getRoomId());
			values.put("roomId", message.getRoomId());

			String roomName = message.getRoomName();
			if (!TextUtils.isEmpty(roomName)) {
				values.put("roomName", roomName);
			}
		} else {
			values.put("oppId", userName);
		}

		values.put("userName", userName);
		values.put("nickName", message.getNickName());
		values.put("isSelf", message.isSelf() ? 1 : 0);
		values.put("content", message.getContentJson());

		int newMessageCount = message.getNewMessageCount();
		// -1 means no count was set, and the column is left out of the values.
		if (newMessageCount != -1) {
			values.put("newMsgCount", newMessageCount);
		}

		values.put("currentUser", XmppUtils.getCurrentUserName());

		long time = message.getTime();
		// A time of 0 is replaced with XmppUtils.getCurrentTime(), so sorting by time always has a
		// value.
		values.put("time", time == 0 ? XmppUtils.getCurrentTime() : time);

		return values;
	}

	/**
	 * Uses the clause without the roomName filter, so an unnamed group row still counts as
	 * existing. When several rows match, as with both secretary names, the last row read wins.
	 * Errors return null.
	 */
	public static ChatMessage queryExitTempMessage(
			SQLiteDatabase database, String roomId, String oppId) {

		ChatMessage chat = null;

		try {

			Cursor cursor = database.query(SqlLiteHelper.getTempChatTableName(),
					null, getUpdateWhereClause(roomId, oppId),
					getWhereArgs(roomId, oppId), null, null, null);

			while (cursor.moveToNext()) {
				chat = new ChatMessage();

				cursorMessage(chat, cursor);
			}

			cursor.close();

		} catch (Exception e) {
		}

		return chat;
	}

	/**
	 * Returns the last matching row's count, or 0 when there is no row or both ids are null.
	 */
	public static int queryNewMsgCount(String roomId, String oppId) {
		int newMsgCount = 0;
		if (roomId == null && oppId == null) {
			return newMsgCount;
		}

		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		Cursor cursor = database.query(SqlLiteHelper.getTempChatTableName(),
				new String[] { "newMsgCount" },
				getWhereClause(roomId, oppId), getWhereArgs(roomId, oppId),
				null, null, null);

		while (cursor.moveToNext()) {

			newMsgCount = cursor.getInt(cursor
					.getColumnIndex("newMsgCount"));

		}
		cursor.close();

		SqliteManager.getInstance().close();

		return newMsgCount;
	}

	/**
	 * Counts conversations with unread messages that are either named groups or one-to-one chats
	 * with friends. Example: two named groups, one friend and one stranger, all with unread
	 * messages, give 3. The value is read from the column named "count(oppId)", which is SQLite's
	 * name for the unaliased expression.
	 */
	public static int queryRedPointCount() {
		int result = 0;
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("select count(").append("oppId")
				.append(") ").append("FROM ")
				.append(TemporaryChatDb.getTableName())
				.append(" AS s where currentUser=? and ")
				.append("newMsgCount").append(">0 ")
				.append(" and (").append(" (roomId is not null")
				.append(" and roomName is not null)")
				.append(" or (roomId is null")
				.append(" and s.userName in (select userName from ")
				.append(SqlLiteHelper.getFriendTableName())
				.append(" where currentUser=?))) ");
		String userName = XmppUtils.getCurrentUserName();
		Cursor cursor = database.rawQuery(sql.toString(), new String[] {
				userName, userName });

		while (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("count("
					+ "oppId" + ")"));
		}
		cursor.close();

		SqliteManager.getInstance().close();
		return result;
	}

	/**
	 * Counts one-to-one chats with non-friends that have unread messages and a time later than the
	 * given value; the placeholders are bound as user, time, user.
	 */
	public static int queryStrangerRedPointCount(long time) {
		int result = 0;
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("select count(").append("oppId")
				.append(") ").append("FROM ")
				.append(TemporaryChatDb.getTableName())
				.append(" AS s where currentUser=? ").append(" and ")
				.append("time").append(">? ")
				.append(" and ").append("newMsgCount")
				.append(">0 ").append(" and roomId is null ")
				.append(" and s.userName not in (select userName from ")
				.append(SqlLiteHelper.getFriendTableName())
				.append(" where currentUser=?)");
		String userName = XmppUtils.getCurrentUserName();
		Cursor cursor = database.rawQuery(sql.toString(), new String[] {
				userName, String.valueOf(time), userName });

		while (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("count("
					+ "oppId" + ")"));
		}
		cursor.close();

		SqliteManager.getInstance().close();
		return result;
	}

	/**
	 * Appends non-friend one-to-one conversations to the list passed in. Each is inserted at index
	 * 0, so the list ends up in the reverse of the cursor's order; the query has no ORDER BY.
	 */
	public static void queryStrangerTempMessage(
			ArrayList<ChatMessage> chatMessages) {
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		StringBuilder sql = new StringBuilder();
		sql.append("select * ").append("FROM ")
				.append(TemporaryChatDb.getTableName())
				.append(" AS s where currentUser=? ").append(" and roomId is null ")
				.append(" and s.userName not in (select userName from ")
				.append(SqlLiteHelper.getFriendTableName())
				.append(" where currentUser=?)");

		String userName = XmppUtils.getCurrentUserName();

		Cursor cursor = database.rawQuery(sql.toString(), new String[] {
				userName, userName });

		while (cursor.moveToNext()) {
			if (chatMessages == null) {
				chatMessages = new ArrayList<ChatMessage>();
			}

			ChatMessage chat = new ChatMessage();

			cursorMessage(chat, cursor);

			chatMessages.add(0, chat);
		}

		cursor.close();

		SqliteManager.getInstance().close();
	}

	/**
	 * Uses the roomName-filtered clause. It returns the last matching row, or null when nothing
	 * matches or the query throws.
	 */
	public static ChatMessage queryTempMessage(String roomId,
			String oppId) {
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		ChatMessage chat = null;
		try {
			Cursor cursor = database.query(
					SqlLiteHelper.getTempChatTableName(), null,
					getWhereClause(roomId, oppId),
					getWhereArgs(roomId, oppId), null, null, null);

			while (cursor.moveToNext()) {
				chat = new ChatMessage();

				cursorMessage(chat, cursor);
			}
			cursor.close();
		} catch (Exception e) {
		}

		SqliteManager.getInstance().close();

		return chat;
	}

	public static void queryTempMessage(
			ArrayList<ChatMessage> chatMessages) {

		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		queryTempMessageByDb(chatMessages, database);

		SqliteManager.getInstance().close();
	}

	/**
	 * Appends every conversation of the current user newest first, skipping group rows that have
	 * no roomName; the caller owns the database.
	 */
	public static void queryTempMessageByDb(ArrayList<ChatMessage> msgs,
			SQLiteDatabase database) {

		Cursor cursor = database.rawQuery("select * from "
				+ SqlLiteHelper.getTempChatTableName()
				+ " where currentUser=? and ((roomId is null) or (roomId is not null and roomName is not null)) order by time desc",
				new String[] { XmppUtils.getCurrentUserName() });

		while (cursor.moveToNext()) {
			if (msgs == null) {
				msgs = new ArrayList<ChatMessage>();
			}

			ChatMessage chat = new ChatMessage();

			cursorMessage(chat, cursor);

			msgs.add(chat);

		}
		cursor.close();
	}

	/**
	 * Goes through the time-checked insert, so a stored row newer than the message keeps its
	 * content and only takes newMsgCount.
	 */
	public static boolean refreshTable(ChatMessage message, int newMsgCount) {
		if (message == null)
			return false;

		message.setNewMessageCount(newMsgCount);

		return insertTempMessage(message, newMsgCount);
	}

	/**
	 * Sets the unread count to 0 and leaves content and time alone. Unnamed group rows are not
	 * matched because of getWhereClause.
	 */
	public static boolean resetMessage(String roomJId,
			String oppId) {
		if (isOppIdEmpty(roomJId, oppId))
			return false;
		try {
			SQLiteDatabase database = SqliteManager.getInstance()
					.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("newMsgCount", 0);

			int result = database.update(SqlLiteHelper.getTempChatTableName(),
					values, getWhereClause(roomJId, oppId),
					getWhereArgs(roomJId, oppId));

			SqliteManager.getInstance().close();

			return result != -1;
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * Matches key anywhere in the stored content JSON or the nick name; a % or _ inside key acts
	 * as a LIKE wildcard. Each row goes to the front of the list, reversing the cursor order.
	 */
	public static List<ChatMessage> searchTempChatByKey(String key) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		Cursor query = db.rawQuery("select *" + " from "
				+ SqlLiteHelper.getTempChatTableName() + " where "
				+ "currentUser" + "=? and ( "
				+ "content" + " like ?" + " or "
				+ "nickName" + " like ? )",
				new String[] { XmppUtils.getCurrentUserName(), "%" + key + "%",
						"%" + key + "%" });
		List<ChatMessage> messagesChat = new ArrayList<ChatMessage>();
		while (query.moveToNext()) {
			ChatMessage message = new ChatMessage();
			cursorMessage(message, query);
			messagesChat.add(0, message);
		}
		if (!query.isClosed()) {
			query.close();
		}
		SqliteManager.getInstance().close();
		return messagesChat;
	}

	/**
	 * Only String and Integer values are written. Any other type leaves the values empty, which
	 * SQLiteDatabase.update rejects by throwing.
	 */
	public static boolean update(String roomId, String oppId,
			String key, Object value) {

		if (roomId == null && oppId == null)
			return false;

		boolean result = false;

		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();

		ContentValues values = new ContentValues();
		if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		}

		long id = database
				.update(SqlLiteHelper.getTempChatTableName(), values,
						getUpdateWhereClause(roomId, oppId),
						getWhereArgs(roomId, oppId));

		SqliteManager.getInstance().close();

		if (id != -1) {
			result = true;
		}

		return result;
	}

	/**
	 * 更新当前用户所有会话的某一字段
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean updateAllMessages(String key, Object value) {
		// Applies one column value to every conversation row of the current user, with the same
		// String and Integer rule as update.
		boolean result = true;
		SQLiteDatabase database = SqliteManager.getInstance()
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		}
		long id = database.update(SqlLiteHelper.getTempChatTableName(), values,
				"(currentUser=?)",
				new String[] { XmppUtils.getCurrentUserName() });
		SqliteManager.getInstance().close();
		if (id == -1) {
			result = false;
		}
		return result;
	}

}
