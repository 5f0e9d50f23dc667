/*
 * Shows a text message in a TextView that onInitViews adds to the bubble. onFillMessage then picks
 * one of two renderings. A received message whose content matches NOTICE shows
 * MessageContentDispose's text in the header colour, and its bubble becomes clickable. Any other
 * message has its emoticon codes turned into pictures through FaceConversionUtil.
 */
package com.dorbedor.niulailexdd.message;

import android.content.Context;
import android.widget.TextView;

import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.view.FaceConversionUtil;

import java.util.regex.Pattern;

/**
 * A text message, emoticon codes shown as pictures. A received system notice ("title*x|id" or
 * "title&amp;keyword|id") shows its title and opens what it is about when tapped
 * (MessageContentDispose).
 */
public class TextMessageItem extends MessageItem {

	/**
	 * A title without '*', '&' or '|' comes first. It is followed by '*' and any text without '|',
	 * or by '&' and a non-empty text without '|' or '&'. Then come '|' and at least one character.
	 * "A*x|7" and "A*|7" match; "A&|7" and "A|7" do not.
	 */
	private static final Pattern NOTICE = Pattern.compile("^[^*&|]+(\\*[^|]*|&[^|&]+)\\|.+$");

	private TextView mTextView;

	public TextMessageItem(IMMessage msg, Context context) {
		super(msg, context);
	}

	/** Whether the content is a system notice. */
	public static boolean isNotice(String content) {
		// A null content never counts as a notice.
		return content != null && NOTICE.matcher(content).matches();
	}

	@Override
	protected void onInitViews() {
		mTextView = new TextView(mContext);
		mTextView.setTextSize(15);
		mTextView.setTextColor(mContext.getResources().getColor(
				mMsg.getMessageType() == IMMessage.MESSAGE_TYPE.SEND ? R.color.white : R.color.course_name));
		mTextView.setId(R.id.chat_item_text);
		mLayoutMessageContainer.addView(mTextView);
	}

	@Override
	protected void onFillMessage() {
		// A null content becomes "" so the pattern and the emoticon conversion always get a
		// string.
		String content = mMsg.getContent() == null ? "" : mMsg.getContent();
		// Sent messages never take the notice branch, even when their text matches.
		if (mMsg.getMessageType() == IMMessage.MESSAGE_TYPE.RECEIVER && isNotice(content)) {
			MessageContentDispose dispose = new MessageContentDispose(mContext, content, mApplication);
			mTextView.setText(dispose.messageContentReturn());
			mTextView.setTextColor(mContext.getResources().getColor(R.color.public_header));
			mLayoutMessageContainer.setOnClickListener(dispose.clickListener);
		} else {
			mTextView.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, content, mApplication));
		}
	}
}
