/*
 * Abstract base chat screen that sets up the shared chat UI and delivers incoming messages to its
 * subclasses. onCreate applies the system bar, inflates activity_chat, adds swipe-to-finish, runs
 * initViews then initEvents, and ORs the translucent-status flag into the window attributes.
 * Between onResume and onPause, a receiver listens for DorbedorService.ACTION_NEW_MESSAGE. It
 * appends each message to message_pool, hands that message to receiveNewMessage, and then passes
 * the whole pool to refreshMessage. The header's right button needs initPopupWindow to have run
 * first, and initRounds needs mLayoutRounds to already hold an ImageView as its first child.
 */
package com.dorbedor.niulailexdd.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseDialog;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.Recorder.AudioRecordButton;
import com.dorbedor.niulailexdd.adapter.ChatAdapter;
import com.dorbedor.niulailexdd.dialog.SimpleListDialog;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.NearByPeopleProfile;
import com.dorbedor.niulailexdd.entity.Notice;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.popupwindow.ChatPopupWindow;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.view.ChatGivingView;
import com.dorbedor.niulailexdd.view.ChatPlusInputView;
import com.dorbedor.niulailexdd.view.EmoteInputView;
import com.dorbedor.niulailexdd.view.EmoticonsEditText;
import com.dorbedor.niulailexdd.view.GivingPopupWindow;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.ScrollLayout;
import com.dorbedor.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;

/**
 * 聊天界面基类
 */
