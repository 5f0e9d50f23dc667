/*
 * Stand-in for the app's server (not a defect): the app's own server cannot be had, so this small
 * HTTP server answers the app's actions on this machine. This class computes every reply from the
 * data in the Store and the request, and applies the changes the app asks for.
 *
 * Conventions: replies are {status, msg, data}; status 1 = success, -1 = not logged in (apikey does
 * not match the user id) or "not found" where the app expects that, 0 = refused. List replies always
 * carry a data array; paging uses the 1-based field p with PAGE_SIZE rows (a page past the end is
 * status 1 with an empty array). Times are Unix seconds as strings.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Actions {

	static final int PAGE_SIZE = 10;
	/** Number of rows per section on the home page (dotv_newindex). */
	static final int HOME_SECTION_SIZE = 5;
	static final String NOT_LOGGED_IN = "登录已失效,请重新登录";

	private final Store store;

	Actions(Store store) {
		this.store = store;
	}

	JsonObject handle(String action, Request r) {
		try {
			return dispatch(action, r);
		} catch (IOException e) {
			return fail(0, "文件保存失败");
		}
	}

	private JsonObject dispatch(String action, Request r) throws IOException {
		switch (action) {
		// ---- users and login
		case "act/login":
			return login(r);
		case "Index/doregister":
			return register(r);
		case "Index/dogetuser":
			return getUser(r);
		case "Findpass/dofindpass":
			return findPass(r);
		case "Findpass/dosavepass":
			return savePass(r);
		case "Index/dobasic_settings":
			return basicSettings(r);
		case "Index/doschoolcheck":
			return schoolCheck(r);
		case "Index/douserslist":
			return usersList(r);
		case "Course/dotv_agency_detail":
			return agencyDetail(r);
		case "Location/dosaveLocation":
			return saveLocation(r);
		// ---- general
		case "Webindex/get_service_time":
			return serviceTime();
		case "Product/doadvertisementlist":
			return adList(r);
		case "Product/doget_click_num":
			return adClick(r);
		case "Course/dotv_product_cat":
			return productCat(r);
		case "Course/dokeyword":
			return keywords();
		case "Course/dotv_newslist":
			return newsList(r);
		// ---- courses, activities and lives
		case "Course/dotv_newindex":
			return homeIndex(r);
		case "Course/dotv_applylist":
			return applyList(r);
		case "Course/dotv_index_preview":
			return livePreview(r);
		case "Course/dotv_productlist":
			return productList(r);
		case "Course/dotv_search":
			return search(r);
		case "Course/dotv_course_detail":
			return courseDetail(r);
		case "Course/dotv_course_apply":
			return courseApplyForm(r);
		case "Course/docount_view_num":
			return countView(r);
		case "Course/dosavevideocount":
			return countPlay(r);
		case "Course/dotv_product_like":
			return like(r);
		case "Course/dotv_del_product_like":
			return unlike(r);
		case "Course/dotv_productlike_list":
			return likeList(r);
		case "Course/docourseproductlist":
			return courseProductList(r);
		case "Course/domycourselist":
			return myCourseList(r);
		case "Course/docourselist":
			return courseList(r);
		case "Apply/my_course_list":
			return signUpTotals(r);
		case "Apply/my_apply_list":
			return applicants(r);
		case "Course/docommentslist":
			return commentsList(r);
		case "Course/doaddcomments":
			return addComment(r);
		case "Course/dodel_remind":
			return deleteRemind(r);
		case "Course/doremindlist":
			return rowsOf("reminds", r.get("user_id"));
		case "Course/dotv_addproduct":
			return addProduct(r);
		case "Course/dotv_saveproduct":
			return saveProduct(r);
		case "Course/dogetvideo_head":
			return videoHead(r);
		// ---- orders and money
		case "Orders/dotv_buycourseproduct":
			return buy(r);
		case "Orders/dotv_kbloglist":
			return orderList(r);
		case "Orders/dotv_orderdetails":
			return orderDetail(r);
		case "Orders/doorderscancel":
			return cancelOrder(r);
		case "Orders/domyspentlist":
			return spentList(r);
		case "Orders/dogetamount":
			return orderAmount(r);
		case "Orders/wechat_preorder":
			return preorder(r);
		case "Orders/alipay_orderstatus":
			return paidStatus(r);
		case "Bankcard/dobankcardlist":
			return rowsOf("bankcards", r.get("user_id"));
		case "Bankcard/doaddbankcard":
			return addBankCard(r);
		case "Bankcard/dosubmitwithdraw":
			return withdraw(r);
		// ---- friends, groups and live rooms
		case "Friends/dofriendlist":
			return friendList(r);
		case "Friends/doaddfriend":
			return addFriend(r);
		case "Meetgroup/dogetgroupinfo":
			return groupInfo(r);
		case "Meetgroup/doaddgroupmember":
			return addGroupMembers(r);
		case "Meeting/meetingFocus":
			return focusRoom(r);
		case "Meeting/dogetmymeet":
			return myRooms(r);
		// ---- goods (chat notices)
		case "Goods/dogoodslist":
			return goodsList(r);
		case "Goods/dogoods_details":
			return goodsDetail(r);
		// ---- chat and call relay (the messaging engine's stand-in), gifts in chat
		case "Relay/dosend":
			return relaySend(r);
		case "Relay/dopoll":
			return relayPoll(r);
		case "Relay/doupload":
			return relayUpload(r);
		case "Product/dogiftlist":
			return giftList(r);
		case "Orders/dobuygift":
			return buyGift(r);
		default:
			return fail(0, "未知的操作");
		}
	}

	// =============================================================== users and login

	private JsonObject login(Request r) {
		String account = r.get("user_mobile_or_email");
		String pass = r.get("user_pass");
		JsonObject u = userByAccount(account);
		if (u == null) {
			return fail(0, "该账号不存在");
		}
		if (!pass.equals(s(u, "password"))) {
			return fail(0, "账号或密码错误");
		}
		u.addProperty("login_date", String.valueOf(Store.now()));
		JsonObject reply = ok("登录成功");
		reply.add("data", privateUser(u));
		return reply;
	}

	private JsonObject register(Request r) throws IOException {
		String mobile = r.get("mobile");
		String password = r.get("password");
		if (mobile.length() == 0 || password.length() == 0) {
			return fail(0, "请输入手机号和密码");
		}
		if (userByAccount(mobile) != null) {
			return fail(0, "该手机号已注册");
		}
		JsonObject u = new JsonObject();
		String id = store.nextId("users", "user_id");
		u.addProperty("user_id", id);
		u.addProperty("user_name", r.get("username").length() > 0 ? r.get("username") : mobile);
		u.addProperty("mobile", mobile);
		u.addProperty("telephone", mobile);
		u.addProperty("password", password);
		u.addProperty("real_password", r.get("real_password"));
		u.addProperty("realname", r.get("realname"));
		u.addProperty("nickname", r.get("realname"));
		u.addProperty("usertype", r.get("usertype").length() > 0 ? r.get("usertype") : "0");
		u.addProperty("user_auth", "0");
		u.addProperty("apikey", UUID.randomUUID().toString().replace("-", ""));
		u.addProperty("guid", "u" + id);
		u.addProperty("KB", "0");
		u.addProperty("device_from", r.get("device_from"));
		u.addProperty("deviceInfo", r.get("deviceInfo"));
		u.addProperty("versionInfo", r.get("versionInfo"));
		u.addProperty("want_teach", r.get("want_teach"));
		u.addProperty("want_study", r.get("want_study"));
		u.addProperty("auth_info", r.get("auth_info"));
		u.addProperty("register_time", String.valueOf(Store.now()));
		Request.Upload head = r.file("user_head");
		u.addProperty("user_head", head != null ? store.saveUpload(head) : "");
		store.table("users").add(u);
		JsonObject reply = ok("注册成功");
		reply.add("data", privateUser(u));
		return reply;
	}

	/** By user_id, else by user_name (account name or phone): 1 = found, -1 = no such user. */
	private JsonObject getUser(Request r) {
		JsonObject u = r.get("user_id").length() > 0 ? user(r.get("user_id")) : userByAccount(r.get("user_name"));
		if (u == null) {
			return fail(-1, "用户不存在");
		}
		JsonObject reply = ok("");
		reply.add("data", publicUser(u, ""));
		return reply;
	}

	private JsonObject findPass(Request r) {
		JsonObject u = userByAccount(r.get("user_name"));
		if (u == null) {
			return fail(0, "该手机号未注册");
		}
		JsonObject reply = ok("");
		JsonObject d = new JsonObject();
		d.addProperty("user_id", s(u, "user_id"));
		d.addProperty("user_name", s(u, "user_name"));
		d.addProperty("mobile", s(u, "mobile"));
		d.addProperty("apikey", s(u, "apikey"));
		reply.add("data", d);
		return reply;
	}

	private JsonObject savePass(Request r) {
		JsonObject u = store.find("users", "apikey", r.get("apikey"));
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		if (r.get("newpass").length() == 0) {
			return fail(0, "请输入新密码");
		}
		u.addProperty("password", r.get("newpass"));
		u.addProperty("real_password", r.get("real_password"));
		return ok("密码修改成功");
	}

	private JsonObject basicSettings(Request r) throws IOException {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		Request.Upload head = r.file("user_head");
		if (head != null) {
			u.addProperty("user_head", store.saveUpload(head));
		}
		copyIfGiven(r, u, "realname", "realname");
		copyIfGiven(r, u, "nickname", "nickname");
		copyIfGiven(r, u, "address", "address");
		copyIfGiven(r, u, "parent_name", "parent_name");
		copyIfGiven(r, u, "parent_tel", "parent_tel");
		copyIfGiven(r, u, "user_gender", "user_gender");
		copyIfGiven(r, u, "age", "user_age");
		copyIfGiven(r, u, "block", "block");
		copyIfGiven(r, u, "user_info", "user_info");
		copyIfGiven(r, u, "province", "province");
		copyIfGiven(r, u, "region", "region");
		String cat = r.get("good_cat");
		if (cat.length() > 0) {
			u.addProperty("goods_cat_id", cat);
			JsonObject c = store.find("categories", "cat_id", cat);
			if (c != null) {
				u.addProperty("catname", s(c, "catname"));
			}
		}
		JsonObject reply = ok("保存成功");
		reply.add("data", publicUser(u, s(u, "user_id")));
		return reply;
	}

	/**
	 * Organisation certification: stores the organisation's details and papers and puts the user
	 * under review (user_auth "-1", usertype "-1"); a review or an approval already under way is
	 * refused.
	 */
	private JsonObject schoolCheck(Request r) throws IOException {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String auth = s(u, "user_auth");
		if (auth.equals("-1")) {
			return fail(0, "认证正在审核中");
		}
		if (auth.equals("1") && s(u, "usertype").equals("1")) {
			return fail(0, "已通过机构认证");
		}
		if (r.get("schoolname").length() == 0) {
			return fail(0, "请输入机构名称");
		}
		u.addProperty("schoolname", r.get("schoolname"));
		copyIfGiven(r, u, "parent_name", "parent_name");
		copyIfGiven(r, u, "parent_tel", "parent_tel");
		copyIfGiven(r, u, "province", "province");
		copyIfGiven(r, u, "region", "region");
		copyIfGiven(r, u, "block", "block");
		copyIfGiven(r, u, "address", "address");
		copyIfGiven(r, u, "user_info", "user_info");
		copyIfGiven(r, u, "good_at", "goods_cat_id");
		for (String paper : new String[] {"IDcard_img", "education"}) {
			Request.Upload f = r.file(paper);
			if (f != null) {
				u.addProperty(paper, store.saveUpload(f));
			}
		}
		u.addProperty("user_auth", "-1");
		u.addProperty("usertype", "-1");
		JsonObject reply = ok("提交成功,请等待审核");
		reply.add("data", publicUser(u, s(u, "user_id")));
		return reply;
	}

	/** Organisations (or the given usertype) filtered by category, city, district and distance. */
	private JsonObject usersList(Request r) {
		String type = r.get("usertype").length() > 0 ? r.get("usertype") : "1";
		String cat = r.get("good_at");
		String region = r.get("region");
		String block = r.get("block");
		double radius = toDouble(r.get("i"), 0);
		double[] from = location(r.get("locationx"), r.get("locationy"), user(r.get("user_id")));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : store.table("users")) {
			if (!type.equals(s(u, "usertype"))) {
				continue;
			}
			if (cat.length() > 0 && !cat.equals("0") && !cat.equals(s(u, "goods_cat_id"))) {
				continue;
			}
			if (region.length() > 0 && !s(u, "region").replace("市", "").equals(region.replace("市", ""))) {
				continue;
			}
			if (block.length() > 0 && !s(u, "block").replaceAll("[区县]$", "").equals(block.replaceAll("[区县]$", ""))) {
				continue;
			}
			double d = distance(from, u);
			if (radius > 0 && (d < 0 || d > radius)) {
				continue;
			}
			JsonObject row = publicUser(u, r.get("user_id"));
			row.addProperty("ds", d < 0 ? "" : String.format(Locale.US, "%.1f", d));
			rows.add(row);
		}
		if (from != null) {
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(toDouble(s(a, "ds"), 1e9), toDouble(s(b, "ds"), 1e9));
				}
			});
		}
		return page(rows, r.get("p"));
	}

	/** The user_id party (an organisation or teacher) with its courses, activities and other organisations. */
	private JsonObject agencyDetail(Request r) {
		JsonObject u = user(r.get("user_id"));
		if (u == null) {
			return fail(0, "机构不存在");
		}
		String viewer = r.get("user_uid");
		JsonObject d = publicUser(u, viewer);
		JsonArray kc = new JsonArray();
		JsonArray hd = new JsonArray();
		for (JsonObject c : store.table("courses")) {
			if (s(c, "user_id").equals(s(u, "user_id"))) {
				if (s(c, "ctype").equals("0")) {
					hd.add(courseRow(c, viewer));
				} else {
					kc.add(courseRow(c, viewer));
				}
			}
		}
		JsonArray more = new JsonArray();
		for (JsonObject o : store.table("users")) {
			if (s(o, "usertype").equals(s(u, "usertype")) && !s(o, "user_id").equals(s(u, "user_id")) && more.size() < 4) {
				JsonObject row = publicUser(o, viewer);
				row.addProperty("is_live", "3");
				more.add(row);
			}
		}
		d.add("kc_course", kc);
		d.add("hd_course", hd);
		d.add("more_jg", more);
		JsonObject reply = ok("");
		reply.add("data", d);
		return reply;
	}

	private JsonObject saveLocation(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		double x = toDouble(r.get("locationx"), Double.NaN);
		double y = toDouble(r.get("locationy"), Double.NaN);
		if (Double.isNaN(x) || Double.isNaN(y)) {
			return fail(0, "位置无效");
		}
		u.addProperty("locationx", String.valueOf(x));
		u.addProperty("locationy", String.valueOf(y));
		return ok("");
	}

	// =============================================================== general

	private JsonObject serviceTime() {
		JsonObject reply = ok(store.setting("service_time"));
		reply.add("data", new JsonArray());
		return reply;
	}

	private JsonObject adList(Request r) {
		String section = r.get("section");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject ad : store.table("ads")) {
			if (section.length() == 0 || section.equals(s(ad, "section"))) {
				JsonObject row = new JsonObject();
				for (String k : new String[] {"section", "type", "img", "title", "remind_id", "jump_id", "jump_url"}) {
					row.addProperty(k, s(ad, k));
				}
				rows.add(row);
			}
		}
		return all(rows);
	}

	private JsonObject adClick(Request r) {
		JsonObject ad = store.find("ads", "remind_id", r.get("adver_id"));
		if (ad == null) {
			return fail(0, "广告不存在");
		}
		ad.addProperty("click_num", String.valueOf(toInt(s(ad, "click_num"), 0) + 1));
		return ok("");
	}

	/** Categories: type "" = course/live subjects ("0"), "1" = activity kinds, "2" = news. */
	private JsonObject productCat(Request r) {
		String type = r.get("type").length() > 0 ? r.get("type") : "0";
		String parent = r.get("parentid").length() > 0 ? r.get("parentid") : "0";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : store.table("categories")) {
			if (!type.equals(s(c, "type")) || !parent.equals(s(c, "parentid"))) {
				continue;
			}
			JsonObject row = new JsonObject();
			String id = s(c, "cat_id");
			row.addProperty("id", id);
			row.addProperty("cat_id", id);
			row.addProperty("catname", s(c, "catname"));
			row.addProperty("cat_name", s(c, "catname"));
			row.addProperty("parentid", s(c, "parentid"));
			row.addProperty("path", s(c, "parentid") + "," + id);
			row.addProperty("catdescription", s(c, "catdescription"));
			row.addProperty("cat_img", s(c, "cat_img"));
			row.addProperty("news_id", id);
			row.addProperty("news_name", s(c, "catname"));
			row.addProperty("news_img", s(c, "cat_img"));
			// The app keeps its own selection flag in "position" (0 = not chosen).
			row.addProperty("position", 0);
			rows.add(row);
		}
		return page(rows, r.get("p"));
	}

	/** Hot search words, most searched first (dotv_search counts them). */
	private JsonObject keywords() {
		List<JsonObject> words = new ArrayList<JsonObject>(store.table("keywords"));
		Collections.sort(words, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return toInt(s(b, "count"), 0) - toInt(s(a, "count"), 0);
			}
		});
		JsonArray data1 = new JsonArray();
		for (JsonObject w : words) {
			if (data1.size() < 8) {
				data1.add(s(w, "keyword"));
			}
		}
		JsonObject reply = ok("");
		reply.add("data", new JsonArray());
		reply.add("data1", data1);
		return reply;
	}

	/** News of a category (type) or of the categories under news_cat, newest first. */
	private JsonObject newsList(Request r) {
		String type = r.get("type");
		String parent = r.get("news_cat");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject n : store.table("news")) {
			if (type.length() > 0 && !type.equals("0") && !type.equals(s(n, "type"))) {
				continue;
			}
			if (parent.length() > 0 && !parent.equals("0")) {
				JsonObject cat = store.find("categories", "cat_id", s(n, "type"));
				if (!parent.equals(s(n, "type")) && (cat == null || !parent.equals(s(cat, "parentid")))) {
					continue;
				}
			}
			JsonObject row = strings(n);
			row.addProperty("consult_url", "?s=Appload/consult/consult_id/" + s(n, "content_id"));
			rows.add(row);
		}
		sortDesc(rows, "posttime");
		return page(rows, r.get("p"));
	}

	// =============================================================== courses, activities and lives

	/** Home page: today's lives (is_live "1"), hot activities ("0") and followed organisations ("-1"). */
	private JsonObject homeIndex(Request r) {
		String viewer = r.get("user_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (pageNumber(r.get("p")) == 1) {
			long now = Store.now();
			List<JsonObject> lives = new ArrayList<JsonObject>();
			for (JsonObject p : store.table("products")) {
				String state = liveIn(p);
				if (state.equals("1") || (state.equals("2") && toLong(s(p, "date_start")) - now <= 86400)) {
					lives.add(p);
				}
			}
			sortAsc(lives, "date_start");
			for (JsonObject p : head(lives, HOME_SECTION_SIZE)) {
				rows.add(productRow(p, viewer));
			}
			List<JsonObject> acts = activitiesOpenFirst(ctype("0"));
			Collections.sort(acts, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int open = Boolean.compare(!signUpOpen(a), !signUpOpen(b));
					return open != 0 ? open : toInt(s(b, "view_num"), 0) - toInt(s(a, "view_num"), 0);
				}
			});
			for (JsonObject c : head(acts, HOME_SECTION_SIZE)) {
				JsonObject row = courseRow(c, viewer);
				row.addProperty("is_live", "0");
				rows.add(row);
			}
			List<JsonObject> orgs = new ArrayList<JsonObject>();
			for (JsonObject u : store.table("users")) {
				if (s(u, "usertype").equals("1")) {
					orgs.add(u);
				}
			}
			Collections.sort(orgs, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return countLikes("-1", s(b, "user_id")) - countLikes("-1", s(a, "user_id"));
				}
			});
			for (JsonObject u : head(orgs, HOME_SECTION_SIZE)) {
				JsonObject row = publicUser(u, viewer);
				row.addProperty("is_live", "-1");
				rows.add(row);
			}
		}
		return all(rows);
	}

	/**
	 * Activities (ctype "0"). co_type "-1" = all activities, open sign-ups first; "-2" = the ones
	 * user_id signed up for; another value = that activity category. type, when it names an
	 * activity category, narrows to it as well (other values of type do not filter).
	 */
	private JsonObject applyList(Request r) {
		String viewer = r.get("user_id");
		String coType = r.get("co_type");
		String type = r.get("type");
		List<JsonObject> acts;
		if (coType.equals("-2")) {
			acts = new ArrayList<JsonObject>();
			for (JsonObject o : store.table("orders")) {
				JsonObject c = course(s(o, "courseid"));
				if (viewer.length() > 0 && viewer.equals(s(o, "user_id")) && c != null && s(c, "ctype").equals("0") && !acts.contains(c)) {
					acts.add(c);
				}
			}
		} else {
			acts = ctype("0");
			if (coType.length() > 0 && !coType.equals("-1")) {
				acts = inCategory(acts, coType);
			}
		}
		JsonObject typeCat = store.find("categories", "cat_id", type);
		if (typeCat != null && s(typeCat, "type").equals("1")) {
			acts = inCategory(acts, type);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : activitiesOpenFirst(acts)) {
			JsonObject row = courseRow(c, viewer);
			row.addProperty("is_live", "0");
			rows.add(row);
		}
		return page(rows, r.get("p"));
	}

	/** Lives not yet over (on air or coming), soonest first; filters pid (category) and free ("0" free, "1" paid). */
	private JsonObject livePreview(Request r) {
		String viewer = r.get("user_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject p : store.table("products")) {
			String state = liveIn(p);
			if ((state.equals("1") || state.equals("2")) && productMatches(p, r.get("pid"), r.get("free"))) {
				products.add(p);
			}
		}
		sortAsc(products, "date_start");
		for (JsonObject p : products) {
			rows.add(productRow(p, viewer));
		}
		return page(rows, r.get("p"));
	}

	/**
	 * Lives by state: product_id picks one; else live_in ("1" on air, "2" coming, "3" over), playbacks
	 * ("3") when none is given; filters pid, free and collect ("1" = liked by user_id).
	 */
	private JsonObject productList(Request r) {
		String viewer = r.get("user_id");
		String productId = r.get("product_id");
		String state = r.get("live_in").length() > 0 ? r.get("live_in") : "3";
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject p : store.table("products")) {
			if (productId.length() > 0) {
				if (!productId.equals(s(p, "product_id"))) {
					continue;
				}
			} else if (!state.equals(liveIn(p))) {
				continue;
			}
			if (!productMatches(p, r.get("pid"), r.get("free"))) {
				continue;
			}
			if (r.get("collect").equals("1") && !liked(viewer, "1", s(p, "product_id"))) {
				continue;
			}
			products.add(p);
		}
		sortDesc(products, "date_start");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : products) {
			rows.add(productRow(p, viewer));
		}
		return page(rows, r.get("p"));
	}

	/**
	 * Without is_live: one row per kind with its hit count (se_title, se_num): lives ("1"),
	 * activities ("0"), organisations ("-1"). With is_live: the hits of that kind.
	 */
	private JsonObject search(Request r) {
		String keyword = r.get("keyword");
		String viewer = r.get("user_id");
		String kind = r.get("is_live");
		List<JsonObject> lives = new ArrayList<JsonObject>();
		for (JsonObject p : store.table("products")) {
			JsonObject c = course(s(p, "courseid"));
			if (matches(keyword, s(p, "productname"), s(c, "coursename"), s(c, "course_info"), ownerName(s(p, "user_id")))) {
				lives.add(productRow(p, viewer));
			}
		}
		List<JsonObject> acts = new ArrayList<JsonObject>();
		for (JsonObject c : activitiesOpenFirst(ctype("0"))) {
			if (matches(keyword, s(c, "coursename"), s(c, "course_info"), s(c, "course_address"), ownerName(s(c, "user_id")))) {
				JsonObject row = courseRow(c, viewer);
				row.addProperty("is_live", "0");
				acts.add(row);
			}
		}
		List<JsonObject> orgs = new ArrayList<JsonObject>();
		for (JsonObject u : store.table("users")) {
			if (s(u, "usertype").equals("1") && matches(keyword, s(u, "schoolname"), s(u, "realname"), s(store.find("categories", "cat_id", s(u, "goods_cat_id")), "catname"), s(u, "user_info"))) {
				JsonObject row = publicUser(u, viewer);
				row.addProperty("is_live", "-1");
				orgs.add(row);
			}
		}
		if (keyword.length() > 0 && pageNumber(r.get("p")) == 1 && kind.length() == 0) {
			countKeyword(keyword);
		}
		if (kind.equals("1")) {
			return page(lives, r.get("p"));
		}
		if (kind.equals("0")) {
			return page(acts, r.get("p"));
		}
		if (kind.equals("-1")) {
			return page(orgs, r.get("p"));
		}
		List<JsonObject> groups = new ArrayList<JsonObject>();
		groups.add(searchGroup("直播", "1", lives.size()));
		groups.add(searchGroup("活动", "0", acts.size()));
		groups.add(searchGroup("机构", "-1", orgs.size()));
		return page(groups, r.get("p"));
	}

	private JsonObject courseDetail(Request r) {
		JsonObject c = course(r.get("course_id"));
		if (c == null) {
			return fail(0, "课程不存在");
		}
		JsonObject d = courseRow(c, r.get("user_id"));
		d.addProperty("is_live", s(c, "ctype").equals("0") ? "0" : "1");
		JsonArray products = new JsonArray();
		if (r.get("ctype").equals("1")) {
			// 相关课程: the organisation's other courses, each with its own name, price and id
			for (JsonObject o : ctype("1")) {
				if (o != c && s(o, "user_id").equals(s(c, "user_id"))) {
					products.add(courseRow(o, r.get("user_id")));
				}
			}
		} else {
			List<JsonObject> list = productsOf(s(c, "course_id"));
			sortAsc(list, "date_start");
			for (JsonObject p : list) {
				products.add(productInfo(p, r.get("user_id")));
			}
		}
		d.add("product", products);
		d.add("taocan", taocan(c));
		JsonObject reply = ok("");
		reply.add("data", d);
		return reply;
	}

	/** The sign-up form of a course: its kd_* field definitions (the default form when it has none). */
	private JsonObject courseApplyForm(Request r) {
		JsonObject c = course(r.get("course_id"));
		if (c == null) {
			JsonObject reply = fail(0, "课程不存在");
			reply.add("data", new JsonArray());
			return reply;
		}
		JsonArray form = c.has("form") && c.get("form").isJsonArray() ? c.getAsJsonArray("form") : store.settingArray("default_form");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : form) {
			JsonObject row = strings(e.getAsJsonObject());
			row.addProperty("course_id", s(c, "course_id"));
			row.addProperty("courseid", s(c, "course_id"));
			rows.add(row);
		}
		return all(rows);
	}

	/** Adds one view; newid is the increment the app adds to its shown count. */
	private JsonObject countView(Request r) {
		JsonObject c = course(r.get("course_id"));
		if (c == null) {
			return fail(0, "课程不存在");
		}
		c.addProperty("view_num", String.valueOf(toInt(s(c, "view_num"), 0) + 1));
		JsonObject reply = ok("");
		reply.addProperty("newid", "1");
		return reply;
	}

	private JsonObject countPlay(Request r) {
		String id = r.get("video_id");
		for (JsonObject p : store.table("products")) {
			if (id.length() > 0 && (id.equals(s(p, "product_id")) || id.equals(s(p, "videoid")))) {
				p.addProperty("play_num", String.valueOf(toInt(s(p, "play_num"), 0) + 1));
				return ok("");
			}
		}
		return fail(0, "视频不存在");
	}

	/** Favourites: type "0" activity (course_id), "1" course/live (product_id), "-1" school (user_id). */
	private JsonObject like(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String type = r.get("type");
		String target = r.get("product_id");
		if (!likeTargetExists(type, target)) {
			return fail(0, "收藏的内容不存在");
		}
		if (liked(s(u, "user_id"), type, target)) {
			return ok("已收藏");
		}
		JsonObject l = new JsonObject();
		l.addProperty("user_id", s(u, "user_id"));
		l.addProperty("type", type);
		l.addProperty("target", target);
		l.addProperty("addtime", String.valueOf(Store.now()));
		store.table("likes").add(l);
		return ok("收藏成功");
	}

	private JsonObject unlike(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String uid = s(u, "user_id");
		String type = r.get("type");
		String target = r.get("product_id");
		JsonObject found = null;
		for (JsonObject l : store.table("likes")) {
			if (uid.equals(s(l, "user_id")) && target.equals(s(l, "target")) && type.equals(s(l, "type"))) {
				found = l;
			}
		}
		if (found == null) {
			return fail(0, "尚未收藏");
		}
		store.table("likes").remove(found);
		return ok("取消收藏");
	}

	private JsonObject likeList(Request r) {
		String uid = r.get("user_id");
		String type = r.get("type");
		List<JsonObject> likes = new ArrayList<JsonObject>();
		for (JsonObject l : store.table("likes")) {
			if (uid.length() > 0 && uid.equals(s(l, "user_id")) && (type.length() == 0 || type.equals(s(l, "type")))) {
				likes.add(l);
			}
		}
		sortDesc(likes, "addtime");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject l : likes) {
			String t = s(l, "type");
			JsonObject row = null;
			if (t.equals("0")) {
				JsonObject c = course(s(l, "target"));
				if (c != null) {
					row = courseRow(c, uid);
					row.addProperty("is_live", "0");
				}
			} else if (t.equals("1")) {
				JsonObject p = product(s(l, "target"));
				if (p != null) {
					row = productRow(p, uid);
				}
			} else if (t.equals("-1")) {
				JsonObject o = user(s(l, "target"));
				if (o != null) {
					row = publicUser(o, uid);
					row.addProperty("is_live", "-1");
				}
			}
			if (row != null) {
				row.addProperty("collect", "1");
				rows.add(row);
			}
		}
		return page(rows, r.get("p"));
	}

	/**
	 * The lessons/lives of a course (courseid), with "paid" for user_uid. Without mode "1" only the
	 * ones not yet over count (they can still be bought), and none left is status 0.
	 */
	private JsonObject courseProductList(Request r) {
		String courseid = r.get("courseid");
		String viewer = r.get("user_uid");
		boolean all = r.get("mode").equals("1");
		long now = Store.now();
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject p : store.table("products")) {
			if (courseid.length() > 0 && !courseid.equals(s(p, "courseid"))) {
				continue;
			}
			if (r.get("user_id").length() > 0 && !r.get("user_id").equals(s(p, "user_id"))) {
				continue;
			}
			if (r.get("groupid").length() > 0 && !r.get("groupid").equals(s(p, "groupid"))) {
				continue;
			}
			if (r.get("videoid").length() > 0 && !r.get("videoid").equals(s(p, "videoid"))) {
				continue;
			}
			if (!matches(r.get("productname"), s(p, "productname"))) {
				continue;
			}
			if (!all && toLong(s(p, "date_end")) < now) {
				continue;
			}
			products.add(p);
		}
		if (products.isEmpty() && !all) {
			JsonObject reply = fail(0, "抱歉亲，直播时间已过");
			reply.add("data", new JsonArray());
			return reply;
		}
		sortAsc(products, "date_start");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : products) {
			rows.add(productInfo(p, viewer));
		}
		return page(rows, r.get("p"));
	}

	/** Courses and activities of user_id (the owner); filters cid, coursename, coursetype ("" or "0" = any), courseid. */
	private JsonObject myCourseList(Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : filterCourses(r, r.get("cid"))) {
			rows.add(courseRow(c, r.get("user_id")));
		}
		return page(rows, r.get("p"), r.get("psize"));
	}

	/** Courses filtered like domycourselist plus pid (category), free and the price order (price_sort "1" up, "2" down). */
	private JsonObject courseList(Request r) {
		String cat = r.get("cid").length() > 0 ? r.get("cid") : r.get("pid");
		List<JsonObject> courses = filterCourses(r, cat);
		String free = r.get("free");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : courses) {
			double price = toDouble(s(c, "course_price"), 0);
			if ((free.equals("0") && price > 0) || (free.equals("1") && price <= 0)) {
				continue;
			}
			if (r.get("cityid").length() > 0 && !r.get("cityid").equals(s(user(s(c, "user_id")), "cityid"))) {
				continue;
			}
			rows.add(courseRow(c, r.get("user_id")));
		}
		final String sort = r.get("price_sort");
		if (sort.equals("1") || sort.equals("2")) {
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int d = Double.compare(toDouble(s(a, "course_price"), 0), toDouble(s(b, "course_price"), 0));
					return sort.equals("1") ? d : -d;
				}
			});
		}
		return page(rows, r.get("p"), r.get("psize"));
	}

	/** The owner's courses (ctype "1") or activities ("0") with sign-up totals. */
	private JsonObject signUpTotals(Request r) {
		String owner = r.get("user_id");
		String ctype = r.get("ctype");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : store.table("courses")) {
			if (owner.length() == 0 || !owner.equals(s(c, "user_id")) || (ctype.length() > 0 && !ctype.equals(s(c, "ctype")))) {
				continue;
			}
			JsonObject row = courseRow(c, owner);
			double total = 0;
			for (JsonObject o : ordersOf(s(c, "course_id"))) {
				total += toDouble(s(o, "ordfee"), 0);
			}
			row.addProperty("course_price", money(total));
			rows.add(row);
		}
		return page(rows, r.get("p"));
	}

	/** The applicants (orders) of one course, for its owner. */
	private JsonObject applicants(Request r) {
		JsonObject c = course(r.get("course_id"));
		String owner = r.get("user_id");
		if (c == null || owner.length() == 0 || !owner.equals(s(c, "user_id"))) {
			JsonObject reply = fail(0, "无权查看该报名名单");
			reply.add("data", new JsonArray());
			return reply;
		}
		if (r.get("ctype").length() > 0 && !r.get("ctype").equals(s(c, "ctype"))) {
			return page(new ArrayList<JsonObject>(), r.get("p"));
		}
		List<JsonObject> orders = ordersOf(s(c, "course_id"));
		sortDesc(orders, "ordertime");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : orders) {
			JsonObject buyer = user(s(o, "user_id"));
			JsonObject row = strings(o);
			row.addProperty("course_id", s(c, "course_id"));
			row.addProperty("coursename", s(c, "coursename"));
			row.addProperty("ctype", s(c, "ctype"));
			row.addProperty("course_price", s(o, "ordfee"));
			row.addProperty("totalprice", s(o, "ordfee"));
			row.addProperty("realname", s(o, "app_realname").length() > 0 ? s(o, "app_realname") : s(buyer, "realname"));
			row.addProperty("user_head", s(buyer, "user_head"));
			row.addProperty("mobile", s(buyer, "mobile"));
			row.addProperty("app_time", s(o, "ordertime"));
			rows.add(row);
		}
		return page(rows, r.get("p"));
	}

	/** Comments, newest first, filtered by course_id, user_id (author or teacher) and type. */
	private JsonObject commentsList(Request r) {
		String courseId = r.get("course_id");
		String uid = r.get("user_id");
		String type = r.get("type");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject cm : store.table("comments")) {
			if (courseId.length() > 0 && !courseId.equals(s(cm, "courseid"))) {
				continue;
			}
			if (uid.length() > 0 && !uid.equals(s(cm, "user_id")) && !uid.equals(s(cm, "comment_uid"))) {
				continue;
			}
			if (type.length() > 0 && !type.equals(s(cm, "type"))) {
				continue;
			}
			list.add(cm);
		}
		sortDesc(list, "dateline");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject cm : list) {
			JsonObject row = strings(cm);
			JsonObject author = user(s(cm, "user_id"));
			JsonObject teacher = user(s(cm, "comment_uid"));
			row.addProperty("realname", s(author, "realname"));
			row.addProperty("user_id_name", s(author, "realname"));
			row.addProperty("user_head", s(author, "user_head"));
			row.addProperty("user_gender", s(author, "user_gender"));
			row.addProperty("comment_uid_name", s(teacher, "realname"));
			row.addProperty("coursename", s(course(s(cm, "courseid")), "coursename"));
			row.addProperty("logtime", s(cm, "dateline"));
			rows.add(row);
		}
		return page(rows, r.get("p"));
	}

	/** A comment on a course (courseid), or the rating of one of the user's paid orders (order_id; at most five). */
	private JsonObject addComment(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String uid = s(u, "user_id");
		String body = r.get("comment_body");
		if (body.length() == 0 && toDouble(r.get("stars"), 0) <= 0) {
			return fail(0, "请输入评论内容或星级");
		}
		JsonObject cm = new JsonObject();
		String orderId = r.get("order_id");
		if (orderId.length() > 0) {
			JsonObject o = store.find("orders", "order_id", orderId);
			if (o == null || !uid.equals(s(o, "user_id"))) {
				return fail(0, "订单不存在");
			}
			if (!s(o, "statuspay").equals("1")) {
				return fail(0, "订单未支付,不能评价");
			}
			int count = 0;
			for (JsonObject old : store.table("comments")) {
				if (orderId.equals(s(old, "order_id")) && uid.equals(s(old, "user_id"))) {
					count++;
				}
			}
			if (count >= 5) {
				return fail(0, "亲,最多评论五次");
			}
			cm.addProperty("order_id", orderId);
			cm.addProperty("courseid", s(o, "courseid"));
			cm.addProperty("product_id", s(o, "product_id"));
			cm.addProperty("comment_uid", r.get("tea_id").length() > 0 ? r.get("tea_id") : s(o, "seller_id"));
			o.addProperty("statuscomment", "1");
		} else {
			JsonObject c = course(r.get("courseid"));
			if (c == null) {
				return fail(0, "课程不存在");
			}
			cm.addProperty("courseid", s(c, "course_id"));
			cm.addProperty("comment_uid", r.get("tea_id").length() > 0 ? r.get("tea_id") : s(c, "user_id"));
		}
		String id = store.nextId("comments", "comment_id");
		cm.addProperty("comment_id", id);
		cm.addProperty("user_id", uid);
		cm.addProperty("type", r.get("type").length() > 0 ? r.get("type") : "2");
		cm.addProperty("stars", stars(r.get("stars")));
		cm.addProperty("comment_body", body);
		cm.addProperty("dateline", String.valueOf(Store.now()));
		store.table("comments").add(cm);
		JsonObject reply = ok("评论成功");
		reply.addProperty("newid", id);
		return reply;
	}

	private JsonObject deleteRemind(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		List<JsonObject> gone = new ArrayList<JsonObject>();
		for (JsonObject m : store.table("reminds")) {
			if (s(u, "user_id").equals(s(m, "user_id")) && (r.get("type").length() == 0 || r.get("type").equals(s(m, "type")))
					&& (r.get("courseid").length() == 0 || r.get("courseid").equals(s(m, "content_id")))) {
				gone.add(m);
			}
		}
		store.table("reminds").removeAll(gone);
		JsonObject reply = ok("已清除");
		reply.addProperty("newid", String.valueOf(gone.size()));
		return reply;
	}

	/** A new live (a lesson of one of the user's courses, or on its own) with its live room. */
	private JsonObject addProduct(Request r) throws IOException {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		if (!isProvider(u)) {
			return fail(0, "只有认证的机构或老师可以创建直播");
		}
		if (r.get("productname").length() == 0) {
			return fail(0, "请输入直播名称");
		}
		JsonObject p = new JsonObject();
		String error = applyProductFields(r, u, p);
		if (error != null) {
			return fail(0, error);
		}
		if (s(p, "date_start").length() == 0 || s(p, "date_end").length() == 0) {
			return fail(0, "请设置直播时间");
		}
		String id = store.nextId("products", "product_id");
		p.addProperty("product_id", id);
		p.addProperty("user_id", s(u, "user_id"));
		if (!p.has("price")) {
			p.addProperty("price", "0");
		}
		p.addProperty("play_num", "0");
		p.addProperty("createtime", String.valueOf(Store.now()));
		if (!p.has("viewtype")) {
			p.addProperty("viewtype", "0");
		}
		JsonObject g = new JsonObject();
		String gid = store.nextId("groups", "groupid");
		g.addProperty("groupid", gid);
		g.addProperty("groupname", s(p, "productname"));
		g.addProperty("groupnumber", "8" + gid);
		g.addProperty("usercreate", s(u, "user_id"));
		g.addProperty("groupmemberid", s(u, "user_id"));
		g.addProperty("grouptype", "1");
		g.addProperty("groupmode", "0");
		g.addProperty("avmode", "1");
		g.addProperty("grouptime", String.valueOf(Store.now()));
		g.addProperty("img", s(p, "coverpic"));
		store.table("groups").add(g);
		p.addProperty("groupid", gid);
		p.addProperty("stream_url", "live/" + gid);
		store.table("products").add(p);
		JsonObject reply = ok("创建成功");
		reply.addProperty("newid", id);
		return reply;
	}

	private JsonObject saveProduct(Request r) throws IOException {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonObject p = product(r.get("product_id"));
		if (p == null || !s(u, "user_id").equals(s(p, "user_id"))) {
			return fail(0, "直播不存在");
		}
		JsonObject changed = strings(p);
		String error = applyProductFields(r, u, changed);
		if (error != null) {
			return fail(0, error);
		}
		for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
			p.add(e.getKey(), e.getValue());
		}
		JsonObject g = store.find("groups", "groupid", s(p, "groupid"));
		if (g != null) {
			g.addProperty("groupname", s(p, "productname"));
			if (s(p, "coverpic").length() > 0) {
				g.addProperty("img", s(p, "coverpic"));
			}
		}
		JsonObject reply = ok("修改成功");
		reply.addProperty("newid", s(p, "product_id"));
		return reply;
	}

	/** Copies the live fields sent into p; returns an error text or null. */
	private String applyProductFields(Request r, JsonObject u, JsonObject p) throws IOException {
		copyIfGiven(r, p, "productname", "productname");
		copyIfGiven(r, p, "viewtype", "viewtype");
		if (r.has("code")) {
			// A paid live ("2") sends its price as the code; the others their viewing password.
			p.addProperty(s(p, "viewtype").equals("2") ? "price" : "invitation_code", r.get("code"));
		}
		copyIfGiven(r, p, "pid", "catid");
		String courseid = r.get("courseid");
		if (courseid.length() > 0) {
			JsonObject c = course(courseid);
			if (c == null || !s(u, "user_id").equals(s(c, "user_id"))) {
				return "所属课程不存在";
			}
			p.addProperty("courseid", courseid);
		}
		for (String k : new String[] {"date_start", "date_end"}) {
			if (r.get(k).length() > 0) {
				String t = parseTime(r.get(k));
				if (t == null) {
					return "时间格式不正确";
				}
				p.addProperty(k, t);
			}
		}
		if (s(p, "date_start").length() > 0 && s(p, "date_end").length() > 0
				&& toLong(s(p, "date_end")) <= toLong(s(p, "date_start"))) {
			return "结束时间必须晚于开始时间";
		}
		Request.Upload cover = r.file("coverpic");
		if (cover != null) {
			p.addProperty("coverpic", store.saveUpload(cover));
		}
		return null;
	}

	/** The intro clip played before a course's videos, as a full URL. */
	private JsonObject videoHead(Request r) {
		String path = store.setting("video_head");
		JsonObject reply = new JsonObject();
		if (path.length() == 0) {
			reply.addProperty("status", 0);
			return reply;
		}
		reply.addProperty("status", 1);
		reply.addProperty("data", path.startsWith("http") ? path : r.base + path);
		return reply;
	}

	// =============================================================== orders and money

	/**
	 * Sign-up (type "0", with the form's app_* values) or direct purchase (type "1") of a course
	 * (courseid) by stu_id. The unit price is the one the course offers that matches course_price
	 * (a package price or the course price), times app_paynum. In place of a course id, courseid may
	 * name lessons ("a,b", ticked on the order-confirm screen): those lessons of their course are
	 * bought, at the sum of their prices, as a live order (order_type "2"). The order stays unpaid
	 * (statuspay "0") unless its fee is 0; only a payment service could mark it paid.
	 */
	private JsonObject buy(Request r) {
		JsonObject u = auth(r, "stu_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonObject c = course(r.get("courseid"));
		List<JsonObject> lessons = c == null ? lessonsNamed(r.get("courseid")) : new ArrayList<JsonObject>();
		if (lessons.size() > 0) {
			c = course(s(lessons.get(0), "courseid"));
		}
		if (c == null) {
			return fail(0, "课程不存在");
		}
		if (s(c, "user_id").equals(s(u, "user_id"))) {
			return fail(0, "不能报名自己发布的课程");
		}
		if (s(c, "ctype").equals("0") && !signUpOpen(c)) {
			return fail(0, "报名已截止");
		}
		double unit = lessons.size() > 0 ? 0 : offeredPrice(c, r.get("course_price"));
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonObject p : lessons) {
			unit += toDouble(s(p, "price"), 0);
			ids.add(s(p, "product_id"));
		}
		int count = Math.max(1, toInt(r.get("app_paynum"), 1));
		double fee = unit * count;
		JsonObject o = new JsonObject();
		String id = store.nextId("orders", "order_id");
		long now = Store.now();
		o.addProperty("order_id", id);
		o.addProperty("id", id);
		o.addProperty("ordernumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000L)) + id);
		o.addProperty("ordertime", String.valueOf(now));
		o.addProperty("order_type", lessons.size() > 0 ? "2" : s(c, "ctype").equals("0") ? "0" : "1");
		o.addProperty("user_id", s(u, "user_id"));
		o.addProperty("seller_id", s(c, "user_id"));
		o.addProperty("courseid", s(c, "course_id"));
		o.addProperty("product_id", join(ids));
		o.addProperty("price", money(unit));
		o.addProperty("pay_num", String.valueOf(count));
		o.addProperty("ordfee", money(fee));
		o.addProperty("statuspay", fee > 0 ? "0" : "1");
		o.addProperty("statuscomment", "0");
		o.addProperty("buytype", r.get("type"));
		for (String k : new String[] {"app_linkman", "app_linktel", "app_origin", "app_recschool", "app_showname2",
				"app_shownum", "app_showlong2", "app_players", "app_teams2", "app_city2", "app_realname", "app_age",
				"app_height", "app_weight", "app_gender", "app_city1", "app_address", "app_skill", "app_likeschool",
				"app_appear_fee", "app_info", "app_parent_tel", "app_email", "app_showname1", "app_showlong1", "app_teams1"}) {
			if (r.get(k).length() > 0) {
				o.addProperty(k, r.get(k));
			}
		}
		store.table("orders").add(o);
		if (fee <= 0) {
			courseOpened(o);
		}
		JsonObject reply = ok(s(c, "ctype").equals("0") ? "报名成功" : "下单成功");
		reply.addProperty("newid", id);
		reply.addProperty("ordfee", money(fee));
		return reply;
	}

	/** A paid course order (order_type "1"): customer service (18001) tells the buyer, as the seed's notices do. */
	private void courseOpened(JsonObject o) {
		if (!s(o, "order_type").equals("1")) {
			return;
		}
		relay(s(o, "user_id"), "18001", "0", "text", "您购买的课程已开通&开通了|" + s(o, "courseid"), "0",
				String.valueOf(System.currentTimeMillis()));
	}

	/** The user's orders, newest first; filters order_type ("0" activity, "1" course, "2" live) and statuspay. */
	private JsonObject orderList(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String type = r.get("order_type");
		String pay = r.get("statuspay");
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonObject o : store.table("orders")) {
			if (s(u, "user_id").equals(s(o, "user_id")) && (type.length() == 0 || type.equals(s(o, "order_type")))
					&& (pay.length() == 0 || pay.equals(s(o, "statuspay")))) {
				orders.add(o);
			}
		}
		sortDesc(orders, "ordertime");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : orders) {
			rows.add(orderRow(o));
		}
		return page(rows, r.get("p"));
	}

	private JsonObject orderDetail(Request r) {
		JsonObject o = store.find("orders", "order_id", r.get("order_id"));
		if (o == null) {
			return fail(0, "订单不存在");
		}
		JsonObject reply = ok("");
		reply.add("data", orderRow(o));
		return reply;
	}

	private JsonObject cancelOrder(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonObject o = store.find("orders", "order_id", r.get("order_id"));
		if (o == null || !s(u, "user_id").equals(s(o, "user_id"))) {
			return fail(0, "订单不存在");
		}
		if (!s(o, "statuspay").equals("0")) {
			return fail(0, "已支付的订单不能取消");
		}
		store.table("orders").remove(o);
		return ok("订单已取消");
	}

	/** The wallet ledger of the user, newest first; filters type and logid. */
	private JsonObject spentList(Request r) {
		JsonObject u = auth(r, "user_id", "apiKey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		List<JsonObject> logs = new ArrayList<JsonObject>();
		for (JsonObject l : store.table("kblogs")) {
			if (s(u, "user_id").equals(s(l, "user_id")) && (r.get("type").length() == 0 || r.get("type").equals(s(l, "type")))
					&& (r.get("logid").length() == 0 || r.get("logid").equals(s(l, "logid")))) {
				logs.add(strings(l));
			}
		}
		sortDesc(logs, "logtime");
		return page(logs, r.get("p"));
	}

	/** The rows of a table (reminders, bank cards) that belong to userId; none for no user. */
	private JsonObject rowsOf(String table, String userId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject b : store.table(table)) {
			if (userId.length() > 0 && userId.equals(s(b, "user_id"))) {
				rows.add(strings(b));
			}
		}
		return all(rows);
	}

	private JsonObject addBankCard(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String card = r.get("card").replace(" ", "");
		if (r.get("bankname").length() == 0 || r.get("realname").length() == 0) {
			return fail(0, "请填写开户行和持卡人姓名");
		}
		if (!card.matches("\\d{12,19}")) {
			return fail(0, "银行卡号不正确");
		}
		for (JsonObject b : store.table("bankcards")) {
			if (s(u, "user_id").equals(s(b, "user_id")) && card.equals(s(b, "card"))) {
				return fail(0, "该银行卡已添加");
			}
		}
		JsonObject b = new JsonObject();
		String id = store.nextId("bankcards", "id");
		b.addProperty("id", id);
		b.addProperty("user_id", s(u, "user_id"));
		b.addProperty("realname", r.get("realname"));
		b.addProperty("type", "1");
		b.addProperty("bankname", r.get("bankname"));
		b.addProperty("card", card);
		b.addProperty("address", r.get("address"));
		b.addProperty("mobile", r.get("mobile"));
		store.table("bankcards").add(b);
		JsonObject reply = ok("添加成功");
		reply.addProperty("newid", id);
		return reply;
	}

	/** Withdraws rmb (the ￥ figure the app shows: 牛角 ÷ 0.7) to one of the user's cards: rmb × 0.7 is taken from the balance (KB); refused past it. */
	private JsonObject withdraw(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonObject card = store.find("bankcards", "id", r.get("bank_id"));
		if (card == null || !s(u, "user_id").equals(s(card, "user_id"))) {
			return fail(0, "请选择银行卡");
		}
		double amount = toDouble(r.get("rmb").replace(",", ""), -1);
		if (amount <= 0) {
			return fail(0, "提现金额不正确");
		}
		double balance = toDouble(s(u, "KB"), 0);
		double taken = Math.round(amount * 0.7 * 100) / 100.0;
		if (taken > balance + 1e-9) {
			return fail(0, "余额不足");
		}
		String left = money(balance - taken);
		u.addProperty("KB", left);
		JsonObject l = new JsonObject();
		String id = store.nextId("kblogs", "id");
		l.addProperty("id", id);
		l.addProperty("logid", id);
		l.addProperty("user_id", s(u, "user_id"));
		l.addProperty("realname", s(u, "realname"));
		l.addProperty("name", "提现");
		l.addProperty("type", r.get("type").length() > 0 ? r.get("type") : "4");
		l.addProperty("logfee", money(amount));
		l.addProperty("rmb", money(amount));
		l.addProperty("KB", left);
		l.addProperty("bank_id", s(card, "id"));
		l.addProperty("logstatus", "0");
		l.addProperty("logtime", String.valueOf(Store.now()));
		store.table("kblogs").add(l);
		JsonObject reply = ok("提现申请已提交");
		reply.addProperty("newid", id);
		return reply;
	}

	/**
	 * The order to pay (order_id): the order row with its payee (the seller) as user_id, user_name,
	 * realname, user_head and guid.
	 */
	private JsonObject orderAmount(Request r) {
		JsonObject o = store.find("orders", "order_id", r.get("order_id"));
		if (o == null) {
			return fail(0, "订单不存在");
		}
		JsonObject row = orderRow(o);
		JsonObject seller = user(s(o, "seller_id"));
		for (String k : new String[] {"user_id", "user_name", "realname", "user_head", "guid"}) {
			row.addProperty(k, s(seller, k));
		}
		JsonObject reply = ok("");
		reply.add("data", row);
		return reply;
	}

	/**
	 * Registers a top-up trade before it is paid: order_id is the app's trade number, order_fee the
	 * amount in yuan, order_body its subject. Nothing is credited until alipay_orderstatus.
	 */
	private JsonObject preorder(Request r) {
		String no = r.get("order_id");
		double fee = toDouble(r.get("order_fee"), -1);
		if (no.length() == 0 || fee <= 0) {
			return fail(0, "金额不正确");
		}
		if (store.find("trades", "trade_no", no) != null || store.find("orders", "order_id", no) != null) {
			return fail(0, "订单号重复");
		}
		JsonObject t = new JsonObject();
		t.addProperty("trade_no", no);
		t.addProperty("fee", money(fee));
		t.addProperty("body", r.get("order_body"));
		t.addProperty("status", "0");
		store.table("trades").add(t);
		JsonObject data = new JsonObject();
		data.addProperty("prepayid", no);
		data.addProperty("timestamp", String.valueOf(Store.now()));
		JsonObject reply = ok("");
		reply.add("data", data);
		return reply;
	}

	/**
	 * The app tells that the payment service answered paid (status "1") for order_id: one of the
	 * user's unpaid orders becomes paid, or a registered top-up trade credits its fee to the user's
	 * balance (KB) with a ledger row. Any other status changes nothing.
	 */
	private JsonObject paidStatus(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		if (!r.get("status").equals("1")) {
			return fail(0, "未支付");
		}
		JsonObject o = store.find("orders", "order_id", r.get("order_id"));
		if (o != null) {
			if (!s(u, "user_id").equals(s(o, "user_id"))) {
				return fail(0, "订单不存在");
			}
			if (!s(o, "statuspay").equals("0")) {
				return fail(0, "订单已支付");
			}
			o.addProperty("statuspay", "1");
			o.addProperty("paytime", String.valueOf(Store.now()));
			courseOpened(o);
			return ok("支付成功");
		}
		JsonObject t = store.find("trades", "trade_no", r.get("order_id"));
		if (t == null) {
			return fail(0, "订单不存在");
		}
		if (!s(t, "status").equals("0")) {
			return fail(0, "订单已支付");
		}
		t.addProperty("status", "1");
		t.addProperty("user_id", s(u, "user_id"));
		String kb = money(toDouble(s(u, "KB"), 0) + toDouble(s(t, "fee"), 0));
		u.addProperty("KB", kb);
		JsonObject l = new JsonObject();
		String id = store.nextId("kblogs", "id");
		l.addProperty("id", id);
		l.addProperty("logid", id);
		l.addProperty("user_id", s(u, "user_id"));
		l.addProperty("realname", s(u, "realname"));
		l.addProperty("name", s(t, "body").length() > 0 ? s(t, "body") : "充值");
		l.addProperty("type", "5");
		l.addProperty("logfee", s(t, "fee"));
		l.addProperty("rmb", s(t, "fee"));
		l.addProperty("KB", kb);
		l.addProperty("trade_no", s(t, "trade_no"));
		l.addProperty("logstatus", "1");
		l.addProperty("logtime", String.valueOf(Store.now()));
		store.table("kblogs").add(l);
		return ok("充值成功");
	}

	// =============================================================== friends, groups and live rooms

	/** Friends of user_id; user_name narrows by name, usertype by user type. */
	private JsonObject friendList(Request r) {
		String uid = r.get("user_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : store.table("friends")) {
			if (uid.length() == 0 || !uid.equals(s(f, "user_id"))) {
				continue;
			}
			JsonObject u = user(s(f, "friendid"));
			if (u == null || !matches(r.get("user_name"), s(u, "realname"), s(u, "user_name"), s(u, "nickname"))) {
				continue;
			}
			if (r.get("usertype").length() > 0 && !r.get("usertype").equals(s(u, "usertype"))) {
				continue;
			}
			JsonObject row = publicUser(u, uid);
			row.addProperty("friendid", s(u, "user_id"));
			row.addProperty("datatype", "0");
			row.addProperty("friended", s(f, "addtime"));
			rows.add(row);
		}
		return page(rows, r.get("p"));
	}

	/** Status 1 = now friends, 10 = already friends, -2 = oneself or no such user. */
	private JsonObject addFriend(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String uid = s(u, "user_id");
		String fid = r.get("friendid");
		if (fid.equals(uid) || user(fid) == null) {
			return fail(-2, "不能添加该用户为好友");
		}
		if (areFriends(uid, fid)) {
			return fail(10, "你们已经是好友了");
		}
		String now = String.valueOf(Store.now());
		for (String[] pair : new String[][] {{uid, fid}, {fid, uid}}) {
			JsonObject f = new JsonObject();
			f.addProperty("user_id", pair[0]);
			f.addProperty("friendid", pair[1]);
			f.addProperty("addtime", now);
			store.table("friends").add(f);
		}
		return ok("添加好友成功");
	}

	private JsonObject groupInfo(Request r) {
		JsonObject g = store.find("groups", "groupid", r.get("groupid"));
		if (g == null) {
			return fail(0, "群组不存在");
		}
		JsonObject reply = ok("");
		reply.add("data", groupRow(g));
		return reply;
	}

	/** quittype "1" adds the comma-separated users to the group; another value removes them. */
	private JsonObject addGroupMembers(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonObject g = store.find("groups", "groupid", r.get("groupid"));
		if (g == null) {
			return fail(0, "群组不存在");
		}
		Set<String> members = members(g);
		if (!members.contains(s(u, "user_id"))) {
			return fail(0, "你不是该群成员");
		}
		int changed = 0;
		for (String id : r.get("groupmemberid").split(",")) {
			id = id.trim();
			if (id.length() == 0 || user(id) == null) {
				continue;
			}
			if (r.get("quittype").equals("1") ? members.add(id) : members.remove(id)) {
				changed++;
			}
		}
		if (changed == 0) {
			return fail(0, "没有可邀请的好友");
		}
		g.addProperty("groupmemberid", join(members));
		return ok(r.get("quittype").equals("1") ? "邀请成功" : "已移出群组");
	}

	private JsonObject focusRoom(Request r) {
		JsonObject u = auth(r, "userid", "apiKey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		if (store.find("groups", "groupid", r.get("groupid")) == null) {
			return fail(0, "直播间不存在");
		}
		for (JsonObject f : store.table("focus")) {
			if (s(u, "user_id").equals(s(f, "user_id")) && r.get("groupid").equals(s(f, "groupid"))) {
				return fail(0, "已经关注过了");
			}
		}
		JsonObject f = new JsonObject();
		f.addProperty("user_id", s(u, "user_id"));
		f.addProperty("groupid", r.get("groupid"));
		f.addProperty("addtime", String.valueOf(Store.now()));
		store.table("focus").add(f);
		return ok("关注成功");
	}

	/** The live rooms user_id created; filters grouptype, groupname and avmode. */
	private JsonObject myRooms(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : store.table("groups")) {
			if (!s(u, "user_id").equals(s(g, "usercreate"))) {
				continue;
			}
			if ((r.get("grouptype").length() > 0 && !r.get("grouptype").equals(s(g, "grouptype")))
					|| (r.get("avmode").length() > 0 && !r.get("avmode").equals(s(g, "avmode")))
					|| !matches(r.get("groupname"), s(g, "groupname"))) {
				continue;
			}
			rows.add(groupRow(g));
		}
		return page(rows, r.get("p"));
	}

	// =============================================================== goods (chat notices)

	private JsonObject goodsList(Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : store.table("goods")) {
			if ((r.get("cat_id").length() > 0 && !r.get("cat_id").equals(s(g, "cat_id")))
					|| (r.get("user_id").length() > 0 && !r.get("user_id").equals(s(g, "user_id")))
					|| (r.get("parent_id").length() > 0 && !r.get("parent_id").equals(s(g, "parent_id")))
					|| (r.get("goods_id").length() > 0 && !r.get("goods_id").equals(s(g, "goods_id")))
					|| (r.get("examine").length() > 0 && !r.get("examine").equals(s(g, "is_examine")))
					|| !matches(r.get("goods_name"), s(g, "goods_name"))) {
				continue;
			}
			rows.add(goodsRow(g));
		}
		return page(rows, r.get("p"));
	}

	private JsonObject goodsDetail(Request r) {
		JsonObject g = store.find("goods", "goods_id", r.get("goods_id"));
		if (g == null) {
			return fail(0, "产品不存在");
		}
		JsonObject reply = ok("");
		reply.add("newid", goodsRow(g));
		return reply;
	}

	// =============================================================== chat relay and gifts

	/**
	 * Relays a signal (type text, call, accept, reject or hangup) from the logged-in user to the
	 * user "to", or to every other member of "group" when it is not 0. Kept in table relay until
	 * the recipient polls.
	 */
	private JsonObject relaySend(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		String type = r.get("type");
		if (!type.matches("text|call|accept|reject|hangup")) {
			return fail(0, "未知的消息类型");
		}
		String uid = s(u, "user_id");
		if (type.equals("text") && r.get("content").trim().length() == 0) {
			return fail(0, "不能发送空消息");
		}
		List<String> to = new ArrayList<String>();
		String group = r.get("group").length() > 0 ? r.get("group") : "0";
		if (!group.equals("0")) {
			JsonObject g = store.find("groups", "groupid", group);
			if (g == null) {
				return fail(0, "群组不存在");
			}
			Set<String> members = members(g);
			if (!members.contains(uid)) {
				return fail(0, "你不是该群成员");
			}
			members.remove(uid);
			to.addAll(members);
		} else {
			if (user(r.get("to")) == null || r.get("to").equals(uid)) {
				return fail(0, "该用户不存在");
			}
			to.add(r.get("to"));
		}
		String now = String.valueOf(System.currentTimeMillis());
		for (String id : to) {
			relay(id, uid, group, type, r.get("content"), r.get("video").equals("1") ? "1" : "0", now);
		}
		JsonObject reply = ok("发送成功");
		JsonObject d = new JsonObject();
		d.addProperty("time", now);
		reply.add("data", d);
		return reply;
	}

	/** Queues a signal for one user until relayPoll hands it out. */
	private void relay(String to, String from, String group, String type, String content, String video, String time) {
		JsonObject m = new JsonObject();
		m.addProperty("id", store.nextId("relay", "id"));
		m.addProperty("to_user", to);
		m.addProperty("from", from);
		m.addProperty("group", group);
		m.addProperty("type", type);
		m.addProperty("content", content);
		m.addProperty("video", video);
		m.addProperty("time", time);
		m.addProperty("delivered", "0");
		store.table("relay").add(m);
	}

	/**
	 * The signals waiting for the logged-in user, oldest first; each is handed out once. time is in
	 * milliseconds (seeds give it in seconds).
	 */
	private JsonObject relayPoll(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonArray rows = new JsonArray();
		for (JsonObject m : store.table("relay")) {
			if (s(u, "user_id").equals(s(m, "to_user")) && s(m, "delivered").equals("0")) {
				m.addProperty("delivered", "1");
				JsonObject row = strings(m);
				row.remove("delivered");
				long time = toLong(s(m, "time"));
				row.addProperty("time", String.valueOf(time < 100000000000L ? time * 1000 : time));
				rows.add(row);
			}
		}
		JsonObject reply = ok("");
		reply.add("data", rows);
		return reply;
	}

	/** Keeps a chat picture or voice file (field "file") and replies its path. */
	private JsonObject relayUpload(Request r) throws IOException {
		if (auth(r, "user_id", "apikey") == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		Request.Upload file = r.file("file");
		if (file == null || file.bytes.length == 0) {
			return fail(0, "请选择文件");
		}
		JsonObject reply = ok("上传成功");
		JsonObject d = new JsonObject();
		d.addProperty("path", store.saveUpload(file));
		reply.add("data", d);
		return reply;
	}

	/** The gifts of a type (all when type is empty). */
	private JsonObject giftList(Request r) {
		JsonArray rows = new JsonArray();
		for (JsonObject g : store.table("gifts")) {
			if (r.get("type").length() == 0 || r.get("type").equals(s(g, "type"))) {
				rows.add(strings(g));
			}
		}
		JsonObject reply = ok("");
		reply.add("data", rows);
		return reply;
	}

	/**
	 * Buys ordbuynum of a gift for seller_id: its price (KB) times the number leaves the buyer's
	 * balance and goes to the recipient's. Refused past the balance.
	 */
	private JsonObject buyGift(Request r) {
		JsonObject u = auth(r, "user_id", "apikey");
		if (u == null) {
			return fail(-1, NOT_LOGGED_IN);
		}
		JsonObject gift = store.find("gifts", "product_id", r.get("product_id"));
		if (gift == null) {
			return fail(0, "礼物不存在");
		}
		JsonObject seller = user(r.get("seller_id"));
		if (seller == null || seller == u) {
			return fail(0, "不能赠送给该用户");
		}
		int count = toInt(r.get("ordbuynum"), 0);
		if (count <= 0) {
			return fail(0, "请选择礼物数量");
		}
		double fee = toDouble(s(gift, "KB"), 0) * count;
		double balance = toDouble(s(u, "KB"), 0);
		if (fee > balance + 1e-9) {
			return fail(0, "余额不足");
		}
		u.addProperty("KB", money(balance - fee));
		seller.addProperty("KB", money(toDouble(s(seller, "KB"), 0) + fee));
		JsonObject reply = ok("赠送成功");
		reply.addProperty("ordfee", money(fee));
		return reply;
	}

	// =============================================================== row builders

	/** A user as others see it (no password or apikey), with counts and the viewer's favourite flag. */
	private JsonObject publicUser(JsonObject u, String viewer) {
		JsonObject o = strings(u);
		o.remove("password");
		o.remove("apikey");
		String id = s(u, "user_id");
		JsonObject cat = store.find("categories", "cat_id", s(u, "goods_cat_id"));
		if (cat != null) {
			o.addProperty("catname", s(cat, "catname"));
		}
		if (s(u, "schoolname").length() == 0 && isProvider(u)) {
			o.addProperty("schoolname", s(u, "realname"));
		}
		o.addProperty("course_collect", String.valueOf(countLikesBy(id, "0")));
		o.addProperty("product_collect", String.valueOf(countLikesBy(id, "1")));
		o.addProperty("school_collect", String.valueOf(countLikesBy(id, "-1")));
		o.addProperty("fans", String.valueOf(countLikes("-1", id)));
		o.addProperty("collect", liked(viewer, "-1", id) ? "1" : "0");
		int courses = 0;
		for (JsonObject c : store.table("courses")) {
			if (id.equals(s(c, "user_id"))) {
				courses++;
			}
		}
		o.addProperty("coursenum", String.valueOf(courses));
		return o;
	}

	/** The logged-in user's own record (with apikey) as login and registration return it. */
	private JsonObject privateUser(JsonObject u) {
		JsonObject o = publicUser(u, s(u, "user_id"));
		o.addProperty("apikey", s(u, "apikey"));
		return o;
	}

	/** A course or activity as a CourseInfo row. */
	private JsonObject courseRow(JsonObject c, String viewer) {
		JsonObject o = strings(c);
		String id = s(c, "course_id");
		o.addProperty("id", id);
		JsonObject owner = user(s(c, "user_id"));
		for (String k : new String[] {"realname", "schoolname", "user_head", "province", "region", "block", "address",
				"parent_name", "parent_tel", "locationx", "locationy", "usertype", "mobile", "guid", "user_name"}) {
			if (s(o, k).length() == 0) {
				o.addProperty(k, k.equals("schoolname") && s(owner, k).length() == 0 ? s(owner, "realname") : s(owner, k));
			}
		}
		o.addProperty("telephone", s(owner, "mobile"));
		o.addProperty("catname", s(store.find("categories", "cat_id", s(c, "catid")), "catname"));
		o.addProperty("price", s(c, "course_price"));
		o.addProperty("unitprice", s(c, "course_price"));
		o.addProperty("totalprice", s(c, "course_price"));
		o.addProperty("course_priceBetween", priceBetween(c));
		o.addProperty("min_price", money(minPrice(c)));
		o.addProperty("apply_num", String.valueOf(ordersOf(id).size()));
		int likes = countLikes(s(c, "ctype").equals("0") ? "0" : "1", id);
		o.addProperty("like_num", String.valueOf(likes));
		o.addProperty("collect_num", String.valueOf(likes));
		o.addProperty("collect", liked(viewer, "0", id) || liked(viewer, "1", id) ? "1" : "0");
		int comments = 0;
		for (JsonObject cm : store.table("comments")) {
			if (id.equals(s(cm, "courseid"))) {
				comments++;
			}
		}
		o.addProperty("comments", String.valueOf(comments));
		if (s(o, "is_live").length() == 0) {
			o.addProperty("is_live", s(c, "ctype").equals("0") ? "0" : "1");
		}
		return o;
	}

	/** A live/lesson as a CourseInfo row: its course's fields overlaid with the product's. */
	private JsonObject productRow(JsonObject p, String viewer) {
		JsonObject c = course(s(p, "courseid"));
		JsonObject o;
		if (c != null) {
			o = courseRow(c, viewer);
		} else {
			o = new JsonObject();
			JsonObject owner = user(s(p, "user_id"));
			for (String k : new String[] {"realname", "schoolname", "user_head", "province", "region", "block", "address"}) {
				o.addProperty(k, s(owner, k));
			}
			o.addProperty("course_id", "");
			o.addProperty("coursename", s(p, "productname"));
			o.addProperty("catname", s(store.find("categories", "cat_id", s(p, "catid")), "catname"));
		}
		for (Map.Entry<String, JsonElement> e : strings(p).entrySet()) {
			if (e.getValue().getAsString().length() > 0) {
				o.add(e.getKey(), e.getValue());
			}
		}
		o.addProperty("id", s(p, "product_id"));
		o.addProperty("unitprice", s(p, "price"));
		o.addProperty("live_in", liveIn(p));
		o.addProperty("paid", paid(viewer, p) ? "1" : "0");
		o.addProperty("collect", liked(viewer, "1", s(p, "product_id")) ? "1" : "0");
		o.addProperty("curr_groupid", s(p, "groupid"));
		o.addProperty("curr_course_productid", s(p, "product_id"));
		o.addProperty("is_live", "1");
		return o;
	}

	/** A live/lesson as a CourseProductInfo. */
	private JsonObject productInfo(JsonObject p, String viewer) {
		JsonObject o = strings(p);
		JsonObject c = course(s(p, "courseid"));
		o.addProperty("id", s(p, "product_id"));
		o.addProperty("course_id", s(p, "courseid"));
		o.addProperty("coursename", s(c, "coursename"));
		o.addProperty("course_price", s(c, "course_price"));
		o.addProperty("coursetype", s(c, "coursetype"));
		o.addProperty("unitprice", s(p, "price"));
		o.addProperty("live_in", liveIn(p));
		o.addProperty("paid", paid(viewer, p) ? "1" : "0");
		if (s(p, "coverpic").length() == 0) {
			o.addProperty("coverpic", s(c, "coverpic"));
		}
		o.addProperty("type", s(c, "ctype"));
		if (s(p, "invitation_code").length() == 0) {
			o.addProperty("invitation_code", s(c, "invitation_code"));
		}
		return o;
	}

	private JsonArray taocan(JsonObject c) {
		JsonArray out = new JsonArray();
		if (c.has("taocan") && c.get("taocan").isJsonArray()) {
			for (JsonElement e : c.getAsJsonArray("taocan")) {
				JsonObject t = strings(e.getAsJsonObject());
				t.addProperty("id", s(t, "taocanid"));
				t.addProperty("tname", s(t, "tc_name"));
				t.addProperty("productname", s(t, "tc_name"));
				t.addProperty("price", s(t, "tc_price"));
				t.addProperty("unitprice", s(t, "tc_price"));
				t.addProperty("courseid", s(c, "course_id"));
				out.add(t);
			}
		}
		return out;
	}

	/** An order joined with its course, live and seller (OrderListInfo). */
	private JsonObject orderRow(JsonObject o) {
		JsonObject row = strings(o);
		JsonObject c = course(s(o, "courseid"));
		List<JsonObject> lessons = lessonsNamed(s(o, "product_id"));
		JsonObject p = lessons.isEmpty() ? null : lessons.get(0);
		JsonObject seller = user(s(o, "seller_id"));
		String buyer = s(o, "user_id");
		for (String k : new String[] {"coursename", "coverpic", "course_price", "course_start", "course_end", "course_address",
				"course_tel", "course_info", "course_pass", "apply_overtime", "view_num", "invitation_code", "viewtype", "coursetype"}) {
			row.addProperty(k, s(c, k));
		}
		row.addProperty("course_id", s(o, "courseid"));
		row.addProperty("orderprice", s(o, "ordfee"));
		row.addProperty("apply_time", s(o, "ordertime"));
		row.addProperty("realname", s(seller, "realname"));
		row.addProperty("schoolname", s(seller, "schoolname"));
		row.addProperty("user_head", s(seller, "user_head"));
		row.addProperty("telephone", s(seller, "mobile"));
		row.addProperty("parent_tel", s(seller, "parent_tel"));
		row.addProperty("collect", liked(buyer, "0", s(o, "courseid")) || liked(buyer, "1", s(o, "courseid")) ? "1" : "0");
		if (p != null) {
			Set<String> names = new LinkedHashSet<String>();
			for (JsonObject q : lessons) {
				names.add(s(q, "productname"));
			}
			row.addProperty("productname", join(names));
			row.addProperty("pro_coverpic", s(p, "coverpic").length() > 0 ? s(p, "coverpic") : s(c, "coverpic"));
			row.addProperty("date_start", s(p, "date_start"));
			row.addProperty("date_end", s(p, "date_end"));
			row.addProperty("live_in", liveIn(p));
			row.addProperty("play_num", s(p, "play_num"));
			row.addProperty("stream_url", s(p, "stream_url"));
			row.addProperty("groupid", s(p, "groupid"));
			row.addProperty("viewtype", s(p, "viewtype"));
		} else {
			row.addProperty("productname", s(c, "coursename"));
			row.addProperty("pro_coverpic", s(c, "coverpic"));
			row.addProperty("date_start", s(c, "course_start"));
			row.addProperty("date_end", s(c, "course_end"));
		}
		JsonArray lines = new JsonArray();
		for (JsonObject q : lessons) {
			lines.add(productInfo(q, buyer));
		}
		if (p == null && c != null) {
			List<JsonObject> list = productsOf(s(c, "course_id"));
			sortAsc(list, "date_start");
			for (JsonObject q : list) {
				lines.add(productInfo(q, buyer));
			}
		}
		row.add("course_product", lines);
		return row;
	}

	private JsonObject groupRow(JsonObject g) {
		JsonObject o = strings(g);
		Set<String> members = members(g);
		o.addProperty("groupcreator", s(g, "usercreate"));
		o.addProperty("membercount", String.valueOf(members.size()));
		o.addProperty("groupmemberid", join(members));
		int fans = 0;
		for (JsonObject f : store.table("focus")) {
			if (s(g, "groupid").equals(s(f, "groupid"))) {
				fans++;
			}
		}
		o.addProperty("fans", String.valueOf(fans));
		return o;
	}

	private JsonObject goodsRow(JsonObject g) {
		JsonObject o = strings(g);
		JsonObject owner = user(s(g, "user_id"));
		o.addProperty("realname", s(owner, "realname"));
		o.addProperty("user_name", s(owner, "user_name"));
		o.addProperty("user_head", s(owner, "user_head"));
		o.addProperty("telephone", s(owner, "mobile"));
		return o;
	}

	private static JsonObject searchGroup(String title, String kind, int count) {
		JsonObject o = new JsonObject();
		o.addProperty("se_title", title);
		o.addProperty("se_num", String.valueOf(count));
		o.addProperty("is_live", kind);
		return o;
	}

	// =============================================================== rules and lookups

	/** "1" on air, "2" not yet started, "3" over. */
	static String liveIn(JsonObject p) {
		long now = Store.now();
		if (now < toLong(s(p, "date_start"))) {
			return "2";
		}
		return now <= toLong(s(p, "date_end")) ? "1" : "3";
	}

	private boolean signUpOpen(JsonObject c) {
		String end = s(c, "apply_overtime");
		return end.length() == 0 || toLong(end) >= Store.now();
	}

	/** The viewer may watch the live: owner, or holder of a paid order for its course or for it. */
	private boolean paid(String viewer, JsonObject p) {
		if (viewer == null || viewer.length() == 0) {
			return false;
		}
		if (viewer.equals(s(p, "user_id"))) {
			return true;
		}
		for (JsonObject o : store.table("orders")) {
			if (viewer.equals(s(o, "user_id")) && s(o, "statuspay").equals("1")) {
				if (s(o, "product_id").length() > 0 ? ("," + s(o, "product_id") + ",").contains("," + s(p, "product_id") + ",")
						: s(o, "courseid").equals(s(p, "courseid"))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean productMatches(JsonObject p, String pid, String free) {
		if (pid.length() > 0 && !pid.equals("0")) {
			JsonObject c = course(s(p, "courseid"));
			String cat = s(p, "catid").length() > 0 ? s(p, "catid") : s(c, "catid");
			JsonObject category = store.find("categories", "cat_id", cat);
			if (!pid.equals(cat) && !pid.equals(s(category, "parentid"))) {
				return false;
			}
		}
		double price = toDouble(s(p, "price"), 0);
		return !((free.equals("0") && price > 0) || (free.equals("1") && price <= 0));
	}

	private List<JsonObject> filterCourses(Request r, String cat) {
		String owner = r.get("user_id");
		String coursetype = r.get("coursetype");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : store.table("courses")) {
			if (owner.length() > 0 && !owner.equals(s(c, "user_id"))) {
				continue;
			}
			if (cat.length() > 0 && !cat.equals("0") && !cat.equals(s(c, "catid"))) {
				continue;
			}
			if (coursetype.length() > 0 && !coursetype.equals("0") && !coursetype.equals(s(c, "coursetype"))) {
				continue;
			}
			if (r.get("courseid").length() > 0 && !r.get("courseid").equals(s(c, "course_id"))) {
				continue;
			}
			if (!matches(r.get("coursename"), s(c, "coursename"))) {
				continue;
			}
			out.add(c);
		}
		return out;
	}

	private List<JsonObject> inCategory(List<JsonObject> courses, String cat) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : courses) {
			if (cat.equals(s(c, "catid"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** Open sign-ups first, each part by start time. */
	private List<JsonObject> activitiesOpenFirst(List<JsonObject> acts) {
		List<JsonObject> out = new ArrayList<JsonObject>(acts);
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int open = Boolean.compare(!signUpOpen(a), !signUpOpen(b));
				return open != 0 ? open : Long.compare(toLong(s(a, "course_start")), toLong(s(b, "course_start")));
			}
		});
		return out;
	}

	private List<JsonObject> ctype(String ctype) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : store.table("courses")) {
			if (ctype.equals(s(c, "ctype"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** The lessons named by ids ("a,b"; blanks, repeats and unknown ids left out). */
	private List<JsonObject> lessonsNamed(String ids) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			JsonObject p = product(id.trim());
			if (p != null && !out.contains(p)) {
				out.add(p);
			}
		}
		return out;
	}

	private List<JsonObject> productsOf(String courseId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : store.table("products")) {
			if (courseId.length() > 0 && courseId.equals(s(p, "courseid"))) {
				out.add(p);
			}
		}
		return out;
	}

	private List<JsonObject> ordersOf(String courseId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : store.table("orders")) {
			if (courseId.equals(s(o, "courseid"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The price the course offers that equals the one sent (a package or the course price), else the course price. */
	private double offeredPrice(JsonObject c, String sent) {
		double wanted = toDouble(sent, Double.NaN);
		double coursePrice = toDouble(s(c, "course_price"), 0);
		if (!Double.isNaN(wanted)) {
			if (Math.abs(wanted - coursePrice) < 0.005) {
				return coursePrice;
			}
			for (JsonElement e : taocan(c)) {
				double t = toDouble(s(e.getAsJsonObject(), "tc_price"), Double.NaN);
				if (!Double.isNaN(t) && Math.abs(wanted - t) < 0.005) {
					return t;
				}
			}
		}
		return coursePrice;
	}

	private double minPrice(JsonObject c) {
		double min = toDouble(s(c, "course_price"), 0);
		for (JsonElement e : taocan(c)) {
			min = Math.min(min, toDouble(s(e.getAsJsonObject(), "tc_price"), min));
		}
		return min;
	}

	/** "min-max" of the package prices, or the course price. */
	private String priceBetween(JsonObject c) {
		JsonArray t = taocan(c);
		if (t.size() == 0) {
			return s(c, "course_price");
		}
		double min = Double.MAX_VALUE;
		double max = -1;
		for (JsonElement e : t) {
			double v = toDouble(s(e.getAsJsonObject(), "tc_price"), 0);
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		return min == max ? plain(min) : plain(min) + "-" + plain(max);
	}

	private boolean likeTargetExists(String type, String target) {
		if (type.equals("0")) {
			return course(target) != null;
		}
		if (type.equals("1")) {
			return product(target) != null || course(target) != null;
		}
		if (type.equals("-1")) {
			return user(target) != null;
		}
		return false;
	}

	private boolean liked(String viewer, String type, String target) {
		if (viewer == null || viewer.length() == 0) {
			return false;
		}
		for (JsonObject l : store.table("likes")) {
			if (viewer.equals(s(l, "user_id")) && type.equals(s(l, "type")) && target.equals(s(l, "target"))) {
				return true;
			}
		}
		return false;
	}

	private int countLikes(String type, String target) {
		int n = 0;
		for (JsonObject l : store.table("likes")) {
			if (type.equals(s(l, "type")) && target.equals(s(l, "target"))) {
				n++;
			}
		}
		return n;
	}

	private int countLikesBy(String uid, String type) {
		int n = 0;
		for (JsonObject l : store.table("likes")) {
			if (uid.equals(s(l, "user_id")) && type.equals(s(l, "type"))) {
				n++;
			}
		}
		return n;
	}

	private boolean areFriends(String a, String b) {
		for (JsonObject f : store.table("friends")) {
			if (a.equals(s(f, "user_id")) && b.equals(s(f, "friendid"))) {
				return true;
			}
		}
		return false;
	}

	private boolean isProvider(JsonObject u) {
		String t = s(u, "usertype");
		return t.equals("1") || t.equals("2");
	}

	private void countKeyword(String keyword) {
		JsonObject w = store.find("keywords", "keyword", keyword);
		if (w == null) {
			w = new JsonObject();
			w.addProperty("keyword", keyword);
			w.addProperty("count", "0");
			store.table("keywords").add(w);
		}
		w.addProperty("count", String.valueOf(toInt(s(w, "count"), 0) + 1));
	}

	private Set<String> members(JsonObject g) {
		Set<String> set = new LinkedHashSet<String>();
		for (String id : s(g, "groupmemberid").split(",")) {
			if (id.trim().length() > 0) {
				set.add(id.trim());
			}
		}
		return set;
	}

	private JsonObject user(String id) {
		return store.find("users", "user_id", id);
	}

	private JsonObject course(String id) {
		return store.find("courses", "course_id", id);
	}

	private JsonObject product(String id) {
		return store.find("products", "product_id", id);
	}

	private String ownerName(String uid) {
		JsonObject u = user(uid);
		return s(u, "schoolname") + " " + s(u, "realname");
	}

	private JsonObject userByAccount(String account) {
		if (account.length() == 0) {
			return null;
		}
		for (JsonObject u : store.table("users")) {
			if (account.equals(s(u, "mobile")) || account.equals(s(u, "user_name")) || account.equals(s(u, "email"))) {
				return u;
			}
		}
		return null;
	}

	/** The user named by the id field when the key field holds that user's apikey, else null. */
	private JsonObject auth(Request r, String idField, String keyField) {
		JsonObject u = user(r.get(idField));
		String key = r.get(keyField);
		if (u == null || key.length() == 0 || !key.equals(s(u, "apikey"))) {
			return null;
		}
		return u;
	}

	/** The position to measure from: the one sent, else the user's saved one; null when unknown. */
	private double[] location(String x, String y, JsonObject u) {
		double lx = toDouble(x, 0);
		double ly = toDouble(y, 0);
		if (lx == 0 && ly == 0 && u != null) {
			lx = toDouble(s(u, "locationx"), 0);
			ly = toDouble(s(u, "locationy"), 0);
		}
		return lx == 0 && ly == 0 ? null : new double[] {lx, ly};
	}

	/** Kilometres between a position (longitude, latitude) and a user's, or -1. */
	private static double distance(double[] from, JsonObject u) {
		double lx = toDouble(s(u, "locationx"), 0);
		double ly = toDouble(s(u, "locationy"), 0);
		if (from == null || (lx == 0 && ly == 0)) {
			return -1;
		}
		double la1 = Math.toRadians(from[1]);
		double la2 = Math.toRadians(ly);
		double dLa = la2 - la1;
		double dLo = Math.toRadians(lx - from[0]);
		double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// =============================================================== replies and small helpers

	private static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject fail(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject all(List<JsonObject> rows) {
		JsonObject o = ok("");
		JsonArray arr = new JsonArray();
		for (JsonObject row : rows) {
			arr.add(row);
		}
		o.add("data", arr);
		return o;
	}

	private static JsonObject page(List<JsonObject> rows, String p) {
		return page(rows, p, "");
	}

	/** One page (p 1-based, "" = 1) of psize rows (default PAGE_SIZE); below 1 or past the end = empty. */
	private static JsonObject page(List<JsonObject> rows, String p, String psize) {
		int size = toInt(psize, PAGE_SIZE);
		if (size <= 0) {
			size = PAGE_SIZE;
		}
		int from = (pageNumber(p) - 1) * size;
		List<JsonObject> part = from < 0 || from >= rows.size() ? new ArrayList<JsonObject>()
				: rows.subList(from, Math.min(rows.size(), from + size));
		JsonObject o = all(part);
		if (part.isEmpty()) {
			o.addProperty("msg", "暂无更多数据");
		}
		return o;
	}

	static int pageNumber(String p) {
		return toInt(p, 1);
	}

	private static <T> List<T> head(List<T> list, int n) {
		return list.size() <= n ? list : list.subList(0, n);
	}

	/** The primitive (string) fields of a record; nested arrays and objects are left out. */
	private static JsonObject strings(JsonObject src) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : src.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				o.add(e.getKey(), new JsonPrimitive(e.getValue().getAsString()));
			}
		}
		return o;
	}

	private static void copyIfGiven(Request r, JsonObject target, String field, String key) {
		if (r.get(field).length() > 0) {
			target.addProperty(key, r.get(field));
		}
	}

	private static boolean matches(String keyword, String... texts) {
		if (keyword == null || keyword.length() == 0) {
			return true;
		}
		String k = keyword.toLowerCase();
		for (String t : texts) {
			if (t != null && t.toLowerCase().contains(k)) {
				return true;
			}
		}
		return false;
	}

	private static void sortAsc(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(toLong(s(a, key)), toLong(s(b, key)));
			}
		});
	}

	/** Newest first; rows of the same second keep the later-added first. */
	private static void sortDesc(List<JsonObject> list, final String key) {
		Collections.reverse(list);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(toLong(s(b, key)), toLong(s(a, key)));
			}
		});
	}

	/** Unix seconds from digits (milliseconds are scaled) or a date text as the app shows it; null if unreadable. */
	static String parseTime(String v) {
		v = v.trim();
		if (v.matches("\\d{9,13}")) {
			long t = Long.parseLong(v);
			return String.valueOf(t > 100000000000L ? t / 1000 : t);
		}
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm",
				"yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日HH:mm", "yyyy年MM月dd日 HH时mm分", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日"};
		for (String pattern : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(v, pos);
			if (d != null && pos.getIndex() == v.length()) {
				return String.valueOf(d.getTime() / 1000L);
			}
		}
		return null;
	}

	/** Stars as the app shows them: "0.0" (none given) to "5.0". */
	private static String stars(String v) {
		double d = toDouble(v, 5);
		d = Math.max(0, Math.min(5, Math.round(d)));
		return String.format(Locale.US, "%.1f", d);
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String plain(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String join(Set<String> ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids) {
			if (b.length() > 0) {
				b.append(',');
			}
			b.append(id);
		}
		return b.toString();
	}

	static String s(JsonObject o, String key) {
		return Store.str(o, key);
	}

	static long toLong(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int toInt(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double toDouble(String v, double def) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		} catch (NullPointerException e) {
			return def;
		}
	}
}
