/*
 * Response envelope with status, msg and a list of CommentsInfo comment records, decoded from JSON
 * by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * @Title: 个人的课程评论信息
 */
public class CommentsEntity implements Serializable{
	
	private static final long serialVersionUID = -3524989698414497474L;
	
	public int status;
	public String msg;
	
	public List<CommentsInfo> data;

	/**
	 * Swallows parse errors and returns the empty instance, leaving data null.
	 */
	public static CommentsEntity parse(String res) throws IOException {
		CommentsEntity data = new CommentsEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, CommentsEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
