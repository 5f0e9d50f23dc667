/*
 * One category entry with string fields; both catname and cat_name exist, and Gson matches each
 * only to its exact JSON key.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @Title:分类信息
 */
public class CatListInfo extends Entity implements Serializable{

	private static final long serialVersionUID = -7047234848018341594L;

	public String id;
	
	public String name;
	
	public String img;
	
	public String catname;
	
	public String cat_desc;
	
	public String cat_name;
	
	public String cat_img;
	
	public String parent_id;
	
	public String show_in_nav;
	
	public String path;


	/**
	 * Errors are swallowed, and the blank instance is returned instead.
	 */
	public static CatListInfo parse(String string) {
		CatListInfo data = new CatListInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, CatListInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
