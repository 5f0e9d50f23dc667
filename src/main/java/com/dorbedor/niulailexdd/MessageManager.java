package com.dorbedor.niulailexdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbedor.niulailexdd.db.DBManagerLocal;
import com.dorbedor.niulailexdd.db.DataBaseHelperLocal;
import com.dorbedor.niulailexdd.entity.HistoryChatBean;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.Notice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user's chat messages, kept in the local database "im_&lt;user id&gt;.db" (table
 * im_msg) through DBManagerLocal. A conversation is keyed by the message guid (the other user's
 * guid, or the group id).
 */
public class MessageManager {

	private static MessageManager messageManager;

	private final Context mContext;
	private final String mDbName;

	private MessageManager(Context context, String dbName) {
		mContext = context;
		mDbName = dbName;
	}

	/** The store of the user logged in now (a new one after another user logs in). */
	public static synchronized MessageManager getInstance(Context context) {
		String name = dbName(context);
		if (messageManager == null || !messageManager.mDbName.equals(name)) {
			messageManager = new MessageManager(context.getApplicationContext(), name);
		}
		return messageManager;
	}

	/** Forgets the store (on log out). */
	public static synchronized void destroy() {
		messageManager = null;
	}

	static String dbName(Context context) {
		Context app = context.getApplicationContext();
		String uid = app instanceof BaseApplication ? ((BaseApplication) app).getLoginUid() : "";
		return "im_" + (uid.length() == 0 ? "guest" : uid) + ".db";
	}

	SQLiteDatabase open() {
		return DBManagerLocal.getInstance(mContext, mDbName).openDatabase();
	}

	/** Saves the message and returns its row id (also set on the message). */
	public long saveIMMessage(IMMessage msg) {
		if (msg.getTime() == 0) {
			msg.setTime(System.currentTimeMillis());
		}
		ContentValues values = new ContentValues();
		values.put("content", msg.getContent());
		values.put("msg_time", msg.getTime());
		values.put("msg_from", msg.getFromSubJid());
		values.put("msg_guid", msg.getGuid());
		values.put("msg_type", msg.getMessageType().ordinal());
		values.put("content_type", msg.getContentType().ordinal());
		values.put("avatar", msg.getAvatar());
		values.put("user_name", msg.getUserName());
		values.put("group_name", msg.getGroupName());
		values.put("group_avatar", msg.getGroupAvatar());
		SQLiteDatabase db = open();
		try {
			long id = db.insert(DataBaseHelperLocal.TABLE_MSG, null, values);
			msg.setId(id);
			return id;
		} finally {
			db.close();
		}
	}

	/**
	 * Page pageNum (from 1) of the conversation guid, pageSize messages counted from the newest,
	 * returned oldest first: (guid, 1, 1) is the last message.
	 */
	public List<IMMessage> getMessageListByFrom(String guid, int pageNum, int pageSize) {
		List<IMMessage> list = new ArrayList<IMMessage>();
		if (guid == null) {
			return list;
		}
		int offset = (Math.max(pageNum, 1) - 1) * pageSize;
		SQLiteDatabase db = open();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + DataBaseHelperLocal.TABLE_MSG
					+ " WHERE msg_guid = ? ORDER BY msg_time DESC, _id DESC LIMIT ? OFFSET ?",
					new String[] { guid, String.valueOf(pageSize), String.valueOf(offset) });
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			DBManagerLocal.getInstance(mContext, mDbName).closeDatabase(db, c);
		}
		Collections.reverse(list);
		return list;
	}

	/** One row per conversation with its last message and unread count, newest first. */
	public List<HistoryChatBean> getRecentContactsWithLastMsg() {
		List<HistoryChatBean> list = new ArrayList<HistoryChatBean>();
		SQLiteDatabase db = open();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + DataBaseHelperLocal.TABLE_MSG + " m WHERE m._id = (SELECT _id FROM "
					+ DataBaseHelperLocal.TABLE_MSG + " WHERE msg_guid = m.msg_guid ORDER BY msg_time DESC, _id DESC"
					+ " LIMIT 1) ORDER BY m.msg_time DESC", null);
			while (c.moveToNext()) {
				IMMessage msg = read(c);
				HistoryChatBean bean = new HistoryChatBean();
				bean.setFrom(msg.getFromSubJid());
				bean.setTo(msg.getGuid());
				bean.setContent(msg.getContent());
				bean.setAvatar(msg.getAvatar());
				bean.setUsername(msg.getUserName());
				bean.setGroupName(msg.getGroupName());
				bean.setGroupAvatar(msg.getGroupAvatar());
				bean.setNoticeTime(String.valueOf(msg.getTime() / 1000));
				bean.setNoticeType(Notice.CHAT_MSG);
				list.add(bean);
			}
		} finally {
			DBManagerLocal.getInstance(mContext, mDbName).closeDatabase(db, c);
		}
		NoticeManager notices = NoticeManager.getInstance(mContext);
		for (HistoryChatBean bean : list) {
			int unread = notices.getUnReadNoticeCountByTo(bean.getTo());
			bean.setNoticeSum(unread);
			bean.setStatus(unread > 0 ? Notice.UNREAD
					: Notice.READ);
		}
		return list;
	}

	/** Deletes the conversation guid (and its notices). */
	public int delChatHisWithSb(String guid) {
		return delete("msg_guid", guid);
	}

	/** Deletes the messages whose other party (or group sender) is the user from. */
	public int delChatHisByFrom(String from) {
		return delete("msg_from", from);
	}

	private int delete(String column, String value) {
		if (value == null) {
			return 0;
		}
		SQLiteDatabase db = open();
		int n;
		try {
			n = db.delete(DataBaseHelperLocal.TABLE_MSG, column + " = ?", new String[] { value });
		} finally {
			db.close();
		}
		if ("msg_guid".equals(column)) {
			NoticeManager.getInstance(mContext).delNoticeByTo(value);
		}
		return n;
	}

	private static IMMessage read(Cursor c) {
		IMMessage msg = new IMMessage();
		msg.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
		msg.setContent(c.getString(c.getColumnIndexOrThrow("content")));
		msg.setTime(c.getLong(c.getColumnIndexOrThrow("msg_time")));
		msg.setFromSubJid(c.getString(c.getColumnIndexOrThrow("msg_from")));
		msg.setGuid(c.getString(c.getColumnIndexOrThrow("msg_guid")));
		msg.setMessageType(IMMessage.MESSAGE_TYPE.values()[c.getInt(c.getColumnIndexOrThrow("msg_type"))]);
		msg.setContentType(IMMessage.CONTENT_TYPE.values()[c.getInt(c.getColumnIndexOrThrow("content_type"))]);
		msg.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar")));
		msg.setUserName(c.getString(c.getColumnIndexOrThrow("user_name")));
		msg.setGroupName(c.getString(c.getColumnIndexOrThrow("group_name")));
		msg.setGroupAvatar(c.getString(c.getColumnIndexOrThrow("group_avatar")));
		return msg;
	}
}
