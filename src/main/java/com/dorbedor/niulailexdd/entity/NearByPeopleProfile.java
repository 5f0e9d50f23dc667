package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * The person (or group) a chat screen talks with: uid is the user id (or the group id), guid the
 * conversation, name and avatar what the screen shows.
 */
public class NearByPeopleProfile implements Serializable {
	private static final long serialVersionUID = -1146375417452981853L;

	public String uid;
	public String guid;
	public String name;
	public String avatar;
	public boolean group;
}
