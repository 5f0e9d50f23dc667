package com.dorbedor.niulailexdd;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import com.dorbedor.niulailexdd.entity.StockEntity;
import com.dorbedor.niulailexdd.entity.StockInfo;
import com.dorbedor.niulailexdd.entity.Update;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.tools.AudioRecoderManager;
import com.dorbedor.util.MD5Util;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public class BaseApiClient
{
	private static String appCookie;
	private static String appUserAgent;
	
	/**
	 * Builds "url?name=value&..." from params. A '?' is added only when the URL has none, and
	 * every pair gets a leading '&'. The first "?&" is then collapsed, so "a/b" with {x=1, y=2}
	 * gives "a/b?x=1&y=2", while "a?k=v" gives "a?k=v&x=1". With empty params the result ends in a
	 * bare '?'.
	 */
	private static String _MakeURL(String p_url, Map<String, Object> params)
	{
		StringBuilder url = new StringBuilder(p_url);
		if(url.indexOf("?")<0) url.append('?');
		for(String name : params.keySet()){
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));//不做URLEncoder处理	
		}
		return url.toString().replace("?&", "?");
	}
	
	/**
	 * 获取网络图片
	 */
	public static Bitmap getNetBitmap(String url) throws AppException{
		Bitmap bitmap = null;
		HttpClient httpClient = null;
        GetMethod httpGet = null;
        int time = 0;
        // Up to three attempts with a one-second pause between them. Only the third consecutive
        // failure is thrown, as an http or network AppException.
        do{
        	try {
        		httpClient = getHttpClient();
        		httpGet = getHttpGet(url, null, null);
        		int statusCode = httpClient.executeMethod(httpGet);
    			if(statusCode != HttpStatus.SC_OK)
    			{
    			}
                    InputStream inStream = httpGet.getResponseBodyAsStream();
                    // BitmapFactory returns null for a body it cannot decode, so callers must
                    // handle a null bitmap.
                    bitmap = BitmapFactory.decodeStream(inStream);
                inStream.close();
                return bitmap;
            } catch (org.apache.commons.httpclient.HttpException e) {
            	time++;
    			if(time < 3)
    			{
    				try {
    					Thread.sleep(1000);
    				} catch (InterruptedException e1) {}
    				continue;
    			}
    			e.printStackTrace();
    			throw AppException.http(e);
            } catch (IOException e) {
            	time++;
            	if(time < 3) {
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {}
            		continue;
            	}
            	// 发生网络异常
                e.printStackTrace();
                throw AppException.network(e);
            } finally {
            	// 释放连接
            	if (httpGet != null) {
                	httpGet.releaseConnection();
            	}
            }
        } while(time < 3);
        return bitmap;
	}
	/**
     * 获取版本更新信息
	 * @throws AppException 
     */
	public static Update checkVersion(BaseApplication appContext) throws AppException {
		try {
			String url = CommonValue.BASE_URL + "MobileAppVersion.xml";
			return Update.parse(http_get(appContext, url));
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	

	
	/**
	 * Each request uses a fresh GetMethod with a 20-second read timeout and a fixed Host header.
	 * The cookie and user agent are passed through as given, including null from getNetBitmap.
	 */
	private static GetMethod getHttpGet(String url, String cookie, String userAgent) {
        GetMethod httpGet = new GetMethod(url);
        httpGet.getParams().setSoTimeout(20000);
        httpGet.setRequestHeader("Host", "api.stockapp.example");
        httpGet.setRequestHeader("Connection","Keep-Alive");
        httpGet.setRequestHeader("Cookie", cookie);
        httpGet.setRequestHeader("User-Agent", userAgent);
        return httpGet;
	}
	
	private static PostMethod getHttpPost(String url, String cookie, String userAgent) {
        PostMethod httpPost = new PostMethod(url);
        httpPost.getParams().setSoTimeout(20000);
        httpPost.setRequestHeader("Host", "api.stockapp.example");
        httpPost.setRequestHeader("Connection","Keep-Alive");
        httpPost.setRequestHeader("Cookie", cookie);
        httpPost.setRequestHeader("User-Agent", userAgent);
        return httpPost;
	}
	
	
	
	/**
	 * Same three-attempt, one-second retry as getNetBitmap. The whole body is buffered as a
	 * String, then re-encoded with the platform default charset into a stream for the parsers.
	 */
	private static InputStream http_get(BaseApplication appContext, String url) throws AppException {
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);
        String responseBody = "";
        int time = 0;
        do{
        	HttpClient httpClient = null;
        	GetMethod httpGet = null;
    		try {
    			httpClient = getHttpClient();
    			httpGet = getHttpGet(url, cookie, userAgent);
    			int statusCode = httpClient.executeMethod(httpGet);
    			if(statusCode != HttpStatus.SC_OK)
    			{
    				// A non-200 status is reported by its status code rather than by reading the
    				// body.
    				throw AppException.http(statusCode);
    			}
    			responseBody = httpGet.getResponseBodyAsString();
                break;				
            } catch (IOException e) {
    			// 发生网络异常
            	time++;
            	if(time < 3) {
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {}
            		continue;
            	}
    			e.printStackTrace();
    			throw AppException.network(e);
            } finally {
            	// 释放连接
            	httpGet.releaseConnection();
            }
        } while(time < 3);
        return new ByteArrayInputStream(responseBody.getBytes());
    }
	/**
     *  you select or take pic upload file
     */
	public static void uploadFile(String apiKey,String aa,String user_id,String user_head,final ClientCallback callback) {
		final RequestParams params = new RequestParams();
		 File myFile = new File(user_head);  
		params.addBodyParameter("apikey", apiKey);  
	    params.addBodyParameter("user_id", user_id);  
		params.addBodyParameter("user_head", myFile);  
		QYRestClient.filepost("?m=Index&a=dosaveface", params, new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					// A parse exception is only printed, and the callback gets neither onSuccess
					// nor onError.
					String res = responseInfo.result.toString();
					UserEntity retData = UserEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure("服务器连接有问题");
			}
		});
    }
	
	/**
     *  modifie User head img
     */
	public static void modifiedUser(final BaseApplication appContext,String apiKey,String user_id,String user_head,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("apiKey", apiKey);  
	    params.addBodyParameter("user_id", user_id);  
	    QYRestClient.post("?m=Index&a=dosaveface", params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					// Only status 1 updates the stored login info and reports success. Any other
					// status produces no callback.
					if (jsonObject.getInt("status") == 1) {
						UserInfo user = new UserInfo();
						appContext.modifyLoginInfo(user);
						callback.onSuccess("修改成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure("服务器连接有问题");
			}
		});
     }
		
	
	/**
	 * A new client is built per request, with a 30-second connect timeout, a 20-second read
	 * timeout, UTF-8 content charset and browser-compatible cookies.
	 */
	private static HttpClient getHttpClient() { 
        HttpClient httpClient = new HttpClient();
        // 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// 设置 连接超时时间(单位毫秒)
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		// 设置 读数据超时时间(单位毫秒)
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(20000);
		// 设置 字符集
		httpClient.getParams().setContentCharset("UTF-8");
        return httpClient;
    }

	private static String getCookie(BaseApplication appContext) {
		// Loaded once from the stored "cookie" property and kept for the process. The == "" check
		// matches after cleanCookie because both use the same interned literal, so the next call
		// reloads the property.
		if(appCookie == null || appCookie == "") {
			appCookie = appContext.getProperty("cookie");
		}
		return appCookie;
	}
	
	/**
	 * Built once and cached. For example, versionName "1.2", versionCode 5, release "4.4" and
	 * model "X" give "OSChina.NET/1.2_5/Android/4.4/X/" followed by the app id.
	 */
	private static String getUserAgent(BaseApplication appContext) {
		if(appUserAgent == null || appUserAgent == "") {
			StringBuilder ua = new StringBuilder("OSChina.NET");
			ua.append('/'+appContext.getPackageInfo().versionName+'_'+appContext.getPackageInfo().versionCode);//app版本信息
			ua.append("/Android");//手机系统平台
			ua.append("/"+android.os.Build.VERSION.RELEASE);//手机系统版本
			ua.append("/"+android.os.Build.MODEL); //手机型号
			ua.append("/"+appContext.getAppId());//客户端唯一标识
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}

	/**
	 * Resets to the interned "" literal, which getCookie treats as "not loaded".
	 */
	public static void cleanCookie() {
		appCookie = "";
	}
	
	
	public static void doGetStockData(String code,
			final ClientCallback callback) {
		// Adds the exchange prefix the quote service expects. 000001, 399001, 399006 and codes
		// starting with 00 or 30 get "sz". Codes starting with 60 get "sh", 999999 becomes
		// "sh000001", and anything else is sent unchanged. For example, "600000" becomes
		// "sh600000".
		if (code.equals("000001")) {
			code = "sz" + code;
		} else if (code.equals("399001")) {
			code = "sz" + code;
		} else if (code.equals("399006")) {
			code = "sz" + code;
		} else if (code.equals("999999")) {
			code = "sh000001";
		} else {
			if (code.length() > 2
					&& (code.substring(0, 2).equals("00") || code.substring(0,
							2).equals("30"))) {
				code = "sz" + code;
			} else {
				if (code.length() > 2 && code.substring(0, 2).equals("60")) {
					code = "sh" + code;
				}
			}
		}
		RequestParams params = new RequestParams();
		// The millisecond timestamp makes each request URL different. The reply is returned split
		// on '~'.
		QYRestClient.getHttp("http://qt.gtimg.cn/q=" + code + "&t="
				+ System.currentTimeMillis(), params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String[] retData = responseInfo.result.toString().split("~");
				callback.onSuccess(retData);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	private static void doGetStockDataAll_initData(
			final BaseApplication appContext) {
		// Only fetches the list when it is empty. The list is replaced only when the reply status
		// is 1.
		if (appContext.mStockList.size() == 0) {
			BaseApiClient.dostockzyglist(appContext, appContext.getLoginUid(),
					new ClientCallback() {

						@Override
						public void onSuccess(Object data) {
							switch (((StockEntity) data).status) {
							case 1:
								// 填充
								appContext.mStockList = ((StockEntity) data).data;
								break;
							}

						}

						@Override
						public void onFailure(String message) {

						}

						@Override
						public void onError(Exception e) {

						}
					});
		}
	}

	/**
	 * Returns the codes as ",c1,c2,..." with a leading comma, or "" when nothing qualifies. For
	 * example, 600000 and 000002 give ",sh600000,sz000002". With isAll false, stocks whose four
	 * alert flags are all "0" are left out.
	 */
	private static String doGetStockDataAll_generateCodes(
			final BaseApplication appContext, boolean isAll) {
		String codeAll = "";
		for (int i = 0; i < appContext.mStockList.size(); i++) {
			StockInfo mStockInfo = appContext.mStockList.get(i);
			if (isAll) {
				String code = mStockInfo.code;
				if (code.equals("000001")) {
					code = "sz" + code;
				} else if (code.equals("399001")) {
					code = "sz" + code;
				} else if (code.equals("399006")) {
					code = "sz" + code;
				} else if (code.equals("999999")) {
					code = "sh000001";
				} else {
					// Codes shorter than two characters are skipped here, because the prefix
					// checks below take the first two characters.
					if (code.length() == 0 || code.length() == 1) {
						continue;
					} else {
						if (code.substring(0, 2).equals("00")
								|| code.substring(0, 2).equals("30")) {
							code = "sz" + code;
						} else {
							if (code.substring(0, 2).equals("60")) {
								code = "sh" + code;
							}
						}
					}
				}
				codeAll += "," + code;
				continue;
			} else {
				if (mStockInfo.is_price_max != null
						&& mStockInfo.is_price_max.equals("0")
						&& mStockInfo.is_price_min != null
						&& mStockInfo.is_price_min.equals("0")
						&& mStockInfo.is_range_max != null
						&& mStockInfo.is_range_max.equals("0")
						&& mStockInfo.is_range_min != null
						&& mStockInfo.is_range_min.equals("0")) {
					continue;
				} else {
					String code = mStockInfo.code;
					if (code.equals("000001")) {
						code = "sz" + code;
					} else if (code.equals("399001")) {
						code = "sz" + code;
					} else if (code.equals("399006")) {
						code = "sz" + code;
					} else if (code.equals("999999")) {
						code = "sh000001";
					} else {
						if (code.substring(0, 2).equals("00")
								|| code.substring(0, 2).equals("30")) {
							code = "sz" + code;
						} else {
							if (code.substring(0, 2).equals("60")) {
								code = "sh" + code;
							}
						}
					}
					codeAll += "," + code;
					continue;
				}

			}

		}
		return codeAll;
	}

	private static void doGetStockDataAll_updateDB(
			final BaseApplication appContext, StockInfo mStockInfo,
			String is_price_max, String is_price_min, String is_range_max,
			String is_range_min) {
		// Only the flag being cleared is non-empty. All other fields are sent as "", and the
		// result is ignored.
		BaseApiClient.dosavestockzyg(appContext, mStockInfo.id,
				mStockInfo.user_id, "", "", "", "", "", "", is_price_max,
				is_price_min, is_range_max, is_range_min, new ClientCallback() {

					@Override
					public void onSuccess(Object data) {

					}

					@Override
					public void onFailure(String message) {

					}

					@Override
					public void onError(Exception e) {

					}
				});
	}

	/**
	 * 详情中 自动点
	 */
	public static void doGetStockDataAlls(final BaseApplication appContext,
			final ClientCallback callback) {
		doGetStockDataAll_initData(appContext);

		String codeAll = doGetStockDataAll_generateCodes(appContext, true);

		// The identity check works because generateCodes only reassigns its result when it
		// appends. An empty result is therefore the same interned "" literal.
		if (codeAll != "") {
			RequestParams params = new RequestParams();
			QYRestClient.getHttp("http://qt.gtimg.cn/q=" + codeAll, params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String res = responseInfo.result.toString();
							// The reply holds one ';'-separated entry per requested code. It is
							// stored on appContext before the callback runs.
							appContext.mStockInfoArray = res.split(";");
							callback.onSuccess(res);

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

					});
		}
	}
	
	/**
	 * 详情中 自动点
	 */
	public static void doGetStockDataAllsTmp(final BaseApplication appContext,String codeAll,
			final ClientCallback callback) {
		
		if (codeAll != "") {
			RequestParams params = new RequestParams();
			QYRestClient.getHttp("http://qt.gtimg.cn/q=" + codeAll, params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String res = responseInfo.result.toString();
							appContext.mStockInfoArrayTmp = res.split(";");
							callback.onSuccess(res);

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

					});
		}
	}
	
	/**
	 * Checks armed price and change alerts against the latest quotes. Each alert fires once: its
	 * flag is set to "0" in mStockList and persisted, so later polls leave that stock out.
	 */
	public static void doGetStockDataAll(final BaseApplication appContext) {
		doGetStockDataAll_initData(appContext);

		String codeAll = doGetStockDataAll_generateCodes(appContext, false);

		if (codeAll != "") {
			RequestParams params = new RequestParams();
			QYRestClient.getHttp("http://qt.gtimg.cn/q=" + codeAll, params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String mNoticeCode = "";
							String res = responseInfo.result.toString();
							String[] retDataAll = res.split(";");
							for (int m = 0; m < retDataAll.length; m++) {
								String[] retData = retDataAll[m].split("~");
								StockInfo mmStockInfo = null;
								for (int n = 0; n < appContext.mStockList.size(); n++) {
									StockInfo mStockInfo = appContext.mStockList
											.get(n);
									// Requires at least 32 '~' fields, so that index 31 exists.
									// Field 2 is matched against the stored code.
									if (retData.length > 31
											&& mStockInfo.code.equals(retData[2])) {
										mmStockInfo = mStockInfo;
										break;
									}
								}
								if (mmStockInfo != null) {
									// 判断是否超过正数3.12 or 负数-3.34 [3]
									if (!mmStockInfo.is_price_max.equals("0")
											&& StringUtils
													.toDouble(
															mmStockInfo.price_max,
															0) < StringUtils
													.toDouble(retData[3], 0)) {
										mNoticeCode += retData[1] + "最高价为已达；";
										for (int n = 0; n < appContext.mStockList
												.size(); n++) {
											StockInfo mStockInfo = appContext.mStockList
													.get(n);
											if (mStockInfo.code
													.equals(retData[2])) {
												appContext.mStockList.get(n).is_price_max = "0";
												doGetStockDataAll_updateDB(
														appContext, mStockInfo,
														"0", "", "", "");
												break;
											}
										}
									}

									// 判断是否超过负数 [3]
									if (!mmStockInfo.is_price_min.equals("0")
											&& StringUtils
													.toDouble(
															mmStockInfo.price_min,
															0) > StringUtils
													.toDouble(retData[3], 0)) {
										mNoticeCode += retData[1] + "最低价为已达；";
										for (int n = 0; n < appContext.mStockList
												.size(); n++) {
											StockInfo mStockInfo = appContext.mStockList
													.get(n);
											if (mStockInfo.code
													.equals(retData[2])) {
												appContext.mStockList.get(n).is_price_min = "0";
												doGetStockDataAll_updateDB(
														appContext, mStockInfo,
														"", "0", "", "");
												break;
											}
										}
									}

									// 判断是否超过正数3.12 or 负数-3.34 [31]
									if (!mmStockInfo.is_range_max.equals("0")
											&& retData[31].indexOf("-") == -1) {
										if (StringUtils.toDouble(mmStockInfo.range_max, 0) < StringUtils
												.toDouble(retData[31], 0)) {
											// 更新到数据库
											mNoticeCode += retData[1]
													+ "最高涨幅为已达；";
											for (int n = 0; n < appContext.mStockList
													.size(); n++) {
												StockInfo mStockInfo = appContext.mStockList
														.get(n);
												if (mStockInfo.code
														.equals(retData[2])) {
													appContext.mStockList.get(n).is_range_max = "0";
													doGetStockDataAll_updateDB(
															appContext,
															mStockInfo, "", "",
															"0", "");
													break;
												}
											}
										}
									}

									// 判断是否超过负数 [31]
									if (!mmStockInfo.is_range_min.equals("0")
											&& retData[31].indexOf("-") != -1) {
										if (StringUtils.toDouble(mmStockInfo.range_min, 0) > StringUtils.toDouble(
												retData[31], 0)) {
											// 更新到数据库
											mNoticeCode += retData[1]
													+ "最高跌幅为已达；";
											for (int n = 0; n < appContext.mStockList
													.size(); n++) {
												StockInfo mStockInfo = appContext.mStockList
														.get(n);
												if (mStockInfo.code
														.equals(retData[2])) {
													appContext.mStockList.get(n).is_range_min = "0";
													doGetStockDataAll_updateDB(
															appContext,
															mStockInfo, "", "",
															"", "0");
													break;
												}
											}
										}
									}
								}
							}
							// Same interned-literal identity check as codeAll. A notification is
							// raised only if at least one alert fired.
							if (mNoticeCode != "") {
								appContext
										.getKanBinder()
										.updateNotification("1", mNoticeCode);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

					});
		}
	}
	

	
	/**
	 * Writes binaryData to a file named MD5(url) + format, replacing any existing file. The
	 * Handler binds to the calling thread, so the method must be called from a thread with a
	 * Looper. The callback then runs on that thread.
	 */
	public static void handleDownloadFile(final  byte[] binaryData,final ClientCallback callback,final String url,final String format) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					callback.onSuccess(msg.obj);
					break;
				default:
					callback.onError((Exception) msg.obj);
					break;
				}
			}
		};
		ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				File tmpFile;
				Message msg = new Message();
				String savePath = null;

				String storageState = Environment.getExternalStorageState();
				// The cache directory is used and created only when external storage is mounted.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					savePath = AudioRecoderManager.CACHE_VOICE_FILE_PATH;
					File savedir = new File(savePath);
					if (!savedir.exists()) {

						savedir.mkdirs();
					}
				} 
				String md5FilePath = savePath + MD5Util.getMD5String(url)
						+ format;
				// 判断文件是否存在，存在就删除重新获取。
				File ApkFile = new File(md5FilePath);
				if (ApkFile.exists()) {
					ApkFile.delete();
				}
				tmpFile = new File(md5FilePath);
				try { // 写入音频的文件
					FileOutputStream fos = new FileOutputStream(tmpFile);
					fos.write(binaryData);
					fos.close();
					// what 1 carries the written file path. Any other value carries the exception
					// passed to onError.
					msg.what = 1;
					msg.obj = md5FilePath;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		});
	}


	/**
	 * 返回结果回调接口
	 */
	public interface ClientCallback {
		
		public void onSuccess(Object data);
		
		public void onFailure(String msg);
		
		public void onError(Exception res);
	}

}
