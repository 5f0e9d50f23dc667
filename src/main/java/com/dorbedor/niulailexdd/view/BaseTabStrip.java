package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A row of tabs bound to a ViewPager: the pager's adapter gives the count and the titles, a tap on
 * a tab shows its page, and the strip follows the pager while it is swiped. Subclasses build the tab
 * views ({@link #onTabsChanged()}) and draw the selection ({@link #onTabScrolled(int, float)}).
 */
public abstract class BaseTabStrip extends LinearLayout {

	/** Tab taps. */
	public interface OnItemClickListener {
		/** A tab that was not selected was tapped; the pager has moved to it. */
		void onItemClick(int position);

		/** The selected tab was tapped. */
		void onSelectedClick(int position);

		/** The selected tab was tapped again shortly after the previous tap on it. */
		void onDoubleClick(int position);
	}

	/** Longest time between two taps on the same tab that still makes a double tap. */
	private static final int DOUBLE_CLICK_TIME = ViewConfiguration.getDoubleTapTimeout();

	protected ViewPager mViewPager;
	private OnItemClickListener mClickListener;
	private int mSelected;
	private int mLastClickPosition = -1;
	private long mLastClickTime;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			onTabScrolled(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			mSelected = position;
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				onTabScrolled(position, 0f);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
				onTabScrolled(mViewPager.getCurrentItem(), 0f);
			}
		}
	};

	public BaseTabStrip(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public BaseTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Follows this pager: its adapter gives the tabs, and its page is the selected tab. */
	public void bindViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(mPageListener);
			mSelected = viewPager.getCurrentItem();
		}
		onTabsChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Acts as a tap on the tab at position: another tab is shown (onItemClick); a tap on the
	 * selected tab gives onSelectedClick, or onDoubleClick when it follows the previous tap on the
	 * same tab within the double-tap time.
	 */
	public void performClick(int position) {
		if (position < 0 || position >= getItemCount()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		boolean quickSecond = position == mLastClickPosition && mLastClickTime > 0
				&& now - mLastClickTime <= DOUBLE_CLICK_TIME;
		mLastClickPosition = position;
		if (position != getSelectedPosition()) {
			mLastClickTime = now;
			mSelected = position;
			if (mViewPager != null) {
				mViewPager.setCurrentItem(position, false);
			}
			onTabScrolled(position, 0f);
			if (mClickListener != null) {
				mClickListener.onItemClick(position);
			}
		} else if (quickSecond) {
			// A third quick tap starts a new pair.
			mLastClickTime = 0;
			if (mClickListener != null) {
				mClickListener.onDoubleClick(position);
			}
		} else {
			mLastClickTime = now;
			if (mClickListener != null) {
				mClickListener.onSelectedClick(position);
			}
		}
	}

	/** The selected tab: the pager's page when bound. */
	protected int getSelectedPosition() {
		return mViewPager != null ? mViewPager.getCurrentItem() : mSelected;
	}

	/** Number of tabs: the bound pager adapter's count. */
	protected int getItemCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Title of a tab: the bound pager adapter's page title. */
	protected CharSequence getItemText(int position) {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		CharSequence title = adapter == null ? null : adapter.getPageTitle(position);
		return title == null ? "" : title;
	}

	/** Rebuild the tab views from the current pager and adapter. */
	protected abstract void onTabsChanged();

	/**
	 * The pager shows page position, moved by offset (0..1) towards position + 1: the tab at
	 * position is selected by (1 - offset) and the next by offset.
	 */
	protected abstract void onTabScrolled(int position, float offset);
}
