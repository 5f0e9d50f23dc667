/*
 * Wraps a status, a message and a list of FriendInfo records parsed by Gson. Unlike several
 * sibling wrappers, it also extends Entity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class FriendEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 1857781902893062686L;

	public int status;
	public String msg;
	public List<FriendInfo> data;

	public static FriendEntity parse(String res) throws IOException {
		FriendEntity data = new FriendEntity();
		try {
			Gson gson = new Gson();
			// Bad JSON is swallowed, and the blank instance is returned.
			data = gson.fromJson(res, FriendEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
