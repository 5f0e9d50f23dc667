package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * One row of the conversation list: the conversation's last message and its unread count.
 * from is the other user (or the last sender of a group), to the conversation (the other user's
 * guid, or the group id). noticeTime is Unix seconds as text; it starts at the time the row is
 * made. Rows sort newest first.
 */
public class HistoryChatBean implements Serializable, Comparable<HistoryChatBean> {
	private static final long serialVersionUID = 2085632517000841275L;

	private String from;
	private String to;
	private String content;
	private Integer noticeSum;
	private String avatar;
	private String username;
	private String groupName;
	private String groupAvatar;
	private int status;
	private int noticeType;
	private String noticeTime = String.valueOf(System.currentTimeMillis() / 1000);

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getNoticeSum() {
		return noticeSum;
	}

	public void setNoticeSum(Integer noticeSum) {
		this.noticeSum = noticeSum;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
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

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	@Override
	public int compareTo(HistoryChatBean another) {
		long mine = toLong(noticeTime);
		long other = toLong(another.noticeTime);
		return mine > other ? -1 : (mine == other ? 0 : 1);
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
