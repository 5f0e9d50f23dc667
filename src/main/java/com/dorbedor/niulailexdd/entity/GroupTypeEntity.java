/*
 * Holds a status, a message and a list of GroupTypeInfo entries, read from JSON by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GroupTypeEntity implements Serializable {
	private static final long serialVersionUID = 2366401078185055573L;

	public int status;
	public String msg;
	public List<GroupTypeInfo> data;

	public static GroupTypeEntity parse(String res) throws IOException {
		GroupTypeEntity data = new GroupTypeEntity();
		try {
			Gson gson = new Gson();
			// A parse failure is swallowed, and the blank wrapper comes back.
			data = gson.fromJson(res, GroupTypeEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
