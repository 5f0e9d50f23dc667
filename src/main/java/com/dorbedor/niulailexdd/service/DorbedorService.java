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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.chatrelay.RelayClient;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.FriendManager;
import com.dorbedor.niulailexdd.MessageManager;
import com.dorbedor.niulailexdd.NoticeManager;
import com.dorbedor.niulailexdd.QYRestClient;
import com.dorbedor.niulailexdd.SipCallSession;
import com.dorbedor.niulailexdd.entity.GroupEntityOne;
import com.dorbedor.niulailexdd.entity.GroupInfo;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.Notice;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.ui.incall.InCallAnswerActivity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorbedor.util.ChatMessageRefreshCallback;
import com.dorbedor.util.OnHangupCallback;

import java.io.File;

/**
 * The app's background service. BaseApplication binds to it at start-up and hands its KanBinder
 * out through getKanBinder(). The binder holds the callbacks of the chat and call screens, rings
 * for incoming calls and posts the stock-alert notification.
 * <p>
 * The messaging and calling engine is the relay client (com.chatrelay.RelayClient, a stand-in for
 * the engine): while a user is logged in it carries chat messages and call signals. A received
 * message is stored (MessageManager, or the conversation list through its refresh callback), noted
 * as unread (NoticeManager) and broadcast as "chat.newmessage" with "immessage.key" (IMMessage) and
 * "notice" (Notice). An incoming call opens InCallAnswerActivity with "call_info" (SipCallSession,
 * call id = caller's user id); an outgoing call not answered in CALL_TIMEOUT_MILLIS is hung up.
 */
public class DorbedorService extends Service {

	private static final String TAG = "DorbedorService";
	public static final String NOTIFICATION_CHANNEL = "dorbedor_notice";
	public static final int NOTIFICATION_ID_STOCK = 1001;

	/** Chat message broadcast, with extras "immessage.key" and "notice". */
	public static final String ACTION_NEW_MESSAGE = "chat.newmessage";
	/** Broadcast after a message is sent, with extra "to" (the conversation). */
	public static final String ACTION_SEND_MESSAGE = "chat.sendmessage";
	static final long POLL_INTERVAL_MILLIS = 1000;
	static final long CALL_TIMEOUT_MILLIS = 30000;

	private final KanBinder mBinder = new KanBinder();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private RelayClient mRelay;

