// Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest, which is not served by any package
// registry: a small replacement holding only the method enum HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}

	private HttpRequest() {
	}
}
