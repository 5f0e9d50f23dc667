/*
 * Gson-mapped response with a status, a message and a list of WeiboInfo posts in data; parse hides
 * JSON errors and returns a blank instance whose data is null.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class WeiboEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 8247043291697773764L;
	public int status;

	public List<WeiboInfo> data;
	public String msg;

	public static WeiboEntity parse(String res) throws IOException {
		WeiboEntity data = new WeiboEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, WeiboEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
