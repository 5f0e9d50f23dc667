/*
 * Response envelope holding a list of CourseInfo records with status and msg, decoded by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * @Title: 商品实体
 */
public class CourseEntity implements Serializable{
	
	private static final long serialVersionUID = -8780844023342356203L;
	
	public int status;
	public String msg;
	
	public List<CourseInfo> data;

	/**
	 * If Gson throws, the empty instance is returned and data stays null.
	 */
	public static CourseEntity parse(String res) throws IOException {
		CourseEntity data = new CourseEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, CourseEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
