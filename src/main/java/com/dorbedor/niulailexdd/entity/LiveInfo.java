/*
 * Holds one element of LiveEntity.data; all fields are strings, including dates, times and counts,
 * so any comparison or arithmetic needs a conversion by the caller.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class LiveInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -439970943003484752L;

	public String groupid;
	public String groupname;
	public String groupnumber;
	public String groupmode;
	public String grouptitle;
	public String groupstatus;
	public String usercreate;
	public String userlecture;
	public String memberid;
	public String membertype;
	public String catid;
	public String date_start;
	public String date_end;
	public String grouptimestart;
	public String grouptimeend;
	public String grouptype;
	public String avmode;
	public String hostpass;
	public String domainid;
	public String password;
	public String trytime;
	public String kb;
	public String kbmode;
	public String audiocount;
	public String videocount;
	public String status;

	public String livetime;

	/**
	 * grouptimeendL and grouptimeendH are separate keys from grouptimeend; Gson fills each only
	 * from a JSON key with that exact name.
	 */
	public String grouptimeendL;
	public String grouptimeendH;
	public String getGroupid() {
		return groupid;
	}

	public static LiveInfo parse(String string) {
		LiveInfo data = new LiveInfo();
		try {
			Gson gson = new Gson();
			// Returns the blank instance if the JSON cannot be parsed.
			data = gson.fromJson(string, LiveInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
