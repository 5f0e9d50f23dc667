/*
 * Parses replies that carry only msg and status, ignoring any other keys, since Gson skips JSON
 * properties with no matching field.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;

public class PublicEntity extends Entity {

	private static final long serialVersionUID = -5378310686830535497L;
	public String msg;
	public int status;

	public static PublicEntity parse(String res) throws IOException {
		PublicEntity data = new PublicEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, PublicEntity.class);
		} catch (Exception e) {
		}
		return data;
	}

}
