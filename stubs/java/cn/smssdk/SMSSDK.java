// Stand-in for the Mob SMS verification SDK (cn.smssdk), which is not served: a small replacement
// written from this app's calls, not the library's code. No SMS is sent: each code it makes is
// written to android.util.Log with tag "SMSSDK" ("code for <phone>: <code>"), as the SMS would
// arrive.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes and checks SMS sign-in codes. The registered handlers are answered on a worker thread
 * ("SMSSDK"); the calling method returns once they have been answered.
 */
public class SMSSDK {
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	private SMSSDK() {
	}

	public static void initSDK(Context context, String appkey, String appSecrect) {
		Log.d(TAG, "initSDK");
	}

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/**
	 * Makes a new 4 to 6 digit code for the phone (replacing an older one), logs it and answers
	 * EVENT_GET_VERIFICATION_CODE. An empty or non-numeric phone is answered with RESULT_ERROR.
	 */
	public static void getVerificationCode(String country, String phone) {
		final String number = phone == null ? "" : phone.trim();
		if (!number.matches("\\+?[0-9]{3,20}")) {
			answer(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("invalid phone number: " + number));
			return;
		}
		int digits = 4 + random.nextInt(3);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		String code = sb.toString();
		synchronized (codes) {
			codes.put(key(country, number), code);
		}
		Log.i(TAG, "code for " + number + ": " + code);
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/**
	 * Checks code against the last one made for the phone and answers
	 * EVENT_SUBMIT_VERIFICATION_CODE: RESULT_COMPLETE with a HashMap {country, phone}, or
	 * RESULT_ERROR with a Throwable. A code stays valid until a new one is made for the phone.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		final String number = phone == null ? "" : phone.trim();
		String expected;
		synchronized (codes) {
			expected = codes.get(key(country, number));
		}
		if (expected == null) {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("no code was sent to " + number));
		} else if (code == null || !expected.equals(code.trim())) {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong code for " + number));
		} else {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", number);
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		}
	}

	private static String key(String country, String phone) {
		return (country == null ? "" : country.trim()) + " " + phone;
	}

	/** Calls every registered handler on a worker thread and waits for it to finish. */
	private static void answer(final int event, final int result, final Object data) {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler h : handlers) {
					h.afterEvent(event, result, data);
				}
			}
		}, TAG);
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
