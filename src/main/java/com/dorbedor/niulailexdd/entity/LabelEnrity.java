/*
 * Wraps a JSON reply of msg, status and a list of LabelInfo items; parse returns an empty instance
 * when Gson fails.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

public class LabelEnrity extends Entity {

	private static final long serialVersionUID = 5298416677756514948L;
	public String msg;
	public int status;
	public List<LabelInfo> data;

	public static LabelEnrity parse(String res) throws IOException {
		LabelEnrity data = new LabelEnrity();
		try {
			Gson gson = new Gson();
			// For null input Gson returns null instead of throwing.
			data = gson.fromJson(res, LabelEnrity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
