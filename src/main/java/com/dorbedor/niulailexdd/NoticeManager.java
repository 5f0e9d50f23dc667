package com.dorbedor.niulailexdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbedor.niulailexdd.db.DBManagerLocal;
import com.dorbedor.niulailexdd.db.DataBaseHelperLocal;
import com.dorbedor.niulailexdd.entity.Notice;

/**
 * The logged-in user's notices of received chat messages (table im_notice of the same local
 * database as MessageManager). A notice stays unread until its conversation is opened.
 */
public class NoticeManager {

	private static NoticeManager noticeManager;

	private final Context mContext;
	private final String mDbName;

	private NoticeManager(Context context, String dbName) {
		mContext = context;
		mDbName = dbName;
	}

	public static synchronized NoticeManager getInstance(Context context) {
		String name = MessageManager.dbName(context);
		if (noticeManager == null || !noticeManager.mDbName.equals(name)) {
			noticeManager = new NoticeManager(context.getApplicationContext(), name);
		}
		return noticeManager;
	}

	/** Forgets the store (on log out). */
	public static synchronized void destroy() {
		noticeManager = null;
	}

	private SQLiteDatabase open() {
		return DBManagerLocal.getInstance(mContext, mDbName).openDatabase();
	}

	/** Saves the notice and returns its row id (also set on the notice). */
	public long saveNotice(Notice notice) {
		ContentValues values = new ContentValues();
		values.put("title", notice.getTitle());
		values.put("content", notice.getContent());
		values.put("notice_from", notice.getFrom());
		values.put("notice_to", notice.getTo());
		values.put("notice_time", notice.getNoticeTime());
		values.put("status", notice.getStatus());
		values.put("notice_type", notice.getNoticeType());
		SQLiteDatabase db = open();
		try {
			long id = db.insert(DataBaseHelperLocal.TABLE_NOTICE, null, values);
			notice.setId(id);
			return id;
		} finally {
			db.close();
		}
	}

	/** Number of unread notices of the conversation to. */
	public int getUnReadNoticeCountByTo(String to) {
		if (to == null) {
			return 0;
		}
		SQLiteDatabase db = open();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT COUNT(*) FROM " + DataBaseHelperLocal.TABLE_NOTICE
					+ " WHERE notice_to = ? AND status = ?", new String[] { to, String.valueOf(Notice.UNREAD) });
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			DBManagerLocal.getInstance(mContext, mDbName).closeDatabase(db, c);
		}
	}

	/** Sets the status of every notice of the conversation to (Notice.READ once it is opened). */
	public int updateStatusByTo(String to, int status) {
		if (to == null) {
			return 0;
		}
		ContentValues values = new ContentValues();
		values.put("status", status);
		SQLiteDatabase db = open();
		try {
			return db.update(DataBaseHelperLocal.TABLE_NOTICE, values, "notice_to = ?", new String[] { to });
		} finally {
			db.close();
		}
	}

	public int delNoticeByTo(String to) {
		SQLiteDatabase db = open();
		try {
			return db.delete(DataBaseHelperLocal.TABLE_NOTICE, "notice_to = ?", new String[] { to });
		} finally {
			db.close();
		}
	}
}
