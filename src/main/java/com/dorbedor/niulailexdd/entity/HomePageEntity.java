/*
 * Maps a JSON reply holding msg, status and a data array of HomePageInfo elements onto one object.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class HomePageEntity implements Serializable {
	private static final long serialVersionUID = 869237248462542869L;
	public String msg;
	public int status;
	public List<HomePageInfo> data;

	public static HomePageEntity parse(String res) throws IOException {
		HomePageEntity data = new HomePageEntity();
		try {
			Gson gson = new Gson();
			// On malformed JSON the exception is dropped and the empty instance from above is
			// returned, with status 0.
			data = gson.fromJson(res, HomePageEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
