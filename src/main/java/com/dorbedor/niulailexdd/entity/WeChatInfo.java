/*
 * Holds the strings appid, partnerid, prepayid, noncestr, timestamp and sign read from JSON by
 * Gson; parse returns a blank instance when the JSON is malformed.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;

public class WeChatInfo extends Entity {
	private static final long serialVersionUID = 8247043291697773764L;

	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String sign;
	
	public static WeChatInfo parse(String res) throws IOException {
		WeChatInfo data = new WeChatInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, WeChatInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
