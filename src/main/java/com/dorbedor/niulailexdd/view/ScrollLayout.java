/*
 * Pages are moved by scrolling this layout's own content offset, not by moving the children. A
 * drag is claimed in onInterceptTouchEvent, and onTouchEvent makes the offset follow the finger
 * within the first and last page. On release, onTouchEvent picks a screen and snapToScreen starts
 * a Scroller animation, which computeScroll steps frame by frame. mCurScreen is the shared state:
 * layout re-aligns the offset to it whenever no animation is running.
 */
package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pages that the user flicks through one at a time (e.g. the pages of the emoticon
 * keyboard). Each child, from XML or added in code, is one screen as wide as the layout.
 */
public class ScrollLayout extends ViewGroup {

	/** Told which screen is shown after each change of screen. */
	public interface OnScrollToScreenListener {
		void doAction(int whichScreen);
	}

	/**
	 * Compared with the tracker's velocity in pixels per second (units of 1000 ms), so a fling
	 * must exceed 600 px/s.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	/**
	 * Also set on a down that arrives during an animation, so such a touch is claimed at once and
	 * the moving page is caught.
	 */
	private boolean mDragging;
	private OnScrollToScreenListener mListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollToScreen(OnScrollToScreenListener listener) {
		mListener = listener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/** Scrolls to the screen (clamped to the existing ones) and tells the listener. */
	public void snapToScreen(int whichScreen) {
		// With no children the upper bound is -1, and the outer max turns it into screen 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// Takes twice the distance in milliseconds, capped at 600: 200 px takes 400 ms, and
			// 480 px or more takes 600 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
			invalidate();
		}
		// Unlike setToScreen, the listener is told only when the index actually changes.
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		if (changed && mListener != null) {
			mListener.doAction(whichScreen);
		}
	}

	/** Shows the screen at once, without scrolling. */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mScroller.forceFinished(true);
		mCurScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		if (mListener != null) {
			mListener.doAction(whichScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// An exact height is kept as given; otherwise the tallest child's height is resolved
		// against the spec.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with a width of 720, child 2 spans 1440 to
			// 2160.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Skipped mid-animation, so a layout pass does not cut a snap short; otherwise it keeps
		// the current screen aligned after a width change.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Claimed only when the horizontal distance beats both the slop and the vertical
			// distance; resetting mLastX here keeps the page from jumping by the slop.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls towards later screens.
			int delta = (int) (mLastX - ev.getX());
			mLastX = ev.getX();
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(max, getScrollX() + delta));
			scrollTo(target, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, so the previous screen is chosen;
			// the check is against mCurScreen, not the current offset.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Rounds to the nearest screen: with a width of 720, an offset of 1000 gives
				// 1360/720 = 1, and 1100 gives 2. The minimum of 1 avoids dividing by zero.
				int width = Math.max(1, getWidth());
				snapToScreen((getScrollX() + width / 2) / width);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
