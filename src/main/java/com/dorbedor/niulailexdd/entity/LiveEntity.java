/*
 * Wraps a reply of msg, status and a data array whose elements Gson builds as LiveInfo objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class LiveEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 2143127154570360473L;
	public String msg;
	public int status;
	public List<LiveInfo> data;

	public static LiveEntity parse(String res) throws IOException {
		LiveEntity data = new LiveEntity();
		try {
			Gson gson = new Gson();
			// Parse failure is swallowed and the empty instance returned.
			data = gson.fromJson(res, LiveEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