	/** The caller of the call ringing now (0 = none). */
	private int mIncomingFrom;
	/** The user called and not yet answered (0 = none). */
	private int mOutgoingTo;
	/** The user of the answered call (0 = none). */
	private int mInCallWith;
	private final Runnable mCallTimeout = new Runnable() {
		@Override
		public void run() {
			if (mOutgoingTo != 0) {
				mRelay.send(RelayClient.HANGUP, mOutgoingTo, 0, "", false, null);
				mOutgoingTo = 0;
				toast("对方无应答");
			}
		}
	};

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
		mRelay = RelayClient.start(CommonValue.BASE_URL, POLL_INTERVAL_MILLIS, new RelayClient.Account() {
			@Override
			public String userId() {
				return app().getLoginUid();
			}

			@Override
			public String apiKey() {
				return app().getLoginApiKey();
			}
		}, new RelayClient.Listener() {
			@Override
			public void onSignal(RelayClient.Signal signal) {
				onRelaySignal(signal);
			}

			@Override
			public void onState(boolean online) {
				CommonValue.LOGIN_STATUS = online;
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mRelay.stop();
		mHandler.removeCallbacks(mCallTimeout);
		CommonValue.LOGIN_STATUS = false;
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
		 * Places a call to the user (to the group's members when isGroup), or answers the call
		 * ringing from that user.
		 */
		public void makeCall(int userId, boolean isGroup, boolean video) {
			if (!app().isLogin()) {
				toast("请先登录");
				return;
			}
			if (!isGroup && userId == mIncomingFrom) {
				mIncomingFrom = 0;
				mInCallWith = userId;
				mRelay.send(RelayClient.ACCEPT, userId, 0, "", video, null);
				return;
			}
			mOutgoingTo = userId;
			mHandler.removeCallbacks(mCallTimeout);
			mHandler.postDelayed(mCallTimeout, CALL_TIMEOUT_MILLIS);
			mRelay.send(RelayClient.CALL, isGroup ? 0 : userId, isGroup ? userId : 0, "", video,
					new RelayClient.Callback() {
						@Override
						public void onResult(boolean ok, String msg, String value) {
							if (!ok) {
								mOutgoingTo = 0;
								mHandler.removeCallbacks(mCallTimeout);
							}
							toast(ok ? "正在呼叫…" : msg);
						}
					});
		}

		/** Rejects an incoming audio call. */
		public void RejectAudioCall(int callId) {
			reject(callId, false);
		}

		/** Rejects an incoming video call. */
		public void RejectVideoCall(int callId) {
			reject(callId, true);
		}

		private void reject(int callId, boolean video) {
			if (callId == mIncomingFrom) {
				mIncomingFrom = 0;
			}
			mRelay.send(RelayClient.REJECT, callId, 0, "", video, null);
		}

		/** Makes the user a chat contact (a friend on the server) before a chat opens. */
		public void nativeAcceptFriend(int userId) {
			BaseApplication app = app();
			if (userId <= 0 || !app.isLogin() || !FriendManager.getInstance().addFriend(String.valueOf(userId))) {
				return;
			}
			BaseApiClient.addFriend(app, app.getLoginApiKey(), app.getLoginUid(), String.valueOf(userId),
					new BaseApiClient.ClientCallback() {
						@Override
						public void onSuccess(Object data) {
						}

						@Override
						public void onFailure(String message) {
						}

						@Override
						public void onError(Exception e) {
						}
					});
		}

		/**
		 * Sends a chat message from the logged-in user to the user to, or to the group's members
		 * when group is not 0. The callback gets the outcome on the main thread.
		 */
		public void sendMessage(int to, int group, String content, RelayClient.Callback callback) {
			mRelay.send(RelayClient.TEXT, to, group, content, false, callback);
		}

		/** Uploads a picture or voice file for a message; the callback's value is its path. */
		public void uploadFile(File file, RelayClient.Callback callback) {
			mRelay.upload(file, callback);
		}

		/** Tells the conversation list that an opened chat has been read. */
		public void notifyChatRead() {
			if (mChatMessageCleanCallback != null) {
				mChatMessageCleanCallback.OnMessage(0, 0, "");
			}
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

	private BaseApplication app() {
		return (BaseApplication) getApplication();
	}

	private void toast(String text) {
		if (text != null && text.length() > 0) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	/** One signal from the engine, on the main thread. */
	void onRelaySignal(RelayClient.Signal s) {
		if (RelayClient.TEXT.equals(s.type)) {
			receiveText(s);
		} else if (RelayClient.CALL.equals(s.type)) {
			if (mIncomingFrom != 0 || mOutgoingTo != 0 || mInCallWith != 0) {
				mRelay.send(RelayClient.REJECT, s.from, 0, "", s.video, null);
				return;
			}
			mIncomingFrom = s.from;
			Intent intent = new Intent(this, InCallAnswerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("call_info", new SipCallSession(s.from, s.video));
			startActivity(intent);
		} else if (RelayClient.HANGUP.equals(s.type)) {
			if (s.from == mIncomingFrom) {
				mIncomingFrom = 0;
				mBinder.stopRing();
				if (mOnHangupCallback != null) {
					mOnHangupCallback.OnHangupAVCall();
				}
			} else if (s.from == mInCallWith) {
				mInCallWith = 0;
				toast("通话已结束");
			}
		} else if (RelayClient.ACCEPT.equals(s.type) && s.from == mOutgoingTo) {
			mHandler.removeCallbacks(mCallTimeout);
			mOutgoingTo = 0;
			mInCallWith = s.from;
			toast("对方已接听");
		} else if (RelayClient.REJECT.equals(s.type) && s.from == mOutgoingTo) {
			mHandler.removeCallbacks(mCallTimeout);
			mOutgoingTo = 0;
			toast("对方拒绝了通话");
		}
	}

	/** Looks up the sender (and group), fetches a picture or voice file, then stores and broadcasts. */
	private void receiveText(final RelayClient.Signal s) {
		final BaseApplication app = app();
		BaseApiClient.getUser(app, String.valueOf(s.from), "", "", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				final UserEntity user = (UserEntity) data;
				if (user == null || user.data == null) {
					return;
				}
				if (s.group == 0) {
					received(s, user.data, null);
					return;
				}
				BaseApiClient.getgroupinfo(app, String.valueOf(s.group), new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						GroupEntityOne group = (GroupEntityOne) data;
						received(s, user.data, group == null ? null : group.data);
					}

					@Override
					public void onFailure(String message) {
						received(s, user.data, groupOf(s));
					}

					@Override
					public void onError(Exception e) {
						received(s, user.data, groupOf(s));
					}
				});
			}

			@Override
			public void onFailure(String message) {
				Log.w(TAG, "cannot look up sender " + s.from + ": " + message);
			}

			@Override
			public void onError(Exception e) {
				Log.w(TAG, "cannot look up sender " + s.from, e);
			}
		});
	}

	/** The group of a group message whose group info could not be fetched: its id alone. */
	private static GroupInfo groupOf(RelayClient.Signal s) {
		GroupInfo group = new GroupInfo();
		group.groupid = String.valueOf(s.group);
		return group;
	}

	private void received(final RelayClient.Signal s, UserInfo user, GroupInfo group) {
		final IMMessage msg = new IMMessage();
		msg.setContent(s.content);
		msg.setFromSubJid(user.user_id);
		msg.setAvatar(user.user_head);
		msg.setUserName(StringUtils.isEmpty(user.realname) ? user.user_name : user.realname);
		msg.setMessageType(IMMessage.MESSAGE_TYPE.RECEIVER);
		msg.setTime(s.time > 0 ? s.time : System.currentTimeMillis());
		msg.setGuid(user.guid);
		if (group != null) {
			msg.setGuid(group.groupid);
			msg.setGroupName(group.groupname);
			msg.setGroupAvatar(group.img);
		}
		String head = null;
		String dir = null;
		if (s.content.indexOf(CommonValue.HEAD_IM_IMG) != -1) {
			msg.setContentType(IMMessage.CONTENT_TYPE.IMAGE);
			head = CommonValue.HEAD_IM_IMG;
			dir = CommonValue.FILE_SAVEPATH;
		} else if (s.content.indexOf(CommonValue.HEAD_IM_VOICE) != -1) {
			msg.setContentType(IMMessage.CONTENT_TYPE.VOICE);
			head = CommonValue.HEAD_IM_VOICE;
			dir = CommonValue.FILE_CHAT_CONTENT;
		} else if (s.content.indexOf(CommonValue.HEAD_IM_GIF) != -1) {
			msg.setContentType(IMMessage.CONTENT_TYPE.GIVING);
			msg.setContent(s.content.replace(CommonValue.HEAD_IM_GIF, ""));
		} else {
			msg.setContentType(IMMessage.CONTENT_TYPE.TEXT);
		}
		if (head == null) {
			deliver(s, msg);
			return;
		}
		String fileUrl = s.content.replace(head, CommonValue.UPLOAD_URL_FILE);
		final String target = dir + fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		QYRestClient.downloadFile(fileUrl, target, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> info) {
				msg.setContent(target);
				deliver(s, msg);
			}

			@Override
			public void onFailure(HttpException error, String m) {
				Log.w(TAG, "cannot fetch " + s.content + ": " + m);
				deliver(s, msg);
			}
		});
	}

	private void deliver(RelayClient.Signal s, IMMessage msg) {
		if (mChatMessageRefreshCallback != null) {
			mChatMessageRefreshCallback.OnMessage(s.from, s.group, s.content);
		} else {
			MessageManager.getInstance(this).saveIMMessage(msg);
		}
		Notice notice = new Notice();
		notice.setTitle(msg.getUserName());
		notice.setContent(msg.getContent());
		notice.setFrom(msg.getFromSubJid());
		notice.setTo(msg.getGuid());
		notice.setNoticeTime(String.valueOf(msg.getTime() / 1000));
		NoticeManager.getInstance(this).saveNotice(notice);
		Intent intent = new Intent(ACTION_NEW_MESSAGE);
		intent.setPackage(getPackageName());
		intent.putExtra("immessage.key", msg);
		intent.putExtra("notice", notice);
		sendBroadcast(intent);
	}
}
