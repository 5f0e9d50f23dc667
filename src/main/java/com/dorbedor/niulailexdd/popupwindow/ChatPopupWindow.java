/*
 * Builds the menu entirely in code: a dark, mostly opaque vertical strip with two tappable text
 * rows. Each row first dismisses the popup and then calls the matching listener method, if a
 * listener is set. Width and height come from the caller.
 */
package com.dorbedor.niulailexdd.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The chat screen's options menu (from the header's right button): voice mode and syncing the
 * chat history.
 */
public class ChatPopupWindow extends PopupWindow {

	public interface onChatPopupItemClickListener {
		/** "声音模式": choose speaker or earpiece for voice messages. */
		void onVoiceModeClick();

		/** "同步聊天记录": sync the chat history (a membership feature). */
		void onSynchronousClick();
	}

	/**
	 * Stays null until the setter is called; until then a tap only dismisses the popup.
	 */
	private onChatPopupItemClickListener mListener;

	public ChatPopupWindow(Context context, int width, int height) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// ARGB value with alpha 0xF0 of 0xFF, so a little of the screen behind shows through the
		// grey.
		content.setBackgroundColor(0xF0333333);
		addItem(context, content, "声音模式", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onVoiceModeClick();
				}
			}
		});
		addItem(context, content, "同步聊天记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onSynchronousClick();
				}
			}
		});
		setContentView(content);
		setWidth(width);
		setHeight(height);
		// Together with the non-null background below, focusable and outside-touchable let a tap
		// outside the popup or the back key close it.
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent drawable, set only so PopupWindow handles outside touches.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	private static void addItem(Context context, LinearLayout content, String text, View.OnClickListener listener) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(0xFFFFFFFF);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		item.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 12 dp to pixels; for example, density 3 gives 36 px of padding on every side.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
				.getDisplayMetrics());
		item.setPadding(pad, pad, pad, pad);
		item.setOnClickListener(listener);
		// MATCH_PARENT width makes the whole row tappable, not just its text.
		content.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnChatPopupItemClickListener(onChatPopupItemClickListener listener) {
		mListener = listener;
	}
}
