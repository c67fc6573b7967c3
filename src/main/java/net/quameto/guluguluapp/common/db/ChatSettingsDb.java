/*
 * Stores per-chat settings (notification flag, nickname display, chat background) in one SQLite
 * table, one row per current XMPP user and chat uuid. The public query and update methods go
 * through queryByKey and updateOrInsertByKey, which look up the row by currentUser and uuid and
 * then update it or insert a new one. A row whose uuid is AllUserDefualtName holds a background
 * shared by all chats, and queryChatBackground falls back to it. Each public method opens the
 * database through SqliteManager and closes it again before returning.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;

import net.quameto.guluguluapp.module.main.been.NonNotifyIds;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * 聊天设置表
 */
public class ChatSettingsDb extends DBBase {
    /**
     * 群聊表里面全部用户天聊背景默认标识
     */
    public static String AllUserDefualtName = "USE_TO_ALL";
    /**
     * Written instead of an empty background by updateOrInsertByKey, so a per-chat row keeps a
     * non-empty value and queryChatBackground does not fall back to the shared row for it.
     */
    public static String DEFUALT_VALUE = "default";

    public static boolean deleteAllUserChatBg() {
        long result = -1;
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("chatBackground", "");
            // The where clause filters only on uuid, so every row except the shared default row is
            // blanked, whatever its currentUser; blank rows then fall back to the shared
            // background.
            result = db.update(getTableName(), values, "uuid!=?", new String[]{AllUserDefualtName});
        } catch (Exception e) {
        }
        SqliteManager.getInstance().close();
        // update returns a row count, so result stays -1 only when an exception was swallowed;
        // changing zero rows still returns true.
        return result != -1;
    }

    public static String getTableName() {
        return SqlLiteHelper.getChatSettingTableName();
    }

    /**
     * True when at least one row exists for the current user and this uuid; a null uuid always
     * gives false. The cursor is closed here.
     */
    private static boolean isExit(SQLiteDatabase db, String uuid) {
        boolean result = false;
        if (uuid != null) {
            Cursor cursor = db.rawQuery("select * from " + getTableName() + " where currentUser=? and uuid=?", new String[]{XmppUtils.getCurrentUserName(), uuid});
            while (cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查询所有的通知设置项
     */
    public static HashMap<String, Boolean> queryAllUserMessageNotify() {
        HashMap<String, Boolean> hashsMap = new HashMap<String, Boolean>();
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        // Every row of the current user is read, including the shared default row if it exists.
        Cursor cursor = db.rawQuery("select * from " + getTableName() + " where currentUser=?", new String[]{XmppUtils.getCurrentUserName()});
        while (cursor.moveToNext()) {
            String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            boolean isCanNotify = cursor.getInt(cursor.getColumnIndex("isCanNotify")) == 1 ? true : false;
            // Stored 1 maps to true and anything else to false; if a uuid repeats, the later row
            // overwrites the earlier entry.
            hashsMap.put(uuid, isCanNotify);
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return hashsMap;
    }

    /**
     * Returns an Integer for isCanNotify or isShowNickName, a String for chatBackground, and null
     * for any other key, a null argument or no matching row; with several matching rows the last
     * one wins, and a swallowed exception leaves whatever was read so far.
     */
    private static Object queryByKey(String uuid, String key) {
        Object result = null;
        if (uuid != null && key != null) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            try {
                Cursor cursor = db.rawQuery("select * from " + getTableName() + " where currentUser=? and uuid=?", new String[]{XmppUtils.getCurrentUserName(), uuid});
                while (cursor.moveToNext()) {
                    if ("isCanNotify".equals(key) || "isShowNickName".equals(key)) {
                        result = cursor.getInt(cursor.getColumnIndex(key));
                    } else if ("chatBackground".equals(key)) {
                        result = cursor.getString(cursor.getColumnIndex(key));
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
            SqliteManager.getInstance().close();
        }
        return result;
    }

    public static String queryChatBackground(String uuid) {
        Object result = queryByKey(uuid, "chatBackground");
        // A missing, non-string or empty value falls back to the shared row; for example, after
        // deleteAllUserChatBg sets a chat to "", the shared background is returned, and null if
        // that is empty too.
        if (result == null || !(result instanceof String) || TextUtils.isEmpty((String) result)) {
            result = queryByKey(AllUserDefualtName, "chatBackground");
        }
        if (result != null && result instanceof String && !TextUtils.isEmpty((String) result)) {
            return (String) result;
        }
        return null;
    }

    public static boolean queryShowNickName(String uuid) {
        Object result = queryByKey(uuid, "isShowNickName");
        if (result != null && result instanceof Integer) {
            return (Integer) result == 1 ? true : false;
        }
        // With no row for this chat, nicknames default to shown.
        return true;
    }

    public static int queryUserMessageNotify(String uuid) {
        Object result = queryByKey(uuid, "isCanNotify");
        if (result != null && result instanceof Integer) {
            return (Integer) result;
        } else {
            // -1 means no setting is stored; otherwise the stored value is 1 or 0, as written from
            // booleans by updateIsNotify.
            return -1;
        }
    }

    /**
     * Returns {isCanNotify, isShowNickName, chatBackground} from the last matching row, or null
     * when uuid is null or no row matches; it uses the caller's open database and does not close
     * it.
     */
    private static Object[] queryUserSettingInfo(SQLiteDatabase db, String uuid) {
        Object[] objs = null;
        if (uuid != null) {
            Cursor cursor = db.rawQuery("select * from " + getTableName() + " where currentUser=? and uuid=?", new String[]{XmppUtils.getCurrentUserName(), uuid});
            while (cursor.moveToNext()) {
                if (objs == null) {
                    objs = new Object[3];
                }
                objs[0] = cursor.getInt(cursor.getColumnIndex("isCanNotify"));
                objs[1] = cursor.getInt(cursor.getColumnIndex("isShowNickName"));
                objs[2] = cursor.getString(cursor.getColumnIndex("chatBackground"));
            }
            cursor.close();
        }
        return objs;
    }

    public static boolean updateChatBackground(String uuid, String chatBackground) {
        // A null uuid targets the shared row that backs every chat without its own background.
        return updateOrInsertByKey(uuid == null ? AllUserDefualtName : uuid, "chatBackground", chatBackground);
    }

    public static boolean updateIsNotify(String uuid, boolean isCanNotify) {
        return updateOrInsertByKey(uuid, "isCanNotify", isCanNotify);
    }

    public static boolean updateIsShowNickName(String uuid, boolean isShowNickName) {
        return updateOrInsertByKey(uuid, "isShowNickName", isShowNickName);
    }

    /**
     * 更新 不提醒ID{@link NonNotifyIds}等数据表
     */
    public static void updateNonNotifyIds(NonNotifyIds[] NonNotifyIds) {
        // Treats the array as the full set of muted chats: first every row of the current user is
        // set to notify, then each listed id is set to 0, so an id left out of the array becomes
        // notifiable again.
        if (NonNotifyIds != null) {
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            String tableName = getTableName();
            ContentValues values = new ContentValues();
            String currentUser = XmppUtils.getCurrentUserName();
            String[] where = new String[]{currentUser};
            String whereClause = "currentUser=? and uuid=?";
            values.put("isCanNotify", 1);
            try {
                // Failure of this bulk reset is swallowed, and the per-id loop still runs.
                db.update(tableName, values, "currentUser=?", where);
            } catch (Exception e) {
            }
            // Reused for each update; only the second slot changes to the current id.
            String[] where1 = new String[]{currentUser, ""};
            values.clear();
            for (int i = 0; i < NonNotifyIds.length; i++) {
                values.clear();
                values.put("currentUser", currentUser);
                values.put("isCanNotify", 0);
                NonNotifyIds nId = NonNotifyIds[i];
                values.put("uuid", nId.id);
                if (isExit(db, nId.id)) {
                    where1[1] = nId.id;
                    db.update(tableName, values, whereClause, where1);
                } else {
                    // A new row gets isShowNickName 1, matching the default queryShowNickName
                    // reports for a chat with no row.
                    values.put("isShowNickName", 1);
                    db.insert(tableName, null, values);
                }
            }
            values.clear();
            SqliteManager.getInstance().close();
        }
    }

    /**
     * 更新或者新增一条数据
     */
    public static boolean updateOrInsertByKey(String uuid, String key, Object value) {
        boolean result = false;
        // An empty uuid or key or a null value does nothing and returns false; a value that is not
        // a String, Integer or Boolean leaves the key itself out of the written values.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(key) && value != null) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            Object[] oldData = queryUserSettingInfo(db, uuid);
            if (value instanceof String) {
                String v = (String) value;
                if (TextUtils.isEmpty(v) && key.equals("chatBackground")) {
                    values.put(key, DEFUALT_VALUE);
                } else {
                    values.put(key, v);
                }
            } else if (value instanceof Integer) {
                Integer v = (Integer) value;
                values.put(key, v);
            } else if (value instanceof Boolean) {
                Boolean v = (Boolean) value;
                // Booleans are stored as 1 or 0, which the integer readers expect.
                values.put(key, v ? 1 : 0);
            }
            // A new row has its other flags filled with 1; for example, updateIsNotify("a", false)
            // with no row inserts isCanNotify 0 and isShowNickName 1, and chatBackground is left
            // out.
            if (oldData == null) {
                if (key.equals("chatBackground")) {
                    values.put("isCanNotify", 1);
                    values.put("isShowNickName", 1);
                } else if (key.equals("isCanNotify")) {
                    values.put("isShowNickName", 1);
                } else if (oldData == null && key.equals("isShowNickName")) {
                    values.put("isCanNotify", 1);
                }
            }
            String currentUser = XmppUtils.getCurrentUserName();
            values.put("uuid", uuid);
            values.put("currentUser", currentUser);
            String tableName = getTableName();
            String whereClause = "currentUser=? and uuid=?";
            long re = -1;
            if (isExit(db, uuid)) {
                String[] where = new String[]{currentUser, uuid};
                re = db.update(tableName, values, whereClause, where);
            } else {
                re = db.insert(tableName, null, values);
            }
            values.clear();
            SqliteManager.getInstance().close();
            // update returns a row count and insert returns -1 on failure, so only a failed insert
            // gives false.
            if (re != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新聊天设置
     */
    public static boolean updateYoYoChatseting(String oldUuid, String newUuid) {
        // Moves a chat's settings to a new uuid by deleting the old row and inserting a copy under
        // newUuid; it returns false when oldUuid is empty, newUuid is null or no old row exists.
        if (!TextUtils.isEmpty(oldUuid) && newUuid != null) {
            String currentUser = XmppUtils.getCurrentUserName();
            SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
            String TableName = getTableName();
            long re = -1;
            Object[] oldData = queryUserSettingInfo(db, oldUuid);
            if (oldData != null) {
                db.delete(TableName, "currentUser=? and uuid=?", new String[]{currentUser, oldUuid});
                ContentValues values = new ContentValues();
                values.put("uuid", newUuid);
                values.put("currentUser", currentUser);
                if (oldData[0] != null) {
                    // Values are written as strings produced by toString, taken from the array
                    // read before the delete.
                    values.put("isCanNotify", oldData[0].toString());
                }
                if (oldData[1] != null) {
                    values.put("isShowNickName", oldData[1].toString());
                }
                if (oldData[2] != null) {
                    values.put("chatBackground", oldData[2].toString());
                }
                re = db.insert(TableName, null, values);
                values.clear();
            }
            SqliteManager.getInstance().close();
            return re != -1;
        }
        return false;
    }
}
