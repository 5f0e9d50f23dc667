/*
 * Wraps a reply keyed me, count, rc and re instead of msg, status and data, with re holding
 * StockNewsInfo objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class StockNewsEntity implements Serializable {
	private static final long serialVersionUID = -5225304224735563963L;
	public String me;
	public int count;
	public String rc;
	public List<StockNewsInfo> re;

	public static StockNewsEntity parse(String res) throws IOException {
		StockNewsEntity data = new StockNewsEntity();
		try {
			Gson gson = new Gson();
			// On a parse error the empty instance returns, with count 0.
			data = gson.fromJson(res, StockNewsEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
