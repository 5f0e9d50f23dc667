/*
 * Flat record of one goods item, combining product, pricing, promotion, owner, favorite and
 * category fields with nested point and income pairs and an attribute list. Gson fills it from a
 * JSON object, either in parse or within GoodsListEntity and GoodsListDeatilEntity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 5659578718327944412L;

	public String user_name;
	public String user_head;
	public String user_id;
	public String realname;
	public String telephone;
	public String guid;
	public String fav_id;
	public String fav_type;
	public String content_id;
	public String add_time;
	public String goods_id;
	public String goods_sn;
	public String cat_id;
	public String insurance_attr;
	public String is_real;
	public String is_self_supp;
	public String is_zy;
	public String goods_weight;
	public String goods_number;
	public String goods_name;
	public String addtime;
	public String is_best;
	public String is_new;
	public String is_hot;
	public String lower_cat_id;
	public String is_examine;
	public String goods_desc;
	public String is_on_sale;
	public String is_delete;
	public String market_price;
	public String shop_price;
	public String promote_price;
	public String click_count;
	public String is_promote;
	public String performance_return;
	public String promote_start_date;
	public String promote_end_date;
	public String price;
	public String long_string;
	public String goods_img;
	/**
	 * point and income must be JSON objects with attr_name and attr_value. A plain string in
	 * either place makes the whole parse fail.
	 */
	public GoodsInfo point;
	public GoodsInfo income;
	public String parent_id;
	public String catname;
	public String strings;
	/**
	 * attr_list starts empty, so it is non-null when the JSON omits it, because Gson builds the
	 * object with its no-argument constructor. A JSON null still replaces it with null.
	 */
	public List<GoodsAttrInfo> attr_list = new ArrayList<GoodsAttrInfo>();
	public String createtime;
	public String goods_details_url;


	public static GoodsListInfo parse(String string) {
		GoodsListInfo data = new GoodsListInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, GoodsListInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
