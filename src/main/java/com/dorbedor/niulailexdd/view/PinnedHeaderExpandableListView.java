package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose current group title stays pinned at the top while its children
 * scroll under it; the next group's title pushes it up. The pinned view is given with
 * {@link #setHeaderView(View)} (a copy of the group row layout) and filled by the adapter, which
 * implements {@link HeaderAdapter}. A tap on the pinned title acts as a tap on that group's row.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** What the list's adapter tells it about the pinned title. */
	public interface HeaderAdapter {
		/** No pinned title. */
		int PINNED_HEADER_GONE = 0;
		/** Pinned title fully shown. */
		int PINNED_HEADER_VISIBLE = 1;
		/** Pinned title being pushed up by the next group's row. */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * State of the pinned title when the top row is (groupPosition, childPosition); a
		 * childPosition of -1 means the group row itself.
		 */
		int getHeaderState(int groupPosition, int childPosition);

		/** Fills the pinned view for the group; alpha (0..255) fades it while pushed up. */
		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		/** Remembers a group's expanded (1) or collapsed (0) state after a tap on the title. */
		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private HeaderAdapter mAdapter;
	private OnScrollListener mOuterScrollListener;
	private boolean mHeaderTouched;
	private MotionEvent mHeaderDown;
	private final int mTouchSlop;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.expandableListViewStyle);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(this);
	}

	/** The view drawn pinned at the top (not added to the list). */
	public void setHeaderView(View view) {
		mHeaderView = view;
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mHeaderVisible = false;
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOuterScrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(getPaddingLeft(), 0, getPaddingLeft() + mHeaderWidth, mHeaderHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Places and fills the pinned title for the row at the top of the list. */
	private void configureHeaderView(int firstVisiblePosition) {
		if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0 || getChildCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			mHeaderVisible = false;
			return;
		}
		int groupPosition = getPackedPositionGroup(packed);
		int childPosition = getPackedPositionChild(packed);
		int state = mAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
			placeHeader(0);
			mHeaderVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int bottom = first.getBottom();
			int y;
			int alpha;
			if (bottom < mHeaderHeight) {
				y = bottom - mHeaderHeight;
				alpha = mHeaderHeight == 0 ? 255 : 255 * (mHeaderHeight + y) / mHeaderHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
			placeHeader(y);
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
	}

	private void placeHeader(int y) {
		if (mHeaderView.getTop() != y || mHeaderView.getWidth() != mHeaderWidth
				|| mHeaderView.getHeight() != mHeaderHeight) {
			mHeaderView.layout(getPaddingLeft(), y, getPaddingLeft() + mHeaderWidth, y + mHeaderHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnHeader(ev)) {
			mHeaderTouched = true;
			if (mHeaderDown != null) {
				mHeaderDown.recycle();
			}
			mHeaderDown = MotionEvent.obtain(ev);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderTouched) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_UP:
				mHeaderTouched = false;
				if (isOnHeader(ev)) {
					onHeaderClick();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				mHeaderTouched = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mHeaderDown != null && Math.abs(ev.getY() - mHeaderDown.getY()) > mTouchSlop) {
					// Not a tap: the drag scrolls the list as if it had started on a row.
					mHeaderTouched = false;
					super.onTouchEvent(mHeaderDown);
					return super.onTouchEvent(ev);
				}
				return true;
			default:
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean isOnHeader(MotionEvent ev) {
		return mHeaderVisible && mHeaderView != null && ev.getX() >= mHeaderView.getLeft()
				&& ev.getX() <= mHeaderView.getRight() && ev.getY() >= mHeaderView.getTop()
				&& ev.getY() <= mHeaderView.getBottom();
	}

	/** A tap on the pinned title works as a tap on its group's row. */
	private void onHeaderClick() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int groupPosition = getPackedPositionGroup(packed);
		int flatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
		performItemClick(mHeaderView, flatPosition, getItemIdAtPosition(flatPosition));
		boolean expanded = isGroupExpanded(groupPosition);
		if (mAdapter != null) {
			mAdapter.setGroupClickStatus(groupPosition, expanded ? 1 : 0);
		}
		if (!expanded) {
			setSelectedGroup(groupPosition);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		invalidate();
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
