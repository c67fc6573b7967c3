/*
 * Stores, reads and updates chat messages in local SQLite tables: one table for single chats, one
 * for group chats, and a third that lists messages still waiting to be sent, with every row tagged
 * by the logged-in user's name in a currentUser column. Rows are written through
 * packetContentValues and turned back into ChatMessage objects through cursorChatMessage, so the
 * column mapping lives in those two places. Most public methods open the writable database from
 * SqliteManager, run their statements and then call close on the manager. Overloads that take a
 * SQLiteDatabase leave opening and closing to the caller, so an existence check and a write can
 * share one connection. Group or single chat is chosen either by a flag or by whether roomId is
 * non-null.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.MessageIdAndTime;
import net.quameto.guluguluapp.module.friend.been.MucReadCountItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.ContentTextUtils;

/**
 * Has no fields of its own; most methods read the current user name from XmppUtils at the moment
 * they run, so the same call returns a different user's rows after a change of login.
 */
public class ChatMessageDbHelper extends DBBase {

    /**
     * 用临时排序号和临时时间替换消息的排序号和时间
     * 
     * @param messageId
     * @param isGroupChat
     */
    public static void changeOrderNo(String messageId, boolean isGroupChat) {
        // Copies the temporary order numbers and temporary time into the live orderNo1, orderNo2
        // and time columns of the matching row. Rows whose tempTime is 0 are left alone, so a
        // message that was never given temporary ordering keeps its own time and position.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        String tableName = isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName();
        try {
            db.execSQL("update " + tableName
                    + " set orderNo1=tempOrderNo1,orderNo2=tempOrderNo2,time=tempTime where currentUser=? and messageId=? and tempTime<>0",
                    new String[] {
                            XmppUtils.getCurrentUserName(), messageId
                    });
        } catch (Exception e) {
            // A failed update is only printed; close still runs afterwards, and the caller gets no
            // signal.
            e.printStackTrace();
        }
        SqliteManager.getInstance().close();
    }

    /**
     * 确认userName单聊或者roomId群聊中，有没有orderNo2比orderNo2值大同时orderNo1等于orderNo1的消息
     * 
     * @param roomId
     * @param userName
     * @param orderNo1
     * @param orderNo2
     * @param db
     * @return
     */
    public static ChatMessage checkHadLargeOrderNo(String roomId, String userName, long orderNo1,
            double orderNo2, SQLiteDatabase db) {
        // Finds the nearest later message from another sender in the same conversation, in two
        // steps. First it looks within the same orderNo1 for the smallest orderNo2 above the given
        // one. If there is none, it takes a row from the next larger orderNo1. Example with rows
        // (5,1.5), (5,3.0), (5,4.0), (6,0.5): for (5,2.0) the first query returns (5,3.0); for
        // (5,4.0) it finds nothing, and the fallback returns (6,0.5). Returns null when neither
        // query matches.
        ChatMessage chatMessage = null;
        // A non-null roomId selects the group table; in that case userName still filters by sender
        // inside the room.
        boolean isGroupChat = roomId != null;
        String tableName = isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName();
        String selection;
        if (isGroupChat) {
            selection = "currentUser=? and roomId=? and userName=? and orderNo1=? and orderNo2>? and isSelf=0";
        } else {
            // Only rows with isSelf=0 are considered. In single chat, rows whose code is 'S10' are
            // also excluded.
            selection = "currentUser=? and userName=? and orderNo1=? and orderNo2>? and isSelf=0 and code<>'S10'";
        }
        String orderLong1 = String.valueOf(orderNo1);
        String orderLong2 = String.valueOf(orderNo2);
        String currentUser = XmppUtils.getCurrentUserName();
        String[] selectionArgs = null;
        if (isGroupChat) {
            selectionArgs = new String[] {
                    currentUser, roomId, userName, orderLong1, orderLong2, };
        } else {
            selectionArgs = new String[] {
                    currentUser, userName, orderLong1, orderLong2, };
        }
        // Ascending order with limit "1" yields the closest larger orderNo2. The while loop below
        // therefore sees at most one row.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null,
                "orderNo2 asc", "1");
        while (cursor.moveToNext()) {
            chatMessage = cursorChatMessage(cursor, isGroupChat);
        }

