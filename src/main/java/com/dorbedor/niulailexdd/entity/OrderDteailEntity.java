/*
 * Wraps a reply whose data is a single OrderListInfo object, not an array, next to msg and status.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

public class OrderDteailEntity implements Serializable {
	private static final long serialVersionUID = -1840291964770525953L;
	public String msg;
	public int status;
	public OrderListInfo data;

	public static OrderDteailEntity parse(String res) throws IOException {
		OrderDteailEntity data = new OrderDteailEntity();
		try {
			Gson gson = new Gson();
			// A JSON array under data fails here, which returns the empty instance.
			data = gson.fromJson(res, OrderDteailEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
