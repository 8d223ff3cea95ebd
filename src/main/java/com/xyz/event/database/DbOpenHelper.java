/*
 * Creates the version-1 SQLite file xyz_event.db with one Event table, whose insertId is an
 * autoincrement key and whose evenJson column holds the event text.
 */
package com.xyz.event.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_EVENT_TABLE = "create table Event ("
            + "insertId integer primary key autoincrement, "
            + "evenJson text)";

    public DbOpenHelper(Context context) {
        super(context, "xyz_event.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, discarding the stored events.
        db.execSQL("drop table if exists Event");
        onCreate(db);
    }
}
