/*
 * Holds one element of RegionEntity.data with name, id, upid and level as strings, and parses
 * alone from one JSON object, returning a blank instance on error.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class RegionInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -6748964578667816206L;
	public String name;
	public String id;
	public String upid;
	public String level;
	public static RegionInfo parse(String string) {
		RegionInfo data = new RegionInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, RegionInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
