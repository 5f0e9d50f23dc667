/*
 * Describes one element of LiveCatEntity.data with string fields plus an integer position, and
 * parses alone from one JSON object.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class LiveCatInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 6141667219722040962L;
	public String id;
	public String cat_id;
	public String cat_name;
	public String path;
	public String catname;
	public String parentid;
	public String catdescription;
	public String cat_img;
	public String news_name;
	public String news_img;
	public String news_id;
	/**
	 * A position value Gson cannot read as an int makes the whole parse fail, so the blank
	 * instance is returned.
	 */
	public int position;

	public static LiveCatInfo parse(String string) {
		LiveCatInfo data = new LiveCatInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, LiveCatInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
