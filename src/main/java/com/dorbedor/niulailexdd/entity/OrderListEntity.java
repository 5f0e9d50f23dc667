/*
 * Wraps a reply of msg, status and a data array of OrderListInfo objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class OrderListEntity implements Serializable {
	private static final long serialVersionUID = 3274411436148344464L;
	public String msg;
	public int status;
	public List<OrderListInfo> data;

	public static OrderListEntity parse(String res) throws IOException {
		OrderListEntity data = new OrderListEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, OrderListEntity.class);
		} catch (Exception e) {
			// Unlike the other parsers it prints the exception before returning the empty
			// instance.
			e.printStackTrace();
		}
		return data;
	}
}
