/*
 * Wraps a reply of msg, status and a data array whose elements Gson builds as UserInfo objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class NearsEntity implements Serializable {
	private static final long serialVersionUID = -1428202457056693194L;
	public String msg;
	public int status;
	public List<UserInfo> data;

	public static NearsEntity parse(String res) throws IOException {
		NearsEntity data = new NearsEntity();
		try {
			Gson gson = new Gson();
			// On any parse exception the empty instance is returned.
			data = gson.fromJson(res, NearsEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
