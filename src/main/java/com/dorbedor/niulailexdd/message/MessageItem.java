package com.dorbedor.niulailexdd.message;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the chat list (layout item_chatadapter_message): time, avatar, sender name and a
 * bubble (mLayoutMessageContainer) that each kind of message fills in onInitViews. Sent messages
 * sit on the right on the app colour, received ones on the left on white.
 */
public abstract class MessageItem {

	protected IMMessage mMsg;
	protected Context mContext;
	protected BaseApplication mApplication;
	protected LayoutInflater mInflater;
	protected ViewGroup mLayoutMessageContainer;
	protected View mRootView;

	public MessageItem(IMMessage msg, Context context) {
		mMsg = msg;
		mContext = context;
		mApplication = (BaseApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
	}

	/** The item that shows the message's kind of content. */
	public static MessageItem getInstance(IMMessage msg, Context context) {
		switch (msg.getContentType()) {
		case IMAGE:
			return new ImageMessageItem(msg, context);
		case VOICE:
			return new VoiceMessageItem(msg, context);
		case GIVING:
			return new TextMessageGivingItem(msg, context);
		default:
			return new TextMessageItem(msg, context);
		}
	}

	/** Builds the row once and returns it. */
	public View getRootView() {
		if (mRootView == null) {
			mRootView = mInflater.inflate(R.layout.item_chatadapter_message, null);
			mLayoutMessageContainer = (ViewGroup) mRootView.findViewById(R.id.chat_item_container);
			boolean send = mMsg.getMessageType() == IMMessage.MESSAGE_TYPE.SEND;
			TextView time = (TextView) mRootView.findViewById(R.id.chat_item_time);
			time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mMsg.getTime())));
			ImageView left = (ImageView) mRootView.findViewById(R.id.chat_item_avatar_left);
			ImageView right = (ImageView) mRootView.findViewById(R.id.chat_item_avatar_right);
			ImageView avatar = send ? right : left;
			(send ? left : right).setVisibility(View.INVISIBLE);
			String head = send ? mApplication.getLoginUserHead() : mMsg.getAvatar();
			avatar.setImageResource(R.drawable.icon_school);
			if (!StringUtils.isEmpty(head)) {
				ImageLoader.getInstance().displayImage(CommonValue.UPLOAD_URL_FILE + head, avatar, mApplication.options);
			}
			TextView name = (TextView) mRootView.findViewById(R.id.chat_item_name);
			name.setText(send ? "" : mMsg.getUserName());
			name.setVisibility(send || StringUtils.isEmpty(mMsg.getUserName()) ? View.GONE : View.VISIBLE);
			LinearLayout body = (LinearLayout) mRootView.findViewById(R.id.chat_item_body);
			body.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
			mLayoutMessageContainer.setBackgroundColor(mContext.getResources().getColor(
					send ? R.color.public_header : R.color.white));
			onInitViews();
			onFillMessage();
		}
		return mRootView;
	}

	public IMMessage getMessage() {
		return mMsg;
	}

	/** Inflates the content into mLayoutMessageContainer. */
	protected abstract void onInitViews();

	/** Fills the content views. */
	protected abstract void onFillMessage();
}
