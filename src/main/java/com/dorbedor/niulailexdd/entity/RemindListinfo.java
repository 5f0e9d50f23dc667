/*
 * Holds one element of RemindListEntity.data, with addtime, ids, type and user_id as strings, and
 * parses alone from one JSON object, falling back to a blank instance.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class RemindListinfo extends Entity implements Serializable {
	private static final long serialVersionUID = -5147759392325408407L;
	public String addtime;
	public String content_id;
	public String remind_id;
	public String type;
	public String user_id;

	public static RemindListinfo parse(String string) {
		RemindListinfo data = new RemindListinfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, RemindListinfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
