/*
 * Same status and message wrapper as CourseProductEntity, but data is one CourseProductInfo object
 * rather than a list.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

public class CourseProductInfoEntity implements Serializable {
	private static final long serialVersionUID = 205768141619931174L;

	public int status;
	public String msg;
	public CourseProductInfo data;

	public static CourseProductInfoEntity parse(String res) throws IOException {
		CourseProductInfoEntity data = new CourseProductInfoEntity();
		try {
			Gson gson = new Gson();
			// A JSON array under data cannot bind to the single object, so the blank wrapper is
			// returned.
			data = gson.fromJson(res, CourseProductInfoEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
