/*
 * Response envelope for a consult list: status, msg and ConsultlistInfo items, decoded by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

/**
 * @Title: 资讯列表实体
 */
public class ConsultlistEntity extends Entity {
	private static final long serialVersionUID = -8515840383421321061L;
	public int status;
	public String msg;
	
	public List<ConsultlistInfo> data;

	/**
	 * Parse errors are caught here, so the blank instance comes back with data null.
	 */
	public static ConsultlistEntity parse(String res) throws IOException {
		ConsultlistEntity data = new ConsultlistEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, ConsultlistEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
