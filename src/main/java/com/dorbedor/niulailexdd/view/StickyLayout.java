package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose header folds away as its content is scrolled up. XML children, in order:
 * the header view(s) first, the content (usually a list) last.
 * <p>
 * While sticky ({@link #setSticky(boolean)}), the content gets the layout's full height: an upward
 * drag first slides the header out of view, and a downward drag slides it back once the content
 * gives up the touch, which {@link OnGiveUpTouchEventListener} decides (typically "my list shows
 * its first row at the top"). When not sticky it is a plain vertical LinearLayout.
 */
public class StickyLayout extends LinearLayout {

	/** Asked on a downward drag: true when the content is at its top and the header may come back. */
	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private static final int SNAP_DURATION_MS = 250;

	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
	private boolean mSticky = true;
	private final int mTouchSlop;
	private final Scroller mScroller;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	public StickyLayout(Context context) {
		this(context, null);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		mGiveUpTouchEventListener = listener;
	}

	/** Turns the folding header on or off; off shows the header fully again. */
	public void setSticky(boolean sticky) {
		if (mSticky == sticky) {
			return;
		}
		mSticky = sticky;
		if (!sticky) {
			mScroller.forceFinished(true);
			scrollTo(0, 0);
		}
		requestLayout();
	}

	private View getContentView() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
	}

	/** Height of the header part: how far the layout can fold. */
	private int getHeaderHeight() {
		View content = getContentView();
		if (content == null) {
			return 0;
		}
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		return Math.max(0, content.getTop() - lp.topMargin - getPaddingTop());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View content = getContentView();
		if (!mSticky || content == null || content.getVisibility() == View.GONE
				|| MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			return;
		}
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
		content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int max = mSticky ? getHeaderHeight() : 0;
		if (getScrollY() > max) {
			scrollTo(0, max);
		}
	}

	private boolean contentGivesUp(MotionEvent event) {
		if (mGiveUpTouchEventListener != null) {
			return mGiveUpTouchEventListener.giveUpTouchEvent(event);
		}
		View content = getContentView();
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSticky) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = mDownY;
			mDragging = false;
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			float dx = ev.getX() - mDownX;
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				int scrollY = getScrollY();
				if (dy < 0 && scrollY < getHeaderHeight()) {
					mDragging = true;
				} else if (dy > 0 && scrollY > 0 && contentGivesUp(ev)) {
					mDragging = true;
				}
				if (mDragging) {
					mLastY = ev.getY();
				}
			}
			return mDragging;
		default:
			mDragging = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSticky) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing under the finger took the touch (e.g. the header's background): the drag
			// may still fold or unfold the header.
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = mDownY;
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dy = ev.getY() - mDownY;
				if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
					return true;
				}
				mDragging = true;
				mLastY = ev.getY();
			}
			int target = getScrollY() + (int) (mLastY - ev.getY());
			mLastY = ev.getY();
			scrollTo(0, Math.max(0, Math.min(getHeaderHeight(), target)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				snap();
			}
			return true;
		default:
			return true;
		}
	}

	/** Finishes a drag with the header either fully shown or fully folded. */
	private void snap() {
		int max = getHeaderHeight();
		int scrollY = getScrollY();
		int target = scrollY > max / 2 ? max : 0;
		if (target != scrollY) {
			mScroller.startScroll(0, scrollY, 0, target - scrollY, SNAP_DURATION_MS);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}
}
