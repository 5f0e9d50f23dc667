/*
 * User record filled by Gson, which matches each JSON key to the public field of the same name.
 * Gson builds the object through its no-argument constructor, so the fields set to an empty string
 * or an empty list keep that value when the JSON lacks their key; the rest stay null. parse turns
 * a JSON string into one record. Malformed JSON is swallowed and yields a blank UserInfo, while
 * Gson returns null for null or empty input, so callers can still get null.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -3953066546966201736L;

	/**
	 * One of the few strings given an empty default, so it is non-null unless the JSON explicitly
	 * sets it to null.
	 */
	public String user_name = "";

	public String IDcard;

	public String IDcard_img;

	public String nicely;

	public String apikey;

	public String atnum;

	public String funds;

	public String blogurl;

	public String cityid;

	public String latest;

	public String comments;

	public String groupid;

	public String groupmemberid;

	public String membertype;

	public String mobile;

	public String domainid;

	public String email;

	public String ds;

	public String want_study;

	public String rockey;

	public String teach_catid;

	public String img;

	public String isadmin;

	public String hour;

	public String catname;

	public String lastcontent;

	public String lastconttime;

	public String title;

	public String want_teach;

	public String mailadres;

	public String study_catid;

	public String block;

	public String group_info;

	public String shares;

	public String lang;

	public String signupdate;

	public String region;

	public String nickname = "";

	public String address;

	public String tea_certificate;

	public String live_id;

	public String fans;

	public String regmailauth;

	public String videourl;

	public String school_collect;

	public String schoolid;

	public String schoolname;

	public String birthday;

	public String is_group;

	public String collect;

	public String qq;

	public String parent_name;

	public String primsglimit;

	public String themetype;

	public String city_block;

	public String tage;

	public String minprice;

	public String recruit;

	public String gamecredit;

	public String user_id;

	public String newfollownum;

	public String coursenum;

	public String course_collect;

	public String follow_num;

	public String is_friend;

	public String user_head;

	public String user_gender = "";

	public String user_info = "";

	public String groupmode;

	public String register_time;

	public String groupname;

	public String msg_num;

	public String last_login;

	public String groupcreator;

	public String device_token;

	public String device_from;

	public String device_user_id;

	public String job;

	public String education;

	public String userlock;

	public String unitprice;

	public String product_collect;

	public String goods_cat_id;

	public String is_month_free;

	public String deviceInfo;

	public String usertype = "";

	public String resetcode;

	public String priread;

	public String user_auth;

	public String real_password;

	public String locationx;

	public String locationy;

	public String province;

	public String userrole;

	public String guid = "";

	public String totalhour_num;

	public String postalcode;

	public String user_age;

	/**
	 * The three course lists start empty rather than null, so code can iterate them even when the
	 * response omits them.
	 */
	public List<CourseInfo> kc_course = new ArrayList<CourseInfo>();

	// 活动
	public List<CourseInfo> hd_course = new ArrayList<CourseInfo>();

	// 更多机构
	public List<CourseInfo> more_jg = new ArrayList<CourseInfo>();

	public String versionInfo;

	/**
	 * Starts from a blank instance so that a parse exception returns it instead of null; on
	 * success the Gson result replaces it.
	 */
	public static UserInfo parse(String result) {
		UserInfo data = new UserInfo();
		try {
			Gson gson = new Gson();
			// Throws on malformed JSON, which is caught below; a null or empty string makes
			// fromJson return null, and that null is passed on.
			data = gson.fromJson(result, UserInfo.class);
		} catch (Exception e) {
		}
		return data;
	}

	public String loginStr;

	/**
	 * Unlike the course lists, member has no initial value and is null when absent.
	 */
	public List<GroupTypeInfo> member;

	public String status;
	public String themename;
	public String themebg;
	public String membercount;

	public String goods_at;

	public String parent_tel;

	public String provinceid;

	public String KB;
	public String auth_email;
	public String auth_info;
	public String badly;
	public String courseTotalTime;
	public String followme_num;
	public String grade;
	public String groupbulletin;
	public String grouptheme;
	public String grouptime;
	public String grouptype;
	public String head_portrait;
	public String job_hunting;
	public String login_date;
	public String msn;
	public String password;
	public String range;
	public String regip;
	public String showemail;
	public String stars;
	public String street_addr;
	public String student_num;
	public String telephone;
	public String userguide;
	public String usersig;
	public String videoid;
	public String wealth_management;
	/**
	 * Empty by default, like user_name and nickname.
	 */
	public String realname = "";
}
