// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseInfo, which is not served by any package
// registry: a small replacement written from this app's calls, not the library's code.
package com.lidroid.xutils.http;

/**
 * A successful reply: the body text of a request, or the written File of a download.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
