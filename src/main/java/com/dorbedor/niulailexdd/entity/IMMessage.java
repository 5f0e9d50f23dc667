package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * One chat message, as kept in the local store (MessageManager) and carried by the
 * "chat.newmessage" broadcast under "immessage.key".
 * <p>
 * fromSubJid is the other party of a one-to-one chat (the sender of a group message); guid is the
 * conversation: the other user's guid, or the group id (all digits) for a group chat. time is in
 * milliseconds. Picture and voice contents hold the local file path once downloaded; a voice
 * content may end with "&amp;seconds".
 */
public class IMMessage implements Serializable, Comparable<IMMessage> {
	private static final long serialVersionUID = 4210781238815230416L;

	/** RECEIVER: received from the other party; SEND: sent by the logged-in user. */
	public enum MESSAGE_TYPE {
		RECEIVER, SEND
	}

	public enum CONTENT_TYPE {
		TEXT, IMAGE, VOICE, GIVING
	}

	private long id;
	private String content;
	private long time;
	private String fromSubJid;
	private String guid;
	private String avatar;
	private String userName;
	private String groupName;
	private String groupAvatar;
	private MESSAGE_TYPE messageType = MESSAGE_TYPE.RECEIVER;
	private CONTENT_TYPE contentType = CONTENT_TYPE.TEXT;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public MESSAGE_TYPE getMessageType() {
		return messageType;
	}

	public void setMessageType(MESSAGE_TYPE messageType) {
		this.messageType = messageType;
	}

	public CONTENT_TYPE getContentType() {
		return contentType;
	}

	public void setContentType(CONTENT_TYPE contentType) {
		this.contentType = contentType;
	}

	/** Oldest first. */
	@Override
	public int compareTo(IMMessage another) {
		return time < another.time ? -1 : (time == another.time ? 0 : 1);
	}
}
