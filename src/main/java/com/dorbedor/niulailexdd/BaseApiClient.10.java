package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.BankCardEntity;
import com.dorbedor.niulailexdd.entity.CommentsEntity;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.GoodsAttrEntity;
import com.dorbedor.niulailexdd.entity.KblogsEntity;
import com.dorbedor.niulailexdd.entity.StockEntity;
import com.dorbedor.niulailexdd.entity.StockInfo;
import com.dorbedor.niulailexdd.entity.StockNewsEntity;
import com.dorbedor.niulailexdd.entity.UserListEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.IOException;

/**
 * 对网络get post请求进行实例化
 */
public class BaseApiClient {

	/**
	 * Shared by every doattributelist call and set there before use. No other method here touches
	 * it.
	 */
	private static ACache mCache;

	/**
	 * 自定义回调接口
	 */
	public interface ClientCallback {
		public void onSuccess(Object o);

		/**
		 * Receives the HttpException's own message, not the message argument that comes with it,
		 * so the value may be null.
		 */
		public void onFailure(String m);

		public void onError(Exception e);
	}

	/**
	 * 获取课程评论列表
	 * @param appContext
	 * @param apiKey
	 * @param page
	 * @param user_id
	 * @param courseid
	 * @param type
	 * @param callback
	 */
	public static void docommentslist(final BaseApplication appContext, String apiKey, String page, String user_id, String courseid,
			String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("p", page);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("course_id",courseid);
		params.addBodyParameter("type",type);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docommentslist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						// If parsing throws IOException, the stack trace is printed and the
						// callback gets neither onSuccess nor onFailure. Every parsed response in
						// this class follows the same pattern.
						try {
							CommentsEntity retData = CommentsEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}
				});

	}
	/**
	 * 获取全部支出记录
	 * @param appContext 
	 * @param apiKey
	 * @param page
	 * @param user_id
	 * @param type
	 * @param logid
	 * @param callback
	 */
	public static void domyspentlist(final BaseApplication appContext,String apiKey,
			final String page,String user_id,String type,String logid,final ClientCallback callback){
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("p", page);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("logid", logid);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=domyspentlist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							KblogsEntity retData = KblogsEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}
	
	/**
	 * Posts a withdrawal request and parses the reply as a CommonEntity.
	 */
	public static void dosubmitwithdraw(final BaseApplication appContext,
			String apiKey,String K,String user_id,String type,String bank_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		// K loses its first character before it is sent as rmb, so "x100" is sent as "100". K must
		// hold at least one character: an empty K makes substring throw, and a null K throws
		// before any request is sent.
		params.addBodyParameter("rmb", K.substring(1, K.length()));
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("bank_id", bank_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=dosubmitwithdraw", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							CommonEntity retData = CommonEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}
	/**
	 * Posts the card holder details with apikey and android_version, and parses the reply as a
	 * CommonEntity.
	 */
	public static void doaddbankcard(final BaseApplication appContext,
			String apiKey,String realname,String user_id,String mobile,String address,String bankname,String card,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("address", address);
		params.addBodyParameter("bankname", bankname);
		params.addBodyParameter("card", card);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=doaddbankcard", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							CommonEntity retData = CommonEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}


	/**
	 * Fetches goods attributes for one category and input type. The result is cached per pair of
	 * values.
	 */
	public static void doattributelist(
			final BaseApplication application,final String cat_id,final String attr_input_type,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("attr_input_type", attr_input_type);
		params.addBodyParameter("android_version",
				application.getVersionName());
		// The shared static cache is reassigned on every call. The network callback reads the
		// field when the response arrives, not when the request was made.
		mCache = ACache.get(application);
		// The cache key joins both inputs, so cat_id "3" with attr_input_type "1" uses the key
		// "cat_id+3attr_input_type+1". The put below must build exactly the same string or the
		// next call will miss the cache.
		String cached = mCache.getAsString("cat_id+" + cat_id + "attr_input_type+" + attr_input_type);
		// A cached response is delivered at once, and the request below is still sent. On a cache
		// hit the callback can therefore get onSuccess twice, first with the cached data and then
		// with the fresh response.
		if (!StringUtils.isEmpty(cached)) {
			try {

				GoodsAttrEntity retData = GoodsAttrEntity.parse(cached);
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();

			}

		}
		QYRestClient.post("?m=Goods&a=doattributelist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							GoodsAttrEntity retData = GoodsAttrEntity.parse(res);
							//只缓存状态success的数据
							if (retData != null && retData.status >= 1) {
								// Only responses with status 1 or higher are stored.
								// getServiceTime() sets how long the entry lives, so a failed
								// response never replaces a good cached one.
								mCache.put("cat_id+" + cat_id + "attr_input_type+" + attr_input_type, res, application
										.getServiceTime());
							}
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}
	
	/**
	 * Sends only user_id and android_version, with no apikey.
	 */
	public static void dobankcardlist(final BaseApplication appContext, 
			String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=dobankcardlist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							BankCardEntity retData = BankCardEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}

	/**
	 * Needs no BaseApplication, so no apikey or android_version is sent. The same holds for
	 * dogrpmemberlist and doaddcrashlog below.
	 */
	public static void checkuserstatus(String userid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);

		QYRestClient.post("?m=Index&a=douserstatus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	public static void dogrpmemberlist(String  groupid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupid", groupid);

		QYRestClient.post("?m=Meeting&a=dogrpmemberlist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					UserListEntity retData = UserListEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	public static void doaddcrashlog(String  crash_log, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("crash_log", crash_log);

		QYRestClient.post("?m=Index&a=doaddcrashlog", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选股，增加
	 * @param appContext
	 * @param price_max
	 * @param price_min
	 * @param range_max
	 * @param range_min
	 * @param callback
	 */
	public static void doaddstockzyg(final BaseApplication appContext,String  user_id,String code,String  price_max,String  price_min,
			String range_max,String  range_min,String cost,String  is_price_max, String is_price_min, String is_range_max,
							   String is_range_min,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", code);
		params.addBodyParameter("price_max", price_max);
		params.addBodyParameter("price_min", price_min);
		params.addBodyParameter("range_max", range_max);
		params.addBodyParameter("range_min", range_min);
		params.addBodyParameter("cost", cost);
		params.addBodyParameter("is_price_max", is_price_max);
		params.addBodyParameter("is_price_min", is_price_min);
		params.addBodyParameter("is_range_max", is_range_max);
		params.addBodyParameter("is_range_min", is_range_min);

		//未登陆使用本地存储数据
		if (!appContext.isLogin()) {
			// When not logged in, the request params built above go unused. The stock is stored
			// through StockManager and no network call is made.
			StockInfo mStockInfo = new StockInfo();
			// The local record always gets user_id "0" and zero thresholds. The price, range and
			// cost arguments passed to this method are not stored here.
			mStockInfo.user_id = "0";//使用本地存, 用户id设置为0
			mStockInfo.code = code;
			mStockInfo.price_max = "0";
			mStockInfo.price_min = "0";
			mStockInfo.range_max = "0";
			mStockInfo.range_min = "0";
			mStockInfo.cost = "0";
			mStockInfo.is_price_max = "0";
			mStockInfo.is_price_min = "0";
			mStockInfo.is_range_max = "0";
			mStockInfo.is_range_min = "0";
			mStockInfo.groupid = "0";

			int ret = StockManager.getInstance(appContext).addStockLocal(mStockInfo);
			CommonEntity retData = new CommonEntity();
			retData.status = ret;
			// A negative result from addStockLocal is reported as already added. Its value is
			// copied as-is into status, so callers that check status see it as a failure.
			if (ret < 0) {
				retData.msg = "您已经添加过该股票";
			} else {
				retData.msg = "添加本地自选股成功";
			}
			// newid carries the same number as status, so a result of -1 gives newid "-1".
			retData.newid = String.valueOf(ret);

			// On the local path the callback runs before this method returns. On the remote path
			// it runs later, when the response arrives.
			callback.onSuccess(retData);

		} else {

			QYRestClient.post("?m=Stock&a=doaddstockzyg", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						CommonEntity retData = CommonEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

		}
	}

	/**
	 * 股票自选股，批量增加
	 * @param appContext
	 * @param user_id
	 * @param codes
	 * @param callback
     */
	public static void doaddstocks(final BaseApplication appContext, String user_id, String codes, final ClientCallback callback) {
		// Always remote, with no local fallback. The apikey comes from the login state even if the
		// user is not logged in.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("codes", codes);

		QYRestClient.post("?m=Stock&a=doadd_multistock", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选保存修改
	 * @param appContext
	 * @param stock_id
	 * @param user_id
	 * @param code
	 * @param price_max
	 * @param price_min
	 * @param range_max
	 * @param range_min
	 * @param cost
	 * @param is_price_max
	 * @param is_price_min
	 * @param is_range_max
	 * @param is_range_min
	 * @param callback
     */
	public static void dosavestockzyg(final BaseApplication appContext,String stock_id,String user_id,String code,String  price_max,String  price_min,
			String  range_max, String  range_min,String cost,String  is_price_max, String is_price_min, String is_range_max,
									  String is_range_min,
									  final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("stock_id", stock_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", code);
		params.addBodyParameter("price_max", price_max);
		params.addBodyParameter("price_min", price_min);
		params.addBodyParameter("range_max", range_max);
		params.addBodyParameter("range_min", range_min);
		params.addBodyParameter("cost", cost);
		params.addBodyParameter("is_price_max", is_price_max);
		params.addBodyParameter("is_price_min", is_price_min);
		params.addBodyParameter("is_range_max", is_range_max);
		params.addBodyParameter("is_range_min", is_range_min);

		if (!appContext.isLogin()) {//未登陆使用本地存储数据
			// Unlike the add path, the caller's values are stored as given, including user_id.
			// groupid is left unset.
			StockInfo mStockInfo = new StockInfo();
			mStockInfo.id = stock_id;
			mStockInfo.user_id = user_id;
			mStockInfo.code = code;
			mStockInfo.price_max = price_max;
			mStockInfo.price_min = price_min;
			mStockInfo.range_max = range_max;
			mStockInfo.range_min = range_min;
			mStockInfo.cost = cost;
			mStockInfo.is_price_max = is_price_max;
			mStockInfo.is_price_min = is_price_min;
			mStockInfo.is_range_max = is_range_max;
			mStockInfo.is_range_min = is_range_min;

			StockManager.getInstance(appContext).saveStockLocal(mStockInfo);

			CommonEntity retData = new CommonEntity();

			// Status is always 1 here, whatever saveStockLocal did.
			retData.status = 1;
			retData.msg = "更新本地自选股成功";

			callback.onSuccess(retData);

		} else {

			QYRestClient.post("?m=Stock&a=dosavestockzyg", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						CommonEntity retData = CommonEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

		}
	}

	/**
	 * 股票明细接口
	 * @param user_id
	 * @param code
     * @param callback
     */
	public static void dostockzyglistDetail(final BaseApplication appContext, String user_id, String code,
									  final ClientCallback callback) {
		// This is the same endpoint as dostockzyglist, but it adds code and sends no apikey. It
		// always goes to the network, even when the user is not logged in.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", code);

		QYRestClient.post("?m=Stock&a=dostockzyglist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					StockEntity retData = StockEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选股列表接口
	 * @param user_id
	 * @param callback
     */
	public static void dostockzyglist(final BaseApplication appContext, String user_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// The apikey is added even on the local path, where it goes unused.
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		
		//未登陆使用本地存储数据
		if (!appContext.isLogin()) {
			StockEntity retData = new StockEntity();
			// The list comes straight from local storage, with no request and no parsing.
			retData.data = StockManager.getInstance(appContext).geStockListLocal(appContext);
			retData.status = 1;
			retData.msg = "获取本地自选股成功";

			callback.onSuccess(retData);
		} else {
			QYRestClient.post("?m=Stock&a=dostockzyglist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						StockEntity retData = StockEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

		}
	}

	/**
	 * 股票字自选股搜索接口
	 * @param appContext
	 * @param keyword
	 * @param page
     * @param callback
     */
	public static void dostcoksearch(final BaseApplication appContext, String keyword, String page,
									 final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("p", page);

		QYRestClient.post("?m=Stock&a=dostocksearch", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					StockEntity retData = StockEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选股删除接口
	 * @param appContext
	 * @param user_id
	 * @param stock_id
     * @param callback
     */
	public static void dodelstockzyg(final BaseApplication appContext, String user_id, String stock_id,
									 final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("stock_id", stock_id);

		if (!appContext.isLogin()) {

			// The local delete uses only stock_id. user_id is ignored on this path.
			StockManager.getInstance(appContext).delById(stock_id);

			CommonEntity retData = new CommonEntity();
			retData.status = 1;
			retData.msg = "删除本地自选股成功";

			callback.onSuccess(retData);

		} else {

			QYRestClient.post("?m=Stock&a=dodelstockzyg", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						CommonEntity retData = CommonEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

	}
	}

	/**
	 * 个股资料
	 * /stockapi/index.php?code=...&type=...
	 * @param code
     * @param callback
     */
	public static void dostocknews(final BaseApplication appContext, String code, String type,
								   final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// code and type are put into the query string exactly as given, without encoding. They
		// must not contain '&', '=' or spaces, or the server will read different fields. The body
		// params are empty.
		QYRestClient.postUrl("/stockapi/index.php?code=" + code + "&type=" + type, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					StockNewsEntity retData = StockNewsEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 个股资料，资讯栏内容，返回原始响应文本
	 * /stockapi/index.php?main_post_id=...&type=news_content
	 * @param appContext
	 * @param main_post_id
     * @param callback
     */
	public static void dostocknewsContent(final BaseApplication appContext, String main_post_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		QYRestClient.postUrl("/stockapi/index.php?main_post_id=" + main_post_id + "&type=news_content", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
					// The raw response text is passed to onSuccess as a String, not as a parsed
					// entity, so callers must cast to String.
					callback.onSuccess(res);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	/**
	 * 个股点评，返回原始响应文本
	 * /stockapi/index.php?code=...&type=...
	 * @param code
	 * @param callback
	 */
	public static void dostockcoms(final BaseApplication appContext, String code, String type,
								   final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// This uses the same URL as dostocknews, but hands back the unparsed text as a String
		// instead of a StockNewsEntity.
		QYRestClient.postUrl("/stockapi/index.php?code=" + code + "&type=" + type, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				callback.onSuccess(res);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}


}
