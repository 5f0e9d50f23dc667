/*
 * Turns the user detail reply into a UserDetail with Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * Reply of the user detail query: {status, msg, data: UserInfo}.
 */
public class UserDetail extends Entity {
	private static final long serialVersionUID = -6818153120528340191L;
	public int status;
	public String msg;
	public UserInfo data;

	public static UserDetail parse(String res) throws IOException {
		UserDetail data = new UserDetail();
		try {
			Gson gson = new Gson();
			// Malformed JSON leaves the blank instance (status 0, data null); a null or empty
			// string makes Gson return null.
			data = gson.fromJson(res, UserDetail.class);
		} catch (Exception e) {
		}
		return data;
	}
}
