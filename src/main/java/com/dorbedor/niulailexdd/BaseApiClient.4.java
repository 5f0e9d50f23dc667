package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CommentsEntity;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.FriendEntity;
import com.dorbedor.niulailexdd.entity.OrderDteailEntity;
import com.dorbedor.niulailexdd.entity.OrderListEntity;
import com.dorbedor.niulailexdd.entity.ProjectUserEntity;
import com.dorbedor.niulailexdd.entity.StrangerEntity;
import com.dorbedor.niulailexdd.entity.UserDetail;
import com.dorbedor.niulailexdd.entity.WeiboEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;

public class BaseApiClient {

	private static ACache mCache;

	public interface ClientCallback {
		void onSuccess(Object data);

		void onFailure(String error);

		void onError(Exception error);
	}

	public static void dolecture_sharing(final BaseApplication appContext,
			final String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		mCache = ACache.get(appContext);
		if (!StringUtils.isEmpty(mCache.getAsString("user_id+" + user_id))) {
			try {
				FriendEntity retData = FriendEntity.parse(mCache
						.getAsString("user_id+" + user_id));
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			params.addBodyParameter("android_version",
					appContext.getVersionName());
			QYRestClient.post("?m=Friends&a=dolecture_sharing", params,
					new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							try {
								final String res = responseInfo.result
										.toString();
								FriendEntity retData = FriendEntity.parse(res);
								if (retData != null && retData.status >= 1) {
									mCache.put("user_id+" + user_id, res,
											appContext.getServiceTime());
								}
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

	public static void getProjectSupport(final BaseApplication appContext,
			final String deal_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "getdealsupport");
		params.addBodyParameter("deal_id", deal_id);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					ProjectUserEntity retData = ProjectUserEntity.parse(res);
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

	public static void setsupport(final BaseApplication appContext,
			String apiKey, String deal_id, String user_id, String price,
			String description, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "setsupport");
		params.addBodyParameter("deal_id", deal_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("price", price);
		params.addBodyParameter("description", description);
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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
	 * 是否增加点击数
	 * @param appContext
	 * @param course_id
	 * @param callback
	 */
	public static void docount_view_num(final BaseApplication appContext,
			final String course_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("course_id", course_id);
		QYRestClient.post("?m=Course&a=docount_view_num", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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
	 * 点赞
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param count_type
	 * @param user_id
	 * @param deal_id
	 * @param callback
	 */
	public static void setcount(final BaseApplication appContext,
			String apiKey, String count_type, String user_id, String deal_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "setcount");
		params.addBodyParameter("count_type", count_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("deal_id", deal_id);
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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
	 * 关注该用户
	 * @param appContext
	 * @param apiKey
	 * @param count_type
	 * @param user_id
	 * @param focus_user_id
	 * @param callback
	 */
	public static void setUserAct(final BaseApplication appContext,
			String apiKey, String count_type, String user_id,
			String focus_user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "setuseract");
		params.addBodyParameter("count_type", count_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("focus_user_id", focus_user_id);
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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
	 * 订单详情--老师
	 * 
	 * @param appContext
	 * @param order_id
	 * @param type
	 * @param callback
	 */
	public static void getdoorderDetail(final BaseApplication appContext,
			final String order_id, String type, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_orderdetails", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					OrderDteailEntity retData = OrderDteailEntity.parse(res);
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
	
	public static void getamount(final BaseApplication appContext,
			final String order_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dogetamount", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					OrderDteailEntity retData = OrderDteailEntity.parse(res);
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
	 
	
	public static void dolist_red_packets(final BaseApplication appContext,
			final String pid, final String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Product&a=dolist_red_packets", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CourseProductEntity retData = CourseProductEntity.parse(res);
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
	
	public static void dograp_red_packets(final BaseApplication appContext,
			final String pid, final String user_id, final String apikey, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", pid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Product&a=dograp_red_packets", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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

	public static void dored_record(final BaseApplication appContext,
			final String pid,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", pid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Product&a=dored_record", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommentsEntity retData = CommentsEntity.parse(res);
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
	
	
	public static void getdokblogslist(final BaseApplication appContext,
			final String user_id, final String p, final String type, final String apikey, final String statuspay, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("order_type", type);
		params.addBodyParameter("p", p);
		params.addBodyParameter("apikey", apikey);
		if(!StringUtils.isEmpty(statuspay)){
			params.addBodyParameter("statuspay", statuspay);
		}
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_kbloglist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					OrderListEntity retData = OrderListEntity.parse(res);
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
	 * 话题话题列表
	 * 
	 * @param appContext
	 * @param type
	 * @param p
	 * @param user_id
	 * @param publish_type
	 * @param curr_user_id
	 * @param callback
	 */
	public static void getWeibo(final BaseApplication appContext,
			final String type, final String p, final String user_id,
			final String publish_type, final String curr_user_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("type", type);
		params.addBodyParameter("publish_type", publish_type);
		params.addBodyParameter("p", p);
		params.addBodyParameter("curr_user_id", curr_user_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Space&a=dohome", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					WeiboEntity retData = WeiboEntity.parse(res);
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

	public static void findFriend(final BaseApplication appContext,
			String apiKey, String page, String pageSize, String nickName,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("pageIndex", page);
		params.addBodyParameter("pageSize", pageSize);
		if (!nickName.equals("")) {
			params.addBodyParameter("nickName", nickName);
		}
		QYRestClient.post("findFriend.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					StrangerEntity data = StrangerEntity
							.parse(responseInfo.result.toString());
					callback.onSuccess(data);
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
	 * 发起添加好友请求
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param userId
	 * @param friendid
	 * @param callback
	 */

	public static void addFriend(final BaseApplication appContext,
			String apiKey, String userId, String friendid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("friendid", friendid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Friends&a=doaddfriend", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				final String res = responseInfo.result.toString();
				try {
					final CommonEntity retData = CommonEntity.parse(res);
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
	 * 点击收藏该商品
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param goods_id
	 * @param fav_type
	 * @param callback
	 */
	public static void doaddzygoods(final BaseApplication appContext,
			String apiKey, String user_id, String goods_id, String fav_type,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("fav_type", fav_type);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=doaddzygoods", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				final String res = responseInfo.result.toString();
				try {
					final CommonEntity retData = CommonEntity.parse(res);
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
	 * 删除收藏商品
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param fav_id
	 * @param callback
	 */
	public static void dodel_goods_fav(final BaseApplication appContext,
			String apiKey, String user_id, String fav_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("fav_id", fav_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=dodel_goods_fav", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				final String res = responseInfo.result.toString();
				try {
					final CommonEntity retData = CommonEntity.parse(res);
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
	 * 删除好友
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param userId
	 * @param callback
	 */

	public static void deleteFriend(final BaseApplication appContext,
			String apiKey, String userId, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userId", userId);
		QYRestClient.post("deleteFriend.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 获取好友列表
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public static void getMyFriend(final BaseApplication appContext,
			String apiKey, String page, String pageSize,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("getMyFriends.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					StrangerEntity data = StrangerEntity
							.parse(responseInfo.result.toString());
					callback.onSuccess(data);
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

	public static void getUserInfo(String apiKey, String userId,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userId", userId);
		QYRestClient.post("getUserDetail.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					UserDetail data = UserDetail.parse(responseInfo.result.toString());
					callback.onSuccess(data);
				} catch (Exception e) {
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
	 * 支付宝支付 - 改变状态
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param status
	 * @param order_id
	 * @param callback
	 */
	public static void alipay_orderstatus(final BaseApplication appContext,
			String apiKey, String user_id, String status, String order_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("status", status);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=alipay_orderstatus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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
	 * 定位地址
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param lx
	 * @param ly
	 * @param callback
	 */
	public static void setLocation(final BaseApplication appContext,
			String apiKey, String user_id, String lx, String ly,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("locationx", lx);
		params.addBodyParameter("locationy", ly);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Location&a=dosaveLocation", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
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
	 * 创建/编辑 课件
	 * 
	 * @param appContext
	 * @param user_id
	 * @param coursename
	 * @param course_info
	 * @param coverpic
	 * @param cid
	 * @param products
	 * @param apiKey
	 * @param courseid
	 * @param pid
	 * @param callback
	 */
	public static void dosavecourse(final BaseApplication appContext,
			String user_id, String coursename, String course_info,
			String coverpic, String cid, String products, String apiKey,
			String courseid, String pid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("course_info", course_info);
		if (coverpic != null) {
			File courseCoverpic = new File(coverpic);
			params.addBodyParameter("coverpic", courseCoverpic);
		}
		params.addBodyParameter("android_version", appContext.getVersionName());
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("products", products);
		params.addBodyParameter("pid", pid);
		QYRestClient.filepost("?m=Course&a=dosavecourse", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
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
