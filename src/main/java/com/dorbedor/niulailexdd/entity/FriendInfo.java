/*
 * Flat string record of one user, with profile, location, group and account fields. Gson fills it
 * from a JSON object, either in parse or for each element of FriendEntity.data.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class FriendInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -917006950048648369L;

	public String apikey;
	public String rockey;

	public String student_num,comments,stars;
	
	public String friendid,friended,friending,signupdate,stopping,stopped,strangering;
	public String strangered,priread,primsglimit,newfollownum,userrole;
	public String userguide,resetcode,follow_num,followme_num,deviceInfo;
	
	public String versionInfo,province,region,login_date,nickname,datatype;
	
	public String domainid;
	public String id,user_id,user_name,user_head;
	/**
	 * guid starts as an empty string, so it stays non-null when the JSON has no guid key, because
	 * Gson builds the object through its no-argument constructor. An explicit JSON null still
	 * overwrites it.
	 */
	public String guid = "",KB;
	public String realname;
	public String user_gender;
	public String user_auth;
	public String group_info;
	public String groupid;
	public String distance, gid, groupname,grouptype, membercount;

	public String telephone,mobile,user_info,rightl,unitprice;
	public String atnum,birthday,videoid;
	
	public String job,type,typename,schoolid,schoolname,study_catid,teach_catid;
	public String locationx,locationy,msg_num,mailadres,usersig,userlock,lang;
	public String regip,regmailauth,last_login;
	public String grouptheme,gamecredit,auth_info,qq,education,nicely,badly;
	public String title,cityid,provinceid,postalcode,invitator,isadmin,acceptflag;
	public String grouptime,lastcontent,lastconttime,groupcreator,groupmemberid;
	public String groupbulletin, groupmembertype,groupmode;
	public String themebg,themename,themetype,IDcard,IDcard_img;
	public String auth_email,blogurl,tage,want_study,want_teach;
	public String email,identification,img,msn,password,register_time,showemail;
	public String street_addr,totalhour_num,userid,usertype;
	
	public static FriendInfo parse(String string) {
		FriendInfo data = new FriendInfo();
		try {
			Gson gson = new Gson();
			// Any syntax error or type mismatch, such as an object where a string is expected, is
			// caught. The fresh record is then returned, with guid "" and every other field null.
			data = gson.fromJson(string, FriendInfo.class);
		} catch (Exception e) {
		}
		return data;
	}

}
