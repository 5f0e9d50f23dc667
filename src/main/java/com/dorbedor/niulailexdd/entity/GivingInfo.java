/*
 * Small string record with name, img, type, KB, product_id and catid. Gson binds it from one JSON
 * object, either alone or inside GivingEntity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class GivingInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 7469834551441470825L;

	public String name;
	public String img;
	public String type;
	public String KB;
	public String product_id;
	public String catid;

	public static GivingInfo parse(String string) {
		GivingInfo data = new GivingInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, GivingInfo.class);
		} catch (Exception e) {
		}
		return data;
	}

}
