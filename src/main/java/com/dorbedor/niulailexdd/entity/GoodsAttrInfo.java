/*
 * String record of one goods attribute, with the attr_ fields, cat_id, goods_attr_id, and a file
 * name and URL. Gson fills it here, or as an element of GoodsAttrEntity.newid or
 * GoodsListInfo.attr_list.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

public class GoodsAttrInfo extends Entity implements Serializable {

	private static final long serialVersionUID = -5895785526505747723L;

	public String attr_id;
	public String attr_input_type;
	public String attr_name;
	public String attr_type;
	public String attr_values;
	public String cat_id;
	public String goods_attr_id;
	public String filename;
	public String fileurl;

	public static GoodsAttrInfo parse(String res) throws IOException {
		GoodsAttrInfo data = new GoodsAttrInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, GoodsAttrInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
