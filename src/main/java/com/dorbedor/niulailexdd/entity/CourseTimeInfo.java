/*
 * Flat string record of ids, names, time and date for one row. Gson binds it from a JSON object,
 * either in parse or inside CourseTimeEntity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class CourseTimeInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 5197337714139403426L;

	public String id, courseid, user_id, user_realname, product_id, stu_id;
	public String stu_realname, time, date;

	public static CourseTimeInfo parse(String string) {
		CourseTimeInfo data = new CourseTimeInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, CourseTimeInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
