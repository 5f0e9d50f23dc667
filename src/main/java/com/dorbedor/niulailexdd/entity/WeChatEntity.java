/*
 * Gson-mapped response carrying a status, a message and one WeChatInfo object in data; parse
 * yields a blank instance on malformed JSON.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;

public class WeChatEntity extends Entity {
	private static final long serialVersionUID = 8247043291697773764L;
	public int status;
	public String msg;
	public WeChatInfo data;

	public static WeChatEntity parse(String res) throws IOException {
		WeChatEntity data = new WeChatEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, WeChatEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
