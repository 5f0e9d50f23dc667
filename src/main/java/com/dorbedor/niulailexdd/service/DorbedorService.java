package com.dorbedor.niulailexdd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.util.ChatMessageRefreshCallback;
import com.dorbedor.util.OnHangupCallback;

/**
 * The app's background service. BaseApplication binds to it at start-up and hands its KanBinder
 * out through getKanBinder(). The binder holds the callbacks of the chat and call screens, rings
 * for incoming calls and posts the stock-alert notification.
 *
 * FIRST VERSION: the messaging/calling engine (placing, answering and rejecting calls, friend
 * acceptance, delivering chat messages to the registered callbacks) is a later task; those
 * methods only record the request in the log for now.
 */
public class DorbedorService extends Service {

	private static final String TAG = "DorbedorService";
	public static final String NOTIFICATION_CHANNEL = "dorbedor_notice";
	public static final int NOTIFICATION_ID_STOCK = 1001;

	private final KanBinder mBinder = new KanBinder();

	private Ringtone mRingtone;
	private OnHangupCallback mOnHangupCallback;
	private ChatMessageRefreshCallback mChatMessageRefreshCallback;
	private ChatMessageRefreshCallback mChatMessageCleanCallback;

	/** Hands the binder to the application as soon as the service exists (same process). */
	@Override
	public void onCreate() {
		super.onCreate();
		if (getApplication() instanceof BaseApplication) {
			((BaseApplication) getApplication()).setKanBinder(mBinder);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mBinder.stopRing();
		if (getApplication() instanceof BaseApplication) {
			((BaseApplication) getApplication()).setKanBinder(null);
		}
		super.onDestroy();
	}

	/**
	 * What the screens call on the service.
	 */
	public class KanBinder extends Binder {

		/** Registers the screen told when the other side hangs up. */
		public void setOnHangupCallback(OnHangupCallback callback) {
			mOnHangupCallback = callback;
		}

		/** Registers the screen told when a chat message arrives. */
		public void setChatMessageRefreshCallback(ChatMessageRefreshCallback callback) {
			mChatMessageRefreshCallback = callback;
		}

		public void removeChatMessageRefreshCallback() {
			mChatMessageRefreshCallback = null;
		}

		/** Registers the conversation list, refreshed once the opened chat has been read. */
		public void setChatMessageCleanback(ChatMessageRefreshCallback callback) {
			mChatMessageCleanCallback = callback;
		}

		/** Plays the phone's ringtone for an incoming call until stopRing. */
		public void startRing() {
			if (mRingtone != null && mRingtone.isPlaying()) {
				return;
			}
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			if (uri != null) {
				mRingtone = RingtoneManager.getRingtone(DorbedorService.this, uri);
			}
			if (mRingtone != null) {
				mRingtone.play();
			}
		}

		public void stopRing() {
			if (mRingtone != null) {
				mRingtone.stop();
				mRingtone = null;
			}
		}

		/**
		 * Places (or, for an incoming call, answers) a call to the user. Engine: later task; only
		 * logged for now.
		 */
		public void makeCall(int userId, boolean isGroup, boolean video) {
			Log.i(TAG, "makeCall user=" + userId + " group=" + isGroup + " video=" + video + " (call engine not present yet)");
		}

		/** Rejects an incoming audio call. Engine: later task; only logged for now. */
		public void RejectAudioCall(int callId) {
			Log.i(TAG, "RejectAudioCall " + callId + " (call engine not present yet)");
		}

		/** Rejects an incoming video call. Engine: later task; only logged for now. */
		public void RejectVideoCall(int callId) {
			Log.i(TAG, "RejectVideoCall " + callId + " (call engine not present yet)");
		}

		/** Makes the user a chat contact before a chat opens. Engine: later task; only logged. */
		public void nativeAcceptFriend(int userId) {
			Log.i(TAG, "nativeAcceptFriend " + userId + " (chat engine not present yet)");
		}

		/**
		 * Posts a notification. type "1" is a stock price alert; codes lists the stocks that
		 * triggered it.
		 */
		public void updateNotification(String type, String codes) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm == null) {
				return;
			}
			String title = getApplicationInfo().loadLabel(getPackageManager()).toString();
			String text = "1".equals(type) ? "股票提醒: " + codes : codes;
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				if (nm.getNotificationChannel(NOTIFICATION_CHANNEL) == null) {
					nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, title,
							NotificationManager.IMPORTANCE_DEFAULT));
				}
				builder = new Notification.Builder(DorbedorService.this, NOTIFICATION_CHANNEL);
			} else {
				builder = new Notification.Builder(DorbedorService.this);
			}
			int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
			builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true);
			nm.notify(NOTIFICATION_ID_STOCK, builder.build());
		}
	}
}
