package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A block of text that shows its first lines only, with a "展开全文" / "收起" switch under it when
 * the text is longer. It builds its text view and switch in code (no XML children); fill it with
 * {@link #setText(CharSequence)}. Empty text hides the whole view.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 4;
	private static final int SWITCH_COLOR = 0xFFF05A24;

	private final TextView mTextView;
	private final TextView mSwitch;
	private boolean mCollapsed = true;
	private boolean mRelayout;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		mTextView = new TextView(context);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTextView.setTextColor(0xFF666666);
		mTextView.setLineSpacing(3 * density, 1f);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mSwitch = new TextView(context);
		mSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mSwitch.setTextColor(SWITCH_COLOR);
		mSwitch.setGravity(Gravity.RIGHT);
		int pad = (int) (6 * density);
		mSwitch.setPadding(0, pad, 0, pad);
		mSwitch.setText("展开全文");
		mSwitch.setVisibility(View.GONE);
		mSwitch.setOnClickListener(this);
		addView(mSwitch, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		mRelayout = true;
		mCollapsed = true;
		mTextView.setText(text);
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		mSwitch.setText(mCollapsed ? "展开全文" : "收起");
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Measure the whole text first to learn whether it needs the switch.
		mSwitch.setVisibility(View.GONE);
		mTextView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mTextView.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mSwitch.setText(mCollapsed ? "展开全文" : "收起");
		mSwitch.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
