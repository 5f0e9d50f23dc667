/*
 * Holds one element of StockEntity.data; many fields start as empty strings, the four is_ flags as
 * "0" and is_red as true.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class StockInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 5085525951280592384L;
	public String id;
	public String groupid = "";
	public String user_id;
	public String name = "";
	public String code;
	public String pinyin = "";
	public String price_max = "";
	public String price_min = "";

	public String price_now = "";
	public String price_range = "";
	public String per_range = "";

	public String range_max = "";
	public String range_min = "";
	public String cost;
	/**
	 * Gson builds the object through the implicit no-argument constructor, so these defaults
	 * survive keys absent from the JSON; an explicit JSON null still replaces a string default.
	 */
	public String is_price_max = "0";
	public String is_price_min = "0";
	public String is_range_max = "0";
	public String is_range_min = "0";

	/**
	 * Being a primitive, is_red stays true when its key is absent or null.
	 */
	public boolean is_red = true;


	public String usercreate="";
	public String realname="";
	public static StockInfo parse(String string) {
		StockInfo data = new StockInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, StockInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
