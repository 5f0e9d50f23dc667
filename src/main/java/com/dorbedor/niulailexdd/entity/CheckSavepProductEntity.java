/*
 * Response envelope carrying a single OrderListInfo in data, next to status and msg, decoded by
 * Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

/**
 * @Title: 订单实体(验证是否购买)
 */
public class CheckSavepProductEntity implements Serializable{
	
	private static final long serialVersionUID = 8464782185184271344L;
	
	public int status;
	public String msg;
	
	public OrderListInfo data;

	/**
	 * When Gson throws, the empty instance is returned, so data is null and status is 0.
	 */
	public static CheckSavepProductEntity parse(String res) throws IOException {
		CheckSavepProductEntity data = new CheckSavepProductEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, CheckSavepProductEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
