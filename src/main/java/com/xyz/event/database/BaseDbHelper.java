/*
 * Shares one writable SQLite database among callers by counting opens. acquireDatabase opens it on
 * the first acquire, and each releaseDatabase lowers the count and closes it once the count
 * reaches zero. openReadable and closeDatabase bypass that count.
 */
package com.xyz.event.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class BaseDbHelper<T extends SQLiteOpenHelper> {
	private int openCount;

	private final T helper;
	private SQLiteDatabase database;

	BaseDbHelper(Context context) {
		// createHelper runs while the base class is being constructed, before subclass fields are
		// set, so overrides must not read them.
		this.helper = createHelper(context);
	}

	synchronized SQLiteDatabase acquireDatabase() {
		if (openCount == 0) {
			try {
				database = helper.getWritableDatabase();
			} catch (Throwable e) {
				// Not counted, so the next call tries to open it again.
				return null;
			}
		}
		++openCount;
		return database;
	}

	synchronized void releaseDatabase(SQLiteDatabase db) {
		--openCount;
		// Every successful acquire needs exactly one release, since an extra release drives the
		// count below zero and closes the shared database.
		if (openCount <= 0 && db != null) {
			db.close();
		}
	}

	SQLiteDatabase openReadable() {
		return helper.getReadableDatabase();
	}

	void closeDatabase(SQLiteDatabase db) {
		db.close();
	}

	abstract T createHelper(Context context);
}
