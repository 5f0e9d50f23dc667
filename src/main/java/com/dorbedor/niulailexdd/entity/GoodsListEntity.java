/*
 * Response wrapper with status and msg plus two goods slots: a GoodsListInfo list under data and a
 * single GoodsListInfo under newid. Gson fills whichever keys are present.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GoodsListEntity implements Serializable {
	private static final long serialVersionUID = -514262156523922732L;

	public int status;
	public String msg;
	public List<GoodsListInfo> data;
	public GoodsListInfo newid;

	public static GoodsListEntity parse(String res) throws IOException {
		GoodsListEntity data = new GoodsListEntity();
		try {
			Gson gson = new Gson();
			// Keys missing from the JSON stay null, and malformed input returns the blank wrapper.
			data = gson.fromJson(res, GoodsListEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
