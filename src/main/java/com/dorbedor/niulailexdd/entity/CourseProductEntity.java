/*
 * Holds a JSON response with a numeric status, a message and a list of CourseProductInfo records,
 * filled by Gson in parse.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CourseProductEntity implements Serializable {
	private static final long serialVersionUID = 205768141619931174L;

	public int status;
	public String msg;
	public List<CourseProductInfo> data;

	public static CourseProductEntity parse(String res) throws IOException {
		CourseProductEntity data = new CourseProductEntity();
		try {
			Gson gson = new Gson();
			// Malformed input is swallowed, and the blank instance with status 0 and null data is
			// returned.
			data = gson.fromJson(res, CourseProductEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
