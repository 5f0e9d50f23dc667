/*
 * Response wrapper mapped by Gson: status, msg, apikey and a list of UserInfo in data. parse
 * returns a blank instance on malformed JSON, after printing the exception to standard output.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

public class UserListEntity extends Entity {

	public String apikey;
	public int status;
	public List<UserInfo> data;
	public String msg;

	public static UserListEntity parse(String res) throws IOException {
		UserListEntity data = new UserListEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, UserListEntity.class);
		} catch (Exception e) {
			System.out.println("=========================:" + e.toString());
		}
		return data;
	}

}
