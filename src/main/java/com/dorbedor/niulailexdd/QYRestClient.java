package com.dorbedor.niulailexdd;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the server URLs and sends the requests. Every request runs on a background thread and its
 * callback runs later on the main looper, never before the call returns.
 */
public class QYRestClient {

	private static final HttpUtils client = new HttpUtils();

	/**
	 * Form POST to CommonValue.BASE_URL + path, where path is "?m=...", "?s=..." or "" (then the
	 * body field "act" names the action). The body is multipart when params holds a file.
	 * params may be null.
	 */
	public static void post(String path, RequestParams params, RequestCallBack<String> callBack) {
		client.send(HttpMethod.POST, getAbsoluteUrl(path), params, callBack);
	}

	/** Same as post; used where the params may hold a file. */
	public static void filepost(String path, RequestParams params, RequestCallBack<String> callBack) {
		client.send(HttpMethod.POST, getAbsoluteUrl(path), params, callBack);
	}

	/**
	 * Form POST to the scheme and host of CommonValue.BASE_URL followed by path, which starts with
	 * "/" and carries its own query string.
	 */
	public static void postUrl(String path, RequestParams params, RequestCallBack<String> callBack) {
		client.send(HttpMethod.POST, getHostUrl() + path, params, callBack);
	}

	/** GET of an absolute URL. */
	public static void getHttp(String url, RequestParams params, RequestCallBack<String> callBack) {
		client.send(HttpMethod.GET, url, params, callBack);
	}

	/**
	 * Downloads an absolute URL to the local file targetPath. On success the callback's result is
	 * that File.
	 */
	public static void downloadFile(String url, String targetPath, RequestCallBack<? super File> callBack) {
		client.download(url, targetPath, callBack);
	}

	private static String getAbsoluteUrl(String path) {
		return CommonValue.BASE_URL + (path == null ? "" : path);
	}

	/** "http://host:port" of BASE_URL, without its path. */
	private static String getHostUrl() {
		try {
			URL base = new URL(CommonValue.BASE_URL);
			return base.getProtocol() + "://" + base.getAuthority();
		} catch (MalformedURLException e) {
			String base = CommonValue.BASE_URL;
			return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		}
	}
}
