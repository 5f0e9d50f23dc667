/*
 * Holds a status, a message and a list of CourseTimeInfo rows, parsed from a JSON string by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CourseTimeEntity implements Serializable {
	private static final long serialVersionUID = 6329715623108457782L;

	public int status;
	public String msg;
	public List<CourseTimeInfo> data;

	public static CourseTimeEntity parse(String res) throws IOException {
		CourseTimeEntity data = new CourseTimeEntity();
		try {
			Gson gson = new Gson();
			// Malformed JSON gives back the blank instance with status 0 and null data, and the
			// error itself is discarded.
			data = gson.fromJson(res, CourseTimeEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
