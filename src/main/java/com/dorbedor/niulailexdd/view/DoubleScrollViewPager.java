/*
 * Asks the parent not to intercept from the first touch, then lets it take the gesture once the
 * finger has gone further vertically than horizontally since the down point. When the height is
 * not exact, it measures every attached page at the inner width with no height limit and measures
 * itself again at the tallest page plus padding, capped by any AT_MOST size.
 */
package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A ViewPager placed inside a vertically scrolling parent: horizontal drags turn its pages,
 * vertical drags are left to the parent (and to the pages' own lists). With a wrap_content height
 * it takes the height of its tallest page.
 */
public class DoubleScrollViewPager extends ViewPager {

	/**
	 * Down point of the current gesture; each move is judged by its total travel from here, not by
	 * its last step.
	 */
	private float mDownX;
	private float mDownY;

	public DoubleScrollViewPager(Context context) {
		super(context);
	}

	public DoubleScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Example: 10 px right and 25 px down gives dy > dx, so the parent may take the drag.
			if (parent != null && dy > dx) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// With no pages or only zero-height pages, the original spec is kept.
			if (height > 0) {
				height += getPaddingTop() + getPaddingBottom();
				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
					height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
				}
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
