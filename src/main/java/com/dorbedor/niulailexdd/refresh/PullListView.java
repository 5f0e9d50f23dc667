package com.dorbedor.niulailexdd.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The list a PullToRefreshLayout holds. It tells the layout whether it is scrolled to its very top
 * (pull down may refresh) or its very end (pull up may load more). An empty list is at both.
 */
public class PullListView extends ListView {

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * True when the first row is shown with its top at the list's top edge, or the list is empty.
	 */
	public boolean isAtTop() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first != null && first.getTop() >= getPaddingTop();
	}

	/**
	 * True when the last row is shown with its bottom inside the list, or the list is empty.
	 */
	public boolean isAtBottom() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() != getCount() - 1) {
			return false;
		}
		View last = getChildAt(getChildCount() - 1);
		return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