public abstract class BaseMessageActivity extends BaseActivity implements ScrollLayout.OnScrollToScreenListener,
		View.OnClickListener, TextWatcher, ChatPopupWindow.onChatPopupItemClickListener {
	/** 头布局 */
	protected HeaderLayout mHeaderLayout;
	/** 收发消息的list */
	protected PullToRefreshListView mClvList;
	/** 消息集合 */
	protected List<IMMessage> mMessages = new ArrayList<IMMessage>();
	/** 剩余红蛋 */
	protected Button mEditTextGiving;

	/** 圆形导航容器 */
	protected LinearLayout mLayoutRounds;
	/** 输入框容器 */
	protected LinearLayout layout_textitor;
	/** 区域图标容器 */
	protected RelativeLayout layout_giving_editer;
	/** 输入框 */
	protected EmoticonsEditText mEetTextDitorEditer;
	/** 发送按钮 */
	protected Button mBtnTextDitorSend;
	/** 插入表情 */
	protected ImageButton mIbTextDitorEmote;
	/** 插入更多 */
	protected ImageButton mIbTextDitorPlus;
	/** 语音输入 */
	protected ImageView mIvTextDitorAudio;
	/** 语音发送 */
	protected AudioRecordButton btnRecord;
	/** 编辑表情的布局 */
	protected EmoteInputView mInputView;
	/** 编辑更多的布局 */
	protected ChatPlusInputView mPlusInputView;
	/** 适配器 */
	protected ChatAdapter mAdapter;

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

	/** 红包 */
	protected ImageView giving_popu_img;
	/** 点击红包 */
	protected GivingPopupWindow mPopupWindow;
	protected ChatGivingView mChatGivingView;

	protected Chat chat = null;

	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_chat);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// The OR keeps every flag already present in the window attributes and adds translucent
		// status on top.
		winParams.flags |= bits;
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so the receiver is registered only while the
		// activity is in the foreground. Messages broadcast while paused are not added to
		// message_pool.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DorbedorService.ACTION_NEW_MESSAGE);
		// On API 33 and later, RECEIVER_NOT_EXPORTED stops broadcasts from other apps from
		// reaching this receiver. Earlier releases lack that constant and use the two-argument
		// overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
		super.onResume();
	}

	protected void showKeyBoard() {
		// Hides the emote panel before the keyboard opens, so the two do not take screen space at
		// the same time.
		if (mInputView.isShown()) {
			mInputView.setVisibility(View.GONE);
		}
		// The input method only opens for a view that has focus, so the request must come before
		// showSoftInput.
		mEetTextDitorEditer.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEetTextDitorEditer, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideKeyBoard() {
	}

	protected void hidePlusBar() {
		/** 动画加载器 */
		Animation mAnimationExit = AnimationUtils.loadAnimation(this, R.anim.controller_exit);
		/** 回弹差值器 */
		Interpolator mInterpolatorBack = AnimationUtils.loadInterpolator(this, android.R.anim.anticipate_interpolator);
		mAnimationExit.setInterpolator(mInterpolatorBack);
	}

	protected void initRounds() {
		mRoundsSelected = PhotoUtils.getRoundBitmap(this, getResources().getColor(R.color.msg_short_line_selected));
		mRoundsNormal = PhotoUtils.getRoundBitmap(this, getResources().getColor(R.color.msg_short_line_normal));
		// Gives the first indicator the selected bitmap so the first page starts highlighted. With
		// no child this throws a NullPointerException, and with a non-ImageView child it throws a
		// ClassCastException.
		ImageView iv = (ImageView) mLayoutRounds.getChildAt(0);
		iv.setImageBitmap(mRoundsSelected);
	}

	/**
	 * mWidth and mHeaderHeight are pixel sizes, and together with mChatPopupWindow they are set
	 * only by initPopupWindow.
	 */
	private int mWidth;
	private int mHeaderHeight;
	private ChatPopupWindow mChatPopupWindow;

	protected class OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
		@Override
		public void onClick() {
			// Offsets are raw pixels. The y offset is the header height plus 10, for example 144 +
			// 10 = 154 at density 3.0, so the popup opens just below the header.
			mChatPopupWindow.showAtLocation(mHeaderLayout, Gravity.TOP | Gravity.RIGHT, -10, mHeaderHeight + 10);
		}
	}

	protected class OnMiddleImageButtonClickListener implements HeaderLayout.onMiddleImageButtonClickListener {
		@Override
		public void onClick() {

		}
	}

	protected class OnVoiceModeDialogItemClickListener implements SimpleListDialog.onSimpleListItemClickListener {
		@Override
		public void onItemClick(int position) {
			// Saves the tapped index. mCheckId stays 0 until the user selects an item.
			mCheckId = position;

		}
	}

	protected int mCheckId = 0;

	protected void initPopupWindow() {
		// Converts 130 dp to pixels using the screen density, for example 390 at density 3.0. The
		// int cast drops any fraction.
		mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
		// 48 dp gives 144 pixels at density 3.0 and 96 at density 2.0. The result is used only as
		// the popup's vertical offset.
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
				.getDisplayMetrics());
		// The popup's width is fixed at mWidth, and its height follows its content.
		mChatPopupWindow = new ChatPopupWindow(this, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The activity implements onChatPopupItemClickListener itself, so item taps in the popup
		// come back to this class.
		mChatPopupWindow.setOnChatPopupItemClickListener(this);
	}

	protected void initSynchronousDialog() {
		// Both buttons only close the prompt: the first calls dismiss, and "取消" calls cancel.
		mSynchronousDialog = BaseDialog.getDialog(this, "提示", "成为看见会员即可同步好友聊天记录", "查看详情", new DialogInterface.OnClickListener() {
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

	/** 消息集合 */
	protected List<IMMessage> message_pool = new ArrayList<IMMessage>();

	/** 广播接受者 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DorbedorService.ACTION_NEW_MESSAGE.equals(action)) {
				// 获取消息
				IMMessage message = (IMMessage) intent.getSerializableExtra("immessage.key");
				// The message is appended before the callbacks run, so the list given to
				// refreshMessage already includes it.
				message_pool.add(message);
				receiveNewMessage(message);
				refreshMessage(message_pool);
			}
		}
	};

	protected List<IMMessage> getMessages() {
		// Returns the live pool rather than a copy, so a caller's changes also change what later
		// refreshes receive.
		return message_pool;
	}

	/** 接收到新的消息 */
	protected abstract void receiveNewMessage(IMMessage message);

	/** 接收到通知 */
	protected abstract void receiveNotice(Notice notice);

	/** 用于更新聊天记录 */
	protected abstract void refreshMessage(List<IMMessage> message_pool2);

}
