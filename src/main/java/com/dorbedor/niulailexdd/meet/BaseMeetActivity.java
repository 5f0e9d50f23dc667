/*
 * Abstract base screen for a meeting view. onCreate keeps the display awake, inflates
 * activity_meet, and then runs initViews followed by initEvents. The class holds state for
 * subclasses to use: two message lists, the chat handle, the peer's profile and user info, and the
 * round navigation bitmaps built by initRounds. initSynchronousDialog builds a two-button prompt
 * in which both buttons only close the dialog. The voice-mode list listener records the chosen
 * position in mCheckId.
 */
package com.dorbedor.niulailexdd.meet;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseDialog;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.dialog.SimpleListDialog;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.NearByPeopleProfile;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.netaconnect.NetworkBroadcastReceiverHelper;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.ProgressWebView;
import com.dorbedor.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;

public abstract class BaseMeetActivity extends BaseActivity {
	/** 消息集合 */
	protected List<IMMessage> mMessages = new ArrayList<IMMessage>();
	protected ImageView btn_pay;
	protected TextView before_time;
	protected TextView total_time;
	protected LinearLayout layout_meet;
	protected ProgressWebView meet_webView;
	/** 网络广播接收器帮助类 */
	protected NetworkBroadcastReceiverHelper mNetworkBroadcastReceiverHelper;

	/** 聊天对象信息 */
	protected NearByPeopleProfile mProfile;
	/** 聊天对象用户信息 */
	protected UserInfo mPeople;
	/** 同步以前聊天对话框 */
	protected BaseDialog mSynchronousDialog;
	/** 进入群组对话框 */
	protected SimpleListDialog mDialog;

	/** 圆形导航选中 */
	protected Bitmap mRoundsSelected;
	/** 圆形导航未选中 */
	protected Bitmap mRoundsNormal;

	/** 用户拍照的图片存储路径 */
	protected String mCameraImagePath;

	/** 对方视频窗口 */
	protected RelativeLayout remote_preview_main = null;// 用来装对方视频的容器

	/** 发送消息 */
	protected Chat chat = null;
	protected List<IMMessage> message_pool = new ArrayList<IMMessage>();

	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display from sleeping while this activity's window is visible, so a running
		// meeting is not interrupted by the screen timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The layout is set before initViews and initEvents run, so those methods work against the
		// inflated activity_meet views.
		setContentView(R.layout.activity_meet);
		initViews();
		initEvents();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DorbedorService.ACTION_NEW_MESSAGE);
		super.onResume();
	}

	protected void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, and a window token is needed to
		// close the keyboard, so that case does nothing.
		View focus = BaseMeetActivity.this.getCurrentFocus();
		if (focus != null) {
			// With HIDE_NOT_ALWAYS, a keyboard that the user opened explicitly stays open.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void showPlusBar() {
	}

	protected void hidePlusBar() {
		/** 动画加载器 */
		Animation mAnimationExit = AnimationUtils.loadAnimation(this, R.anim.controller_exit);
		/** 回弹差值器 */
		Interpolator mInterpolatorBack = AnimationUtils.loadInterpolator(this, android.R.anim.anticipate_interpolator);
		// The anticipate interpolator makes the animation pull back slightly before it moves
		// forward.
		mAnimationExit.setInterpolator(mInterpolatorBack);
	}

	protected void initRounds() {
		// Both bitmaps come from the same helper and differ only in their colour resource: one
		// marks the selected page and the other every remaining page.
		mRoundsSelected = PhotoUtils.getRoundBitmap(this, getResources().getColor(R.color.msg_short_line_selected));
		mRoundsNormal = PhotoUtils.getRoundBitmap(this, getResources().getColor(R.color.msg_short_line_normal));
	}

	/** 同步聊天对话框 */
	protected void initSynchronousDialog() {
		// Both buttons only close the dialog. The first uses dismiss, and the second uses cancel,
		// which also fires any cancel listener that is set.
		mSynchronousDialog = BaseDialog.getDialog(this, "提示", "成为陌陌会员即可同步好友聊天记录", "查看详情", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		mSynchronousDialog.setButton1Background(R.drawable.btn_default_popsubmit);

	}

	protected class OnMiddleImageButtonClickListener implements HeaderLayout.onMiddleImageButtonClickListener {
		@Override
		public void onClick() {

		}
	}

	protected class OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {

		@Override
		public void onClick() {

		}
	}

	protected class OnVoiceModeDialogItemClickListener implements SimpleListDialog.onSimpleListItemClickListener {
		@Override
		public void onItemClick(int position) {
			// Stores the zero-based index of the tapped item. Until the user picks one, mCheckId
			// keeps its default of 0, the first item.
			mCheckId = position;

		}
	}

	int mCheckId = 0;
}
