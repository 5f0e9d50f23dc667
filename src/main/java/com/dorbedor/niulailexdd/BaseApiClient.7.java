package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseTimeEntity;
import com.dorbedor.niulailexdd.entity.LiveEntity;
import com.dorbedor.niulailexdd.entity.VideoEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;

/**
 * Static wrappers, one per server action. Each method builds a form body, adds android_version,
 * posts to a query path naming module m and action a, and passes the parsed reply to the caller's
 * ClientCallback.
 */
public class BaseApiClient {
	/**
	 * onSuccess receives an entity whose type depends on the method called: CommonEntity,
	 * LiveEntity, VideoEntity or CourseTimeEntity. Callers must cast to the matching type.
	 */
	public interface ClientCallback {
		void onSuccess(Object result);
		void onFailure(String message);
		void onError(Exception e);
	}
		
	
	public static void addFocusMeet(final BaseApplication appContext,
			final String apiKey,final String userid,final String groupid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		// This action is sent the key as "apiKey", with a capital K. Most other methods here send
		// "apikey", and changing the case changes the field name the server sees.
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupid", groupid);

		// Every request in this class carries android_version, taken from
		// BaseApplication.getVersionName().
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Meeting&a=meetingFocus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				// If CommonEntity.parse throws IOException, only a stack trace is printed. Neither
				// onSuccess nor onFailure runs, so a caller waiting for a reply hears nothing.
				// Every method in this class handles parse errors this way.
				String res = response.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);			
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				// The library's message argument is not used. The caller receives
				// error.getMessage(), which Throwable allows to be null.
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	public static void getFocusMeet(final BaseApplication appContext,
			final String apiKey,final String userid,final String p,final String groupname,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		// Uses the same "apiKey" spelling as addFocusMeet.
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupname", groupname);
		
		
		params.addBodyParameter("p", p);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Meeting&a=listFocus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				String res = response.result.toString();
				try {
					// Replies to listFocus are parsed as LiveEntity, so callers of this method
					// cast to LiveEntity, not CommonEntity.
					LiveEntity retData = LiveEntity.parse(res);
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
	
	public static void doupdatemeet(final BaseApplication appContext,
			final String apikey,final String userid,final String groupid,final String avmode,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("avmode", avmode);

		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Meeting&a=saveMeetingTime", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					String data = response.result.toString();
					CommonEntity user = CommonEntity.parse(data);
					callback.onSuccess(user);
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
	 * Sends user_id and videotype to domyvideo. The reply is parsed as VideoEntity.
	 */
	public static void dogetvideo(final BaseApplication appContext,
			final String apikey,final String user_id,final String videotype,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("videotype", videotype);
		
	
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Index&a=domyvideo", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					String data = response.result.toString();
					VideoEntity user = VideoEntity.parse(data);
					callback.onSuccess(user);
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
	 * Returns the same reply type as dogetvideo. ids and courseid are passed through unchanged, so
	 * any list format inside ids is built by the caller.
	 */
	public static void dogetvideoByIds(final BaseApplication appContext,
			final String apikey,final String ids,final String courseid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("ids", ids);
		
		params.addBodyParameter("courseid", courseid);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Index&a=doGetVideo", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					String data = response.result.toString();
					VideoEntity user = VideoEntity.parse(data);
					callback.onSuccess(user);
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
	 * user_id is the only parameter not declared final. It is read only before the request is
	 * sent, never inside the anonymous callback. Reassigning it would stop a callback from
	 * capturing it.
	 */
	public static void docoursetimelist(final BaseApplication appContext,final String apikey,
			 String user_id,final String stu_id,final String courseid,
			 final String tid,final String date,final String time,final String order_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("date", date);
		params.addBodyParameter("time", time);
		params.addBodyParameter("order_id", order_id);

		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursetimelist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							// The reply is parsed as CourseTimeEntity. Every other Course action
							// here returns CommonEntity.
							CourseTimeEntity d = CourseTimeEntity.parse(data);
							callback.onSuccess(d);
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
	 * The body carries stu_id, order_id, date and both real names, but no courseid or time.
	 * dodelcoursetime sends those for the reverse action.
	 */
	public static void doaddcoursetime(final BaseApplication appContext,final String apikey,
			  final String stu_id,
			 final String  date,final String stu_realname,final String user_realname,
			 
			 final String order_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("date", date);
		params.addBodyParameter("stu_realname", stu_realname);
		params.addBodyParameter("user_realname", user_realname);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=doaddcoursetime", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	 * Sends stu_id, date, time, courseid and product_id together, so all five are posted for a
	 * removal.
	 */
	public static void dodelcoursetime(final BaseApplication appContext,final String apikey,
			  final String stu_id,final String date,
			 final String  time,
			 final String courseid,
			 final String product_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("date", date);
		params.addBodyParameter("time", time);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dodelcoursetime", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	
	public static void dotv_addproduct(final BaseApplication appContext,final String apikey,
			  final String user_id,final String productname,
			 final String  coursename,
			 final String courseid,final String date_start,final String date_end,
			  final String coverpic,
			 final String viewtype,
			 final String code,
			 
			 final String pid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		// A non-null coverpic is taken as a local file path and attached as a File part. A null
		// coverpic leaves the field out of the body. Nothing here checks that the file exists.
		if(coverpic !=null){
		File myCoverpic = new File(coverpic);
		
		
		params.addBodyParameter("coverpic", myCoverpic);
		}
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("productname", productname);
		
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("code", code);
		
		params.addBodyParameter("viewtype", viewtype);
		
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("pid", pid);
		
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		// This uses filepost rather than post, as every method in this class that may attach a
		// File does.
		QYRestClient.filepost("?m=Course&a=dotv_addproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	 * Builds the same body as dotv_addproduct, plus product_id, and uses the same coverpic
	 * handling and filepost path.
	 */
	public static void dotv_saveproduct(final BaseApplication appContext,
			final String apikey,
			  final String user_id,
			  final String productname,
			 final String  coursename,
			 final String courseid,
			 final String date_start,
			 final String date_end,
			  final String coverpic,
			 final String viewtype,
			 final String code,
			 
			 final String pid,
			 final String product_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		if(coverpic !=null){
		File myCoverpic = new File(coverpic);
		params.addBodyParameter("coverpic", myCoverpic);
		}
		
		// product_id is the only field this method adds beyond dotv_addproduct.
		params.addBodyParameter("product_id", product_id);
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("productname", productname);
		
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("code", code);
		
		params.addBodyParameter("viewtype", viewtype);
		
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("pid", pid);
		
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.filepost("?m=Course&a=dotv_saveproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	 * Uses the same optional coverpic upload as the product methods, so it goes through filepost
	 * even when no file is attached.
	 */
	public static void doaddcourse(final BaseApplication appContext,final String apikey,
			  final String user_id,final String coursename,
			 final String  coursetype,
			 final String unitprice,
			 final String cid,
			 final String coverpic,
			 final String taocan_id,
			 final String course_info,
			 final String pid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		if(coverpic !=null){
		File myCoverpic = new File(coverpic);
		params.addBodyParameter("coverpic", myCoverpic);
		}
		
		
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("coursetype", coursetype);
		
		params.addBodyParameter("unitprice", unitprice);
		params.addBodyParameter("pid", pid);
		// The course_info field is left out of the body when StringUtils.isEmpty reports it empty,
		// so the server gets no course_info field rather than an empty one.
		if(!StringUtils.isEmpty(course_info))
			params.addBodyParameter("course_info", course_info);
		
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("taocan_id", taocan_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		
		
		QYRestClient.filepost("?m=Course&a=doaddcourse", params,
		
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	 * No file part is added, so this goes through plain post despite having as many fields as the
	 * upload methods.
	 */
	public static void doaddcourseproduct(final BaseApplication appContext,final String apikey,
			  final String user_id,final String totalhour,
			 final String  courseid,
			 final String taocanid,
			 final String unitprice,
			 final String groupid,
			 final String discount,
			 final String grpname,
			 final String videoname,
			 final String date_start,
			 final String date_end,
			 final String videoid,
			 final String coursetype,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("taocanid", taocanid);
		
		// The unitprice argument is sent under the key "price" for this action. doaddcourse and
		// doaddcoursetaocan send it as "unitprice".
		params.addBodyParameter("price", unitprice);
		params.addBodyParameter("discount", discount);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("videoid", videoid);
		params.addBodyParameter("coursetype", coursetype);
		params.addBodyParameter("totalhour", totalhour);
		params.addBodyParameter("grpname", grpname);
		params.addBodyParameter("videoname", videoname);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=doaddcourseproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	
	
	public static void doaddcoursetaocan(final BaseApplication appContext,final String apikey,
			  final String user_id,final String coursename,
			 final String  taocanid,
			 final String unitprice,
			 final String groupid,
			 final String cid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("taocanid", taocanid);
		
		params.addBodyParameter("unitprice", unitprice);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("groupid", groupid);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		// The action in the path is addcoursetaocan, without the "do" prefix in the method name.
		QYRestClient.post("?m=Course&a=addcoursetaocan", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	 * The argument order is stu_id, order_id, apikey, not apikey first as in most methods. All of
	 * them are Strings, so swapped arguments still compile.
	 */
	public static void docoursepayment(final BaseApplication appContext,
			 final String stu_id,final String order_id,
			 final String apikey,final String type,final String tea_id,final String taocanid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("type", type);
		
		params.addBodyParameter("taocanid", taocanid);
		params.addBodyParameter("tea_id", tea_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=docoursepayment", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
	 * Posts to the doaddcomments action. stars and comment_body are sent together with order_id,
	 * type, user_id and tea_id.
	 */
	public static void doorderstatus(final BaseApplication appContext,
			 final String order_id,
			 final String apikey,final String stars,final String comment_body,
			 final String type,final String user_id,final String tea_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("tea_id", tea_id);
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("type", type);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		params.addBodyParameter("stars", stars);
		
		params.addBodyParameter("comment_body", comment_body);
		QYRestClient.post("?m=Course&a=doaddcomments", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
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
         * This posts the same doorderscancel action with the same fields as doorderscancel below,
         * but takes user_id, apikey, order_id in that order. Both take three Strings, so calling
         * the wrong one still compiles and sends the values under the wrong keys.
         */
        public static void getdoorderscancel(final BaseApplication appContext,
                 final String user_id,final String apikey,final String order_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Orders&a=doorderscancel", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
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
         * Sends the same three fields as getdoorderscancel, posted to docancelreturn.
         */
        public static void docancelreturn(final BaseApplication appContext,
                 final String user_id,final String apikey,final String order_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Orders&a=docancelreturn", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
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
         * Sends the same three fields as getdoorderscancel, posted to doconfirmreturn.
         */
        public static void doconfirmreturn(final BaseApplication appContext,
                 final String user_id,final String apikey,final String order_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Orders&a=doconfirmreturn", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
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
         * The argument order here is order_id, apikey, user_id. Compare getdoorderscancel, which
         * posts the same action with user_id first.
         */
        public static void doorderscancel(final BaseApplication appContext,final String order_id,
                 final String apikey,final String user_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("android_version", appContext.getVersionName());

            QYRestClient.post("?m=Orders&a=doorderscancel", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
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
}
