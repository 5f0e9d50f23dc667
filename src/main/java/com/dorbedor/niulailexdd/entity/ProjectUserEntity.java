/*
 * Wraps a reply of msg, status and a data array whose elements Gson builds as ProjectUserInfo
 * objects.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class ProjectUserEntity implements Serializable {
	private static final long serialVersionUID = -6347042801961609439L;
	public String msg;
	public int status;
	public List<ProjectUserInfo> data;

	public static ProjectUserEntity parse(String res) throws IOException {
		ProjectUserEntity data = new ProjectUserEntity();
		try {
			Gson gson = new Gson();
			// Parse errors are ignored; callers get the empty instance with status 0 and data
			// null.
			data = gson.fromJson(res, ProjectUserEntity.class);
		} catch (Exception e) {
		}
		return data;
	}
}
