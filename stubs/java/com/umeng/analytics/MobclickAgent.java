// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent; the served versions
// lack updateOnlineConfig): a small replacement written from this app's calls, not the library's
// code. Nothing is reported anywhere; each call is only logged at debug level.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig " + name(context));
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + name(context));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + name(context));
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId + " " + name(context));
	}

	public static void onKillProcess(Context context) {
		Log.d(TAG, "onKillProcess " + name(context));
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
