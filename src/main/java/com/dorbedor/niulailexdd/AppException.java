package com.dorbedor.niulailexdd;

/**
 * A failure of a direct (non-callback) server call: a network error, an HTTP error or status other
 * than 200, or an unreadable XML reply. The message says which.
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	private AppException(String message, Exception cause) {
		super(message, cause);
	}

	/** The server answered with this HTTP status instead of 200. */
	public static AppException http(int code) {
		return new AppException("HTTP status " + code, null);
	}

	/** An HTTP protocol error. */
	public static AppException http(Exception e) {
		return new AppException("HTTP error: " + e, e);
	}

	/** No connection or an I/O error. */
	public static AppException network(Exception e) {
		return new AppException("Network error: " + e, e);
	}

	/** The reply could not be parsed as XML. */
	public static AppException xml(Exception e) {
		return new AppException("XML error: " + e, e);
	}
}
