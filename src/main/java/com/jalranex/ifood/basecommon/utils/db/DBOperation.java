/*
 * Runs SQL statements against the app's SQLite database, opening a connection before each
 * statement and closing it right after. Each public method stores a new DBmodel in dbModel, opens
 * it through DBswitch, executes through the static DBmodel.db that openDB sets, then closes. Query
 * results are copied into an in-memory cursor so callers can read rows after the connection is
 * closed.
 */
package com.jalranex.ifood.basecommon.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

public class DBOperation {

	/**
	 * Overwritten by every public call; DBswitch acts on whichever instance was stored last.
	 */
	private static DBmodel dbModel;

	private static final int OPEN_DB = 1;

	private static final int CLOSE_DB = 2;
	/**
	 * 插入数据
	 * 
	 * @param context
	 *            当前activity的上下文
	 */
	public static void insertData(Context context, String sql, Object[] bindArgs) {
		dbModel = new DBmodel(context);
		DBswitch(OPEN_DB);
		DBmodel.db.execSQL(sql, bindArgs);
		DBswitch(CLOSE_DB);
	}

	/**
	 * 删除数据
	 * 
	 * @param context
	 *            当前activity的上下文
	 */
	public static void deleteData(Context context, String sql, Object[] bindArgs) {
		dbModel = new DBmodel(context);
		DBswitch(OPEN_DB);
		DBmodel.db.execSQL(sql, bindArgs);
		DBswitch(CLOSE_DB);
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 *            当前activity的上下文
	 */
	public static void updateData(Context context, String sql, Object[] bindArgs) {
		dbModel = new DBmodel(context);
		DBswitch(OPEN_DB);
		DBmodel.db.execSQL(sql, bindArgs);
		DBswitch(CLOSE_DB);
	}

	/**
	 * 查询数据
	 * 
	 * @param context
	 *            当前activity的上下文
	 * @return
	 */
	public static Cursor selectData(Context context, String sql,
			String[] bindArgs) {
		Cursor response;
		dbModel = new DBmodel(context);
		DBswitch(OPEN_DB);
		// The cursor from rawQuery depends on the open database, so its rows are copied before the
		// close below. Without the copy, the caller would get a cursor over a closed connection.
		response = copyRows(DBmodel.db.rawQuery(sql, bindArgs));
		DBswitch(CLOSE_DB);
		return response;
	}

	/**
	 * Reads every row into a MatrixCursor with the same column names, mapping INTEGER to Long,
	 * FLOAT to Double, BLOB to byte[] and any other type to String. An empty result gives a cursor
	 * with the columns and zero rows.
	 */
	private static Cursor copyRows(Cursor source) {
		try {
			String[] columns = source.getColumnNames();
			MatrixCursor copy = new MatrixCursor(columns);
			while (source.moveToNext()) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					switch (source.getType(i)) {
					case Cursor.FIELD_TYPE_NULL:
						row[i] = null;
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						row[i] = source.getLong(i);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row[i] = source.getDouble(i);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						row[i] = source.getBlob(i);
						break;
					default:
						row[i] = source.getString(i);
						break;
					}
				}
				copy.addRow(row);
			}
			return copy;
		} finally {
			// Closed even when a read throws, so the source cursor never outlives this call.
			source.close();
		}
	}

	/**
	 * 控制数据库的打开和关闭
	 */
	private static void DBswitch(int isOpen) {
		switch (isOpen) {
		case OPEN_DB:
			dbModel.openDB();
			break;
		case CLOSE_DB:
			dbModel.closeDB();
			break;

		default:
			break;
		}
	}
}
