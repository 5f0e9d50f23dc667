package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.FriendEntity;
import com.dorbedor.niulailexdd.entity.GroupEntity;
import com.dorbedor.niulailexdd.entity.GroupEntityOne;
import com.dorbedor.niulailexdd.entity.LiveEntity;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserListEntity;
import com.dorbedor.niulailexdd.entity.VideoEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;

public class BaseApiClient {


/**
 * Used only by getUsers, which reassigns it from the application context on every call.
 */
private static ACache mCache;

/**
 * Receives the result of each request. onSuccess gets the parsed entity, whose type depends on the
 * call, such as UserEntity, CommonEntity or UserListEntity, so callers must cast to match.
 * onFailure gets the HttpException message rather than the library's message argument.
 */
public interface ClientCallback{
    public void onSuccess(Object data);

    public void onFailure(String strMsg);

    public void onError(Exception exception);
}



public static void dojuanshang(BaseApplication appContext, String user_id,String usertype,
                               String user_head,String provinceid,String cityid,String realname,String user_info,String nickname,String telephone,String videoid,String apikey,String recruit,String goods_cat_id,String address,
                               final ClientCallback callback) {
	
	RequestParams params = new RequestParams();
	// The head image is sent as a file: the given path first, otherwise the third-party head path.
	// If both are empty, no user_head part is sent at all.
	if (!StringUtils.isEmpty(user_head)) {
		File my_head_img = new File(user_head);
		params.addBodyParameter("user_head", my_head_img);
	}else if (!StringUtils.isEmpty(CommonValue.THIRD_USERHEAD)) {
		File my_head_img = new File(CommonValue.THIRD_USERHEAD);
		params.addBodyParameter("user_head", my_head_img);
	}

	params.addBodyParameter("address", address);
	params.addBodyParameter("user_id", user_id);
	params.addBodyParameter("usertype", usertype);
	params.addBodyParameter("recruit", recruit);
	params.addBodyParameter("provinceid", provinceid);
	params.addBodyParameter("cityid", cityid);
	params.addBodyParameter("realname", realname);
	// An empty telephone is left out entirely rather than sent blank.
	if (!StringUtils.isEmpty(telephone) ) {
		params.addBodyParameter("telephone", telephone);
	}
	params.addBodyParameter("nickname", nickname);
	params.addBodyParameter("user_info", user_info);
	params.addBodyParameter("apikey", apikey);
	params.addBodyParameter("videoid", videoid);
	params.addBodyParameter("goods_cat_id", goods_cat_id);
	// Every request in this class except getGroup sends the app version as android_version.
	params.addBodyParameter("android_version", appContext.getVersionName());
	
	QYRestClient.filepost("?m=Index&a=dojuanshang", params,new RequestCallBack(){
		
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			try {
				String res = responseInfo.result.toString();
				final UserEntity retData = UserEntity.parse(res);
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String message) {
			callback.onFailure(error.getMessage());
		}
		
	});
}
public static void dogethetong(final ClientCallback callback) {

	// No parameters are sent, and a successful response does not reach the callback.
	QYRestClient.post("Apps/android_resolution/Course_addcourse.html", null,new RequestCallBack(){

		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			
		}

		@Override
		public void onFailure(HttpException error, String message) {
			callback.onFailure(error.getMessage());
		}
		
	});
}
//host_authentication

