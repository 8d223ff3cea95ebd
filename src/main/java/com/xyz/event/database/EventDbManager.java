/*
 * Stores pending events as JSON rows in the Event table and reads them back, as a process-wide
 * singleton on top of BaseDbHelper's counted connection. Each operation acquires the database,
 * runs one statement and releases it, so the database closes between calls unless another call
 * still holds it. Failures are printed and reported as false or an empty list, never thrown.
 */
package com.xyz.event.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.xyz.event.bean.event.PendingEvent;

import java.util.ArrayList;
import java.util.List;

public class EventDbManager extends BaseDbHelper {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile EventDbManager instance;

    @Override
    SQLiteOpenHelper createHelper(Context context) {
        return newOpenHelper(context);
    }

    private EventDbManager(Context context) {
        super(context);
    }

    public static EventDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDbManager.class) {
                if (instance == null) {
                    // Only the context passed on the first call is used; later calls get the same
                    // instance whatever context they pass.
                    instance = new EventDbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called by createHelper from the base constructor, so it must not depend on fields of this
     * class.
     */
    DbOpenHelper newOpenHelper(Context context) {
        return new DbOpenHelper(context);
    }

    public boolean insertEvent(PendingEvent event) {
        if (event == null) {
            return false;
        }
        // Null events and events whose JSON is null or empty are refused without touching the
        // database.
        if (TextUtils.isEmpty(event.getJson())) {
            return false;
        }
        SQLiteDatabase db = acquireDatabase();
        if (db == null) {
            return false;
        }
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("evenJson", event.getJson());
            // insertOrThrow raises SQLException on failure instead of returning -1, and that is
            // what reaches the catch below.
            db.insertOrThrow("Event", null, values);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs whether or not the insert failed, which keeps the open count balanced.
        releaseDatabase(db);
        return result;
    }

    public boolean deleteEvent(long insertId) {
        SQLiteDatabase db = acquireDatabase();
        if (db == null) {
            return false;
        }
        boolean result = false;
        try {
            String whereClause = String.format("%s = ?", "insertId");
            // The row count that delete returns is ignored, so an id with no matching row still
            // reports true.
            db.delete("Event", whereClause, new String[]{String.valueOf(insertId)});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseDatabase(db);
        return result;
    }

    public List<PendingEvent> queryRecentEvents() {
        SQLiteDatabase db = acquireDatabase();
        List<PendingEvent> pendingEvents = new ArrayList<>();
        if (db == null) {
            return pendingEvents;
        }
        try {
            // Reads the 10 newest rows by descending insertId; older rows stay until they are
            // deleted.
            Cursor c = db.rawQuery("select * from Event order by insertId desc limit 10", null);
            while (c.moveToNext()) {
                PendingEvent pendingEvent = new PendingEvent();
                // getColumnIndex looks columns up by name, so the column order that select *
                // returns does not matter.
                String json = c.getString(c.getColumnIndex("evenJson"));
                pendingEvent.setJson(json);
                long id = c.getLong(c.getColumnIndex("insertId"));
                pendingEvent.setInsertId(id);
                pendingEvents.add(pendingEvent);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseDatabase(db);
        return pendingEvents;
    }
}
