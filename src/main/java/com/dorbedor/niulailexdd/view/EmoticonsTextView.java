package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TextView that shows emoticon codes (e.g. "[微笑]") in its text as pictures the size of a
 * line. Null text shows as empty.
 */
public class EmoticonsTextView extends HandyTextView {

	public EmoticonsTextView(Context context) {
		super(context);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (TextUtils.isEmpty(text)) {
			super.setText(text, type);
			return;
		}
		int size = (int) (getTextSize() * 1.3f);
		super.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), text, size),
				BufferType.SPANNABLE);
	}
}
