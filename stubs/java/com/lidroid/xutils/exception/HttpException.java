// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException, which is not served by any package
// registry: a small replacement written from this app's calls, not the library's code.
package com.lidroid.xutils.exception;

/**
 * A request that failed: no connection, an I/O error, or an HTTP status of 300 or more.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
