/*
 * Flat string record that combines group settings with user profile, contact, device and course
 * fields. Gson fills it in parse, or inside GroupEntity, GroupEntityOne and GroupListInfo.member.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class GroupInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -9147712620801935121L;

	public String apikey;
	public String rockey;
	
	public String groupname;//群名称
	public String domainid;//域ID
	public String groupcreator;//群创建者
	public String grouptype;//群分类
	public String groupmode;//群状态
	public String groupmembertype;//入群方式
	public String grouptheme;//群主题
	public String groupbulletin;//群公告
	public String groupid;//群组ID
	public String img;//群头像
	public String groupmemberid;//群成员ID
	public String grouptime;//群创建时间
	public String membercount;//群人数
	public String user_id;
	public String priread;//是否阅读
	public String primsglimit;
	public String newfollownum;
	public String userrole;
	public String userguide;
	public String resetcode;
	public String typename;//群分类
	public String userlock;
	public String lang;
	public String last_login;
	public String auth_info;
	public String totalhour_num;
	public String isadmin;
	public String courseTotalTime;//总课时
	public String student_num;//学生数
	public String msg_num;
	
	
	
	public String device_from;
	public String device_user_id;
	public String device_token;
	/**
	 * user_name, nickname, guid, realname, user_gender, user_info and usertype start as empty
	 * strings. Gson keeps these defaults when a key is missing, since it builds the object through
	 * the no-argument constructor, but a JSON null overwrites them.
	 */
	public String user_name = "",nickname = "";
	public String user_head;
	public String guid = "",KB;
	public String realname = "";
	public String user_gender = "";
	public String user_auth;
	public String user_info = "";
	public String usertype = "";
	public String group_info;
	public String distance;
	public String coursenum;
	/**
	 * status here is a String, unlike the int status of the wrappers, so a JSON number such as 1
	 * is stored as "1".
	 */
	public String status;
	
	
	public String region,login_date,deviceInfo;
	public String recruit;
	public String live_id;
	
	public String is_friend;
	
	public String shares;
	public String funds;
	public String job_hunting;
	public String wealth_management;
	
	public String minprice;
	public String title;
	public String comments,stars;
	public String IDcard;
	public String education;
	public String job;
	public String auth_email;
	public String email,mobile;
	public String IDcard_img,address,atnum,badly,birthday,blogurl,cityid;
	public String fans,follow_num,followme_num,gamecredit,hour,lastcontent,lastconttime,latest;
	public String locationx,locationy,mailadres,membertype,msn,nicely,password,postalcode;
	public String province,provinceid,qq,real_password,regip,register_time,regmailauth,rightl;
	public String schoolid,schoolname,showemail,signupdate,street_addr,study_catid,tage,teach_catid;
	public String telephone,themebg,themename,themetype,unitprice,usersig,versionInfo;
	public String videoid,videourl,want_study,want_teach;
	
	/**
	 * Plain getter for groupid, returning the same value as the public field.
	 */
	public String getGroupid() {
		return groupid;
	}

	public static GroupInfo parse(String string) {
		GroupInfo data = new GroupInfo();
		try {
			Gson gson = new Gson();
			// Any syntax or type error is swallowed, and the method returns a record in which only
			// the empty-string defaults are set.
			data = gson.fromJson(string, GroupInfo.class);
		} catch (Exception e) {
		}
		return data;
	}

}
