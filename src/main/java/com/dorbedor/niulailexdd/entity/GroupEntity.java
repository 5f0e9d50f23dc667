/*
 * Holds a status, a message and a list of GroupInfo records, parsed from JSON by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GroupEntity extends Entity implements Serializable {
	private static final long serialVersionUID = -6259382647283638863L;

	/**
	 * 状态码
	 */
	public int status;
	
	/**
	 * 返回信息
	 */
	public String msg;
	
	public List<GroupInfo> data;
	
	
	
	public static GroupEntity parse(String res) throws IOException {
		GroupEntity data = new GroupEntity();
		try {
			Gson gson = new Gson();
			// A status sent as a non-numeric string, such as "ok", throws inside Gson. The blank
			// instance with status 0 is then returned.
			data = gson.fromJson(res, GroupEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
