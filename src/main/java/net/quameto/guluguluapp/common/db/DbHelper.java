package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;

public class DbHelper {

    private DbHelper(Context paramContext) {
    }

    /**
     * Deletes every row in the table; delete returns a count, so the result is true whenever no
     * exception is thrown.
     */
    public static boolean deleteTable(String tableName) {
        SQLiteDatabase localSQLiteDatabase = SqliteManager.getInstance().getWritableDatabase();
        int re = -1;
        re = localSQLiteDatabase.delete(tableName, null, null);
        SqliteManager.getInstance().close();
        if (re != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the current user already has a reminder row; the cursor is closed here.
     */
    private static boolean isExist(SQLiteDatabase paramSQLiteDatabase) {
        boolean result = false;
        Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from " + SqlLiteHelper.getMessageReminderTableName() + " where currentUser=?", new String[]{XmppUtils.getCurrentUserName()});
        while (localCursor.moveToNext()) {
            result = true;
        }
        localCursor.close();
        return result;
    }

    /**
     * Reads the current user's reminder settings; with no row, or on a read error before any row,
     * returns defaults: new messages, sound, vibration and quiet hours on, quiet hours 23:00 to
     * 07:00. With several rows the last wins.
     */
    public static MessageReminder queryMessageReminder() {
        SQLiteDatabase localSQLiteDatabase = SqliteManager.getInstance().getWritableDatabase();
        MessageReminder result = null;
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from " + SqlLiteHelper.getMessageReminderTableName() + " where currentUser=?", new String[]{XmppUtils.getCurrentUserName()});
        try {
            while (localCursor.moveToNext()) {
                result = new MessageReminder();
                result.setRecNewMsg(localCursor.getInt(localCursor.getColumnIndex("isRecNewMsg")));
                result.setRecPushMsg(localCursor.getInt(localCursor.getColumnIndex("isRecPushMsg")));
                result.setCanSound(localCursor.getInt(localCursor.getColumnIndex("isCanSound")));
                result.setCanVibrate(localCursor.getInt(localCursor.getColumnIndex("isCanVibrate")));
                result.setCanReminderTime(localCursor.getInt(localCursor.getColumnIndex("isCanRemindTime")));
                result.setAntiDisturbStartTime(localCursor.getString(localCursor.getColumnIndex("antiDisturb_startTime")));
                result.setAntiDisturbEndTime(localCursor.getString(localCursor.getColumnIndex("antiDisturb_endTime")));
            }
        } catch (Exception e) {
        }
        if (null == result) {
            result = new MessageReminder();
            result.setRecNewMsg(true);
            result.setCanSound(true);
            result.setCanVibrate(true);
            result.setCanReminderTime(true);
            result.setAntiDisturbStartTime("23:00");
            result.setAntiDisturbEndTime("07:00");
        }
        localCursor.close();
        SqliteManager.getInstance().close();
        return result;
    }

    /**
     * Writes one row per current user: update when a row exists, insert otherwise. Returns false
     * only when insert fails with -1.
     */
    public static boolean updateMessageReminder(MessageReminder paramMessageReminder) {
        ContentValues values = new ContentValues();
        String currentUser = XmppUtils.getCurrentUserName();
        values.put("currentUser", currentUser);
        values.put("isRecNewMsg", paramMessageReminder.getRecNewMsg());
        values.put("isRecPushMsg", paramMessageReminder.getRecPushMsg());
        values.put("isCanSound", paramMessageReminder.getCanSound());
        values.put("isCanVibrate", paramMessageReminder.getCanVibrate());
        values.put("isCanLED", paramMessageReminder.getLEDLamp());
        values.put("isCanRemindTime", paramMessageReminder.getCanReminderTime());
        String startTime = paramMessageReminder.getAntiDisturbStartTime();
        String endTime = paramMessageReminder.getAntiDisturbEndTime();
        values.put("antiDisturb_startTime", startTime);
        values.put("antiDisturb_endTime", endTime);
        SQLiteDatabase localSQLiteDatabase = SqliteManager.getInstance().getWritableDatabase();
        long result = -1;
        String tableName = SqlLiteHelper.getMessageReminderTableName();
        if (isExist(localSQLiteDatabase)) {
            String[] where = new String[]{currentUser};
            String whereClause = "currentUser=?";
            result = localSQLiteDatabase.update(tableName, values, whereClause, where);
        } else {
            result = localSQLiteDatabase.insert(tableName, null, values);
        }
        SqliteManager.getInstance().close();
        values.clear();
        if (result != -1) {
            return true;
        }
        return false;
    }
}
