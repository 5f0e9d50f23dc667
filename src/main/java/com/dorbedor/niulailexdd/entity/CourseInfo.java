/*
 * Wide record that Gson fills from course, group, product and user JSON, one field per JSON key
 * with exactly the same name. Nearly every field is a String, so numbers and dates arrive as text
 * and the caller converts them; header_img is the only int. The nested product and taocan lists
 * hold CourseProductInfo and CourseTaocanBaseInfo items, decoded in the same pass.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title:课程信息实体
 */
public class CourseInfo extends Entity implements Serializable {

	/**
	 * Kept fixed so that serialized copies stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1821743038404423642L;

	public String IDcard;

	public String IDcard_img;

	/**
	 * KB and kb further down are separate fields, each bound to a key of its own case.
	 */
	public String KB;

	public String address;

	public String apikey;

	public String app_linkman;

	public String app_linktel;

	public String app_time;

	public String apply_num;

	public String apply_overtime;

	public String atnum;

	public String auth_email;

	public String auth_info;

	public String avmode;

	public String badly;

	public String birthday;

	public String block;

	public String blogurl;

	public String catid;

	public String catname;

	public String checkcoursestatus;

	public String checkstatus;

	public String child_courseid;

	public String cid;

	public String cityid;

	public String code;

	public String collect;

	public String collect_num;

	public String comments;

	public String course_address;

	public String course_end;

	/**
	 * course_id, id, cid and pid are distinct keys, and Gson fills each only from its own key.
	 */
	public String course_id;

	public String course_info;

	public String course_pass;

	public String course_price;

	public String course_priceBetween;

	public String course_start;

	public String course_tel;

	public String courseinfo_url;

	public String coursename;

	public String coursetype;

	public String coverpic;

	public String ctype;

	public String curr_course_productid; // 当前课程

	public String curr_groupid;

	public String curr_livetime; // 当前课程直播状态

	public String dashang;

	public String date;

	public String date_end;

	public String date_start;

	public String deviceInfo;

	public String distance;

	public String domainid;

	public String ds;

	public String education;

	public String email;

	public String follow_num;

	public String followme_num;

	public String gamecredit;

	public String groupid;

	public String groupmode;

	public String groupname;

	public String groupnumber;

	public String groupstatus;// 讨论组状态（0开启，1解散，2.毕业）

	public String grouptimeend;// 讨论组毕业时间

	public String grouptimeendH;

	public String grouptimeendL;

	public String grouptimestart;// 讨论组开课时间

	public String grouptitle;

	public String grouptype;

	public String guid;

	/**
	 * The only int field. A missing key leaves it at 0, and a value Gson cannot read as an int
	 * makes fromJson throw, so parse returns the blank instance.
	 */
	public int header_img;

	public String header_name;

	public String hostpass;

	public String id;

	public String invitation_code;

	public String is_live;

	public String isadmin;

	public String job;

	public String kb;

	public String kbmode;

	public String lang;

	public String last_login;

	public String lastcontent;

	public String lastconttime;

	public String like_num;

	public String live_in;

	public String livetime;

	public String locationx;

	public String locationy;

	public String login_date;

	public String mailadres;

	public String max_livetime;

	public String meet_domainid;

	public String meet_password;

	public String min_price;

	public String mobile;

	public String msg_num;

	public String msn;

	public String newfollownum;

	public String nicely;

	public String nickname;

	public String num_buy;

	public String num_online;

	public String num_view;

	public String order_type;

	public String paid;

	public String parent_name;

	public String parent_tel;

	public String password;

	public String pay_num;

	public String pid;

	/**
	 * play_num, playcount and playnum are three separate keys, each read on its own.
	 */
	public String play_num;

	public String playcount;

	public String playnum;

	public String postalcode;

	public String price;

	public String primsglimit;

	public String priread;

	public String pro_coverpic;

	/**
	 * product_id and productid are two fields bound to different keys.
	 */
	public String product_id;

	public String productid;

	public String productname;

	public String province;

	public String provinceid;

	public String qq;

	public String realname;

	public String recomment;

	public String region;

	public String regip;

	public String register_time;

	public String regmailauth;

	public String remind_count; // 总共提醒课程数量

	public String resetcode;

	public String rightl;

	public String rockey;

	public String schoolid;

	public String schoolname;

	public String se_num;

	public String se_title;

	public String seller_id;

	public String showemail;

	public String signupdate;

	public String stars;

	public String stream_url;

	public String street_addr;

	public String student_num;

	public String study_catid;

	public String tage;

	public String teach_catid;

	public String telephone;

	public String themebg;

	public String themename;

	public String themetype;

	public String time_duan;

	public String title;

	public String totalhour_num;

	public String totalprice;

	public String totaltime;

	public String trytime;

	public String unitprice;

	public String user_auth;

	public String user_gender;

	public String user_head;

	public String user_id;

	public String user_info;

	public String user_name;

	public String usercreate;

	public String userguide;

	public String userlecture;

	public String userlock;

	public String userrole;

	public String usersig;

	public String usertype;

	public String versionInfo;

	public String video_QR_code;

	public String view_num;

	public String viewtype;

	public String want_study;

	public String want_teach;

	/**
	 * Starts as an empty list, so when the JSON lacks this key the field stays empty rather than
	 * null.
	 */
	public List<CourseProductInfo> product = new ArrayList<CourseProductInfo>();

	/**
	 * Works like product: the list stays empty until Gson fills it from the taocan key.
	 */
	public List<CourseTaocanBaseInfo> taocan = new ArrayList<CourseTaocanBaseInfo>();

	/**
	 * Gson exceptions are swallowed, and the instance built before the call, with empty product
	 * and taocan lists, is returned instead.
	 */
	public static CourseInfo parse(String string) {
		CourseInfo data = new CourseInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, CourseInfo.class);
		} catch (Exception e) {

		}
		return data;
	}

}
