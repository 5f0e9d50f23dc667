package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.NearsEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.IOException;

/**
 * Static wrappers around the server actions. Each one builds POST body parameters, sends them
 * through QYRestClient and parses the reply into an entity for ClientCallback.onSuccess. If
 * parsing throws, the stack trace is printed and the caller receives no callback at all. On a
 * transport failure onFailure gets exception.getMessage(), not the message argument.
 */
public class BaseApiClient {
	
	/**
	 * Shared by every method in this class. It is assigned only in dotv_index and
	 * dotv_index_preview, but getLiveCat, dotv_product_cat and dokeyword read it directly. One of
	 * those two methods must therefore have run earlier in the process.
	 */
	private static ACache mCache;

	/**
	 * Callbacks for one request. On a cache hit onSuccess runs before the calling method returns;
	 * otherwise it runs when the response arrives.
	 */
	public static abstract interface ClientCallback {
		public abstract void onSuccess(Object obj);
		public abstract void onFailure(String error);
		public abstract void onError(Exception ex);
	}
	
	public static void dotv_course_detail( final BaseApplication appContext,String p,String course_id,String ctype,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("course_id", course_id);
		params.addBodyParameter("ctype", ctype);
		QYRestClient.filepost("?m=Course&a=dotv_course_detail", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					// Here and in the handlers below, a null result or a parse error is caught by
					// the broad catch, and the caller gets no callback.
					String res = responseInfo.result.toString();
					CourseDetailEntity retData = CourseDetailEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_course_apply( final BaseApplication appContext,String p,String course_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("course_id", course_id);
		QYRestClient.filepost("?m=Course&a=dotv_course_apply", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseProductEntity retData = CourseProductEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_index( final BaseApplication appContext,String p,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		mCache = ACache.get(appContext);
		// The cache key ignores p and user_id, so while the entry lives every call gets the same
		// stored response. If the stored text fails to parse or parses to null, no callback fires
		// and no request is sent.
		if(!StringUtils.isEmpty(mCache.getAsString("dotv_newindex"))) {
			CourseEntity retData = null;
			try {
				retData = CourseEntity.parse(mCache.getAsString("dotv_newindex"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (retData != null) {
				callback.onSuccess(retData);
			}
		}else {
			QYRestClient.filepost("?m=Course&a=dotv_newindex", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String res = responseInfo.result.toString();
						CourseEntity retData = CourseEntity.parse(res);
						
						// Only replies with data and a positive status are stored, and they are
						// kept for appContext.getServiceTime(). Error replies are still passed to
						// the caller but are fetched again next time.
						if(retData.data != null && retData.status > 0) {
							mCache.put("dotv_newindex", res, appContext.getServiceTime());
						}
						callback.onSuccess(retData);
					} catch (Exception e) {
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
	
	public static void my_apply_list( final BaseApplication appContext,String p,String user_id,String ctype,String course_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("ctype", ctype);
		params.addBodyParameter("course_id", course_id);
		QYRestClient.filepost("?m=Apply&a=my_apply_list", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void my_course_list( final BaseApplication appContext,String p,String user_id,String ctype,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("ctype", ctype);
		QYRestClient.filepost("?m=Apply&a=my_course_list", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void tv_myapply( final BaseApplication appContext,String p,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		QYRestClient.filepost("?m=Course&a=dotv_myapply", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_applylist( final BaseApplication appContext,String p,String user_id,String type,String co_type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("co_type", co_type);
		QYRestClient.filepost("?m=Course&a=dotv_applylist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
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
	 * Loads one preview page, cached per page as "dotv_index_preview"+p; for example, p "2" gives
	 * "dotv_index_preview2". The response handler captures p for the cache key, so p must stay
	 * effectively final.
	 */
	public static void dotv_index_preview( final BaseApplication appContext,String p,String user_id,String pid,String free,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("free", free);
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		// A non-empty pid is sent as a filter, with "0" sent as an empty pid, and it evicts the
		// cached page so the filtered list comes from the server. The reply is then stored under
		// the same key, which has no pid in it. A later unfiltered call for that page gets the
		// filtered reply until it expires.
		if(!StringUtils.isEmpty(pid) || pid.equals("0")) {
			if(pid.equals("0")) {
				params.addBodyParameter("pid", "");
			}else {
				params.addBodyParameter("pid", pid);
			}
			// This eviction runs on the ACache instance from an earlier call, because mCache is
			// only reassigned further down. That earlier call must already have happened.
			mCache.remove("dotv_index_preview"+p);
		}
		
		// A non-empty free value also evicts the cached page, forcing a fresh request.
		if(!StringUtils.isEmpty(free)) {
			mCache.remove("dotv_index_preview"+p);
			
		}
		
		mCache = ACache.get(appContext);
		
		if(!StringUtils.isEmpty(mCache.getAsString("dotv_index_preview"+p))) {
			String data = mCache.getAsString("dotv_index_preview"+p);
			CourseEntity d;
			try {
				d = CourseEntity.parse(data);
				// data is non-empty at this point, so onSuccess follows whenever parsing succeeds.
				if (data != null) {
					callback.onSuccess(d);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else {
			QYRestClient.filepost("?m=Course&a=dotv_index_preview", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String res = responseInfo.result.toString();
						CourseEntity retData = CourseEntity.parse(res);
						// Same storage rule as dotv_index: data must be present and status
						// positive.
						if(retData.data != null && retData.status > 0) {
							mCache.put("dotv_index_preview"+p, res, appContext.getServiceTime());
						}
						callback.onSuccess(retData);
					} catch (Exception e) {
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
	
	public static void dotv_product_like( final BaseApplication appContext,String user_id,String product_id,String apikey,String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.post("?m=Course&a=dotv_product_like", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_del_product_like( final BaseApplication appContext,String user_id,String product_id,String apikey,String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.filepost("?m=Course&a=dotv_del_product_like", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_productlike_list( final BaseApplication appContext,String p,String user_id,String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.filepost("?m=Course&a=dotv_productlike_list", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_recomment( final BaseApplication appContext,String p,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		QYRestClient.filepost("?m=Course&a=dotv_recomment", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dotv_search( final BaseApplication appContext,String p,String keyword,String user_id,String is_live,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("keyword", keyword);
		// is_live is sent only when non-empty; the other fields are always sent, even when empty.
		if(!StringUtils.isEmpty(is_live)) {
			params.addBodyParameter("is_live", is_live);
		}
		QYRestClient.filepost("?m=Course&a=dotv_search", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	public static void dodel_remind( final BaseApplication appContext,String user_id,String type,String apiKey,String courseid,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.filepost("?m=Course&a=dodel_remind", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
////////////附近的人//////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	public static void getLocation( final BaseApplication appContext,String apiKey,String p,String user_id,String user_name,String user_gender,String lx,String ly,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_name", user_name);
		params.addBodyParameter("user_gender", user_gender);
		params.addBodyParameter("locationx", lx);
		params.addBodyParameter("locationy", ly);
		params.addBodyParameter("p", p);
		// The version name goes with every location, search and group request in this section.
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Location&a=dogetLocation", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// Only IOException is caught here and in the methods below that use the same
				// pattern. Any other exception from parsing escapes the response handler instead
				// of being printed.
				try {
					String res = responseInfo.result.toString();
					NearsEntity retData = NearsEntity.parse(res);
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
	
//////////搜索 ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	public static void getSearchFriend( final BaseApplication appContext,String apiKey,String p,String keyword,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("user_id", user_id);
		// Coordinates come from the application's lx and ly fields, not from parameters, so they
		// are whatever was last stored there.
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("android_version",appContext.getVersionName());
		params.addBodyParameter("p", p);
		QYRestClient.post("?m=Index&a=dosearchUsers", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					NearsEntity retData = NearsEntity.parse(res);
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

	public static void doaddgroupmember(BaseApplication appContext,String groupid,String quittype,String groupmemberid,String apikey,String user_id,final ClientCallback callback){
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("apikey",apikey);
		params.addBodyParameter("groupmemberid", groupmemberid);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("quittype", quittype);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Meetgroup&a=doaddgroupmember", params, new RequestCallBack() {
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
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}

	public static void dosearchgroup(BaseApplication appContext,String apiKey,String p,String user_id,String groupname,final ClientCallback callback) {
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("keyword", groupname);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Meetgroup&a=dosearchgroup", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					NearsEntity retData = NearsEntity.parse(res);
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
	
	public static void getLiveCat(final BaseApplication appContext, final String pid, String id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("parentid", pid);
		params.addBodyParameter("android_version",appContext.getVersionName());
		// Cached per parent id as "pid+"+pid, for example "pid+3". On a hit the server is not
		// contacted.
		if(!StringUtils.isEmpty(mCache.getAsString("pid+"+pid))) {
			try {
				LiveCatEntity user = LiveCatEntity.parse(mCache.getAsString("pid+"+pid));
				callback.onSuccess(user);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			QYRestClient.post("?m=Meeting&a=domeetingcatlist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String data = responseInfo.result.toString();
						LiveCatEntity user = LiveCatEntity.parse(data);
						// status >= 1 gates storage, so failed replies are never cached.
						if(user.data != null && user.status >= 1) {
							mCache.put("pid+"+pid, data, appContext.getServiceTime());
						}
						callback.onSuccess(user);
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
	
	public static void dotv_product_cat(final BaseApplication appContext, final String pid, final String type,String p,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("parentid", pid);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version",appContext.getVersionName());
		params.addBodyParameter("type", type);
		// The key is built from pid, type and p; for example, pid "3", type "1" and p "2" give
		// "pid+3+type1+p2". That differs from getLiveCat's "pid+3" for the same parent. The key
		// string is written out three times in this method, and all three must match or lookups
		// always miss.
		if(!StringUtils.isEmpty(mCache.getAsString("pid+"+pid+"+type"+ type +"+p" + p))) {
			try {
				LiveCatEntity user = LiveCatEntity.parse(mCache.getAsString("pid+"+pid + "+type" + type +"+p" + p));
				callback.onSuccess(user);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			QYRestClient.post("?m=Course&a=dotv_product_cat", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String data = responseInfo.result.toString();
						LiveCatEntity user = LiveCatEntity.parse(data);
						if(user.data != null && user.status >= 1) {
							mCache.put("pid+"+pid+ "+type" + type + "+p" + p, data, appContext.getServiceTime());
						}
						callback.onSuccess(user);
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
	
	public static void dokeyword(final BaseApplication appContext, final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("android_version",appContext.getVersionName());
		// One global entry with no parameters in the key, so every caller gets the same keyword
		// list until it expires.
		if(!StringUtils.isEmpty(mCache.getAsString("dokeyword"))) {
			try {
				LiveCatEntity user = LiveCatEntity.parse(mCache.getAsString("dokeyword"));
				callback.onSuccess(user);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			QYRestClient.post("?m=Course&a=dokeyword", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String data = responseInfo.result.toString();
						LiveCatEntity user = LiveCatEntity.parse(data);
						if(user.data != null && user.status >= 1) {
							mCache.put("dokeyword", data, appContext.getServiceTime());
						}
						
						callback.onSuccess(user);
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
}
