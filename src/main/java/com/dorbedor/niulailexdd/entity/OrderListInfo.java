/*
 * Holds one record shared by the elements of OrderListEntity.data and the single
 * OrderDteailEntity.data object; nearly all fields are strings, each mapped by Gson from the JSON
 * key of exactly the same name and left null when that key is absent. A few fields start with
 * non-null defaults and course_product starts as an empty list, so any freshly constructed
 * instance, including the fallback that parse returns on error, finds those values instead of
 * null.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListInfo extends Entity implements Serializable {
	private static final long serialVersionUID = 1218413166876642515L;
	public String ordernumber;
	public String courseinfo_url;
	public String seller_id;
	public String curr_groupid;
	public String order_status;
	public String order_type;
	public String price;
	public String user_id;
	public String grouptheme;
	public String groupbulletin;
	public String group_info;
	public String telephone;
	public String statusstudy;
	public String stream_url;
	public String id;
	public String pro_coverpic;
	public String groupid;
	public String groupname;
	public String modetype;
	public String grouptime;
	public String type;
	public String groupcreator;
	public String logid;
	public String typename;
	public String course_info;
	public String orderprice;
	public String productname;
	public String order_id;
	public String ordertime;
	public String ordstatus;
	public String course_price;
	public String product_id;
	public String video_QR_code;
	public String groupmode;
	public String groupmembertype;
	public String schoolname;
	/**
	 * guid and realname start empty; because Gson builds this class through its no-argument
	 * constructor, they stay empty when the JSON lacks these keys, while an explicit JSON null
	 * sets them to null.
	 */
	public String guid = "";
	public String realname = "";
	public String domainid;
	public String user_head;
	public String versionInfo;
	public String orfee;
	public String c;
	public String statuspay;
	public String grouptype;
	public String ordbuynum;
	public String taocanid;
	public String invitation_code;
	public String date_end;
	public String date_start;
	public String collect;
	public String courseTotalTime;
	public String video_info;
	public String fans;
	public String view_num;
	public String viewtype;
	public String playcount;
	public String play_num;
	public String membercount;
	public String bank_id;
	public String discount;
	public String rmb;
	
	//支付宝信息
	
	public String payment_trade_no;
	public String payment_buyer_email;
	public String payment_notify_time;
	public String payment_notify_id;
	public String payment_trade_status;
	public String payment_type;
	public String usertype;
	public String about_class;
	public String comment_num;
	public String coverpic;
	public String createtime;
	public String hour;
	public String pay_num;
	public String statuscomment;
	public String totalhour;
	public String mygroupid;
	public String statusconfirm;
	public String end_time;
	public String start_time;
	public String left;
	public String course_end;
	public String course_start;
	public String videoid;
	public String num_online;
	public String curr_user_kb;

	public String paid;
	public String reason_name;
	public String returnvoucher;
	public String returntime;
	public String lessons;
	public String returnstatus;
	public String number_left;
	
	public String course_pass;
	public String stars;
	public String course_address;
	public String live_in;


	public String locationx;
	public String locationy;
	
	public String returndescription;
	public String return_closetime;
	public String return_successtime;
	public String course_tel;
	public String totalprice;
	public String returnamount;
	public String parent_tel;
	public String unitprice;
	public String app_linktel;
	public String app_realname;
	public String apply_time;
	public String coursetype;
	public String img;
	public String ordfee;
	public String apply_overtime;
	/**
	 * course_product starts as an empty ArrayList; a JSON array under course_product replaces it
	 * with Gson's own list of CourseProductInfo objects.
	 */
	public List<CourseProductInfo> course_product = new ArrayList<>();

	/**
	 * user_name and nickname default to empty strings under the same rule as guid and realname.
	 */
	public String user_name = "";
	public String nickname = "";
	
	public String coursename;
	public String courseid;
	public String studentName;

	/**
	 * The explicit no-argument constructor only calls the superclass constructor; Gson uses it,
	 * which is what lets the field initializers above run.
	 */
	public OrderListInfo() {
		super();
	}


	public static OrderListInfo parse(String string) {
		OrderListInfo data = new OrderListInfo();
		try {
			Gson gson = new Gson();
			// A parse error returns the instance built above, which still carries the empty-string
			// and empty-list defaults.
			data = gson.fromJson(string, OrderListInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
