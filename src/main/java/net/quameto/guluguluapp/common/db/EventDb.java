/*
 * Keeps a local log of EventRecord rows. insert stores one record, select reads them all back
 * through query, and delete removes rows with id up to a limit, so records read by select can be
 * dropped once handled. Each call closes the database through SqliteManager when it is done.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.common.been.EventRecord;

public class EventDb extends DBBase {

    /**
     * Removes every row whose id column is at most the argument; for example, delete(42) drops the
     * rows with ids up to and including 42.
     */
    public static void delete(long ts) {
        SqliteManager.getInstance().getWritableDatabase()
                .delete(getTableName(), "id<=?", new String[]{String.valueOf(ts)});
        SqliteManager.getInstance().close();

    }

    public static String getTableName() {
        return SqlLiteHelper.getEventTable();
    }

    public static void insert(EventRecord event) {
        if (event != null) {
            SqliteManager.getInstance().getWritableDatabase()
                    .insert(getTableName(), null, packetValues(event));
            SqliteManager.getInstance().close();

        }

    }

    /**
     * The record's label is stored in eventId and its detail in uid; query reads them back from
     * the same columns.
     */
    private static ContentValues packetValues(EventRecord event) {
        ContentValues values = new ContentValues();
        values.put("eventType", event.getTypeValue());
        values.put("eventId", event.label);
        values.put("uid", event.detail);
        values.put("t1", event.startTime);
        values.put("t2", event.endTime);
        return values;
    }

    public static EventRecord query(Cursor cursor) {
        EventRecord record = new EventRecord();
        record.id = getLong(cursor, "id");
        record.setTypeByValue(getString(cursor, "eventType"));
        record.label = getString(cursor, "eventId");
        record.detail = getString(cursor, "uid");
        record.startTime = getLong(cursor, "t1");
        record.endTime = getLong(cursor, "t2");
        return record;
    }

    /**
     * Returns null rather than an empty list when the table has no rows.
     */
    public static List<EventRecord> select() {
        SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
        Cursor cursor = db.query(getTableName(), null, null, null, null, null, null);
        List<EventRecord> lists = null;
        while (cursor.moveToNext()) {
            if (lists == null) {
                lists = new ArrayList<EventRecord>();
            }
            lists.add(query(cursor));
        }
        cursor.close();
        SqliteManager.getInstance().close();
        return lists;
    }
}