public static void dohost_authentication(BaseApplication appContext, String user_id,String resetcode,
                               String telephone,String schoolname,String tea_certificate,String provinceid,String cityid,String experience,String address,String apikey,
                               final ClientCallback callback) {
	RequestParams params = new RequestParams();
	// The certificate is uploaded as a file, and only when a path is given.
	if (!StringUtils.isEmpty(tea_certificate)) {
		File MyIDcard_certificatenew = new File(tea_certificate);
		params.addBodyParameter("tea_certificate", MyIDcard_certificatenew);
	}
	params.addBodyParameter("user_id", user_id);
	params.addBodyParameter("schoolname", schoolname);
	params.addBodyParameter("apikey", apikey);
	params.addBodyParameter("resetcode", resetcode);
	params.addBodyParameter("telephone", telephone);
	params.addBodyParameter("schoolname", schoolname);
	params.addBodyParameter("provinceid", provinceid);
	params.addBodyParameter("cityid", cityid);
	params.addBodyParameter("experience", experience);
	params.addBodyParameter("address", address);
	
	
	params.addBodyParameter("android_version", appContext.getVersionName());
	QYRestClient.filepost("?m=Index&a=dohost_authentication", params,new RequestCallBack(){
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			try {
				String res = responseInfo.result.toString();
				CommonEntity retData =  CommonEntity.parse(res);
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String message) {
			callback.onFailure(error.getMessage());
		}
		
	});
}
                               
                               
                               
                               
              
                               
	/**
	 * Removes memberid from user_id's management list and reports the result as a CommonEntity.
	 */
	public static void dodel_investment_control(BaseApplication appContext, String user_id ,String memberid,String apikey,  //我的管理
			final ClientCallback callback){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("memberid", memberid);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("android_version", appContext.getVersionName());

		QYRestClient.filepost("?m=Index&a=dodel_investment_control", params, new RequestCallBack() {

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
			public void onFailure(HttpException error, String err) {
				callback.onFailure(error.getMessage());
			}

		});

		}
                               
                               
   //新加入管理员                            
	public static void doadd_investment_control(BaseApplication appContext, String user_id ,String memberid,String apikey, //我的管理
			final ClientCallback callback){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("memberid", memberid);
		params.addBodyParameter("apikey", apikey);				
		params.addBodyParameter("android_version", appContext.getVersionName());

		QYRestClient.filepost("?m=Index&a=doadd_investment_control", params, new RequestCallBack() {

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
			public void onFailure(HttpException error, String err) {
				callback.onFailure(error.getMessage());
			}

		});
		
	}
                               
                               
 public static void getdoexpertcheck(BaseApplication appContext, String realname,String user_id,String schoolname,
                              String IDcard,String IDcard_img,String apikey,String tea_certificate,
                              final ClientCallback callback) {

	 RequestParams params = new RequestParams();

		// The ID card image is attached only when a path is given.
		if (!StringUtils.isEmpty(IDcard_img)) {
			File MyIDcard_img = new File(IDcard_img);
			params.addBodyParameter("IDcard_img", MyIDcard_img);

		}
		
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("schoolname", schoolname);
		params.addBodyParameter("IDcard", IDcard);
		// free is always sent as "1".
		params.addBodyParameter("free", "1");
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("realname", realname);
		// Here tea_certificate is sent as plain text, whereas dohost_authentication uploads it as
		// a file.
		params.addBodyParameter("tea_certificate", tea_certificate);
		params.addBodyParameter("android_version", appContext.getVersionName());

		
			QYRestClient.filepost("?m=Index&a=doexpertcheck", params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							try {
								String res = responseInfo.result.toString();
								UserEntity retData = UserEntity.parse(res);
								callback.onSuccess(retData);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String err) {

							callback.onFailure(error.getMessage());
						}

					});
	}
 
 
