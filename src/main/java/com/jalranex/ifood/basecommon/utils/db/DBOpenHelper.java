/*
 * Hands out a SQLite database by name and version through Android's SQLiteOpenHelper; onCreate and
 * onUpgrade are empty, so no schema is created or migrated here.
 */
package com.jalranex.ifood.basecommon.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database for DBmodel. The app keeps no tables of its own here: callers of
 * DBOperation bring their own SQL, so creating and upgrading add nothing.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// SQLiteOpenHelper rejects versions below 1 with an IllegalArgumentException, so 0 or
		// negative values are raised to 1.
		super(context, name, factory, version < 1 ? 1 : version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
