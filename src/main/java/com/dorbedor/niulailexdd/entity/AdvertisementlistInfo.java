/*
 * One advertisement entry whose string fields Gson fills from JSON keys with the same names, such
 * as jump_url or remind_id.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @Title: 广告列表实体
 */
public class AdvertisementlistInfo extends Entity implements Serializable{
	
	private static final long serialVersionUID = 99733950956572348L;
	public String section;
	public String type;
	public String img;
	public String title;
	public String remind_id;
	public String jump_id;
	public String jump_url;

	/**
	 * If Gson throws, the exception is dropped and the freshly built empty instance comes back.
	 */
	public static AdvertisementlistInfo parse(String string) {
		AdvertisementlistInfo data = new AdvertisementlistInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, AdvertisementlistInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
