/*
 * Holds a status, a message and a list of GivingInfo items, read from JSON by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GivingEntity implements Serializable {
	private static final long serialVersionUID = 6777446203388340995L;

	public int status;
	public String msg;
	public List<GivingInfo> data;

	public static GivingEntity parse(String res) throws IOException {
		GivingEntity data = new GivingEntity();
		try {
			Gson gson = new Gson();
			// Errors in the JSON are ignored, and the blank wrapper with null data comes back.
			data = gson.fromJson(res, GivingEntity.class);
		} catch (Exception e) {
			
		}
		return data;
	}
}
