package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A horizontal RecyclerView (a strip of cards) placed inside pagers and vertical layouts: it keeps
 * horizontal drags for itself while it can still scroll that way, and hands vertical drags, or a
 * drag past its ends, to its parents.
 */
public class MyRecyclerView extends RecyclerView {

	private float mDownX;
	private float mDownY;

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			boolean keep = Math.abs(dx) >= Math.abs(dy) && canScrollHorizontally(dx < 0 ? 1 : -1);
			if (parent != null && !keep) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
