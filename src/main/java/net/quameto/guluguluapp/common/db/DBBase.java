/*
 * Static base for the table classes: it gives them the application context, a getTableName that
 * subclasses hide with their own static version, and cursor readers that turn any exception, such
 * as one from a missing column, into 0 or null.
 */
package net.quameto.guluguluapp.common.db;

import android.content.Context;
import android.database.Cursor;

import net.quameto.guluguluapp.module.YoYoApplication;

public class DBBase {

    public static Context getContext() {
        return YoYoApplication.getInstance();
    }

    public static String getTableName() {
        // Static methods are hidden, not overridden, so code calling DBBase.getTableName always
        // gets null, never the subclass table.
        return null;
    }

    public static int getInt(Cursor cursor, String key) {
        try {
            int col = cursor.getColumnIndex(key);
            return cursor.getInt(col);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(Cursor cursor, String key) {
        try {
            int col = cursor.getColumnIndex(key);
            return cursor.getLong(col);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getString(Cursor cursor, String key) {
        try {
            int col = cursor.getColumnIndex(key);
            return cursor.getString(col);
        } catch (Exception e) {
            return null;
        }
    }
}
