/*
 * Response envelope for one CourseInfo in data, with status and msg, decoded by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

/**
 * @Title: 商品详情
 */
public class CourseDetailEntity implements Serializable{
	
	private static final long serialVersionUID = -8780844023342356203L;
	
	public int status;
	public String msg;
	
	public CourseInfo data;

	/**
	 * A Gson exception leaves the blank instance, so data is null.
	 */
	public static CourseDetailEntity parse(String res) throws IOException {
		CourseDetailEntity data = new CourseDetailEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, CourseDetailEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
