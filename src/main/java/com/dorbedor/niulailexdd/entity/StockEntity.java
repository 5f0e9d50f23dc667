/*
 * Wraps a reply of msg, status and a data array whose elements Gson builds as StockInfo objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class StockEntity implements Serializable {
	private static final long serialVersionUID = -3468245536629865012L;
	public String msg;
	public int status;
	public List<StockInfo> data;

	public static StockEntity parse(String res) throws IOException {
		StockEntity data = new StockEntity();
		try {
			Gson gson = new Gson();
			// Any parse failure returns the empty instance.
			data = gson.fromJson(res, StockEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
