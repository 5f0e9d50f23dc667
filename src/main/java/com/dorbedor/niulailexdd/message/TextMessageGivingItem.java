/*
 * Renders a gift message row. onInitViews inflates message_giving_item into the container from
 * MessageItem, then fills the name, image and count from the message content split on '|'.
 * Received messages use the header colour. Sent messages use white and are parsed only when the
 * content contains CommonValue.HEAD_IM_GIF, which is removed first. Content with fewer than three
 * fields leaves the inflated views as they are.
 */
package com.dorbedor.niulailexdd.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 封装赠送消息界面
 */
public class TextMessageGivingItem extends MessageItem {

	public TextView giving_realname, giving_number;
	public ImageView giving_img;

	/**
	 * ImageLoader is a process-wide singleton that must be configured before displayImage is
	 * called.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public TextMessageGivingItem(IMMessage msg, Context context) {
		super(msg, context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInitViews() {
		// Inflating with a null parent means the layout's root layout_ attributes are ignored, and
		// addView applies the container's default parameters.
		View view = mInflater.inflate(R.layout.message_giving_item, null);
		mLayoutMessageContainer.addView(view);
		giving_realname = (TextView) view.findViewById(R.id.giving_realname);
		giving_img = (ImageView) view.findViewById(R.id.giving_img);
		giving_number = (TextView) view.findViewById(R.id.giving_number);

		switch (mMsg.getMessageType()) {
		case RECEIVER:
			giving_realname.setTextColor(mContext.getResources().getColor(R.color.public_header));
			giving_number.setTextColor(mContext.getResources().getColor(R.color.public_header));
			// split takes a regular expression, so the pipe is escaped. For example, "Ann|a.png|5"
			// gives the name "Ann", the image at UPLOAD_URL_FILE + "a.png", and the count "5".
			String[] name_receiver = mMsg.getContent().split("\\|");
			if (name_receiver.length >= 3) {
				for (int i = 0; i < name_receiver.length; i++) {
					giving_realname.setText(name_receiver[0]);
					imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + name_receiver[1], giving_img,
							mApplication.options);
					giving_number.setText(name_receiver[2]);
				}
			}
			break;

		case SEND:
			giving_realname.setTextColor(mContext.getResources().getColor(R.color.white));
			giving_number.setTextColor(mContext.getResources().getColor(R.color.white));
			String names_send;
			if ((mMsg.getContent().indexOf(CommonValue.HEAD_IM_GIF)) != -1) {
				// Removes every occurrence of the marker, so the remaining text splits into name,
				// image and count the same way received content does.
				names_send = mMsg.getContent().replace(CommonValue.HEAD_IM_GIF, "");// 替换文字里面的图片标识
				String[] name_sender = names_send.split("\\|");// 切割人名、头像和数量
				if (name_sender.length >= 3) {
					for (int i = 0; i < name_sender.length; i++) {
						giving_realname.setText(name_sender[0]);
						imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + name_sender[1], giving_img,
								mApplication.options);
						giving_number.setText(name_sender[2]);
					}
				}
			}

			break;
		}
	}

	@Override
	protected void onFillMessage() {
	}
}
