/*
 * Wraps a JSON reply of msg, status and a data array whose elements Gson turns into KblogsInfo
 * objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class KblogsEntity implements Serializable {
	private static final long serialVersionUID = 7185289665173225047L;
	public String msg;
	public int status;
	public List<KblogsInfo> data;

	public static KblogsEntity parse(String res) throws IOException {
		KblogsEntity data = new KblogsEntity();
		try {
			Gson gson = new Gson();
			// Any parse exception is ignored and the empty object is returned, so status reads 0
			// and data stays null.
			data = gson.fromJson(res, KblogsEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
