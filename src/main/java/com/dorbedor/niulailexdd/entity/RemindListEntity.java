/*
 * Wraps a reply of msg, status and a data array whose elements Gson builds as RemindListinfo
 * objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class RemindListEntity implements Serializable {
	private static final long serialVersionUID = -587667024352781667L;
	public String msg;
	public int status;
	public List<RemindListinfo> data;

	public static RemindListEntity parse(String res) throws IOException {
		RemindListEntity data = new RemindListEntity();
		try {
			Gson gson = new Gson();
			// Exceptions are swallowed, so status 0 with null data can mean a failed parse.
			data = gson.fromJson(res, RemindListEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
