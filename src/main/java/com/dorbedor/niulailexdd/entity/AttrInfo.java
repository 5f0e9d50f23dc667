/*
 * One goods attribute row (attr_id, goods_id, name and values as strings) parsed from JSON by
 * Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class AttrInfo extends Entity implements Serializable{

	private static final long serialVersionUID = -3462505089404370802L;

	public String attr_id;
	
	public String goods_id;
	
	public String attr_name;
	
	public String attr_values;
	
	public String goods_attr_id;

	/**
	 * A parse failure yields an instance with all its own fields null.
	 */
	public static AttrInfo parse(String string) {
		AttrInfo data = new AttrInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, AttrInfo.class);
		} catch (Exception e) {

		}
		return data;
	}
}
