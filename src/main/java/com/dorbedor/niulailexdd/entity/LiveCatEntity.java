/*
 * Wraps a reply carrying msg, status, a data array of LiveCatInfo objects and a second array data1
 * of plain strings.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class LiveCatEntity extends Entity implements Serializable {

	private static final long serialVersionUID = -8387051094610657005L;
	public String msg;
	public int status;
	public List<LiveCatInfo> data;
	public List<String> data1;

	public static LiveCatEntity parse(String res) throws IOException {
		LiveCatEntity data = new LiveCatEntity();
		try {
			Gson gson = new Gson();
			// Both lists stay null when their keys are absent or parsing fails.
			data = gson.fromJson(res, LiveCatEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
