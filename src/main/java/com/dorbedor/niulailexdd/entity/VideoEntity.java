/*
 * Response wrapper mapped by Gson, holding a status code, a message and a list of VideoInfo items;
 * parse swallows JSON errors and returns a blank instance whose data is null.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class VideoEntity extends Entity implements Serializable {
	private static final long serialVersionUID = -7068395100944949955L;
	public int status;
	public List<VideoInfo> data;
	public String msg;

	public static VideoEntity parse(String res) throws IOException {
		VideoEntity data = new VideoEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, VideoEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
