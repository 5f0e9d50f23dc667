/*
 * Response envelope for a category list, holding status, msg and CatListInfo items decoded by
 * Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * @Title: 分类列表实体
 */
public class CatListEntity implements Serializable{
	
	private static final long serialVersionUID = 6015737904419830356L;
	
	public int status;
	public String msg;
	
	public List<CatListInfo> data;

	/**
	 * On a Gson exception the empty instance is returned, so data stays null.
	 */
	public static CatListEntity parse(String res) throws IOException {
		CatListEntity data = new CatListEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, CatListEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
