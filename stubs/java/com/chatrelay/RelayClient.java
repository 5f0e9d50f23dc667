// Stand-in for the messaging and calling engine behind the app's DorbedorService (a native engine
// with its own server, which cannot be had). This plain client relays text messages and call
// signals between logged-in users through the stand-in server's relay actions
// (?m=Relay&a=dosend / dopoll / doupload): sends go out at once, and a background thread asks the
// server every interval for the signals waiting for the logged-in user, handing each to the
// listener on the main looper. No audio or video flows: a call is only its signals. Written from
// the app's needs, not from any engine's code.
package com.chatrelay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class RelayClient {

	private static final String TAG = "RelayClient";

	/** Signal types. */
	public static final String TEXT = "text";
	public static final String CALL = "call";
	public static final String ACCEPT = "accept";
	public static final String REJECT = "reject";
	public static final String HANGUP = "hangup";

	/** Who is logged in; read before each poll and send ("" when nobody). */
	public interface Account {
		String userId();

		String apiKey();
	}

	/** Gets each signal for the logged-in user, and the engine's state, on the main looper. */
	public interface Listener {
		void onSignal(Signal signal);

		/** online: a user is logged in to the engine and the server answers. */
		void onState(boolean online);
	}

	/** Result of a send or upload, on the main looper; value is the uploaded file's path. */
	public interface Callback {
		void onResult(boolean ok, String msg, String value);
	}

	/** One relayed signal. group is 0 for a one-to-one message. time is when it was sent, in milliseconds. */
	public static final class Signal {
		public final long id;
		public final String type;
		public final int from;
		public final int group;
		public final String content;
		public final boolean video;
		public final long time;

		Signal(JsonObject o) {
			id = num(o, "id");
			type = str(o, "type");
			from = (int) num(o, "from");
			group = (int) num(o, "group");
			content = str(o, "content");
			video = "1".equals(str(o, "video"));
			time = num(o, "time");
		}
	}

	private static RelayClient sCurrent;

	private final String mBaseUrl;
	private final long mInterval;
	private final Account mAccount;
	private final Listener mListener;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private volatile boolean mStopped;
	private boolean mOnline;

	private RelayClient(String baseUrl, long intervalMillis, Account account, Listener listener) {
		mBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		mInterval = intervalMillis;
		mAccount = account;
		mListener = listener;
	}

	/**
	 * Starts the client of this process (one engine per process: a client started before is
	 * stopped).
	 */
	public static synchronized RelayClient start(String baseUrl, long intervalMillis, Account account,
			Listener listener) {
		if (sCurrent != null) {
			sCurrent.stop();
		}
		final RelayClient client = new RelayClient(baseUrl, intervalMillis, account, listener);
		sCurrent = client;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				client.loop();
			}
		}, "RelayClient-poll");
		t.setDaemon(true);
		t.start();
		return client;
	}

	public void stop() {
		mStopped = true;
	}

	public boolean isStopped() {
		return mStopped;
	}

	/**
	 * Sends a signal from the logged-in user to the user to, or to the members of group when group
	 * is not 0.
	 */
	public void send(String type, int to, int group, String content, boolean video, Callback callback) {
		RequestParams params = account();
		params.addBodyParameter("type", type);
		params.addBodyParameter("to", String.valueOf(to));
		params.addBodyParameter("group", String.valueOf(group));
		params.addBodyParameter("content", content == null ? "" : content);
		params.addBodyParameter("video", video ? "1" : "0");
		post("?m=Relay&a=dosend", params, null, callback);
	}

	/** Uploads a picture or voice file; the callback's value is its path on the server. */
	public void upload(File file, Callback callback) {
		RequestParams params = account();
		params.addBodyParameter("file", file);
		post("?m=Relay&a=doupload", params, "path", callback);
	}

	private RequestParams account() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mAccount.userId());
		params.addBodyParameter("apikey", mAccount.apiKey());
		return params;
	}

	private void post(String path, RequestParams params, final String valueKey, final Callback callback) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, mBaseUrl + path, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JsonObject o = new JsonParser().parse(info.result).getAsJsonObject();
					boolean ok = num(o, "status") == 1;
					String value = "";
					if (valueKey != null && o.get("data") != null && o.get("data").isJsonObject()) {
						value = str(o.getAsJsonObject("data"), valueKey);
					}
					if (callback != null) {
						callback.onResult(ok, str(o, "msg"), value);
					}
				} catch (RuntimeException e) {
					if (callback != null) {
						callback.onResult(false, "服务器返回数据有误", "");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (callback != null) {
					callback.onResult(false, "网络异常，请检查是否联网", "");
				}
			}
		});
	}

	private void loop() {
		while (!mStopped) {
			try {
				Thread.sleep(mInterval);
			} catch (InterruptedException e) {
				return;
			}
			if (mStopped) {
				return;
			}
			try {
				String uid = mAccount.userId();
				if (uid == null || uid.length() == 0) {
					setOnline(false);
					continue;
				}
				JsonArray signals = poll(uid, mAccount.apiKey());
				setOnline(signals != null);
				if (signals == null) {
					continue;
				}
				for (JsonElement e : signals) {
					final Signal s = new Signal(e.getAsJsonObject());
					mMain.post(new Runnable() {
						@Override
						public void run() {
							if (!mStopped) {
								mListener.onSignal(s);
							}
						}
					});
				}
			} catch (Exception e) {
				Log.d(TAG, "poll failed: " + e);
				setOnline(false);
			}
		}
	}

	private void setOnline(final boolean online) {
		if (online == mOnline) {
			return;
		}
		mOnline = online;
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (!mStopped) {
					mListener.onState(online);
				}
			}
		});
	}

	/** The signals waiting for the user, or null when the server refuses (not logged in). */
	private JsonArray poll(String uid, String apikey) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(mBaseUrl + "?m=Relay&a=dopoll").openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		byte[] body = ("user_id=" + URLEncoder.encode(uid, "UTF-8") + "&apikey="
				+ URLEncoder.encode(apikey == null ? "" : apikey, "UTF-8")).getBytes("UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while (in != null && (n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		conn.disconnect();
		JsonObject o = new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
		if (num(o, "status") != 1 || o.get("data") == null || !o.get("data").isJsonArray()) {
			return null;
		}
		return o.getAsJsonArray("data");
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static long num(JsonObject o, String key) {
		try {
			return Long.parseLong(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
