// Stand-in for the online payment service's client library (Alipay), which can't be had here: a
// small replacement written from this app's calls, not the library's code. No money moves: every
// payment it is asked for answers "unpaid" (as if the user left the payment page), unless a test has
// called answerNextPaid() first, which makes the next payment, and only that one, answer "paid".
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	/** Answer: the payment went through. */
	public static final String RESULT_PAID = "9000";
	/** Answer: the payment did not go through (left, refused or failed). */
	public static final String RESULT_UNPAID = "6001";

	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/** For tests: the next payment asked for answers paid. */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	/**
	 * Asks the payment service to pay fee (yuan) for the trade outTradeNo. Returns RESULT_PAID or
	 * RESULT_UNPAID.
	 */
	public String pay(String outTradeNo, String fee, String subject) {
		String answer;
		synchronized (PayTask.class) {
			answer = nextPaid ? RESULT_PAID : RESULT_UNPAID;
			nextPaid = false;
		}
		Log.i("PayTask", "trade " + outTradeNo + " fee " + fee + " (" + subject + "): " + answer);
		return answer;
	}
}
