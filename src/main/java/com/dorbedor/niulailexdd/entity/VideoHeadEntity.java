/*
 * Gson-mapped response whose data is one plain string rather than an object; parse returns a blank
 * instance, with status 0 and data null, when the JSON is malformed.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

public class VideoHeadEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 7444070194061360447L;
	public int status;
	public String data;

	public static VideoHeadEntity parse(String res) throws IOException {
		VideoHeadEntity data = new VideoHeadEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, VideoHeadEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
