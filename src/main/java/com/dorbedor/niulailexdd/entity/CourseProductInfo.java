/*
 * Flat record of course, product, video and applicant fields, all read as strings by Gson from one
 * JSON object. parse builds a single record, and CourseProductEntity builds lists of them.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class CourseProductInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -440288372361495835L;

	public String id;
	public String courseid, videoid, coursename, price, unitprice, num;
	public String date_start, date_end, product_id, productname, desc;
	public String is_grap, totalhour, paid, left_num, createtime, left_KB;
	/**
	 * Every field is a String, so a JSON number arrives as its text, such as 12.5 becoming "12.5".
	 * Keys absent from the JSON leave their fields null.
	 */
	public String kd_id, kd_type, kd_name, kd_Required, kd_radio, viewtype,kd_htmltag, kd_key, live_in, video_QR_code, index, stream_url;

	public String user_id, video_info, app_info, app_origin, name, app_gender, app_age, app_height, app_weight, app_email;
	public String app_recschool, app_likeschool, app_linkman, app_linktel, app_address, app_players, app_skill, app_showname1;
	public String app_showlong1, app_teams1, app_showname2, app_showlong2, app_teams2, app_shownum, app_parent_tel;
	public String invitation_code, app_city1, app_city2, coverpic, app_appear_fee, catid, coursetype, course_price, play_num;
	public String course_id, app_realname, pid, type, discount, taocanid;
	public String KB;
	public String groupid, videourl;

	public static CourseProductInfo parse(String string) {
		CourseProductInfo data = new CourseProductInfo();
		try {
			Gson gson = new Gson();
			// A syntax error leaves the empty record with every field null, and null input makes
			// Gson return null.
			data = gson.fromJson(string, CourseProductInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
