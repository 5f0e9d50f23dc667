/*
 * A contact entry of name, type and phone number strings, read from JSON by Gson.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @Title:联系人信息
 */
public class ContractInfo extends Entity implements Serializable{

	private static final long serialVersionUID = -340829364743547759L;

	public String name;
	
	public String type;
	
	public String phonenum;


	/**
	 * Errors are swallowed, and the blank instance is returned.
	 */
	public static ContractInfo parse(String string) {
		ContractInfo data = new ContractInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, ContractInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
