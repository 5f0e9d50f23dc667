package com.dorbedor.niulailexdd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local chat store opened through DBManagerLocal: table im_msg (the messages, see
 * MessageManager) and table im_notice (the unread notices, see NoticeManager).
 */
public class DataBaseHelperLocal extends SQLiteOpenHelper {

	public static final String TABLE_MSG = "im_msg";
	public static final String TABLE_NOTICE = "im_notice";

	public DataBaseHelperLocal(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MSG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " content TEXT, msg_time INTEGER, msg_from TEXT, msg_guid TEXT, msg_type INTEGER,"
				+ " content_type INTEGER, avatar TEXT, user_name TEXT, group_name TEXT, group_avatar TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NOTICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " title TEXT, content TEXT, notice_from TEXT, notice_to TEXT, notice_time TEXT,"
				+ " status INTEGER, notice_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTICE);
		onCreate(db);
	}
}
