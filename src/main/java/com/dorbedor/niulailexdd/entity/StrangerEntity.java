/*
 * Turns a JSON reply into a StrangerEntity with Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

/**
 * Reply listing users found or befriended: {status, msg, data: [UserInfo]}.
 */
public class StrangerEntity extends Entity {
	private static final long serialVersionUID = 2215946357071207718L;
	public int status;
	public String msg;
	public List<UserInfo> data;

	public static StrangerEntity parse(String res) throws IOException {
		StrangerEntity data = new StrangerEntity();
		try {
			Gson gson = new Gson();
			// A parse exception is swallowed, leaving the empty instance with status 0 and null
			// data; a null or empty reply makes Gson return null instead.
			data = gson.fromJson(res, StrangerEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
