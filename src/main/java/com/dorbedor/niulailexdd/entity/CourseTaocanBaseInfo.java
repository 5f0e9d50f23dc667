/*
 * Flat string record with taocanid, the tc_ fields, prices, dates and product links. Gson fills it
 * from one JSON object, either here or as an element of CourseTaocanBaseEntity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class CourseTaocanBaseInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 5321408825751354384L;

	public String taocanid;
	public String tc_name;
	public String tc_price;
	public String img;
	public String tc_detail;
	public String unitprice;
	public String price;
	public String id;
	public String totalhour;
	public String type;
	public String body;
	public String limit;
	public String checktype;
	public String date_start;
	public String date_end;
	public String createtime;
	public String period;
	public String mode;

	public String productname;
	public String product_id;
	public String tname;
	public String courseid;
	public String period_time;

	public static CourseTaocanBaseInfo parse(String string) {
		CourseTaocanBaseInfo data = new CourseTaocanBaseInfo();
		try {
			Gson gson = new Gson();
			// Numeric JSON such as a price of 99 arrives as "99". A nested object under any key
			// fails the whole parse, and the empty record is returned.
			data = gson.fromJson(string, CourseTaocanBaseInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
