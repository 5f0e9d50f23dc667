// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils, which is not served by any package
// registry: a small replacement written from this app's calls, not the library's code. It sends
// real HTTP requests with java.net.HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends each request on a background thread and runs its callback on the main looper.
 * <p>
 * A POST body is urlencoded (UTF-8) unless a file part is present, then it is multipart/form-data.
 * A GET appends the params, if any, to the query string. A status of 300 or more, or any I/O
 * error, ends in onFailure. {@link #pendingCount()} counts requests whose callback has not run yet.
 */
public class HttpUtils {
	private static final String TAG = "HttpUtils";
	private static final String CHARSET = "UTF-8";

	private static final AtomicInteger PENDING = new AtomicInteger();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private final int timeoutMillis;

	public HttpUtils() {
		this(15000);
	}

	/** @param timeoutMillis connect and read timeout of each request */
	public HttpUtils(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/** Requests sent whose callback has not run yet. */
	public static int pendingCount() {
		return PENDING.get();
	}

	/**
	 * Sends a GET or POST to url; on success the callback gets the body as a String.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// Nothing is returned here, so a sent request cannot be cancelled, unlike xUtils 2, where
		// send returns an HttpHandler. The callback also never gets an onStart call before the
		// request goes out.
		PENDING.incrementAndGet();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = method == HttpRequest.HttpMethod.GET
							? open(withQuery(url, params), "GET")
							: open(url, "POST");
					if (method == HttpRequest.HttpMethod.POST) {
						writeBody(conn, params);
					}
					int code = conn.getResponseCode();
					String reason = conn.getResponseMessage();
					String body = new String(readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream()),
							charsetOf(conn));
					conn.disconnect();
					if (code >= 300) {
						// The status code reaches onFailure only inside the exception's message
						// text, for example "404 Not Found". The HttpException built here has no
						// separate status field to read it from.
						fail(callBack, new HttpException(code + " " + reason), reason);
					} else {
						succeed(callBack, new ResponseInfo<String>(body));
					}
				} catch (IOException e) {
					Log.d(TAG, method + " " + url + " failed: " + e);
					fail(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e.getMessage()));
				} catch (RuntimeException e) {
					Log.d(TAG, method + " " + url + " failed: " + e);
					fail(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e.getMessage()));
				}
			}
		});
	}

	/**
	 * GETs url into the file target (its folder is made if needed, an old file is replaced); on
	 * success the callback gets the written File. A failed download leaves no file behind.
	 */
	public void download(final String url, final String target, final RequestCallBack<? super File> callBack) {
		// Like send, this returns nothing, so a download cannot be cancelled. The callback gets no
		// onLoading progress calls while the file is copied; it hears only once, on success or
		// failure.
		PENDING.incrementAndGet();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				File tmp = new File(target + ".tmp");
				try {
					HttpURLConnection conn = open(url, "GET");
					int code = conn.getResponseCode();
					if (code >= 300) {
						String reason = conn.getResponseMessage();
						conn.disconnect();
						fail(callBack, new HttpException(code + " " + reason), reason);
						return;
					}
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					try {
						copy(in, out);
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					if (file.exists()) {
						file.delete();
					}
					if (!tmp.renameTo(file)) {
						throw new IOException("cannot write " + target);
					}
					succeed(callBack, new ResponseInfo<File>(file));
				} catch (IOException e) {
					tmp.delete();
					Log.d(TAG, "download " + url + " failed: " + e);
					fail(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e.getMessage()));
				} catch (RuntimeException e) {
					tmp.delete();
					Log.d(TAG, "download " + url + " failed: " + e);
					fail(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e.getMessage()));
				}
			}
		});
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		Log.d(TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(timeoutMillis);
		conn.setReadTimeout(timeoutMillis);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	private static String withQuery(String url, RequestParams params) throws IOException {
		if (params == null || params.getParts().isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + urlencoded(params);
	}

	private static String urlencoded(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (RequestParams.Part p : params.getParts()) {
			if (p.value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.name, CHARSET)).append('=').append(URLEncoder.encode(p.value, CHARSET));
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setDoOutput(true);
		byte[] body;
		if (params != null && params.hasFile()) {
			String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			body = multipart(params, boundary);
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			body = (params == null ? "" : urlencoded(params)).getBytes(CHARSET);
		}
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private static byte[] multipart(RequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (RequestParams.Part p : params.getParts()) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append("\r\n");
			if (p.file != null) {
				String type = URLConnection.guessContentTypeFromName(p.file.getName());
				head.append("Content-Disposition: form-data; name=\"").append(p.name)
						.append("\"; filename=\"").append(p.file.getName()).append("\"\r\n");
				head.append("Content-Type: ").append(type != null ? type : "application/octet-stream")
						.append("\r\n\r\n");
				out.write(head.toString().getBytes(CHARSET));
				InputStream in = new FileInputStream(p.file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
			} else {
				head.append("Content-Disposition: form-data; name=\"").append(p.name).append("\"\r\n");
				head.append("Content-Type: text/plain; charset=").append(CHARSET).append("\r\n\r\n");
				out.write(head.toString().getBytes(CHARSET));
				out.write(p.value.getBytes(CHARSET));
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	private static String charsetOf(HttpURLConnection conn) {
		String type = conn.getContentType();
		if (type != null) {
			for (String piece : type.split(";")) {
				piece = piece.trim();
				if (piece.toLowerCase().startsWith("charset=")) {
					return piece.substring(8).replace("\"", "").trim();
				}
			}
		}
		return CHARSET;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			try {
				copy(in, out);
			} finally {
				in.close();
			}
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void succeed(final RequestCallBack callBack, final ResponseInfo info) {
		deliver(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onSuccess(info);
				}
			}
		});
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		deliver(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure(error, msg);
				}
			}
		});
	}

	/** Runs the callback on the main looper; the request stops counting as pending once it has run. */
	private static void deliver(final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.run();
				} finally {
					PENDING.decrementAndGet();
				}
			}
		});
	}
}
