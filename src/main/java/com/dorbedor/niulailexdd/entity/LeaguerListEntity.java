/*
 * Wraps a JSON reply of msg, status and a data array, each element built by Gson as a
 * LeaguerListInfo.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

public class LeaguerListEntity extends Entity {

	private static final long serialVersionUID = -5854459698790167986L;
	public String msg;
	public int status;
	public List<LeaguerListInfo> data;

	public static LeaguerListEntity parse(String res) throws IOException {
		LeaguerListEntity data = new LeaguerListEntity();
		try {
			Gson gson = new Gson();
			// Errors are swallowed and the prepared empty object comes back.
			data = gson.fromJson(res, LeaguerListEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
