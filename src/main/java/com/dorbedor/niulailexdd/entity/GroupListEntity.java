/*
 * Holds a status, a message and a list of GroupListInfo groups, each with its own member list,
 * parsed by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GroupListEntity implements Serializable {
	private static final long serialVersionUID = 3170140799691343127L;

	public int status;
	public String msg;
	public List<GroupListInfo> data;
	
	public static GroupListEntity parse(String res) throws IOException {
		GroupListEntity data = new GroupListEntity();
		try {
			Gson gson = new Gson();
			// Malformed JSON yields the blank wrapper with null data.
			data = gson.fromJson(res, GroupListEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
