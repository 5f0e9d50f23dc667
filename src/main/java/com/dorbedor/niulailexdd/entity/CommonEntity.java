/*
 * General response envelope: status, msg, ordfee, newid and one OrderListInfo, decoded by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * @Title: 通用实体
 */
public class CommonEntity extends Entity {
	public int status;
	public String ordfee;
	public String newid;
	public String msg;
	
	public OrderListInfo data;

	/**
	 * Failed parsing returns the blank instance with status 0.
	 */
	public static CommonEntity parse(String res) throws IOException {
		CommonEntity data = new CommonEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, CommonEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
