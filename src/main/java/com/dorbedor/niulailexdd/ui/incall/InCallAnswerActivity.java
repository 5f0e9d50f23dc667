/*
 * Shows the incoming-call screen for a SIP call. onCreate wakes and unlocks the device, reads the
 * SipCallSession from the "call_info" extra and registers itself as the binder's hang-up callback.
 * It then builds the views and turns on the speakerphone. Taking or rejecting the call, or a
 * hang-up callback, stops the ringing and finishes the activity, and onDestroy clears the callback
 * again.
 */
package com.dorbedor.niulailexdd.ui.incall;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.SipCallSession;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.util.OnHangupCallback;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InCallAnswerActivity extends BaseActivity implements
		View.OnClickListener, OnHangupCallback {
	private static final String THIS_FILE = "============InCallAnswerControls========";

	private ImageButton mTakeCall;
	private ImageButton mRejectCall;
	private ImageView incall_iv_avatar;
	private TextView incall_tv_realname;

	/**
	 * Set once in onCreate from the "call_info" extra. initViews and onClick both read its call id
	 * and video flag, so the extra must be present.
	 */
	private SipCallSession initialSession;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mKanService != null) {
			mKanService.setOnHangupCallback(null);
		}
		super.onDestroy();
	}

	/**
	 * Copied from the application's binder in onCreate. If no binder exists then, it stays null
	 * and no hang-up callback is registered or cleared.
	 */
	private DorbedorService.KanBinder mKanService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 默认进入该界面就显示在锁屏界面前
		 */
		setContentView(R.layout.in_call_answer);
		mApplication.wakeUpAndUnlock(mApplication);
		initialSession = (SipCallSession) getIntent().getParcelableExtra(
				"call_info");
		if (mApplication.getKanBinder() != null) {
			mKanService = mApplication.getKanBinder();
		}
		if (mKanService != null) {
			mKanService.setOnHangupCallback(this);
		}
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mTakeCall = (ImageButton) findViewById(R.id.TAKE_CALL);
		mTakeCall.setOnClickListener(this);
		mRejectCall = (ImageButton) findViewById(R.id.REJECT_CALL);
		mRejectCall.setOnClickListener(this);

		// Ringing starts here and is stopped only in onClick or OnHangupAVCall, just before
		// finish.
		if (mApplication.getKanBinder() != null) {
			mApplication.getKanBinder().startRing();
		}

		incall_iv_avatar = (ImageView) findViewById(R.id.incall_iv_avatar);
		incall_tv_realname = (TextView) findViewById(R.id.incall_tv_realname);

		int mInCallId = initialSession.getCallId();

		// 判定是否为视频通话
		if (initialSession.mediaHasVideo()) {
			mTakeCall.setImageResource(R.drawable.btn_jieting2);
		} else {
			mTakeCall.setImageResource(R.drawable.btn_jieting1);
		}

		// Looks up profile data, passing the call id converted to a string. The result arrives
		// asynchronously, and onFailure or onError leaves the avatar and name as the layout
		// defines them.
		BaseApiClient.getUserSetting(mApplication, String.valueOf(mInCallId),
				"", "", new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						UserEntity entity = (UserEntity) data;
						// Status 1 shows the caller's real name, and the avatar when user_head is
						// non-empty; other results leave the views unchanged.
						switch (entity.status) {
						case 1:
							if (!StringUtils.isEmpty(entity.data.user_head)) {
								ImageLoader.getInstance().displayImage(CommonValue.UPLOAD_URL_FILE + entity.data.user_head,
										incall_iv_avatar, mApplication.options);
							}
							incall_tv_realname.setText(entity.data.realname);
						}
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
	 * Routes audio to the speakerphone as soon as the screen opens, before the call is answered.
	 */
	@Override
	protected void initEvents() {

		((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.setSpeakerphoneOn(true);
	};

	protected void init() {

	}

	/**
	 * Take answers through makeCall with the session's id and video flag, and reject picks the
	 * video or audio reject method by the same flag. Either button then stops the ringing and
	 * closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TAKE_CALL) {
			mApplication.getKanBinder().makeCall(initialSession.getCallId(),
					false, initialSession.mediaHasVideo());
		} else if (v.getId() == R.id.REJECT_CALL) {
			if (initialSession.mediaHasVideo()) {
				mApplication.getKanBinder().RejectVideoCall(
						initialSession.getCallId());
			} else {
				mApplication.getKanBinder().RejectAudioCall(
						initialSession.getCallId());
			}
		}
		mApplication.getKanBinder().stopRing();
		finish();
	}

	/**
	 * Invoked through the binder after onCreate registers this activity. It stops the ringing and
	 * closes the screen without answering or rejecting.
	 */
	@Override
	public void OnHangupAVCall() {
		mApplication.getKanBinder().stopRing();
		finish();
	}

}
