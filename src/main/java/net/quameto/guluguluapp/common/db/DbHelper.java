/*
 * Reads and writes the current user's message-reminder row, one per XMPP user, and can empty any
 * table by name. Each method opens the database through SqliteManager and closes it before
 * returning.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;

public class DbHelper {

    /**
     * Private with all members static, so the class is never instantiated.
     */
    private DbHelper(Context context) {
    }

    public static boolean deleteTable(String tableName) {
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        int re = -1;
        // delete returns the number of rows removed, so the check passes whenever delete returns,
        // even for an already empty table.
        re = db.delete(tableName, null, null);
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
    private static boolean isExist(SQLiteDatabase db) {
        boolean result = false;
        Cursor cursor = db.rawQuery("select * from " + SqlLiteHelper.getMessageReminderTableName() + " where currentUser=?", new String[]{XmppUtils.getCurrentUserName()});
        while (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the stored reminder settings, or defaults when the current user has no row; the
     * isCanLED column is not read back.
     */
    public static MessageReminder queryMessageReminder() {
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        MessageReminder result = null;
        Cursor cursor = db.rawQuery("select * from " + SqlLiteHelper.getMessageReminderTableName() + " where currentUser=?", new String[]{XmppUtils.getCurrentUserName()});
        try {
            // With several rows for the user, the last row read wins.
            while (cursor.moveToNext()) {
                result = new MessageReminder();
                result.setRecNewMsg(cursor.getInt(cursor.getColumnIndex("isRecNewMsg")));
                result.setRecPushMsg(cursor.getInt(cursor.getColumnIndex("isRecPushMsg")));
                result.setCanSound(cursor.getInt(cursor.getColumnIndex("isCanSound")));
                result.setCanVibrate(cursor.getInt(cursor.getColumnIndex("isCanVibrate")));
                result.setCanReminderTime(cursor.getInt(cursor.getColumnIndex("isCanRemindTime")));
                result.setAntiDisturbStartTime(cursor.getString(cursor.getColumnIndex("antiDisturb_startTime")));
                result.setAntiDisturbEndTime(cursor.getString(cursor.getColumnIndex("antiDisturb_endTime")));
            }
        } catch (Exception e) {
        }
        // Defaults: new-message alerts, sound, vibration and quiet hours on, with quiet hours from
        // 23:00 to 07:00; push messages are left at whatever MessageReminder sets by default.
        if (null == result) {
            result = new MessageReminder();
            result.setRecNewMsg(true);
            result.setCanSound(true);
            result.setCanVibrate(true);
            result.setCanReminderTime(true);
            result.setAntiDisturbStartTime("23:00");
            result.setAntiDisturbEndTime("07:00");
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return result;
    }

    /**
     * Writes every field, including the LED flag that queryMessageReminder does not read back,
     * updating the user's row if one exists and inserting one otherwise.
     */
    public static boolean updateMessageReminder(MessageReminder reminder) {
        ContentValues values = new ContentValues();
        String currentUser = XmppUtils.getCurrentUserName();
        values.put("currentUser", currentUser);
        values.put("isRecNewMsg", reminder.getRecNewMsg());
        values.put("isRecPushMsg", reminder.getRecPushMsg());
        values.put("isCanSound", reminder.getCanSound());
        values.put("isCanVibrate", reminder.getCanVibrate());
        values.put("isCanLED", reminder.getLEDLamp());
        values.put("isCanRemindTime", reminder.getCanReminderTime());
        String startTime = reminder.getAntiDisturbStartTime();
        String endTime = reminder.getAntiDisturbEndTime();
        values.put("antiDisturb_startTime", startTime);
        values.put("antiDisturb_endTime", endTime);
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        long result = -1;
        String tableName = SqlLiteHelper.getMessageReminderTableName();
        if (isExist(db)) {
            String[] where = new String[]{currentUser};
            String whereClause = "currentUser=?";
            result = db.update(tableName, values, whereClause, where);
        } else {
            result = db.insert(tableName, null, values);
        }
        SqliteManager.getInstance().close();
        values.clear();
        // update returns a row count and insert returns -1 on failure, so only a failed insert
        // returns false.
        if (result != -1) {
            return true;
        }
        return false;
    }
}
