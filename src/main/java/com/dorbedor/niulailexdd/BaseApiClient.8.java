package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.GoodsListDeatilEntity;
import com.dorbedor.niulailexdd.entity.GoodsListEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;

/**
 * Static helpers that post form requests and hand the parsed entity to a ClientCallback. Three
 * list calls keep responses in ACache, keyed by their request fields.
 */
public class BaseApiClient {
	/**
	 * Shared by every method in this class. Methods that read it first reassign it from
	 * ACache.get(appContext).
	 */
	private static ACache mCache;

	/**
	 * onSuccess receives the parsed entity and onFailure the HTTP error message. No method in this
	 * class calls onError.
	 */
	public static interface ClientCallback {

		void onSuccess(Object data);

		void onFailure(String sErr);

		void onError(Exception ex);
	}

	/**
	 * 课程 详情
	 * 
	 * @param appContext
	 * @param product_id
	 */
	public static void dotv_product_detail(final BaseApplication appContext, String product_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// Not cached: every call goes to the network.
		QYRestClient.post("?m=Course&a=dotv_product_detail", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CourseDetailEntity d = CourseDetailEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only the exception message goes to the caller; the second argument is dropped.
				callback.onFailure(arg0.getMessage());

			}
		});
	}

	/**
	 * 查询课程列表
	 * 
	 * @param appContext
	 * @param user_id
	 * @param coursetype
	 * @param pid
	 * @param courseid
	 * @param callback
	 */
	public static void docourselist(final BaseApplication appContext, final String apikey, final String p, String psize, String cid, final String user_id, String coursename,
			final String coursetype, String price_sort, final String courseid, final String pid, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("p", p);
		params.addBodyParameter("psize", psize);
		params.addBodyParameter("cid", cid=CommonValue.SEARCH_CATID);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename=CommonValue.SEARCH_KEYWORDS);
		params.addBodyParameter("coursetype", coursetype);
		params.addBodyParameter("price_sort", price_sort=CommonValue.SEARCK_SORT_USER_PRICE);
		params.addBodyParameter("free", CommonValue.SEARCH_SORT_FREE);
		params.addBodyParameter("stars", CommonValue.SEARCH_SORT_STARS);
		params.addBodyParameter("cityid", CommonValue.SEARCH_CITYID);
		params.addBodyParameter("i", CommonValue.SEARCH_DISTANCE);
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("curr_livetime", CommonValue.SEARCH_SORT_LIVETIME);
		params.addBodyParameter("num_online", CommonValue.SEARCH_SORT_ONLINENUM);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("pid", CommonValue.SEARCK_SORT_PARENT_ID);
		params.addBodyParameter("android_version",appContext.getVersionName());
		mCache = ACache.get(appContext);
		// The key is built from the same values that go in the body. The search, sort, city and
		// distance fields come from the CommonValue globals, not from the cid, coursename and
		// price_sort arguments. The location comes from appContext. The read below must build the
		// same string as the put in the network branch, or hits never match.
		if (!StringUtils.isEmpty(mCache.getAsString("apikey+" + apikey + "p+" + p + "cid+" + CommonValue.SEARCH_CATID + "user_id+" + user_id + "coursename+"
				+ CommonValue.SEARCH_KEYWORDS + "coursetype+" + coursetype + "price_sort+" + CommonValue.SEARCK_SORT_USER_PRICE + "free+" + CommonValue.SEARCH_SORT_FREE + "stars+" + CommonValue.SEARCH_SORT_STARS + "cityid+" + CommonValue.SEARCH_CITYID + "i+" + CommonValue.SEARCH_DISTANCE
				+ "locationx+" + appContext.lx + "locationy+" + appContext.ly + "curr_livetime+" + CommonValue.SEARCH_SORT_LIVETIME + "num_online+" + CommonValue.SEARCH_SORT_ONLINENUM+"courseid+"+courseid+"pid+"+CommonValue.SEARCK_SORT_PARENT_ID))) {
			String data = mCache.getAsString("apikey+" + apikey + "p+" + p + "cid+" + CommonValue.SEARCH_CATID + "user_id+" + user_id + "coursename+" + CommonValue.SEARCH_KEYWORDS + "coursetype+" + coursetype + "price_sort+" + CommonValue.SEARCK_SORT_USER_PRICE + "free+"
					+ CommonValue.SEARCH_SORT_FREE + "stars+" + CommonValue.SEARCH_SORT_STARS + "cityid+" + CommonValue.SEARCH_CITYID + "i+" + CommonValue.SEARCH_DISTANCE + "locationx+" + appContext.lx + "locationy+" + appContext.ly + "curr_livetime+"
					+ CommonValue.SEARCH_SORT_LIVETIME + "num_online+" + CommonValue.SEARCH_SORT_ONLINENUM+"courseid+"+courseid+"pid+"+CommonValue.SEARCK_SORT_PARENT_ID);
			try {
				CourseEntity d = CourseEntity.parse(data);
				if (data != null) {
					// On a cache hit the callback runs on the caller's thread before this method
					// returns, and no request is sent.
					callback.onSuccess(d);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			QYRestClient.post("?m=Course&a=docourselist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo arg0) {
					String data;
					try {
						data = (String) arg0.result.toString();
						CourseEntity d = CourseEntity.parse(data);
						// Only responses with status 1 or higher are stored, kept for
						// appContext.getServiceTime(). A lower status still reaches the callback,
						// but the next call fetches again.
						if (data != null && d.status >= 1) {
							mCache.put("apikey+" + apikey + "p+" + p + "cid+" + CommonValue.SEARCH_CATID + "user_id+" + user_id + "coursename+"
									+ CommonValue.SEARCH_KEYWORDS + "coursetype+" + coursetype + "price_sort+" + CommonValue.SEARCK_SORT_USER_PRICE + "free+" + CommonValue.SEARCH_SORT_FREE + "stars+" + CommonValue.SEARCH_SORT_STARS + "cityid+" + CommonValue.SEARCH_CITYID
									+ "i+" + CommonValue.SEARCH_DISTANCE + "locationx+" + appContext.lx + "locationy+" + appContext.ly + "curr_livetime+" + CommonValue.SEARCH_SORT_LIVETIME + "num_online+" + CommonValue.SEARCH_SORT_ONLINENUM+"courseid+"+courseid+"pid+"+CommonValue.SEARCK_SORT_PARENT_ID,
									data, appContext.getServiceTime());
						}
						callback.onSuccess(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callback.onFailure(arg0.getMessage());
				}
			});
		}
	}

	/**
	 * 课程列表，pid 为 "0" 时传空的 pid
	 * 
	 * @param appContext
	 * @param user_id
	 * @param live_in
	 * @param collect
	 * @param callback
	 */
	public static void dotv_productlist(final BaseApplication appContext, String user_id, final String p, String pid, String live_in, String collect, String free, String courseid, String duan_time,final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("live_in", live_in);
		params.addBodyParameter("collect", collect);
		params.addBodyParameter("free",free);
		params.addBodyParameter("duan_time", duan_time);
		params.addBodyParameter("product_id", courseid);
		// Each non-empty filter (duan_time, live_in, collect, free, pid) removes the cached page,
		// so the lookup below misses and the request is sent.
		if (!StringUtils.isEmpty(duan_time)) {
			mCache.remove("dotv_productlist" + p);
		}
		if (!StringUtils.isEmpty(live_in)) {
			mCache.remove("dotv_productlist" + p);
		}
		if (!StringUtils.isEmpty(collect)) {
			mCache.remove("dotv_productlist" + p);
		}
		if (!StringUtils.isEmpty(free)) {
			mCache.remove("dotv_productlist" + p);
		}
		// A pid of "0" is sent as an empty pid. Any other non-empty pid is sent as given. Both
		// cases drop the cached page.
		if (!StringUtils.isEmpty(pid)||pid.equals("0")) {
			if (pid.equals("0")) {
				params.addBodyParameter("pid","");
			}else{
			params.addBodyParameter("pid", pid);
			}
			mCache.remove("dotv_productlist" + p);
		}
		mCache = ACache.get(appContext);
		// The key holds only the page number, so "dotv_productlist" plus p "2" gives
		// "dotv_productlist2" whatever the other filters are. That is why each filter above
		// removes the entry: a filtered call never reuses an unfiltered page.
		if (!StringUtils.isEmpty(mCache.getAsString("dotv_productlist" + p))) {
			String data = mCache.getAsString("dotv_productlist" + p);
			try {
				CourseEntity d = CourseEntity.parse(data);
				if (data!=null) {
				callback.onSuccess(d);}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			QYRestClient.post("?m=Course&a=dotv_productlist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo arg0) {
					String data;
					try {
						data = (String) arg0.result.toString();
						CourseEntity d = CourseEntity.parse(data);
						if (data != null && d.status >= 1) {
							// Stored under the page-only key, so the next call for this page with
							// no filter is served from the cache.
							mCache.put("dotv_productlist" + p, data, appContext.getServiceTime());
						}
						callback.onSuccess(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callback.onFailure(arg0.getMessage());
				}
			});
		}
	}

	/**
	 * 交易平台 --- 商品列表
	 * 
	 * @param appContext
	 * @param user_id
	 * @param p
	 * @param goods_name
	 * @param callback
	 */
	public static void dogoodslist(final BaseApplication appContext, final String cat_id, final String user_id, final String p, String parent_id, final String goods_name, final String examine, String goods_id, final String mode, String curr_user_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("parent_id", parent_id);
		params.addBodyParameter("goods_name", goods_name);
		params.addBodyParameter("curr_user_id", curr_user_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("examine", examine);
		params.addBodyParameter("mode", mode);
		params.addBodyParameter("android_version",appContext.getVersionName());
		mCache = ACache.get(appContext);
		// The key joins every request field with its name. Java concatenation turns a null
		// argument into "null", so a null and an empty argument give different keys.
		if (!StringUtils.isEmpty(mCache.getAsString("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode))) {
			try {
				GoodsListEntity d = GoodsListEntity.parse(mCache.getAsString("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode));
				if (mCache.getAsString("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode) != null) {
					callback.onSuccess(d);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			QYRestClient.post("?m=Goods&a=dogoodslist", params, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo arg0) {
					String data;
					try {
						data = (String) arg0.result.toString();
						GoodsListEntity d = GoodsListEntity.parse(data);
						// As in the other cached lists, only a parsed entity with status 1 or
						// higher is stored under the same key used in the lookup above.
						if (d != null && d.status >= 1) {
							mCache.put("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode, data, appContext.getServiceTime());
						}

						callback.onSuccess(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callback.onFailure(arg0.getMessage());
				}
			});
		}
	}

	/**
	 * 商品详情
	 * 
	 * @param appContext
	 * @param goods_id
	 * @param callback
	 */
	public static void dogoods_details(final BaseApplication appContext, String goods_id, String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// Not cached: each detail request goes to the network.
		QYRestClient.post("?m=Goods&a=dogoods_details", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					GoodsListDeatilEntity d = GoodsListDeatilEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	
	/**
	 * 删除课程
	 * 
	 * @param appContext
	 * @param user_id
	 * @param courseid
	 * @param callback
	 */
	public static void dodelcourse(final BaseApplication appContext,  String apikey ,String user_id, String courseid, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// The reply is parsed as a CourseEntity; the other delete calls use CommonEntity.
		QYRestClient.post("?m=Course&a=dodelcourse", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CourseEntity d = CourseEntity.parse(data);
					 callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	
	/**
	 * 删除课时 /课程表
	 * 
	 * @param appContext
	 * @param user_id
	 * @param product_id
	 * @param callback
	 */
	public static void dodelcourseproduct(final BaseApplication appContext,  String apikey ,String user_id, String product_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dodelcourseproduct", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					 callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	
	/**
	 * 我的收藏/ 已发布
	 * 
	 * @param appContext
	 * @param user_id
	 * @param fav_type
	 * @param callback
	 */
	public static void dozygoodslist(final BaseApplication appContext, String user_id, final String fav_type, final String p, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("fav_type", fav_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// Not cached, so the favourites or published list always shows what the server returns
		// now.
		QYRestClient.post("?m=Goods&a=dozygoodslist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					GoodsListEntity d = GoodsListEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 删除已发布的商品
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param callback
	 */
	public static void dodelete_goods(final BaseApplication appContext, String apikey, String user_id, String goods_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=dodelete_goods", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 上传认证
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param attr_values
	 * @param callback
	 */
	public static void doupload_clauses(final BaseApplication appContext, String apikey, String user_id, String goods_id, String attr_values, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		// attr_values is a local file path. It is sent as a file part through filepost.
		File file = new File(attr_values);
		params.addBodyParameter("attr_values", file);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.filepost("?m=Goods&a=doupload_clauses", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 发布 商品　屬性
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param string
	 * @param cat_id
	 * @param callback
	 */
	public static void doaddgoods_attr(final BaseApplication appContext, String apikey, String user_id, String goods_id, String string, String cat_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("string", string);
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=doaddgoods_attr", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 发布一个商品
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param goods_img
	 * @param callback
	 */
	public static void dosavegoods(final BaseApplication appContext, String apikey, String user_id, final String goods_id, String goods_name, String goods_desc, String telephone, String string, String goods_img, String cat_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("string", string);
		params.addBodyParameter("goods_name", goods_name);
		params.addBodyParameter("goods_desc", goods_desc);
		params.addBodyParameter("telephone", telephone);
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// The image part is added only for a non-empty path, so an edit without a new image sends
		// no file.
		if (!StringUtils.isEmpty(goods_img)) {
			File file = new File(goods_img);
			params.addBodyParameter("goods_img", file);
		}
		params.addBodyParameter("user_id", user_id);
		QYRestClient.post("?m=Goods&a=dosavegoods", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	/**
	 * 广告点击率
	 * 
	 * @param appContext
	 * @param user_id
	 * @param adver_id
	 * @param callback
	 */
	public static void doget_click_num(final BaseApplication appContext, String apikey, String user_id, String adver_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("adver_id", adver_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// This endpoint uses the "s=Module/action" route form, not the "m=&a=" form of the other
		// calls.
		QYRestClient.post("?s=Product/doget_click_num", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
}
