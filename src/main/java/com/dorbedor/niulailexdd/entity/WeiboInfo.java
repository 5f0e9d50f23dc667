/*
 * One microblog post as mapped by Gson, with every field a string except position and the comment
 * list. Gson matches keys to field names exactly, so user_id and userid are filled from separate
 * keys. parse returns a blank post on malformed JSON and null for null or empty input.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiboInfo extends Entity implements Serializable {

	private static final long serialVersionUID = 2711765456860743794L;
	public String appname;// 来源
	public String user_auth; // 认证0：未认证，1：认证
	public String label_name; // 微博标签
	public String directory;// 图片的目录
	public String available; // 微博有效性
	public String realname; // 真名
	public String user_id; // 用户id
	public String praisetimes; // 赞
	public String remind_count; // @转发的次数
	public String user_head; // 用户头像
	public String publish_type;//0文本 1带视频 2带图片
	public String replyid;//原始文章ID
	public String retid; // 是否转发微博
	public String stars; // 等级
	public String cityid;
	public String posttime; // 发布时间
	public String apikey; // 唯一码
	public String filetype; // 图片扩展
	public String userid; // 用户id
	public String nickname; // 昵称
	public String usertype; // 用户角色
	public String zftimes; // 转发
	public String apptype;
	public String content_body; // 标题
	public String zhiding;
	public String is_praise;
	public String type;// 0内容带图片，1原创图转发,2原创视频转发,3内容带视频
	public String content_id; // 微博id
	public String pinbi;

	public String content_img; // 转发的图片截坐标值
	public String user_name; 
	public String replytimes; // 回复总数
	public String provinceid;

	/**
	 * Filled only if the JSON has a position key; otherwise it stays 0.
	 */
	public int position;

	// 评论
	public List<CommentsInfo> mcomments = new ArrayList<CommentsInfo>();

	/**
	 * mcomments starts as an empty list, so it is non-null unless the JSON sets it to null; parse
	 * keeps the blank instance when fromJson throws.
	 */
	public static WeiboInfo parse(String result) {
		WeiboInfo data = new WeiboInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(result, WeiboInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
