/*
 * Holds one element of ProjectUserEntity.data with string fields only; unlike the other Info types
 * here it does not extend Entity and only implements Serializable.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class ProjectUserInfo implements Serializable {
	private static final long serialVersionUID = 4349568470615581452L;
	public String deal_id;
	public String deal_item_id;
	public String ex_real_name;
	public String description;
	public String create_time;
	public String user_id;
	public String price;
	public String user_name;
	public String id;
	public String face;

	public static ProjectUserInfo parse(String string) {
		ProjectUserInfo data = new ProjectUserInfo();
		try {
			Gson gson = new Gson();
			// Failure returns the blank instance.
			data = gson.fromJson(string, ProjectUserInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
