/*
 * One bank card record, all of its fields strings that Gson fills from JSON keys of the same
 * names.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @Title:银行卡信息
 */
public class BankCardInfo extends Entity implements Serializable{
	
	private static final long serialVersionUID = 8661546208911148462L;
	
    public String id;
	
	public String user_id;
	
	public String realname;
	
	public String type;
	
	public String bankname;
	
	public String card;
	
	public String address;
	
	public String mobile;


	/**
	 * Parse errors are swallowed, and callers then get an instance whose own fields are all null.
	 */
	public static BankCardInfo parse(String string) {
		BankCardInfo data = new BankCardInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, BankCardInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
