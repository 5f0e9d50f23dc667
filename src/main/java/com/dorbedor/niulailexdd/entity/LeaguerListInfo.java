/*
 * Holds one LeaguerListEntity element; every field, including price, discount and totalhour, is a
 * string, so callers must convert before doing arithmetic.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

public class LeaguerListInfo extends Entity implements Serializable {

	private static final long serialVersionUID = -6662626326340959856L;
	public String id;
	public String img;
	public String period_time;
	public String price;
	public String discount;
	public String limit;
	public String type;
	public String body;
	public String per_value;
	public String tname;
	public String mode;
	public String totalhour;

	public static LeaguerListInfo parse(String res) throws IOException {
		LeaguerListInfo data = new LeaguerListInfo();
		try {
			Gson gson = new Gson();
			// Keys missing from the JSON leave the matching fields null; a syntax error returns
			// the blank instance.
			data = gson.fromJson(res, LeaguerListInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
