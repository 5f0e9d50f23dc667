/*
 * Response envelope for an advertisement list: status, msg and a list of AdvertisementlistInfo,
 * all filled by Gson from JSON keys of the same names.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

/**
 * @Title: 广告列表实体
 */
public class AdvertisementlistEntity extends Entity {
	private static final long serialVersionUID = -8726300272665798252L;
	public int status;
	public String msg;
	
	public List<AdvertisementlistInfo> data;

	/**
	 * Gson errors are swallowed, and the blank instance is returned.
	 */
	public static AdvertisementlistEntity parse(String res) throws IOException {
		AdvertisementlistEntity data = new AdvertisementlistEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, AdvertisementlistEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
