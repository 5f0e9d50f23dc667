/*
 * Singleton that builds DataBaseHelperLocal instances at schema version 6 for a named database and
 * opens writable handles from them.
 */
package com.dorbedor.niulailexdd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//完成创建数据库对象，并对数据库进行操作
public class DBManagerLocal {
	private Context mContext = null;
	private static DBManagerLocal dBManager = null;
	private String databaseName ;
	public int version = 6 ;//版本号
	private DBManagerLocal(Context context) {
		mContext = context;
	}

	/**
	 * Keeps only the Context from the first call, but every call overwrites the name, so the
	 * latest name wins for later opens.
	 */
	public static DBManagerLocal getInstance(Context context,String name) {
		if (dBManager == null) {
			dBManager = new DBManagerLocal(context);
		}
		dBManager.databaseName = name;
		return dBManager;
	}

	public void closeDatabase(SQLiteDatabase dataBase, Cursor cursor) {
		if (dataBase != null) {
			dataBase.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	// 打开或创建数据库
	public SQLiteDatabase openDatabase() {
		// Each call builds a fresh helper first.
		return getDatabaseHelper().getWritableDatabase();
	}

	public DataBaseHelperLocal getDatabaseHelper() {
		return new DataBaseHelperLocal(mContext, databaseName, null, version);
	}
}
