package com.dorbedor.niulailexdd.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of five stars built in code (no XML children). The first getCountSelected() stars are
 * lit. Tapping a star rates with that star's number and tells the listener; a bar made with
 * android:enabled="false" only shows a rating. Starts with all five stars lit. A fixed
 * layout_height sets the star size (a wrap_content height gives 20dp stars).
 */
public class XLHRatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		/** The user rated countSelected stars (1..5). */
		void onChange(int countSelected);
	}

	private static final int COUNT_NUM = 5;
	private static final int LIT_COLOR = 0xFFFFB400;
	private static final int DIM_COLOR = 0xFFDDDDDD;
	private static final int STAR_DP = 20;

	private int mCountSelected = COUNT_NUM;
	private OnRatingChangeListener mListener;

	public XLHRatingBar(Context context) {
		this(context, null);
	}

	public XLHRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		int gap = (int) (3 * density);
		for (int i = 0; i < COUNT_NUM; i++) {
			final int number = i + 1;
			StarView star = new StarView(context, (int) (STAR_DP * density + 0.5f));
			star.setContentDescription(number + "星");
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isEnabled()) {
						return;
					}
					setCountSelected(number);
					if (mListener != null) {
						mListener.onChange(number);
					}
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			if (i > 0) {
				lp.leftMargin = gap;
			}
			addView(star, lp);
		}
		updateStars();
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		mListener = listener;
	}

	/** Lights the first count stars (clamped to 0..5); does not call the listener. */
	public void setCountSelected(int count) {
		mCountSelected = Math.max(0, Math.min(COUNT_NUM, count));
		updateStars();
	}

	public int getCountSelected() {
		return mCountSelected;
	}

	private void updateStars() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof StarView) {
				((StarView) child).setLit(i < mCountSelected);
			}
		}
	}

	/** One five-pointed star, drawn lit or dim. */
	private static class StarView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mPath = new Path();
		private final int mDefaultSize;
		private boolean mLit;

		StarView(Context context, int defaultSize) {
			super(context);
			mDefaultSize = defaultSize;
			mPaint.setStyle(Paint.Style.FILL);
		}

		void setLit(boolean lit) {
			mLit = lit;
			setSelected(lit);
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int size = mDefaultSize;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
				size = MeasureSpec.getSize(heightMeasureSpec);
			} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float size = Math.min(getWidth(), getHeight());
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float outer = size / 2f;
			float inner = outer * 0.4f;
			mPath.reset();
			for (int i = 0; i < 10; i++) {
				double angle = Math.PI / 5 * i - Math.PI / 2;
				float r = i % 2 == 0 ? outer : inner;
				float x = cx + (float) (r * Math.cos(angle));
				float y = cy + (float) (r * Math.sin(angle)) + outer * 0.1f;
				if (i == 0) {
					mPath.moveTo(x, y);
				} else {
					mPath.lineTo(x, y);
				}
			}
			mPath.close();
			mPaint.setColor(mLit ? LIT_COLOR : DIM_COLOR);
			canvas.drawPath(mPath, mPaint);
		}
	}
}
