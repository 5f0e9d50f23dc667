/*
 * Holds one element of KblogsEntity.data as plain string fields, and can also be parsed alone from
 * a single JSON object.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class KblogsInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -2694541418845377127L;
	public String id;
	public String realname;
	public String name;
	public String img;
	public String price;
	public String ordfee;
	public String rmb;
	public String logid;
	public String type;
	public String ordbuynum;
	public String user_id;
	public String logstatus;
	public String adver_url;
	public String logtime;
	public String logfee;
	public String KB;

	//支付宝相关信息
	public String trade_no;
	
	/**
	 * These notify and buyer fields are filled only when the JSON carries keys with exactly these
	 * names, since Gson matches on field names.
	 */
	public String notify_time;
	public String notify_id;
	public String buyer_email;
	
	public String bank_id;
	public static KblogsInfo parse(String string) {
		KblogsInfo data = new KblogsInfo();
		try {
			Gson gson = new Gson();
			// Failure returns the blank instance built above.
			data = gson.fromJson(string, KblogsInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
