/*
 * Response wrapper whose GoodsAttrInfo list is read from the JSON key newid rather than data,
 * alongside status and msg.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GoodsAttrEntity implements Serializable {

	private static final long serialVersionUID = 6600754045903914465L;

	public List<GoodsAttrInfo> newid;
	public int status;
	public String msg;

	public static GoodsAttrEntity parse(String res) throws IOException {
		GoodsAttrEntity data = new GoodsAttrEntity();
		try {
			Gson gson = new Gson();
			// A body that carries its list under data leaves newid null, and malformed JSON
			// returns the blank wrapper.
			data = gson.fromJson(res, GoodsAttrEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