        if (chatMessage == null) {
            // The fallback orders only by orderNo1, so among several rows that share the next
            // orderNo1 the one returned is whichever SQLite yields first.
            Cursor newCursor = db.query(isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                    : SqlLiteHelper.getSingleChatTableName(), null, isGroupChat ? "currentUser=? and roomId=? and userName=? and orderNo1>? and isSelf=0"
                    : "currentUser=? and userName=? and orderNo1>? and isSelf=0 and code<>'S10'", isGroupChat ? new String[] {
                    currentUser, roomId, userName, orderLong1 } : new String[] {
                    currentUser, userName, orderLong1 }, null, null, "orderNo1 asc", "1");
            while (newCursor.moveToNext()) {
                chatMessage = cursorChatMessage(newCursor, isGroupChat);
            }
        }
        return chatMessage;
    }

    /**
     * 确认userName单聊或者roomId群聊中，有没有orderNo2比orderNo2值小同时orderNo1等于orderNo1的消息
     * 
     * @param roomId
     * @param userName
     * @param orderNo1
     * @param orderNo2
     * @param db
     * @return
     */
    public static ChatMessage checkHadLessOrderNo(String roomId, String userName, long orderNo1,
            double orderNo2, SQLiteDatabase db) {
        // Mirror of checkHadLargeOrderNo that looks backwards. It takes the largest orderNo2 below
        // the given one within the same orderNo1, and otherwise a row from the closest smaller
        // orderNo1. Example with rows (5,1.5), (5,3.0), (4,9.0): for (5,2.0) it returns (5,1.5);
        // for (5,1.0) the first query is empty, and the fallback returns (4,9.0).
        ChatMessage chatMessage = null;
        boolean isGroupChat = roomId != null;
        String tableName = isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName();
        String selection;
        if (isGroupChat) {
            selection = "currentUser=? and roomId=? and userName=? and orderNo1=? and orderNo2<? and isSelf=0";
        } else {
            selection = "currentUser=? and userName=? and orderNo1=? and orderNo2<? and isSelf=0 and code<>'S10'";
        }
        String orderLong1 = String.valueOf(orderNo1);
        String orderLong2 = String.valueOf(orderNo2);
        String currentUser = XmppUtils.getCurrentUserName();

        String[] selectionArgs = null;
        if (isGroupChat) {
            selectionArgs = new String[] {
                    currentUser, roomId, userName, orderLong1, orderLong2, };
        } else {
            selectionArgs = new String[] {
                    currentUser, userName, orderLong1, orderLong2, };
        }
        // Descending order with limit "1" picks the nearest smaller orderNo2, which is the row
        // just before the given position.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null,
                "orderNo2 desc", "1");
        while (cursor.moveToNext()) {
            chatMessage = cursorChatMessage(cursor, isGroupChat);
        }

        if (chatMessage == null) {
            // Same filters as the first query, except that only orderNo1 is compared, so any
            // earlier orderNo1 group qualifies; the closest one comes first.
            Cursor newCursor = db.query(isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                    : SqlLiteHelper.getSingleChatTableName(), null, isGroupChat ? "currentUser=? and roomId=? and userName=? and orderNo1<? and isSelf=0"
                    : "currentUser=? and userName=? and orderNo1<? and isSelf=0 and code<>'S10'", isGroupChat ? new String[] {
                    currentUser, roomId, userName, orderLong1 } : new String[] {
                    currentUser, userName, orderLong1 }, null, null, "orderNo1 desc", "1");
            while (newCursor.moveToNext()) {
                chatMessage = cursorChatMessage(newCursor, isGroupChat);
            }
        }
        return chatMessage;
    }

    /**
     * 清空群聊聊天记录
     * 
     * @param roomId
     * @return
     */
    public static boolean clearGroupChatHistory(String roomId) {
        // Deletes every row of one room for the current user. Messages of other users stored on
        // the same device are kept.
        long res = -1;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        String tableName = SqlLiteHelper.getGroupChatTableName();
        res = db.delete(tableName, "currentUser=? and roomId=?", new String[] {
                XmppUtils.getCurrentUserName(), roomId });
        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 清空该用户发送中消息表中的数据
     */
    public static boolean clearSendingMsgs(String currentUser) {
        // With an empty user name no database is opened and res stays -1, so the method returns
        // false.
        long res = -1;
        if (!TextUtils.isEmpty(currentUser)) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            res = db.delete(SqlLiteHelper.getSendingMsgTable(), "currentUser=?",
                    new String[] {
                        currentUser
                    });
            SqliteManager.getInstance().close();
        }
        return res != -1;
    }

    /**
     * 清空单聊聊天记录
     * 
     * @param userName
     * @return
     */
    public static boolean clearSingleChatHistory(String userName) {
        // Removes one single-chat conversation, matched by userName, for the current user only.
        long res = -1;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        String tableName = SqlLiteHelper.getSingleChatTableName();
        res = db.delete(tableName, "currentUser=? and userName=?", new String[] {
                XmppUtils.getCurrentUserName(),
                userName
        });
        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 清除values对象
     * 
     * @param values
     */
    public static void clearValues(ContentValues values) {
        // Tolerates null because the batch insert loops start with values set to null and call
        // this before the first row is built.
        if (values != null) {
            values.clear();
        }
    }

    /**
     * 通过messageId获取期后面所有的消息条数
     * 
     * @param messageId
     * @param roomId
     * @param userName
     * @return
     */
    public static int countDownMessageByMsgId(String messageId, String roomId, String userName) {

        // Counts the messages in the same conversation whose time is strictly later than the time
        // of the message with messageId. Example: times 100, 200, 300 and 400, with the anchor at
        // 200, give 2. If the anchor is missing, the subquery yields NULL, the comparison matches
        // nothing, and the count is 0.
        int count = 0;

        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

        boolean isGroupChat = roomId != null;
        String tableName = isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName();
        // The conversation filter is inserted twice with String.format, once for the outer query
        // and once for the subquery, which is why target and currentUser are each bound twice
        // below.
        String fromWhere = isGroupChat ? "and roomId=?" : "and userName=?";
        // String.valueOf turns a null name into the text "null", so the bind array passed to
        // rawQuery holds no null entries.
        String target = String.valueOf(isGroupChat ? roomId : userName);
        String currentUser = String.valueOf(XmppUtils.getCurrentUserName());
        String sqlStr = "select count(id) from %s where currentUser=? %s and time>(select time from %s where currentUser=? %s and messageId=?)";
        sqlStr = String.format(sqlStr, tableName, fromWhere, tableName, fromWhere);
        Cursor cursor = db.rawQuery(sqlStr, new String[] {
                currentUser, target, currentUser, target, String.valueOf(messageId)
        });
        while (cursor.moveToNext()) {
            // The result column is named after its expression, "count(id)", so it is looked up by
            // that exact text.
            count = cursor.getInt(cursor.getColumnIndex("count(id)"));
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return count;
    }

    /**
     * 将Cursor对象封装成ChatMeessage对象
     * 
     * @param cursor
     * @param isGroupChat
     * @return
     */
    private static ChatMessage cursorChatMessage(Cursor cursor, boolean isGroupChat) {
        // Builds a ChatMessage from the current cursor row. The cursor must come from a "select *"
        // style query so that every column named here exists. Callers pass isGroupChat to match
        // the table they queried.
        ChatMessage message = new ChatMessage();
        if (isGroupChat) {
            // roomId, roomName and readCount are read only for group rows.
            message.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
            message.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
            message.setReadCount(cursor.getInt(cursor.getColumnIndex("readCount")));
        }
        message.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        message.setUserName(userName);
        String jsonString = cursor.getString(cursor.getColumnIndex("content"));
        String filePath = cursor.getString(cursor.getColumnIndex("path"));
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        int isMe = cursor.getInt(cursor.getColumnIndex("isSelf"));
        message.setSelf(isMe == 1);
        message.setFilePath(filePath);
        message.setId(cursor.getLong(cursor.getColumnIndex("id")));
        message.setUnread(cursor.getInt(cursor.getColumnIndex("unread")) == 1);
        message.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
        int messageState = cursor.getInt(cursor.getColumnIndex("messageState"));
        // Both the live order pair and the temporary order pair are restored, so changeOrderNo and
        // the order-number searches see the same values that were stored.
        message.setOrderNo(cursor.getLong(cursor.getColumnIndex("orderNo1")),
                cursor.getDouble(cursor.getColumnIndex("orderNo2")));
        message.setTempOrderNo(cursor.getLong(cursor.getColumnIndex("tempOrderNo1")),
                cursor.getDouble(cursor.getColumnIndex("tempOrderNo2")));
        // Own messages to a name for which UserItem.isSecretary holds are shown as Read once their
        // stored state is Sent or later. Other rows keep their stored state.
        if (isMe == 1 && messageState >= MessageState.Sent.getValue()
                && UserItem.isSecretary(userName)) {
            message.setMessageState(MessageState.Read);
        } else {
            message.setMessageState(messageState);
        }
        // parseContentJson may set the time from the JSON content. The stored time column is used
        // only when that leaves the time at 0, so this order of steps matters.
        message.parseContentJson(jsonString);
        if (message.getTime() == 0) {
            message.setTime(time);
        }
        message.setTempTime(cursor.getLong(cursor.getColumnIndex("tempTime")));
        return message;
    }

    /**
     * 通过id删除群聊中message
     * 
     * @param id
     * @return
     */
    public static boolean deleteGroupMesssge(String id) {
        // An empty id returns false without opening the database. The id here is the row id
        // column, not messageId.
        boolean deleted = false;
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            long res = -1;
            String tableName = SqlLiteHelper.getGroupChatTableName();
            res = db.delete(tableName, "id=?", new String[] {
                id
            });
            SqliteManager.getInstance().close();
            return res != -1;
        }
        return deleted;
    }

    /**
     * 通过id删除单聊Message
     * 
     * @param id
     * @return
     */
    public static boolean deleteSingleMesssge(String id) {
        // Same as deleteGroupMesssge, but for the single-chat table.
        boolean deleted = false;
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            long res = -1;
            String tableName = SqlLiteHelper.getSingleChatTableName();
            res = db.delete(tableName, "id=?", new String[] {
                id
            });
            SqliteManager.getInstance().close();
            return res != -1;
        }
        return deleted;
    }

    /**
     * 通过messageId获取消息状态
     * 
     * @param isGroupChat
     * @param messageId
     * @return
     */
    public static Integer getMessageState(boolean isGroupChat, String messageId) {
        // Returns 0 when messageId is empty or no row matches. If several rows match, the last one
        // read wins.
        int messageState = 0;
        if (TextUtils.isEmpty(messageId)) {
            return messageState;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        StringBuilder sb = new StringBuilder("select messageState from ");
        if (isGroupChat) {
            sb.append(SqlLiteHelper.getGroupChatTableName());
        } else {
            sb.append(SqlLiteHelper.getSingleChatTableName());
        }
        sb.append(" where ").append("currentUser=? and messageId=?");

        Cursor cursor = db.rawQuery(sb.toString(), new String[] {
                XmppUtils.getCurrentUserName(), messageId
        });
        while (cursor.moveToNext()) {
            messageState = cursor.getInt(cursor.getColumnIndex("messageState"));
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return messageState;
    }

    /**
     * 插入群消息
     * 
     * @param db
     * @param chatMessages
     * @param isExited
     * @return
     */
    public static boolean insertGroupMessage(SQLiteDatabase db, ChatMessage chatMessages,
            boolean isExited) {
        // isExited decides between an update of the row matched by currentUser and messageId, and
        // a plain insert. The caller usually gets that flag from isExit on the same connection.
        long res = -1;
        // packetContentValues runs first because it may create a messageId for the message, and
        // the update's where clause below reads getMessageId.
        ContentValues contentValue = packetContentValues(chatMessages, null);
        if (isExited) {
            res = db.update(SqlLiteHelper.getGroupChatTableName(), contentValue,
                    "(currentUser=? and messageId=?)", new String[] {
                            XmppUtils.getCurrentUserName(),
                            chatMessages.getMessageId()
            });
            chatMessages.setId(queryRowId(db, SqlLiteHelper.getGroupChatTableName(),
                    chatMessages.getMessageId()));
        } else {
            res = db.insert(SqlLiteHelper.getGroupChatTableName(), null, contentValue);
            chatMessages.setId(res);
        }
        // After an insert the id is the new row id, or -1 on failure. After an update the
        // existing row id is looked up by messageId.
        clearValues(contentValue);
        return res != -1;
    }

    /**
     * Opens one connection for both the existence check and the write, so the check and the
     * insert-or-update see the same database. Then it closes the connection.
     */
    public static boolean insertGroupMessage(ChatMessage message) {
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        boolean isExited = isExit(message.getMessageId(), true, db);
        boolean inserted = insertGroupMessage(db, message, isExited);
        SqliteManager.getInstance().close();
        return inserted;
    }

    /**
     * 插入群消息
     * 
     * @param chatMessages
     * @return
     */
    public static boolean insertGroupMessages(List<ChatMessage> chatMessages) {
        // Inserts every message without checking for duplicates; each message gets its new row id,
        // or -1 if its insert failed. The return value reflects only the last insert. For example,
        // if the second of three inserts fails, the ids are n, -1 and n+2, and the method still
        // returns true.
        if (chatMessages == null || chatMessages.size() == 0) {
            return false;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        long res = -1;
        ContentValues values = null;
        for (ChatMessage chatMessage : chatMessages) {
            // The previous row's values are cleared before a new ContentValues replaces them.
            // After the loop, the last one is cleared as well.
            clearValues(values);
            values = packetContentValues(chatMessage, null);
            res = db.insert(SqlLiteHelper.getGroupChatTableName(), null, values);
            chatMessage.setId(res);
        }
        SqliteManager.getInstance().close();
        clearValues(values);
        return res != -1;
    }

    /**
     * 插入消息
     * 
     * @param db
     * @param chatMessage
     * @param isGroupChat
     * @return
     */
    public static boolean insertMessage(SQLiteDatabase db, ChatMessage chatMessage,
            boolean isGroupChat) {
        // Insert only, with no existence check, into the table chosen by isGroupChat. The caller
        // owns the connection and must open and close it.
        ContentValues contentValue = packetContentValues(chatMessage, null);
        long res = db.insert(isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName(), null, contentValue);
        chatMessage.setId(res);
        contentValue.clear();
        return res != -1;
    }

    /**
     * 插入未发送成功的消息
     * 
     * @param message
     * @return
     */
    public static boolean insertSendingMsg(ChatMessage message) {
        // Upserts an entry into the sending table, keyed by current user and messageId. If any
        // exception is thrown before the write, res stays -1 and false is returned.
        long res = -1;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        boolean isExit = false;
        // 判断该消息是否已经存在于发送中的消息表中
        String[] selectArgs = new String[] {
                XmppUtils.getCurrentUserName(),
                message.getMessageId()
        };
        try {
            Cursor cursor = db.query(SqlLiteHelper.getSendingMsgTable(), new String[] {
                "messageId"
            }, "currentUser=? and messageId=?", selectArgs, null, null, null);
            // Finding any row means the message is already queued, so its entry is updated instead
            // of duplicated.
            while (cursor.moveToNext()) {
                isExit = true;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("currentUser", XmppUtils.getCurrentUserName());
            contentValues.put("messageId", message.getMessageId());
            // type 1 marks a group message and 0 a single one. selectSendingMsgs passes it to
            // querySendingMessage to pick the chat table.
            contentValues.put("type", message.isGroupChat() ? 1 : 0);
            // The message's temporary order numbers become sendOrderNo1 and sendOrderNo2, which
            // selectSendingMsgs uses to sort the queue.
            contentValues.put("sendOrderNo1", message.getTempOrderNo1());
            contentValues.put("sendOrderNo2", message.getTempOrderNo2());
            if (isExit) {
                res = db.update(SqlLiteHelper.getSendingMsgTable(), contentValues,
                        "currentUser=? and messageId=?", selectArgs);
            } else {
                res = db.insert(SqlLiteHelper.getSendingMsgTable(), null, contentValues);
            }
        } catch (Exception e) {
        }

        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 插入单聊消息
     * 
     * @param db
     * @param chatMessages
     * @param userName
     * @param isExited
     * @return
     */
    public static boolean insertSingleChat(SQLiteDatabase db, ChatMessage chatMessages,
            String userName, boolean isExited) {
        // userName is passed as specialUserName, so the stored userName column holds the
        // conversation partner given by the caller rather than the message's own userName.
        long res = -1;
        ContentValues contentValue = packetContentValues(chatMessages, userName);
        if (isExited) {
            res = db.update(SqlLiteHelper.getSingleChatTableName(), contentValue,
                    "(currentUser=? and messageId=?)", new String[] {
                            XmppUtils.getCurrentUserName(),
                            chatMessages.getMessageId()
            });
            // An update returns a row count, not a row id, so the id is read back by messageId.
            // queryRowId gives -1 when no row matches.
            chatMessages.setId(queryRowId(db, SqlLiteHelper.getSingleChatTableName(),
                    chatMessages.getMessageId()));
        } else {
            res = db.insert(SqlLiteHelper.getSingleChatTableName(), null, contentValue);
            chatMessages.setId(res);
        }
        contentValue.clear();
        return res != -1;
    }

    /**
     * Returns the id of the first row matching the current user and messageId, or -1. It uses the
     * caller's connection and does not close it.
     */
    private static long queryRowId(SQLiteDatabase db, String tableName, String messageId) {
        long id = -1;
        Cursor cursor = db.rawQuery("select id from " + tableName
                + " where currentUser=? and messageId=?", new String[] {
                XmppUtils.getCurrentUserName(), messageId
        });
        if (cursor.moveToNext()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * 插入单聊消息
     * 
     * @param chatMessages
     * @param userName
     * @return
     */
    public static boolean insertSingleChat(ChatMessage chatMessages, String userName) {
        // Runs the existence check and the write on one connection, then closes it. The
        // insert-or-update choice therefore follows whether messageId is already stored for the
        // current user.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        boolean isExited = isExit(chatMessages.getMessageId(), false, db);
        boolean inserted = insertSingleChat(db, chatMessages, userName, isExited);
        SqliteManager.getInstance().close();
        return inserted;
    }

    /**
     * 插入单聊消息
     * 
     * @param chatMessages
     * @return
     */
    public static boolean insertSingleMsgs(List<ChatMessage> chatMessages) {
        // Batch counterpart of insertSingleChat without the existence check. Because
        // specialUserName is null, each row keeps the message's own userName, and only the last
        // insert decides the result.
        if (chatMessages == null || chatMessages.size() == 0) {
            return false;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        long res = -1;
        ContentValues values = null;
        for (ChatMessage chatMessage : chatMessages) {
            clearValues(values);
            values = packetContentValues(chatMessage, null);
            res = db.insert(SqlLiteHelper.getSingleChatTableName(), null, values);
            chatMessage.setId(res);
        }
        SqliteManager.getInstance().close();
        clearValues(values);
        return res != -1;
    }

    /**
     * 根据messageId判断该消息是否存在,包括单聊和群聊
     * 
     * @param messageId
     * @return
     */
    public static boolean isExit(String messageId) {
        // Looks in the single-chat table first and queries the group table only on a miss. A null
        // messageId returns false without opening the database.
        boolean isExited = false;
        if (messageId != null) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            isExited = isExit(messageId, false, db);
            if (!isExited) {
                isExited = isExit(messageId, true, db);
            }
            SqliteManager.getInstance().close();
        }
        return isExited;
    }

    /**
     * 根据messageId判断该消息是否存在
     * 
     * @param messageId
     * @param isGroupChat
     * @return
     */
    public static boolean isExit(String messageId, boolean isGroupChat) {
        // Same check for one table. It opens and closes its own connection around the
        // three-argument overload.
        if (messageId == null) {
            return false;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        boolean isExited = isExit(messageId, isGroupChat, db);
        SqliteManager.getInstance().close();
        return isExited;
    }

    /**
     * 判断消息是否存在
     * 
     * @param messageId
     * @param isGroupChat
     * @param db
     * @return
     */
    public static boolean isExit(String messageId, boolean isGroupChat, SQLiteDatabase db) {
        // Uses the caller's connection and does not close it, so insert-or-update paths can follow
        // it on the same db. Any matching row makes the result true.
        if (messageId == null) {
            return false;
        }
        Cursor cursor = db
                .rawQuery(isGroupChat ? "select id from " + SqlLiteHelper.getGroupChatTableName()
                        + " where currentUser=? and messageId=?"
                        : "select id from " + SqlLiteHelper.getSingleChatTableName()
                                + " where currentUser=? and messageId=?", new String[] {
                        XmppUtils.getCurrentUserName(), messageId
                });

        boolean isExited = false;
        while (cursor.moveToNext()) {
            isExited = true;
        }
        cursor.close();
        return isExited;
    }

    /**
     * 封装contentValues对象
     * 
     * @param chatMessage
     * @param specialUserName
     * @return
     */
    private static ContentValues packetContentValues(ChatMessage chatMessage, String specialUserName) {
        // Maps a ChatMessage to table columns. It may change the message: it can assign a
        // messageId, and it derives the search text and media columns from the content.
        ContentValues values = new ContentValues();
        String vic = null;
        String imgThumb = null;
        String messageId = chatMessage.getMessageId();
        // A message without an id gets one here. A content id, if present, takes precedence over a
        // fresh UUID; otherwise the content receives the generated id. Either way, message and
        // content end up with the same messageId.
        if (TextUtils.isEmpty(messageId)) {
            MessageContent content = chatMessage.getContent();
            messageId = ContentTextUtils.generateUuid();
            if (content != null) {
                if (content.getMessageId() != null) {
                    messageId = content.getMessageId();
                } else {
                    content.setMessageId(messageId);
                }
            }
            chatMessage.setMessageId(messageId);
        }
        values.put("messageId", messageId);
        values.put("currentUser", XmppUtils.getCurrentUserName());

        // The group columns are added only when the message itself says it is a group chat, not
        // based on which table the caller writes to. readCount is stored as text.
        if (chatMessage.isGroupChat()) {
            values.put("roomId", chatMessage.getRoomId());
            values.put("roomName", chatMessage.getRoomName());
            values.put("readCount", String.valueOf(chatMessage.getReadCount()));
        }
        // For names that UserItem.isSecretary accepts, the stored name is replaced by the one
        // UserItem returns for the current user's gender. If that lookup throws, the original name
        // is kept.
        String userName = specialUserName == null ? chatMessage.getUserName() : specialUserName;
        if (UserItem.isSecretary(userName)) {
            try {
                userName = UserItem.getSaveSexSecretaryUserId(XmppUtils.getCurrentUser().getGender());
            } catch (Exception e) {
            }
        }
        values.put("userName", userName);
        values.put("nickName", chatMessage.getNickName());
        // A time of 0 is replaced by XmppUtils.getCurrentTime(), so stored rows carry a non-zero
        // time for the time-based paging and counting queries.
        values.put("time", chatMessage.getTime() == 0 ? XmppUtils.getCurrentTime()
                : chatMessage.getTime());
        values.put("tempTime", chatMessage.getTempTime());
        values.put("orderNo1", chatMessage.getOrderNo1());
        values.put("orderNo2", chatMessage.getOrderNo2());
        values.put("tempOrderNo1", chatMessage.getTempOrderNo1());
        values.put("tempOrderNo2", chatMessage.getTempOrderNo2());
        values.put("isSelf", chatMessage.isSelf() ? 1 : 0);
        values.put("unread", chatMessage.isUnread() ? 1 : 0);
        values.put("content", chatMessage.getContentJson());
        MessageContent content = chatMessage.getContent();
        // The text column feeds the keyword searches. It defaults to getText() and is replaced by
        // the rcm content or the rtr or rtx description. Only the first non-null part in this
        // else-if chain counts.
        String context = chatMessage.getText();
        if (content != null) {
            values.put("code", content.getCode());
            if (content.getRcm() != null) {
                context = content.getRcm().getContent();

            } else if (content.getRtr() != null) {
                context = content.getRtr().desc;

            } else if (content.getRtx() != null) {
                context = content.getRtx().desc;

            } else if (content.getImg() != null) {
                // Image URL and thumbnail are joined with "#"; for example, url "a.jpg" and thm
                // "a_t.jpg" are stored as "a.jpg#a_t.jpg".
                imgThumb = content.getImg().getUrl() + "#" + content.getImg().getThm();

            } else if (content.getVideo() != null) {
                // 视频缩略图也存入imageUrl
                imgThumb = content.getVideo().thm;
                // The video URL goes to playUrl, just like a voice clip's url below.
                vic = content.getVideo().url;

            } else if (content.getVic() != null) {
                vic = content.getVic().url;
            }
        }

        values.put("text", context);
        String filePath = chatMessage.getFilePath();
        // path, imageUrl and playUrl are put only when non-null. On an update, columns missing
        // from the values keep their stored contents.
        if (filePath != null) {
            values.put("path", filePath);
        }
        if (imgThumb != null) {
            values.put("imageUrl", imgThumb);
        }
        if (vic != null) {
            values.put("playUrl", vic);
        }
        MessageState messageState = chatMessage.getMessageState();
        // A null state is stored as MessageState.Default.
        values.put("messageState",
                messageState == null ? MessageState.Default.getValue() : messageState.getValue());
        return values;
    }

    /**
     * 定位到未读消息的位置
     * 
     * @param lastMessageId
     * @param roomId
     * @param userName
     * @param pageSize
     */
    public static List<ChatMessage> positionToUnreadMessges(String lastMessageId, String roomId,
            String userName, int pageSize) {
        // Returns up to pageSize messages starting at the anchor message's time, including that
        // message, sorted by time ascending. Example: times 100 to 500, with the anchor at 300 and
        // pageSize 2, give the rows at 300 and 400. A missing anchor yields an empty list.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        boolean isGroupChat = roomId != null;
        String tableName = isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName();
        String fromWhere = isGroupChat ? "and roomId=?" : "and userName=?";
        String target = String.valueOf(isGroupChat ? roomId : userName);
        String currentUser = String.valueOf(XmppUtils.getCurrentUserName());
        String sqlStr = "select * from %s where currentUser=? %s and time>=(select time from %s where currentUser=? %s and messageId=?) order by time limit %d";
        // pageSize is written into the SQL text with %d rather than bound, while the names and
        // messageId are bound.
        sqlStr = String.format(sqlStr, tableName, fromWhere, tableName, fromWhere, pageSize);
        Cursor cursor = db.rawQuery(sqlStr, new String[] {
                currentUser, target, currentUser, target, String.valueOf(lastMessageId)
        });
        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        while (cursor.moveToNext()) {
            chatMessages.add(cursorChatMessage(cursor, isGroupChat));
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return chatMessages;
    }

    /**
     * 将所有状态为发送中的消息设置为发送失败
     */
    public static void putAllSendingMessageToSendFail() {
        // The where clause has no currentUser, so Sending rows of every stored user become
        // SendFail.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("messageState", String.valueOf(MessageState.SendFail.getValue()));
        String arg = String.valueOf(MessageState.Sending.getValue());

        try {
            // Each table is updated in its own try block, so a failure on one table does not skip
            // the other.
            db.update(SqlLiteHelper.getSingleChatTableName(), values, "(messageState=?)",
                    new String[] {
                        arg
                    });
        } catch (Exception e) {
        }

        try {
            db.update(SqlLiteHelper.getGroupChatTableName(), values, "(messageState=?)",
                    new String[] {
                        arg
                    });
        } catch (Exception e) {
        }
        SqliteManager.getInstance().close();
    }

    /**
     * 查询某个对象的聊天记录中的所有图片，按照时间排序
     * 
     * @param imageInfos
     * @param roomId
     * @param userName
     * @return
     */
    public static List<ImageInfo> queryAllImageInfos(List<ImageInfo> imageInfos, String roomId,
            String userName) {
        // Collects the images of one conversation in time order. The table names are written out
        // here rather than taken from SqlLiteHelper, and only rows whose code is one of the three
        // listed values are read.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        StringBuilder stringBuilder = new StringBuilder();
        if (roomId == null) {// 单聊
            stringBuilder
                    .append("select * from tf_single_chat where currentUser=? and userName=? and (code='S03' or code='S04' or code='S06') order by time asc");
        } else {// 群聊
            stringBuilder
                    .append("select * from tf_group_chat where currentUser=? and roomId=? and (code='M03' or code='M04' or code='M06') order by time asc");
        }
        Cursor cursor = db.rawQuery(stringBuilder.toString(), new String[] {
                XmppUtils.getCurrentUserName(), roomId != null ? roomId : userName
        });
        while (cursor.moveToNext()) {
            ChatMessage chatMessage = cursorChatMessage(cursor, roomId != null);
            // The list is created only when a row is found. If null is passed and nothing matches,
            // null is returned; a list that is passed in gets the new entries appended.
            if (imageInfos == null) {
                imageInfos = new ArrayList<ImageInfo>();
            }
            // Rows for which ChatMessageUtil returns no ImageInfo are skipped.
            ImageInfo imageInfo = ChatMessageUtil.getImageInfo(chatMessage);
            if (imageInfo != null) {
                imageInfos.add(imageInfo);
            }
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return imageInfos;
    }

    /**
     * 根据时间查找一定量的数据，获取群一定长度的聊天记录
     * 
     * @param roomId
     * @param timeMark 消息时间
     * @param amount 需要查询的消息条数
     * @param before 是否在timeMark之前
     * @return 结果数组
     */
    public static List<ChatMessage> queryGroupMessage(String roomId, long timeMark, int amount,
            boolean before) {
        // Pages through one room by time. The inner query picks the amount rows nearest to
        // timeMark, and the outer query returns them sorted ascending. With timeMark 0 the before
        // flag is ignored and the latest amount messages come back. Example with times 10 to 50
        // and amount 2: before=true and mark 40 give 20 and 30; before=false and mark 20 give 30
        // and 40.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        List<ChatMessage> list = new ArrayList<ChatMessage>();

        String tableName = SqlLiteHelper.getGroupChatTableName();

        String sqlPart1 = "";
        String sqlPart2 = "desc";

        if (timeMark != 0) {
            if (before) {
                // Searching backwards orders the inner query descending, so the limit keeps the
                // rows closest to the mark instead of the oldest ones.
                sqlPart1 = " and time < ? ";
            } else {
                sqlPart1 = " and time > ? ";
                sqlPart2 = "asc";
            }
        }
        String sqlStr = "select * from ( select * from " + tableName + " where currentUser=? and roomId=? " + sqlPart1 + "order by time " + sqlPart2 + " limit ?) t order by time";
        // The argument array must follow the placeholders: user, room, then timeMark only when a
        // bound was added, then amount for the limit.
        Cursor cursor = db.rawQuery(sqlStr, timeMark == 0 ? new String[] {
                XmppUtils.getCurrentUserName(),
                roomId, String.valueOf(amount)
        } : new String[] {
                XmppUtils.getCurrentUserName(),
                roomId, String.valueOf(timeMark), String.valueOf(amount)
        });
        while (cursor.moveToNext()) {
            list.add(cursorChatMessage(cursor, true));
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return list;
    }

    /**
     * 查询相关群的含有关键字的记录
     * 
     * @param db
     * @param roomId
     * @param key
     * @return
     */
    public static List<ChatMessage> queryGroupMessageByKey(SQLiteDatabase db, String roomId,
            String key) {
        // Matches key anywhere in the stored text with LIKE, so % and _ inside key act as
        // wildcards. The caller owns the connection.
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        String tableName = SqlLiteHelper.getGroupChatTableName();
        Cursor cursor = db
                .rawQuery("select * from " + tableName
                        + " where currentUser=? and roomId=? and text like ?", new String[] {
                        XmppUtils.getCurrentUserName(), roomId, "%" + key + "%"
                });
        while (cursor.moveToNext()) {
            list.add(cursorChatMessage(cursor, true));
        }
        cursor.close();
        return list;
    }

    /**
     * 查询匹配到所有群的关键字记录
     * 
     * @param db
     * @param keys
     * @return
     */
    public static List<ChatMessage> queryGroupMessageByKey(SQLiteDatabase db, String[] keys) {
        // Builds one "text like ?" per key, joined by or. Example: keys {"a","b"} give "text like
        // ? or text like ?" with arguments [user, "%a%", "%b%"]. The parentheses keep the
        // currentUser condition applying to every alternative. Rows from all rooms are searched.
        StringBuilder selectionBulder = new StringBuilder();
        String[] selectionArgs = new String[keys.length + 1];
        selectionArgs[0] = XmppUtils.getCurrentUserName();
        for (int i = 0; i < keys.length; i++) {
            selectionBulder.append("text like ?");
            if (i != keys.length - 1) {
                selectionBulder.append(" or ");
            }
            selectionArgs[i + 1] = "%" + keys[i] + "%";
        }

        List<ChatMessage> list = new ArrayList<ChatMessage>();
        String tableName = SqlLiteHelper.getGroupChatTableName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                + " where currentUser=? and ( " + selectionBulder.toString() + ")",
                selectionArgs);
        while (cursor.moveToNext()) {
            list.add(cursorChatMessage(cursor, true));
        }
        cursor.close();
        return list;
    }

    /**
     * 获取某个聊天对象的最后一条消息
     * 
     * @param userName
     * @param isGroupChat
     * @return
     */
    public static ChatMessage queryLastMessage(String userName, boolean isGroupChat) {
        // For group chats, userName is passed on as the roomId. A timeMark of 0 with amount 1
        // returns the newest message, or null when the conversation is empty.
        List<ChatMessage> list = null;
        if (isGroupChat) {
            list = queryGroupMessage(userName, 0, 1, false);
        } else {
            list = querySingleMessage(userName, 0, 1, false);
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 根据mesageId和type查询发送中的消息
     * 
     * @param db
     * @param messageId
     * @param type
     * @return
     */
    private static MessageContent querySendingMessage(SQLiteDatabase db, String messageId, int type) {
        // type 0 reads the single-chat table and any other value reads the group table. Only type
        // 1 makes cursorChatMessage read the group columns. Returns the content of the last
        // matching row, or null.
        ChatMessage chatMessage = null;
        MessageContent content = null;
        Cursor cursor = db.query(type == 0 ? SqlLiteHelper.getSingleChatTableName()
                : SqlLiteHelper.getGroupChatTableName(), null, "currentUser=? and messageId=?",
                new String[] {
                        XmppUtils.getCurrentUserName(), messageId
                }, null, null, null);
        while (cursor.moveToNext()) {
            chatMessage = cursorChatMessage(cursor, type == 1);
        }
        cursor.close();
        if (chatMessage != null && chatMessage.getContent() != null) {
            content = chatMessage.getContent();
        }
        return content;
    }

    /**
     * 根据时间查找一定量的数据，获取单聊一定长度的聊天记录
     * 
     * @param userName
     * @param timeMark 消息时间
     * @param amount 需要查询的消息条数
     * @param before 是否在timeMark之前
     * @return 结果数组
     */
    public static List<ChatMessage> querySingleMessage(String userName, long timeMark, int amount,
            boolean before) {
        // Same paging as queryGroupMessage, over the single-chat table.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        List<ChatMessage> list = new ArrayList<ChatMessage>();

        String tableName = SqlLiteHelper.getSingleChatTableName();

        String sqlPart1 = "";
        String sqlPart2 = "desc";

        if (timeMark != 0) {
            if (before) {
                sqlPart1 = " and time < ? ";
            } else {
                sqlPart1 = " and time > ? ";
                sqlPart2 = "asc";
            }
        }
        String sqlStr = "";

        // For a name that UserItem.isSecretary accepts, rows stored under either literal name,
        // "gulu_secretary_female" or "gulu_secretary_male", are read together, matching how
        // packetContentValues may rename them on save.
        if (UserItem.isSecretary(userName)) {
            sqlStr = "select * from ( select * from " + tableName + " where currentUser=? and (userName=? or userName=?) " + sqlPart1 + "order by time " + sqlPart2 + " limit ?) t order by time";
        } else {
            sqlStr = "select * from ( select * from " + tableName + " where currentUser=? and userName=? " + sqlPart1 + "order by time " + sqlPart2 + " limit ?) t order by time";
        }

        // The arguments must line up with the chosen SQL: user, one or two names, timeMark only
        // when it is non-zero, then amount.
        Cursor cursor = db.rawQuery(sqlStr, timeMark == 0 ? UserItem.isSecretary(userName) ? new String[] {
                XmppUtils.getCurrentUserName(), "gulu_secretary_female", "gulu_secretary_male", String.valueOf(amount) } : new String[] {
                XmppUtils.getCurrentUserName(),
                userName, String.valueOf(amount)
        } : UserItem.isSecretary(userName) ? new String[] {
                XmppUtils.getCurrentUserName(), "gulu_secretary_female", "gulu_secretary_male", String.valueOf(timeMark), String.valueOf(amount) } : new String[] {
                XmppUtils.getCurrentUserName(),
                userName, String.valueOf(timeMark), String.valueOf(amount)
        });

        while (cursor.moveToNext()) {
            list.add(cursorChatMessage(cursor, false));
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return list;
    }

    /**
     * 根据关键字和userName查询相关的聊天记录
     * 
     * @param db
     * @param userName
     * @param key
     * @return
     */
    public static List<ChatMessage> querySingleMessageByKey(SQLiteDatabase db, String userName,
            String key) {
        // Keyword search in one single-chat conversation, with the same pairing of both secretary
        // names as querySingleMessage. The caller owns the connection.
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        String tableName = SqlLiteHelper.getSingleChatTableName();
        Cursor cursor;
        if (UserItem.isSecretary(userName)) {
            cursor = db.rawQuery("select * from " + tableName + " where currentUser=? and (userName=? or userName=?) and text like ?", new String[] {
                    XmppUtils.getCurrentUserName(), "gulu_secretary_female",
                    "gulu_secretary_male", "%" + key + "%" });
        } else {
            cursor = db.rawQuery("select * from " + tableName + " where currentUser=? and userName=? and text like ?", new String[] {
                    XmppUtils.getCurrentUserName(), userName, "%" + key + "%" });
        }

        while (cursor.moveToNext()) {
            list.add(cursorChatMessage(cursor, false));
        }
        cursor.close();
        return list;
    }

    /**
     * 查询匹配到所有单聊的关键字记录
     * 
     * @param db
     * @param key
     * @return
     */
    public static List<ChatMessage> querySingleMessageByKey(SQLiteDatabase db, String[] key) {
        // Same OR-of-LIKE construction as the group variant, searching every single-chat
        // conversation of the current user.
        StringBuilder selectionBulder = new StringBuilder();
        String[] selectionArgs = new String[key.length + 1];
        selectionArgs[0] = XmppUtils.getCurrentUserName();
        for (int i = 0; i < key.length; i++) {
            selectionBulder.append("text like ?");
            if (i != key.length - 1) {
                selectionBulder.append(" or ");
            }
            selectionArgs[i + 1] = "%" + key[i] + "%";
        }

        List<ChatMessage> list = new ArrayList<ChatMessage>();
        String tableName = SqlLiteHelper.getSingleChatTableName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                + " where currentUser=? and ( " + selectionBulder.toString() + ")",
                selectionArgs);
        while (cursor.moveToNext()) {
            list.add(cursorChatMessage(cursor, false));
        }
        cursor.close();
        return list;
    }

    /**
     * 获取未读消息ID并且把所有该对象的消息设置为已经阅读
     * 
     * @param roomId
     * @param userName
     * @return
     */
    public static List<MessageIdAndTime> queryUnreadMsgIdAndReset(String roomId, String userName) {
        // Reads the ids and times of all unread messages in the conversation in ascending time
        // order, then marks them read with the same filter. The read must come first, because
        // after the reset no unread rows remain. Returns null when nothing was unread.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();

        // 判断是否为群聊或者单聊
        boolean isGroup = TextUtils.isEmpty(roomId) ? false : true;
        String tablName = isGroup ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName();
        String whereString = (isGroup ? "currentUser=? and roomId=?" : "currentUser=? and userName=?")
                + " and unread=1";
        String[] whereArgs = isGroup ? new String[] {
                XmppUtils.getCurrentUserName(), roomId
        } : new String[] {
                XmppUtils.getCurrentUserName(), userName
        };
        List<MessageIdAndTime> list = null;
        // 查询出所有未读的消息ID
        try {
            // Both columns are requested in one string, "messageId,time", and are then found by
            // name.
            Cursor cursor = db.query(tablName, new String[] {
                "messageId,time"
            }, whereString, whereArgs, null, null, "time asc");
            while (cursor.moveToNext()) {
                if (list == null) {
                    list = new ArrayList<MessageIdAndTime>();
                }
                String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                list.add(new MessageIdAndTime(messageId, time));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 把该对象的未读消息都设置为已读

        ContentValues contentValues = new ContentValues();
        contentValues.put("unread", 0);
        try {
            db.update(tablName, contentValues, whereString, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentValues.clear();
        SqliteManager.getInstance().close();
        return list;
    }

    /**
     * 通过关键字，获取所有的聊天记录
     * 
     * @param keys key值
     * @return 结果数据
     */
    public static List<ChatMessage> searchMessage(String[] keys) {
        // Keyword search across all conversations that returns one entry per conversation:
        // grouping by userName for single chats and by roomId for groups. The number of matches in
        // each conversation is stored in readCount. The other columns come from whichever matching
        // row SQLite picks for the group.
        String selection = "";
        StringBuilder selectionBuilder = new StringBuilder();
        String[] selectionArgs = new String[keys.length + 1];
        selectionArgs[0] = XmppUtils.getCurrentUserName();
        // 生成selection的语句
        for (int i = 0; i < keys.length; i++) {
            selectionBuilder.append("text like ?");
            if (i != keys.length - 1) {
                selectionBuilder.append(" or ");
            }
            selectionArgs[i + 1] = "%" + keys[i] + "%";
        }
        selection = selectionBuilder.toString();
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        // 查询单条聊天记录
        Cursor cursor = db.rawQuery(String.format("select *,count(*) from tf_single_chat where currentUser=? and (%s) group by userName", selection), selectionArgs);
        List<ChatMessage> result = new ArrayList<ChatMessage>();
        while (cursor.moveToNext()) {
            if (result == null) {
                result = new ArrayList<ChatMessage>();
            }
            ChatMessage m = cursorChatMessage(cursor, false);
            m.setReadCount(cursor.getInt(cursor.getColumnIndex("count(*)")));
            result.add(m);
        }
        cursor.close();
        // 查询群聊天记录
        Cursor groupCursor = db.rawQuery(String.format("select *,count(*) from tf_group_chat where currentUser=? and (%s) group by roomId ", selection), selectionArgs);
        while (groupCursor.moveToNext()) {
            ChatMessage m = cursorChatMessage(groupCursor, true);
            m.setReadCount(groupCursor.getInt(groupCursor.getColumnIndex("count(*)")));
            result.add(m);
        }
        groupCursor.close();
        SqliteManager.getInstance().close();
        return result;
    }

    /**
     * 根据userName和关键字获取聊天记录
     * 
     * @param roomId 以群聊模式查找
     * @param userName 以单聊模式查找
     * @param timeMark 查询在这个时间点后的
     * @param amount 需要获取的条数
     * @param keys 关键字
     * @return 结果记录
     */
    public static List<ChatMessage> searchMessageByUserAndKey(String roomId, String userName, long timeMark, int amount, String[] keys) {
        // Searches one conversation for messages after timeMark that contain any key, up to amount
        // rows, oldest first. roomId wins over userName, and when both are null an empty list is
        // returned without opening the database.
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        if (roomId != null || userName != null) {
            String selection = "";
            StringBuilder selectionBuilder = new StringBuilder();
            // Argument layout: [user, target, timeMark, one per key, amount]. Two keys, for
            // example, give six entries, with amount in the last slot for the limit.
            String[] selectionArgs = new String[4 + keys.length];
            selectionArgs[0] = XmppUtils.getCurrentUserName();
            selectionArgs[1] = roomId != null ? roomId : userName;
            selectionArgs[2] = String.valueOf(timeMark);
            // 生成selection的语句
            for (int i = 0; i < keys.length; i++) {
                selectionBuilder.append("text like ?");
                if (i != keys.length - 1) {
                    selectionBuilder.append(" or ");
                }
                selectionArgs[i + 3] = "%" + keys[i] + "%";
            }
            selectionArgs[selectionArgs.length - 1] = String.valueOf(amount);
            selection = selectionBuilder.toString();

            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            // 查询出群聊或单聊中的聊天记录
            Cursor cursor = db.rawQuery(roomId != null ? String.format("select * from tf_group_chat where currentUser=? and roomId=? and time>? and (%s) order by time asc limit ?", selection)
                    : String.format("select * from tf_single_chat where currentUser=? and userName=? and time>? and (%s) order by time asc limit ?", selection), selectionArgs);
            while (cursor.moveToNext()) {
                list.add(cursorChatMessage(cursor, roomId != null));
            }
            cursor.close();
            SqliteManager.getInstance().close();
        }
        return list;
    }

    /**
     * 查询到等待发送的消息
     * 
     * @return
     */
    public static List<MessageContent> selectSendingMsgs() {
        // Drains the sending queue inside a transaction in sendOrderNo1, sendOrderNo2 order. For
        // each queued id it loads the content from the chat table named by its type, then deletes
        // the queue entry. Entries whose message can no longer be found are deleted but not
        // returned. Returns null when the user name is empty or the queue is empty.
        String currentUser = XmppUtils.getCurrentUserName();
        if (TextUtils.isEmpty(currentUser)) {
            return null;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        List<MessageContent> list = null;
        MessageContent content = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query(SqlLiteHelper.getSendingMsgTable(), null,
                    "currentUser=?", new String[] {
                        currentUser
                    }, null, null, "sendOrderNo1, sendOrderNo2");
            while (cursor.moveToNext()) {
                if (list == null) {
                    list = new ArrayList<MessageContent>();
                }
                String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
                content = querySendingMessage(db, messageId, cursor.getInt(cursor.getColumnIndex("type")));
                // The queue row is deleted by messageId alone, inside the same transaction. If an
                // exception is thrown, setTransactionSuccessful is skipped, so endTransaction
                // rolls the deletes back.
                db.delete(SqlLiteHelper.getSendingMsgTable(), "messageId=?", new String[] {
                    messageId
                });
                if (content != null) {
                    list.add(content);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        SqliteManager.getInstance().close();
        return list;
    }

    /**
     * 将消息都设置为已读状态
     * 
     * @param datas
     * @param isGroupChat
     */
    public static void setMessageStateToRead(ArrayList<ChatMessage> datas, boolean isGroupChat) {
        // Runs one update per message, resetting unread to 0. The same whereArgs array is reused,
        // with its second slot replaced by each messageId before every statement.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        try {
            StringBuilder sb = new StringBuilder("update ");
            if (isGroupChat) {
                sb.append(SqlLiteHelper.getGroupChatTableName());
            } else {
                sb.append(SqlLiteHelper.getSingleChatTableName());
            }
            sb.append(" set ").append("unread=0 where currentUser=? and messageId=?");

            String[] whereArgs = new String[] {
                    XmppUtils.getCurrentUserName(), ""
            };
            for (int i = 0; i < datas.size(); i++) {
                whereArgs[1] = datas.get(i).getMessageId();
                db.execSQL(sb.toString(), whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SqliteManager.getInstance().close();
    }

    /**
     * 根据messageId更新表中的某个字段
     * 
     * @param isGroupChat 是否是群聊
     * @param messageId
     * @param columnName 列名
     * @param value
     * @return
     */
    public static boolean updateChatMessageByMessageId(boolean isGroupChat, String messageId,
            String columnName, String value) {
        // columnName is used as the column key and value is stored as text, for the row matching
        // the current user and messageId. An empty messageId returns false without opening the
        // database.
        if (TextUtils.isEmpty(messageId)) {
            return false;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        long res = -1;
        res = db.update(isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName(), values,
                "(currentUser=? and messageId=?)", new String[] {
                        XmppUtils.getCurrentUserName(), messageId
                });
        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 根据userName更新消息表中的值
     * 
     * @param isGroupChat
     * @param userName
     * @param columnName
     * @param value
     * @return
     */
    public static boolean updateChatMessageByUserName(boolean isGroupChat, String userName,
            String columnName, String value) {
        // Same as updateChatMessageByMessageId, but it changes every row of the conversation
        // matching userName.
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        long res = -1;
        res = db.update(isGroupChat ? SqlLiteHelper.getGroupChatTableName()
                : SqlLiteHelper.getSingleChatTableName(), values,
                "(currentUser=? and userName=?)", new String[] {
                        XmppUtils.getCurrentUserName(), userName
                });
        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 更新某条群聊消息的阅读量
     * 
     * @param roomId
     * @param messageIds 所有消息的id值（id值之间用逗号隔开）
     * @param reads 每条消息的阅读人数（阅读人数之间有逗号隔开，顺序和messages相对应）
     */
    public static void updateGroupMessageReadCount(String roomId, String messageIds, String reads) {
        // Pairs the comma-separated ids and counts by position; lists of different lengths change
        // nothing. Pairs with an empty side are skipped.
        if (TextUtils.isEmpty(messageIds) || TextUtils.isEmpty(reads)) {
            return;
        }
        String[] msg = messageIds.split(ContentTextUtils.COMMA);
        String[] read = reads.split(ContentTextUtils.COMMA);
        if (msg.length != read.length) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("messageState", MessageState.Read.getValue());
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        for (int i = 0; i < msg.length; i++) {
            String messageId = msg[i];
            String readCount = read[i];
            if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(readCount)) {
                values.put("readCount", readCount);
                try {
                    // readCount<? only lets the count grow. Example: "m1,m2" with "3,5", where m1
                    // is stored at 4 and m2 at 2, leaves m1 untouched and sets m2 to 5 and Read.
                    db.update(SqlLiteHelper.getGroupChatTableName(), values,
                            "(currentUser=? and messageId=? and readCount<?)", new String[] {
                                    XmppUtils.getCurrentUserName(), messageId, readCount });
                } catch (Exception e) {
                }
            }
        }
        SqliteManager.getInstance().close();
    }

    /**
     * 更新消息的已读人数
     * 
     * @param list
     */
    public static void updateMessageReadCount(List<MucReadCountItem> list) {
        // For each item, the readCount of its message in the group table is set. A positive count
        // also writes messageState Sent. A null list returns before the database is opened.
        if (list == null)
            return;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            String tableName = SqlLiteHelper.getGroupChatTableName();
            String[] whereArgs = new String[] {
                    XmppUtils.getCurrentUserName(), ""
            };
            String where = "(currentUser=? and messageId=?)";
            for (int i = 0; i < list.size(); i++) {
                MucReadCountItem item = list.get(i);
                int readCount = item.count;
                if (readCount > 0) {
                    values.put("messageState", String.valueOf(MessageState.Sent.getValue()));
                }
                values.put("readCount", readCount);
                whereArgs[1] = item.msgid;
                db.update(tableName, values, where, whereArgs);
            }
        } catch (Exception e) {
        }
        SqliteManager.getInstance().close();
    }

    /**
     * 根据消息ID更新对应的消息状态
     * 
     * @param isGroup
     * @param id
     * @param state
     */
    public static boolean updateMessageSendState(boolean isGroup, String id, String state) {
        // An empty id or state returns false without opening the database. Otherwise it delegates
        // to updateMessageState on a connection it opens and closes itself.
        boolean isSuccess = false;
        if ((!TextUtils.isEmpty(id)) && (!TextUtils.isEmpty(state))) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            isSuccess = updateMessageState(isGroup, id, state, db);
            SqliteManager.getInstance().close();
        }
        return isSuccess;
    }

    /**
     * 更新消息状态
     * 
     * @param isGroupChat 是否是群聊
     * @param messageId 消息Id
     * @param messageState 消息状态
     * @param db 数据库
     */
    private static boolean updateMessageState(boolean isGroupChat, String messageId,
            String messageState, SQLiteDatabase db) {
        // Returns false for null input. The messageState<? condition only moves a state upward.
        // For example, with a new state "3", a row at 1 is updated and a row at 4 is left
        // unchanged.
        if (messageId == null || messageState == null || db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("messageState", messageState);
        String tbName = isGroupChat ? SqlLiteHelper.getGroupChatTableName() : SqlLiteHelper
                .getSingleChatTableName();
        long res = db.update(tbName, values, "(currentUser=? and messageId=? and messageState<?)",
                new String[] {
                        XmppUtils.getCurrentUserName(), messageId, messageState
                });
        return res != -1;
    }

    /**
     * 更新字符数组中的所有ID的消息状态
     * 
     * @param isGroupChat 是否是群消息
     * @param messageState 状态
     * @param messageIds 消息Id
     */
    public static void updateMessageStates(boolean isGroupChat, String messageState,
            String... messageIds) {
        // All ids share one connection, opened once and closed after the loop. Null ids are
        // rejected by updateMessageState, and a null array or empty state returns at once.
        if (messageIds == null || TextUtils.isEmpty(messageState)) {
            return;
        }
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        for (String messageId : messageIds) {
            updateMessageState(isGroupChat, messageId, messageState, db);
        }
        SqliteManager.getInstance().close();
    }

    /**
     * 清空所有群聊聊天记录
     * 
     * @return
     */
    public boolean clearAllGroupChatHistory() {
        // Deletes every group-chat row of the current user, across all rooms.
        long res = -1;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        String tableName = SqlLiteHelper.getGroupChatTableName();
        res = db.delete(tableName, "currentUser=?", new String[] {
                XmppUtils.getCurrentUserName()
        });
        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 清空所有单聊聊天记录
     * 
     * @return
     */
    public boolean clearAllSingleChatHistory() {
        // Deletes every single-chat row of the current user, across all conversations.
        long res = -1;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        String tableName = SqlLiteHelper.getSingleChatTableName();
        res = db.delete(tableName, "currentUser=?", new String[] {
                XmppUtils.getCurrentUserName()
        });
        SqliteManager.getInstance().close();
        return res != -1;
    }

    /**
     * 查询群聊的消息个数
     * 
     * @param roomId
     * @return the count of the group message
     */
    public int getGroupMessageCount(String roomId) {
        // Selects all matching rows and counts them via the cursor's getCount instead of using a
        // SQL count.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery("select * from " + SqlLiteHelper.getGroupChatTableName()
                + " where currentUser=? and roomId=?", new String[] {
                XmppUtils.getCurrentUserName(), roomId
        });
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return count;
    }

    /**
     * 获取单聊的消息个数，根据userName
     * 
     * @param userName
     * @return
     */
    public int getSingleMessageCount(String userName) {
        // Counts rows stored under exactly this userName; for a secretary account, the other
        // stored name is not included.
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery("select * from " + SqlLiteHelper.getSingleChatTableName()
                + " where currentUser=? and userName=?",
                new String[] {
                        XmppUtils.getCurrentUserName(), userName
                });
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return count;
    }

    /**
     * Wraps the connection-taking overload, opening the database before the search and closing it
     * afterwards.
     */
    public List<ChatMessage> queryGroupMessageByKey(String roomId, String key) {
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        List<ChatMessage> list = queryGroupMessageByKey(db, roomId, key);
        SqliteManager.getInstance().close();
        return list;
    }

    /**
     * Wraps the connection-taking overload for single chats, with the same open, search and close
     * order.
     */
    public List<ChatMessage> querySingleMessageByKey(String userName, String key) {
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        List<ChatMessage> list = querySingleMessageByKey(db, userName, key);
        SqliteManager.getInstance().close();
        return list;
    }
}
