/*
 * Name-and-value pair of strings that GoodsListInfo uses for its point and income objects, bound
 * from JSON by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class GoodsInfo extends Entity implements Serializable {

	private static final long serialVersionUID = -4098200063216666214L;

	public String attr_name;
	public String attr_value;

	public static GoodsInfo parse(String string) {
		GoodsInfo data = new GoodsInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, GoodsInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
