// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not
// served: a small replacement written from this app's calls, not the library's code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around a scrolling view that it creates in code (no XML children). A
 * drag of more than {@link #PULL_DISTANCE_DP} dp downwards while the view is at its top starts a
 * refresh (onPullDownToRefresh); a drag upwards while it is at its end starts a load
 * (onPullUpToRefresh). While it runs, a header ("正在刷新…") or footer ("正在加载…") text is shown
 * until {@link #onRefreshComplete()}. The mode is BOTH unless set otherwise.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Minimum drag distance that starts a refresh or load. */
	public static final int PULL_DISTANCE_DP = 60;

	static final String TEXT_PULL_START = "下拉刷新";
	static final String TEXT_RELEASE_START = "松开刷新";
	static final String TEXT_REFRESHING_START = "正在刷新…";
	static final String TEXT_PULL_END = "上拉加载更多";
	static final String TEXT_RELEASE_END = "松开加载更多";
	static final String TEXT_REFRESHING_END = "正在加载…";

	/** Which directions may be pulled. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Told when a pull from the start (down) or from the end (up) has been released far enough. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING_START = 1;
	private static final int STATE_PULLING_END = 2;
	private static final int STATE_REFRESHING_START = 3;
	private static final int STATE_REFRESHING_END = 4;

	private final T mRefreshableView;
	private final TextView mHeaderText;
	private final TextView mFooterText;
	private final int mTouchSlop;
	private final int mThreshold;

	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private CharSequence mLastUpdatedLabel;
	private int mState = STATE_IDLE;
	private float mDownX;
	private float mDownY;

	private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdatedLabel = label;
			if (mHeaderText.getVisibility() == VISIBLE) {
				showText(mHeaderText, mHeaderText.getTag());
			}
			if (mFooterText.getVisibility() == VISIBLE) {
				showText(mFooterText, mFooterText.getTag());
			}
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density + 0.5f);
		mHeaderText = newLoadingText(context);
		mFooterText = newLoadingText(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setVisibility(VISIBLE);
		addRefreshableView(mRefreshableView, mHeaderText, mFooterText);
	}

	/** Makes the scrolling view; attrs are the XML attributes of this view. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its last row at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/** Puts the view and the header and footer texts in place: text, view, text. */
	protected void addRefreshableView(T view, View header, View footer) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The scrolling view this layout wraps. */
	public T getRefreshableView() {
		return mRefreshableView;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setMode(Mode mode) {
		mMode = mode == null ? Mode.DISABLED : mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	/** Ends a running refresh or load: hides the header and footer texts. */
	public void onRefreshComplete() {
		mState = STATE_IDLE;
		mHeaderText.setVisibility(GONE);
		mFooterText.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mState = STATE_IDLE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPullIfNeeded(ev);
		default:
			return mState == STATE_PULLING_START || mState == STATE_PULLING_END;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch (e.g. an empty list).
			mDownX = ev.getX();
			mDownY = ev.getY();
			mState = STATE_IDLE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_IDLE) {
				startPullIfNeeded(ev);
			}
			float distance = Math.abs(ev.getY() - mDownY);
			if (mState == STATE_PULLING_START) {
				showText(mHeaderText, distance >= mThreshold ? TEXT_RELEASE_START : TEXT_PULL_START);
			} else if (mState == STATE_PULLING_END) {
				showText(mFooterText, distance >= mThreshold ? TEXT_RELEASE_END : TEXT_PULL_END);
			}
			return true;
		case MotionEvent.ACTION_UP:
			boolean far = Math.abs(ev.getY() - mDownY) >= mThreshold;
			if (mState == STATE_PULLING_START && far) {
				startRefresh(true);
			} else if (mState == STATE_PULLING_END && far) {
				startRefresh(false);
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}

	/** Starts a pull when the drag is mostly vertical, past the touch slop and the view is at that end. */
	private boolean startPullIfNeeded(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		float dx = ev.getX() - mDownX;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
			if (dy > 0 && mMode.canPullStart() && isReadyForPullStart()) {
				mState = STATE_PULLING_START;
				showText(mHeaderText, TEXT_PULL_START);
				return true;
			}
			if (dy < 0 && mMode.canPullEnd() && isReadyForPullEnd()) {
				mState = STATE_PULLING_END;
				showText(mFooterText, TEXT_PULL_END);
				return true;
			}
		}
		return false;
	}

	private void startRefresh(boolean fromStart) {
		if (fromStart) {
			mState = STATE_REFRESHING_START;
			mFooterText.setVisibility(GONE);
			showText(mHeaderText, TEXT_REFRESHING_START);
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		} else {
			mState = STATE_REFRESHING_END;
			mHeaderText.setVisibility(GONE);
			showText(mFooterText, TEXT_REFRESHING_END);
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isRefreshing() {
		return mState == STATE_REFRESHING_START || mState == STATE_REFRESHING_END;
	}

	private void showText(TextView view, Object status) {
		view.setTag(status);
		CharSequence text = String.valueOf(status);
		if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			text = text + "\n" + mLastUpdatedLabel;
		}
		view.setText(text);
		view.setVisibility(VISIBLE);
	}

	private static TextView newLoadingText(Context context) {
		TextView text = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(GONE);
		return text;
	}
}
