/*
 * Holds a status, a message and a list of CourseTaocanBaseInfo records, parsed from JSON with
 * Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CourseTaocanBaseEntity implements Serializable {
	private static final long serialVersionUID = 4027848094434279292L;

	public int status;
	public String msg;
	public List<CourseTaocanBaseInfo> data;

	public static CourseTaocanBaseEntity parse(String res) throws IOException {
		CourseTaocanBaseEntity data = new CourseTaocanBaseEntity();
		try {
			Gson gson = new Gson();
			// On a parse failure the exception is dropped and callers get status 0 with null data,
			// so data needs a null check before iterating.
			data = gson.fromJson(res, CourseTaocanBaseEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