//构建 个人商户认证——》doschoolcheck
 public static void doschoolcheck(BaseApplication appContext, String user_id,String schoolname,String apikey,
                                   String education,String IDcard_img,String province,
                                   String user_info, String parent_name,String parent_tel,String region,String good_cat,String address,String block,
                                   final ClientCallback callback) {
	 
	 RequestParams params = new RequestParams();

	 
 		// Both education and IDcard_img are file paths and are uploaded as files. An empty path
 		// means that part is omitted.
 		if (!StringUtils.isEmpty(education)) {
 			File MyIDcard_img = new File(education);
 			params.addBodyParameter("education", MyIDcard_img);
 		}
		if (!StringUtils.isEmpty(IDcard_img)) {
			File IDcard = new File(IDcard_img);
			params.addBodyParameter("IDcard_img", IDcard);

		}
		params.addBodyParameter("address", address);
		// The good_cat argument is sent under the key "good_at".
		params.addBodyParameter("good_at", good_cat);
		params.addBodyParameter("province", province);
		params.addBodyParameter("region", region);
		params.addBodyParameter("user_info", user_info);
		params.addBodyParameter("parent_tel", parent_tel);
		params.addBodyParameter("parent_name", parent_name);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("schoolname", schoolname);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("block", block);	
		params.addBodyParameter("android_version", appContext.getVersionName());


			QYRestClient.filepost("?m=Index&a=doschoolcheck", params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {

							try {
								String res = responseInfo.result.toString();
								UserEntity retData = UserEntity.parse(res);
								callback.onSuccess(retData);
							} catch (IOException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String err) {

							callback.onFailure(error.getMessage());
						}

					});
	
	}  
	
	/**
	 * Fetches one page of the video list, with p as the page number and page_size as the count.
	 */
	public static void getvod(BaseApplication appContext,String p,String page_size,String groupid,String vodname,String catid, String userid, final ClientCallback callback) {// 课堂

		RequestParams params = new RequestParams();
		// 传入K-V格式的参数

		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("vodname", vodname);
		params.addBodyParameter("catid", catid);
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		params.addBodyParameter("page_size", page_size);
		params.addBodyParameter("p", p);

		QYRestClient.post("?m=Meeting&a=dovodlist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							VideoEntity retData = VideoEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
						
					}

				});
	}


	/**
	 * Loads one user's detail for user_uid as seen by user_id.
	 */
	public static void getUserDeatil(BaseApplication appContext, String user_uid,
			String user_id, final ClientCallback callback) {

		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_uid", user_uid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",
				appContext.getVersionName());

		QYRestClient.post("?m=Course&a=dotv_agency_detail", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							UserEntity retData = UserEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}
	
	public static void getOrgs(BaseApplication appContext,String p, String usertype,String user_name,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("usertype", usertype);
		// The search filters, keyword, city, distance and sort flags, all come from CommonValue,
		// not from the arguments. The user_name argument is not sent.
		params.addBodyParameter("user_name", CommonValue.SEARCH_KEYWORDS);
		params.addBodyParameter("p", p);
	
		// The category search value goes under teach_catid for usertype "1" or "2" and under
		// study_catid for any other type. A null usertype throws here before any request is made.
		if(usertype.equals("2")||usertype.equals("1")){
			params.addBodyParameter("teach_catid",CommonValue.SEARCH_CATID);
		}else{
			
			params.addBodyParameter("study_catid",CommonValue.SEARCH_CATID);
		}
		
		params.addBodyParameter("cityid",CommonValue.SEARCH_CITYID);
		
		// 距离	
		params.addBodyParameter("i", CommonValue.SEARCH_DISTANCE);
		// The location is sent exactly as the application currently holds it.
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("recruit", CommonValue.SEARCH_SORT_HIRE);//热门
		params.addBodyParameter("job_hunting",  CommonValue.SEARCH_SORT_JOB);//找工作
		params.addBodyParameter("stars",  CommonValue.SEARCH_SORT_STARS);//星级数目
		params.addBodyParameter("unitprice", CommonValue.SEARCH_SORT_UNITPRICE);//价格
		
		params.addBodyParameter("android_version", appContext.getVersionName());

		QYRestClient.post("?m=Index&a=douserslist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {

						try {
						
							String res = responseInfo.result.toString();
							UserListEntity retData = UserListEntity
									.parse(res);
					
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}
	
	public static void getUsers(BaseApplication appContext, String p, String usertype,
                                String good_cat,String region, String block, String user_id,String i,
                                final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// 传入K-V格式的参数
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("usertype", usertype);
		// The good_cat argument is sent under the key "good_at".
		params.addBodyParameter("good_at",  good_cat); // 特长
		params.addBodyParameter("region", region);
		params.addBodyParameter("block", block);
		params.addBodyParameter("p", p);
		
		// 距离
		params.addBodyParameter("i", i);
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		// The sort choice comes from CommonValue and is part of the cache key below.
		params.addBodyParameter("title", CommonValue.SEARCH_SORT_RIGHTL);//排序
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		
		

		// getUsers builds one cache key from every request value, including the current location.
		// For example, with user_id 5, usertype 2, p 1, i 3 and empty filters, the key is
		// "user_id+5usertype+2i+3locationx+<lx>locationy+<ly>title+<sort>p+1good_catregionblock".
		// A null argument appears as "null". Moving the device changes the key, so it misses the
		// cache.
		mCache = ACache.get(appContext);
		// Any query filtered by region and block, by good_cat or by distance i drops its cached
		// entry first. Such queries therefore always go to the network and only refresh the cache.
		if (!StringUtils.isEmpty(region) && !StringUtils.isEmpty(block)) {
			mCache.remove("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block);
		}
		if(!StringUtils.isEmpty(good_cat)){
			mCache.remove("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block);
		}
		if(!StringUtils.isEmpty(i)){
			mCache.remove("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block);
		}    
		
		// A non-empty cached body for this exact key is served without any network call. Only
		// plain queries reach here with a hit, since the filtered ones were evicted just above.
		if (!StringUtils.isEmpty(mCache.getAsString("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block))) {


				try {
					UserListEntity retData = UserListEntity
							.parse(mCache.getAsString("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block));
					// A cached body that parses to null produces no callback at all.
					if (retData != null) {
						callback.onSuccess(retData);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				QYRestClient.post("?m=Index&a=douserslist", params,
						new RequestCallBack() {

							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								try {
									String res = responseInfo.result.toString();
									UserListEntity retData = UserListEntity.parse(res);
									// Only a parsed response with status 1 or higher is cached,
									// with its lifetime taken from getServiceTime(). Lower-status
									// replies are still passed to the callback but never stored.
									if (retData != null && retData.status>=1) {
										mCache.put("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block, res, appContext.getServiceTime());
									}
									callback.onSuccess(retData);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String err) {
								callback.onFailure(error.getMessage());
							}

						});
			}
	}

	/**
	 * Group list page p. Unlike most calls here, it sends no android_version.
	 */
	public static void getGroup(BaseApplication appContext, String p, String grouptype,
								String userid,String groupname, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// 传入K-V格式的参数
		params.addBodyParameter("grouptype", grouptype);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupname", groupname);
		params.addBodyParameter("p", p);

		QYRestClient.post("?m=Index&a=userslist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {

							String res = responseInfo.result.toString();
							GroupEntity retData = GroupEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}
	
	/**
	 * Loads a single group as GroupEntityOne.
	 */
	public static void getgroupinfo(BaseApplication appContext, String groupid,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// 传入K-V格式的参数
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("android_version",
				appContext.getVersionName());

		QYRestClient.post("?m=Meetgroup&a=dogetgroupinfo", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {

							String res = responseInfo.result.toString();
							GroupEntityOne retData = GroupEntityOne.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}

	/**
	 * 获取我发布的直播
	 */
	public static void getMyProjects(BaseApplication appContext, String apiKey, String p,
                                     String t,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act","getmyprojects");
		params.addBodyParameter("apiKey",apiKey);
		params.addBodyParameter("user_id",user_id);
		params.addBodyParameter("t",t);
		params.addBodyParameter("p",p);
		params.addBodyParameter("android_version",
				appContext.getVersionName());

		// The path is empty, so the server action is chosen by the act body field rather than by a
		// query string.
		QYRestClient.post("", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							LiveEntity retData = LiveEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}


    public static void getFriends(BaseApplication appContext,String apikey, String usertype,
                                  String user_name,String city,String Field,String p, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        // 传入K-V格式的参数
        params.addBodyParameter("user_name", user_name);

        params.addBodyParameter("usertype", usertype);

        // The user id comes from the logged-in user in the application, not from an argument. The
        // city and Field arguments are not sent.
        params.addBodyParameter("user_id", appContext.getLoginUid());

        params.addBodyParameter("p", p);
        params.addBodyParameter("android_version",
                appContext.getVersionName());

        QYRestClient.post("?m=Friends&a=dofriendlist", params,

                new RequestCallBack() {

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        try {
                            String res = responseInfo.result.toString();

                            FriendEntity retData = FriendEntity.parse(res);

                            callback.onSuccess(retData);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String err) {
                        callback.onFailure(error.getMessage());
                    }

                });

    }

}
