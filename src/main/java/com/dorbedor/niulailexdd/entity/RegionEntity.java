/*
 * Wraps a reply of msg, status and a data array whose elements Gson builds as RegionInfo objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class RegionEntity implements Serializable {
	private static final long serialVersionUID = 1042049174917985976L;
	public String msg;
	public int status;
	public List<RegionInfo> data;

	public static RegionEntity parse(String res) throws IOException {
		RegionEntity data = new RegionEntity();
		try {
			Gson gson = new Gson();
			// Malformed input yields the empty instance rather than an exception.
			data = gson.fromJson(res, RegionEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
