/*
 * One consult entry. Every field, including ones like zftimes, zhiding or pinbi, is a string that
 * Gson fills from the JSON key of the same name.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @Title:资讯列表详情
 */
public class ConsultlistInfo extends Entity implements Serializable{
	
	private static final long serialVersionUID = -3912666318274348172L;
	
	public String retid;
	
	public String content_id;
	
	public String type;
	
	public String title;
	
	public String content_img;
	
	public String zftimes;
	
	public String source;
	
	public String consult_url;
	
	public String publish_type;
	
	public String zhiding;
	
	public String replyid;
	
	public String replytimes;
	
	public String pinbi;
	
	public String posttime;
	
	public String user_id;
	
	public String praisetimes;
	
	public String filetype;
	
	public String content_body;


	/**
	 * Gson failures are swallowed, and the result is then an instance with all its own fields
	 * null.
	 */
	public static ConsultlistInfo parse(String string) {
		ConsultlistInfo data = new ConsultlistInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, ConsultlistInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
