/*
 * String record with id, parentid, typeid, typename and reason_name. Gson binds it from one JSON
 * object, either in parse or within GroupTypeEntity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class GroupTypeInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 5133595149558184255L;

	public String id;
	public String parentid;
	public String typeid;
	public String typename;
	public String reason_name;

	public static GroupTypeInfo parse(String string) {
		GroupTypeInfo data = new GroupTypeInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, GroupTypeInfo.class);
		} catch (Exception e) {
		}
		return data;
	}

}
