/*
 * Wrapper holding status, msg and one GoodsListInfo read from the JSON key newid.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Any field change then
 * stops previously serialized copies from being read.
 */
public class GoodsListDeatilEntity implements Serializable {

	public int status;
	public String msg;
	public GoodsListInfo newid;

	public static GoodsListDeatilEntity parse(String res) throws IOException {
		GoodsListDeatilEntity data = new GoodsListDeatilEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, GoodsListDeatilEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
