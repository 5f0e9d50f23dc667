/*
 * Holds one element of HomePageEntity.data with every field kept as a string, and can also be
 * parsed alone from a single JSON object.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class HomePageInfo extends Entity implements Serializable {

	private static final long serialVersionUID = 1403860210905978726L;
	public String home_id;
	public String img;
	public String moudular;
	public String position;
	public String sign;
	public String type;
	public String is_show;
	public String is_search;
	public String remind;

	public static HomePageInfo parse(String string) {
		HomePageInfo data = new HomePageInfo();
		try {
			Gson gson = new Gson();
			// A parse error leaves the blank instance, so callers see null fields rather than an
			// exception.
			data = gson.fromJson(string, HomePageInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
