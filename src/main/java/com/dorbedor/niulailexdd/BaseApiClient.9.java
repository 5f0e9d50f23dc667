package com.dorbedor.niulailexdd;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;

/**
 * Static helpers that each build a form body and post it to one server action, named in each
 * method's header as module and action. Every call adds android_version from appContext, so
 * appContext must not be null; a null throws before any request is sent.
 */
public class BaseApiClient {

	/* 回调接口 */
	public interface ClientCallback {
		/**
		 * res is the parsed entity, and its type depends on the method: CommonEntity,
		 * CourseEntity, CourseProductEntity or UserEntity. Callers cast it to whatever the method
		 * they called parses.
		 */
		void onSuccess(Object res);

		/**
		 * Receives only the HttpException message; the second string the library passes to
		 * onFailure is not forwarded.
		 */
		void onFailure(String res);

		/**
		 * None of the methods in this class call onError.
		 */
		void onError(Exception e);
	}

	/**
	 * m=Goods&a=doaddgoods（发布商品信息）
	 */
	public static void doaddgoods(final BaseApplication appContext, String apikey,
			String user_id, String goods_name, String goods_desc,
			String telephone, String parent_id, String goods_img, String string,
			String cat_id, final ClientCallback callback) {
		// The callback is captured and only used when the response arrives, so a null callback
		// fails later on the response, not at this call.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_name", goods_name);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("goods_desc", goods_desc);
		params.addBodyParameter("telephone", telephone);
		params.addBodyParameter("parent_id", parent_id);
		params.addBodyParameter("string", string);
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		// The image is attached as a File part only when a path is given; with an empty or null
		// path the goods_img key is left out entirely.
		if (!StringUtils.isEmpty(goods_img)) {
			File file = new File(goods_img);
			params.addBodyParameter("goods_img", file);
		}
		// The response body is parsed as a CommonEntity and handed to callback.onSuccess.
		QYRestClient.post("?m=Goods&a=doaddgoods", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=dosavecourseproduct（创建套餐）
	 */
	public static void dosavecourseproduct(final BaseApplication appContext,
			String apikey, String user_id, String courseid, String grp_name,
			String grp_price, String date_end, String date_start,
			String video_name, String video_price, String course_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("grp_name", grp_name);
		params.addBodyParameter("grp_price", grp_price);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("video_name", video_name);
		params.addBodyParameter("video_price", video_price);
		// The course_id argument goes out under the key product_id. It is a separate field from
		// courseid, which is sent above.
		params.addBodyParameter("product_id", course_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dosavecourseproduct", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=dotv_myproduct（我的发布（包含公开课，课程）列表）
	 */
	public static void dotv_myproduct(final BaseApplication appContext,
			String p, String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// p is sent as given, with no default, so the caller chooses the page.
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dotv_myproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseEntity retData = CourseEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=domycourselist（我的发布-编辑列表）
	 */
	public static void domycourselist(final BaseApplication appContext,
			String apikey, String p, String psize, String cid,
			String user_id, String coursename, String coursetype,
			String mode, String courseid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		// p and psize go out as strings unchanged. Empty or null values are still sent under their
		// keys.
		params.addBodyParameter("p", p);
		params.addBodyParameter("psize", psize);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("coursetype", coursetype);
		params.addBodyParameter("mode", mode);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=domycourselist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseEntity retData = CourseEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docoursetaocanlist(套餐列表)
	 */

	public static void docoursetaocanlist(final BaseApplication appContext,
			String apikey, String user_id, String course_id, String groupid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		// The course_id argument is sent under the key courseid.
		params.addBodyParameter("courseid", course_id);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursetaocanlist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseProductEntity retData = CourseProductEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docourseproductlist （我的发布--上传视频列表和视频管理列表）
	 */
	public static void docourseproductlist(final BaseApplication appContext,
			String apikey, String user_id, String courseid, String groupid,
			String videoid, String productname, String p,
			String mode, String user_uid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		// Both user_id and user_uid are sent as separate fields.
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_uid", user_uid);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("videoid", videoid);
		params.addBodyParameter("productname", productname);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version", appContext.getVersionName());
		params.addBodyParameter("mode", mode);
		QYRestClient.post("?m=Course&a=docourseproductlist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseProductEntity retData = CourseProductEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Orders&a=dotv_buycourseproduct (直接购买课程api)
	 */
	public static void dobuycourseproduct(final BaseApplication appContext,
			String course_price, String apikey, String user_id,
			String course_id, String dynamic_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		// The user_id argument is sent as stu_id and dynamic_id as type. This is the same key
		// layout dotv_apply_course uses on the same action.
		params.addBodyParameter("stu_id", user_id);
		params.addBodyParameter("courseid", course_id);
		params.addBodyParameter("type", dynamic_id);
		params.addBodyParameter("course_price", course_price);// 课程总金额
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_buycourseproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docheckteacher（申请教师）
	 */
	public static void docheckteacher(final BaseApplication appContext,
			String apikey, String apply_type, String user_id, String user_info,
			String tage, String coursename, String realname, String cid,
			String unitprice, String IDcard, String want_teach,
			String want_study, String IDcard_file_path, String user_video,
			String sex, String provinceid, String cityid, String recruit,
			String job_hunting, final ClientCallback callback) {
		// This is one of the two methods here that post through filepost rather than post.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("apply_type", apply_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_info", user_info);
		params.addBodyParameter("tage", tage);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("unitprice", unitprice);
		params.addBodyParameter("IDcard", IDcard);
		params.addBodyParameter("want_teach", want_teach);
		params.addBodyParameter("want_study", want_study);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("provinceid", provinceid);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		// The ID card image is attached as a File part only when a path is given; otherwise the
		// IDcard_file_path key is omitted.
		if (!StringUtils.isEmpty(IDcard_file_path)) {
			File myFile = new File(IDcard_file_path);
			params.addBodyParameter("IDcard_file_path", myFile);
		}
		// The video is sent as a plain text field named videoname, not as a file, and only when
		// non-empty.
		if (!StringUtils.isEmpty(user_video)) {
			params.addBodyParameter("videoname", user_video);
		}
		// recruit and job_hunting are always sent, even when null or empty.
		params.addBodyParameter("recruit", recruit);
		params.addBodyParameter("job_hunting", job_hunting);
		QYRestClient.filepost("?m=Course&a=docheckteacher", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							// This is the only method here whose response is parsed as a
							// UserEntity.
							UserEntity retData = UserEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Index&a=douploadvideo (上传视频)
	 */
	public static void douploadvideo(final BaseApplication appContext,
			String user_id, String user_mate, String user_video, String user_img,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// Arguments go out under other keys: user_mate as videotype, user_video as videoname and
		// user_img as videourl. All are text fields, although the request uses filepost.
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("videotype", user_mate);
		params.addBodyParameter("videoname", user_video);
		params.addBodyParameter("videourl", user_img);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.filepost("?m=Index&a=douploadvideo", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity commonEntity = CommonEntity.parse(res);
							callback.onSuccess(commonEntity);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Bankcard&a=addbankcard (添加银行卡api)
	 */
	public static void addbankcard(final BaseApplication appContext,
			String apikey, String user_id, String user_mate, String user_img,
			String user_phone, String string_arr, String cid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// Arguments go out under other keys: user_mate as realname, user_img as mobile, user_phone
		// as address, string_arr as bankname and cid as card. Keep this mapping when changing call
		// sites.
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("realname", user_mate);
		params.addBodyParameter("mobile", user_img);
		params.addBodyParameter("address", user_phone);
		params.addBodyParameter("bankname", string_arr);
		params.addBodyParameter("card", cid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=addbankcard", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course &a=docoursefocus(添加关注)
	 * 
	 * @param appContext
	 *            全局对象
	 * @param user_id
	 *            用户id
	 * @param c_id
	 *            课程id
	 * @param callback
	 *            回调对象
	 */
	public static void addFocusCourse(final BaseApplication appContext,
			String apiKey, String user_id, String c_id,
			final ClientCallback callback) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		// c_id is sent as course_id, while most other course actions here use courseid.
		params.addBodyParameter("course_id", c_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursefocus", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docoursefocuslist(关注课程列表)
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param callback
	 */
	public static void getFocusCourse(final BaseApplication appContext,
			String apiKey, String user_id, String p, String coursename,
			final ClientCallback callback) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		// coursename is sent even when empty, and p selects the page.
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursefocuslist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CourseEntity retData = CourseEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course &a=doaddcomments(评论api)
	 * 
	 * @param appContext
	 *            全局对象
	 * @param courseid
	 *            课程id
	 * @param callback
	 *            回调对象
	 */
	public static void doaddcommentse(final BaseApplication appContext,
			String apiKey, String user_id, String courseid, String comment_uid,
			String comment_body, String stars, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("courseid", courseid);
		// The comment_uid argument is sent as tea_id.
		params.addBodyParameter("tea_id", comment_uid);
		params.addBodyParameter("comment_body", comment_body);
		params.addBodyParameter("stars", stars);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=doaddcomments", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=dosavevideocount
	 * 
	 * @param appContext
	 * @param video_id
	 *            视频id
	 * @param callback
	 */
	public static void dosavevideocount(final BaseApplication appContext,
			String video_id, final ClientCallback callback) {

		RequestParams params = new RequestParams();
		// Only video_id and android_version are sent; this action takes no apikey or user_id.
		params.addBodyParameter("video_id", video_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dosavevideocount", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * 提交报名信息，空的可选项不提交
	 * 
	 * @param apikey
	 *            手机接口调用令牌
	 */
	public static void dotv_apply_course(final BaseApplication appContext,
			String user_id, String course_id, String course_price,
			String apikey, String type, String app_origin,
			String app_recschool, String app_showname2,
			String app_shownum, String app_showlong2, String app_players,
			String app_teams2, String app_city2, String app_realname,
			String app_age, String app_height, String app_weight,
			String app_gender, String app_city1, String app_address,
			String app_skill, String app_likeschool, String app_appear_fee,
			String app_info, String app_parent_tel, String app_email,
			String app_showname1, String app_showlong1, String app_teams1,
			String app_paynum, String app_linkman, String app_linktel,
			final ClientCallback callback) {
		// Posts to the same Orders action as dobuycourseproduct, with the same stu_id, courseid,
		// course_price, apikey and type keys, plus the optional application fields below.
		RequestParams params = new RequestParams();
		// stu_id, courseid and course_price are always added, even when null or empty. Only the
		// app_ fields are filtered.
		params.addBodyParameter("stu_id", user_id);
		params.addBodyParameter("courseid", course_id);
		params.addBodyParameter("course_price", course_price);
		// Each optional field is added only when StringUtils.isEmpty is false, so an empty value
		// leaves the key absent rather than sending a blank.
		if(!StringUtils.isEmpty(app_paynum))
			params.addBodyParameter("app_paynum", app_paynum);
		if(!StringUtils.isEmpty(app_linkman))
			params.addBodyParameter("app_linkman", app_linkman);
		if(!StringUtils.isEmpty(app_linktel))
			params.addBodyParameter("app_linktel", app_linktel);
		
		if (!StringUtils.isEmpty(app_origin))
			params.addBodyParameter("app_origin", app_origin);
		if (!StringUtils.isEmpty(app_recschool))
			params.addBodyParameter("app_recschool", app_recschool);
		if (!StringUtils.isEmpty(app_showname2))
			params.addBodyParameter("app_showname2", app_showname2);
		if (!StringUtils.isEmpty(app_shownum))
			params.addBodyParameter("app_shownum", app_shownum);
		if (!StringUtils.isEmpty(app_showlong2))
			params.addBodyParameter("app_showlong2", app_showlong2);
		if (!StringUtils.isEmpty(app_players))
			params.addBodyParameter("app_players", app_players);
		if (!StringUtils.isEmpty(app_teams2))
			params.addBodyParameter("app_teams2", app_teams2);
		if (!StringUtils.isEmpty(app_city2))
			params.addBodyParameter("app_city2", app_city2);
		if (!StringUtils.isEmpty(app_realname))
			params.addBodyParameter("app_realname", app_realname);
		if (!StringUtils.isEmpty(app_age))
			params.addBodyParameter("app_age", app_age);
		if (!StringUtils.isEmpty(app_height))
			params.addBodyParameter("app_height", app_height);
		if (!StringUtils.isEmpty(app_weight))
			params.addBodyParameter("app_weight", app_weight);
		if (!StringUtils.isEmpty(app_gender))
			params.addBodyParameter("app_gender", app_gender);
		if (!StringUtils.isEmpty(app_city1))
			params.addBodyParameter("app_city1", app_city1);
		if (!StringUtils.isEmpty(app_address))
			params.addBodyParameter("app_address", app_address);
		if (!StringUtils.isEmpty(app_skill))
			params.addBodyParameter("app_skill", app_skill);
		if (!StringUtils.isEmpty(app_likeschool))
			params.addBodyParameter("app_likeschool", app_likeschool);
		if (!StringUtils.isEmpty(app_appear_fee))
			params.addBodyParameter("app_appear_fee", app_appear_fee);
		if (!StringUtils.isEmpty(app_info))
			params.addBodyParameter("app_info", app_info);
		if (!StringUtils.isEmpty(app_parent_tel))
			params.addBodyParameter("app_parent_tel", app_parent_tel);
		if (!StringUtils.isEmpty(app_email))
			params.addBodyParameter("app_email", app_email);
		if (!StringUtils.isEmpty(app_showname1))
			params.addBodyParameter("app_showname1", app_showname1);
		if (!StringUtils.isEmpty(app_showlong1))
			params.addBodyParameter("app_showlong1", app_showlong1);
		if (!StringUtils.isEmpty(app_teams1))
			params.addBodyParameter("app_teams1", app_teams1);
		
		// apikey, type and android_version are always sent, regardless of the optional fields
		// above.
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("type", type);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_buycourseproduct", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							// The reply is parsed the same way as a direct purchase, as a
							// CommonEntity.
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}
}
