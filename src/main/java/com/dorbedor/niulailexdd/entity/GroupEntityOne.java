/*
 * Single-object form of GroupEntity: status and msg with one GroupInfo under data, parsed by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

public class GroupEntityOne extends Entity implements Serializable {
	private static final long serialVersionUID = 5267494050298118551L;

	/**
	 * 状态码
	 */
	public int status;
	
	/**
	 * 返回信息
	 */
	public String msg;
	
	public GroupInfo data;
	
	public static GroupEntityOne parse(String res) throws IOException {
		GroupEntityOne data = new GroupEntityOne();
		try {
			Gson gson = new Gson();
			// An array under data cannot bind to GroupInfo, so such a reply yields the blank
			// instance.
			data = gson.fromJson(res, GroupEntityOne.class);
		} catch (Exception e) {
		}
		return data;
	}
}
