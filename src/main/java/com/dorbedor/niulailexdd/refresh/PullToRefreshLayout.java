package com.dorbedor.niulailexdd.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container. In XML it holds exactly one child, the list (usually a PullListView)
 * or other scrolling view it refreshes; the "pull to refresh" header and the "load more" footer are
 * added here in code.
 * <p>
 * Pulling the content down while it is at its top, past the header height, and releasing calls
 * {@link OnRefreshListener#onRefresh}; pulling it up while it is at its end calls
 * {@link OnRefreshListener#onLoadMore}. The header (or footer) then stays shown until the caller
 * reports {@link #refreshFinish(boolean)} (or {@link #loadMoreFinish(boolean)}). The finger must
 * travel twice the distance the header moves.
 */
public class PullToRefreshLayout extends ViewGroup {

	/** Callbacks for a released pull. */
	public interface OnRefreshListener {
		/** The header was pulled down and released: reload from the first page. */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** The footer was pulled up and released: load the next page. */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** Finger distance divided by header distance. */
	private static final float PULL_RATIO = 2f;
	/** How long the "成功/失败" result stays before the header slides away. */
	private static final int RESULT_SHOW_MS = 500;
	private static final int STEP_MS = 10;
	private static final int BAR_HEIGHT_DP = 60;

	private int mState = INIT;
	private OnRefreshListener mListener;

	private final LinearLayout mHeaderView;
	private final LinearLayout mFooterView;
	private final TextView mHeaderText;
	private final TextView mFooterText;
	private final ProgressBar mHeaderProgress;
	private final ProgressBar mFooterProgress;

	/** Height of header and footer, and the distance that arms a refresh or a load. */
	private final int mBarHeight;
	private final int mTouchSlop;
	private final float mDensity;

	/** Current downward offset of the content (>= 0) while the header shows. */
	private float mPullDownY;
	/** Current upward offset of the content (<= 0) while the footer shows. */
	private float mPullUpY;

	private float mDownX;
	private float mDownY;
	private float mLastY;
	private boolean mTracking;
	private boolean mDragging;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Moves the header/footer back to where the state wants them, one step per tick. */
	private final Runnable mBackStep = new Runnable() {
		@Override
		public void run() {
			if (mTracking) {
				return;
			}
			float targetDown = mState == REFRESHING ? mBarHeight : 0;
			float targetUp = mState == LOADING ? -mBarHeight : 0;
			mPullDownY = stepTowards(mPullDownY, targetDown);
			mPullUpY = stepTowards(mPullUpY, targetUp);
			requestLayout();
			if (mPullDownY == targetDown && mPullUpY == targetUp) {
				if (mState == DONE && mPullDownY == 0 && mPullUpY == 0) {
					changeState(INIT);
				}
			} else {
				mHandler.postDelayed(this, STEP_MS);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = context.getResources().getDisplayMetrics().density;
		mBarHeight = dp(BAR_HEIGHT_DP);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(context);
		mHeaderView = makeBar(context, mHeaderProgress, mHeaderText);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(context);
		mFooterView = makeBar(context, mFooterProgress, mFooterText);
		addView(mHeaderView);
		addView(mFooterView);
		changeState(INIT);
	}

	private LinearLayout makeBar(Context context, ProgressBar progress, TextView text) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		int size = dp(20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = dp(8);
		progress.setVisibility(View.GONE);
		bar.addView(progress, lp);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(Color.parseColor("#888888"));
		bar.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Ends a refresh: the header shows the result briefly and slides away. Harmless when no
	 * refresh is showing.
	 */
	public void refreshFinish(boolean succeed) {
		mHeaderProgress.setVisibility(View.GONE);
		if (mState != REFRESHING) {
			return;
		}
		mHeaderText.setText(succeed ? "刷新成功" : "刷新失败");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mState == REFRESHING) {
					changeState(DONE);
					startBack();
				}
			}
		}, RESULT_SHOW_MS);
	}

	/**
	 * Ends a load-more: the footer shows the result briefly and slides away. Harmless when no load
	 * is showing.
	 */
	public void loadMoreFinish(boolean succeed) {
		mFooterProgress.setVisibility(View.GONE);
		if (mState != LOADING) {
			return;
		}
		mFooterText.setText(succeed ? "加载成功" : "加载失败");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mState == LOADING) {
					changeState(DONE);
					startBack();
				}
			}
		}, RESULT_SHOW_MS);
	}

	/**
	 * Shows the header as refreshing and calls onRefresh at once, as if the user had pulled. Does
	 * nothing while a refresh or load is running, or when no listener is set.
	 */
	public void autoRefresh() {
		if (mListener == null || mState == REFRESHING || mState == LOADING) {
			return;
		}
		mHandler.removeCallbacks(mBackStep);
		mPullUpY = 0;
		mPullDownY = mBarHeight;
		changeState(REFRESHING);
		requestLayout();
		mListener.onRefresh(this);
	}

	private void changeState(int state) {
		mState = state;
		switch (state) {
		case INIT:
			mHeaderProgress.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.GONE);
			mHeaderText.setText("下拉刷新");
			mFooterText.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			mHeaderText.setText("释放立即刷新");
			break;
		case REFRESHING:
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			mFooterText.setText("释放立即加载");
			break;
		case LOADING:
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** The XML child: the first child that is neither the header nor the footer. */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private boolean canPullDown() {
		View content = getContentView();
		if (content == null || content.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (content instanceof PullListView) {
			return ((PullListView) content).isAtTop();
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		View content = getContentView();
		if (content == null || content.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (content instanceof PullListView) {
			return ((PullListView) content).isAtBottom();
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return !content.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = mDownY;
			mTracking = true;
			mDragging = false;
			mHandler.removeCallbacks(mBackStep);
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking) {
				return super.dispatchTouchEvent(ev);
			}
			if (!mDragging) {
				if (!startsPull(ev)) {
					return super.dispatchTouchEvent(ev);
				}
				mDragging = true;
				mLastY = ev.getY();
				// The content loses this gesture: no scroll, no click.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			movePull(ev.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			if (mDragging) {
				mDragging = false;
				release();
				return true;
			}
			boolean handled = super.dispatchTouchEvent(ev);
			if (mPullDownY != 0 || mPullUpY != 0) {
				startBack();
			}
			return handled;
		default:
			if (mDragging) {
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	/** A vertical drag past the touch slop that the content's position allows to pull. */
	private boolean startsPull(MotionEvent ev) {
		float ty = ev.getY() - mDownY;
		float tx = ev.getX() - mDownX;
		if (Math.abs(ty) <= mTouchSlop || Math.abs(ty) <= Math.abs(tx)) {
			return false;
		}
		if (mPullDownY > 0 || mPullUpY < 0) {
			return true;
		}
		if (ty > 0) {
			return mState != LOADING && mState != DONE && canPullDown();
		}
		return mState != REFRESHING && mState != DONE && canPullUp();
	}

	private void movePull(float y) {
		float delta = (y - mLastY) / PULL_RATIO;
		mLastY = y;
		int max = Math.max(getMeasuredHeight(), mBarHeight);
		if (mPullDownY > 0 || (mPullUpY == 0 && delta > 0)) {
			if (mState == LOADING) {
				return;
			}
			if (mPullDownY == 0 && !canPullDown()) {
				return;
			}
			mPullDownY = Math.max(0, Math.min(max, mPullDownY + delta));
		} else {
			if (mState == REFRESHING) {
				return;
			}
			if (mPullUpY == 0 && !canPullUp()) {
				return;
			}
			mPullUpY = Math.min(0, Math.max(-max, mPullUpY + delta));
		}
		if (mState == INIT || mState == RELEASE_TO_REFRESH || mState == RELEASE_TO_LOAD) {
			if (mPullDownY > 0) {
				changeState(mPullDownY >= mBarHeight ? RELEASE_TO_REFRESH : INIT);
			} else if (mPullUpY < 0) {
				changeState(-mPullUpY >= mBarHeight ? RELEASE_TO_LOAD : INIT);
			} else {
				changeState(INIT);
			}
		}
		requestLayout();
	}

	private void release() {
		if (mState == RELEASE_TO_REFRESH) {
			if (mListener != null) {
				changeState(REFRESHING);
				mListener.onRefresh(this);
			} else {
				changeState(INIT);
			}
		} else if (mState == RELEASE_TO_LOAD) {
			if (mListener != null) {
				changeState(LOADING);
				mListener.onLoadMore(this);
			} else {
				changeState(INIT);
			}
		}
		startBack();
	}

	private void startBack() {
		mHandler.removeCallbacks(mBackStep);
		mHandler.post(mBackStep);
	}

	private float stepTowards(float current, float target) {
		float distance = Math.abs(current - target);
		float step = Math.max(distance / 3f, 2 * mDensity);
		if (distance <= step) {
			return target;
		}
		return current > target ? current - step : current + step;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int cw = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int ch = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int wSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
		mHeaderView.measure(wSpec, MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY));
		mFooterView.measure(wSpec, MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY));
		View content = getContentView();
		if (content != null) {
			content.measure(wSpec, MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int right = left + mHeaderView.getMeasuredWidth();
		int ch = Math.max(0, (b - t) - getPaddingTop() - getPaddingBottom());
		int top = getPaddingTop() + (int) (mPullDownY + mPullUpY);
		mHeaderView.layout(left, top - mBarHeight, right, top);
		View content = getContentView();
		if (content != null) {
			content.layout(left, top, right, top + ch);
		}
		mFooterView.layout(left, top + ch, right, top + ch + mBarHeight);
	}

	private int dp(float value) {
		return (int) (value * mDensity + 0.5f);
	}
}
