/*
 * One video record mapped by Gson, with every field kept as a string, including size and
 * playcount, so a JSON number is read as its text. parse returns a blank VideoInfo on malformed
 * JSON and null for null or empty input.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class VideoInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 6027289702194348675L;
	public String user_id;
	public String user_name;
	public String user_info;
	public String videoname;
	public String size;
	public String id;
	public String playcount;
	public String groupid;
	public String cityid;
	public String provinceid;
	public String videourl;
	public String createtime;
	public String videotype;

	public static VideoInfo parse(String result) {
		VideoInfo data = new VideoInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(result, VideoInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
