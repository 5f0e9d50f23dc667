/*
 * Holds one element of StockNewsEntity.re; the text fields start as empty strings, while
 * stockbar_code, stockbar_name and main_post_id start null.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class StockNewsInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 1635845605205284207L;
	public String stockbar_code;
	public String stockbar_name;
	public String publish_time = "";
	public String article_type = "";
	public String clcik_count = "";
	public String title = "";
	public String pdf_url = "";
	public String user_nickname = "";
	public String main_post_id;
	public static StockNewsInfo parse(String string) {
		StockNewsInfo data = new StockNewsInfo();
		try {
			Gson gson = new Gson();
			// Gson uses the implicit constructor, so those empty defaults survive keys missing
			// from the JSON; errors return the blank instance.
			data = gson.fromJson(string, StockNewsInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
