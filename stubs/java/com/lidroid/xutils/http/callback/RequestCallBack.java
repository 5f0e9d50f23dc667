// Stand-in for xUtils 2 (com.lidroid.xutils) RequestCallBack, which is not served by any package
// registry: a small replacement written from this app's calls, not the library's code.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Answer of one request sent with HttpUtils. Both methods run on the main looper.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/**
	 * @param error the failure (connection error, or an HTTP status of 300 or more)
	 * @param msg a short description: the exception's message or the status line's reason
	 */
	public abstract void onFailure(HttpException error, String msg);
}
