/*
 * One comment record. Gson fills each string field from the JSON key with exactly its name, so
 * keys such as comment_uid_name or user_id_name must match in case and underscores.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @Title:个人的课程评论信息
 */
public class CommentsInfo extends Entity implements Serializable{

	private static final long serialVersionUID = 3142811890113132562L;
	
	
	public String comment_id;
	
	public String comment_body;
	
	public String courseid;
	
	public String content_id;
	
	public String type;
	
	public String stars;
	
	public String coursename;
	
	public String comment_uid;
	
	public String comment_uid_name;
	
	public String realname;
	
	public String dateline;
	
	public String logfee;
	
	public String user_id;
	
	public String user_id_name;
	
	public String user_gender;
	
	public String user_head;
	
	public String logtime;


	/**
	 * Any Gson exception is swallowed, and an instance with all its own fields null is returned.
	 */
	public static CommentsInfo parse(String string) {
		CommentsInfo data = new CommentsInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, CommentsInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
