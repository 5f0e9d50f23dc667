package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * The notice of a received chat message, kept by NoticeManager until the conversation is read,
 * and carried by the "chat.newmessage" broadcast under "notice". from is the sender, to the
 * conversation (see IMMessage.getGuid()), noticeTime Unix seconds as text.
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = -3624087015627532101L;

	/** status of a notice not yet seen. */
	public static final int UNREAD = 1;
	/** status of a notice whose conversation has been opened. */
	public static final int READ = 0;
	/** noticeType of a chat message. */
	public static final int CHAT_MSG = 3;

	private long id;
	private String title;
	private String content;
	private String from;
	private String to;
	private String noticeTime;
	private int status = UNREAD;
	private int noticeType = CHAT_MSG;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}
}
