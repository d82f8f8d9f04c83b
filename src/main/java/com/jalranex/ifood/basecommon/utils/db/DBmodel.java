/*
 * Opens and closes the database named in Constants and publishes the connection through the static
 * db field, which every instance shares.
 */
package com.jalranex.ifood.basecommon.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalranex.ifood.basecommon.utils.config.Constants;

public class DBmodel {


	public static SQLiteDatabase db;  
	private DBOpenHelper dboOpenHelper;
	private final Context context;
	
	public DBmodel(Context context) {
		this.context = context;
	}
	
	public void openDB() throws SQLiteException {
		
		dboOpenHelper = new DBOpenHelper(context, Constants.config_DB_NAME, null, Constants.config_DB_VERSION);
		try {
			db = dboOpenHelper.getWritableDatabase();
		} catch(SQLiteException exc) {
			// Falls back to a read-only connection when write access fails; if this also throws,
			// the exception reaches the caller.
			db = dboOpenHelper.getReadableDatabase();
		}
		
	}

	public void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
