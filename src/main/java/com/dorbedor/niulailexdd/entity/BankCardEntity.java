/*
 * Response envelope for bank cards: status, msg and a list of BankCardInfo, read from JSON by
 * Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * @Title: 银行卡信息实体
 */
public class BankCardEntity implements Serializable {

	private static final long serialVersionUID = -3198295661450531764L;
	
	public int status;
	public String msg;
	
	public List<BankCardInfo> data;
	

	/**
	 * Though it declares IOException, errors are caught here and the empty instance, with status
	 * 0, is returned.
	 */
	public static BankCardEntity parse(String res) throws IOException {
		BankCardEntity data = new BankCardEntity();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(res, BankCardEntity.class);
		} catch (Exception e) {

		}
		return data;
	}
}
