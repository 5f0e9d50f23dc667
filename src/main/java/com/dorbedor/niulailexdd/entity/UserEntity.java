/*
 * Parses a single-user JSON reply into a UserEntity with Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * Reply carrying one user: {status, msg, data: UserInfo}.
 */
public class UserEntity extends Entity {
	private static final long serialVersionUID = 4620388104926862245L;
	public int status;
	public String msg;
	public UserInfo data;

	public static UserEntity parse(String res) throws IOException {
		UserEntity data = new UserEntity();
		try {
			Gson gson = new Gson();
			// On a parse exception the blank instance is returned with status 0 and null data; a
			// null or empty reply yields null.
			data = gson.fromJson(res, UserEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
