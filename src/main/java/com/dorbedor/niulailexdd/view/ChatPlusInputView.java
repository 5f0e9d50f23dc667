package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "+" panel under a chat input box: buttons to send a picture from the gallery or take a
 * photo. It builds its own content; the chat screen handles the taps through
 * {@link #setOnPlusItemClickListener(OnPlusItemClickListener)}.
 */
public class ChatPlusInputView extends LinearLayout {

	/** A picture from the gallery. */
	public static final int ITEM_PICTURE = 0;
	/** A photo from the camera. */
	public static final int ITEM_CAMERA = 1;

	public interface OnPlusItemClickListener {
		/** item is ITEM_PICTURE or ITEM_CAMERA. */
		void onPlusItemClick(int item);
	}

	private OnPlusItemClickListener mListener;
	private final float mDensity;

	public ChatPlusInputView(Context context) {
		this(context, null);
	}

	public ChatPlusInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mDensity = getResources().getDisplayMetrics().density;
		if (getBackground() == null) {
			setBackgroundColor(0xFFF4F4F4);
		}
		int pad = dp(12);
		setPadding(pad, pad, pad, pad);
		addItem(context, "图片", ITEM_PICTURE);
		addItem(context, "拍照", ITEM_CAMERA);
	}

	public void setOnPlusItemClickListener(OnPlusItemClickListener listener) {
		mListener = listener;
	}

	private void addItem(Context context, String label, final int item) {
		TextView button = new TextView(context);
		button.setText(label);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		button.setTextColor(0xFF555555);
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(0xFFFFFFFF);
		shape.setStroke(dp(1), 0xFFDDDDDD);
		shape.setCornerRadius(dp(6));
		button.setBackgroundDrawable(shape);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPlusItemClick(item);
				}
			}
		});
		LayoutParams lp = new LayoutParams(dp(64), dp(64));
		lp.rightMargin = dp(16);
		addView(button, lp);
	}

	private int dp(float value) {
		return (int) (value * mDensity + 0.5f);
	}
}
