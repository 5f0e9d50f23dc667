package com.dorbedor.niulailexdd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dorbedor.niulailexdd.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Subclasses call setContentView, addSwipeFinishLayout, initViews and
 * initEvents themselves in their onCreate; this class only fills the shared fields and offers the
 * toast, loading dialog, async task and transition helpers.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected BaseApplication mApplication;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected float mDensity;

	/** Tasks started through putAsyncTask; cancelled by clearAsyncTask and in onDestroy. */
	protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	protected ProgressDialog mLoadingDialog;

	/** Set by addSwipeFinishLayout: a swipe to the right that starts at the left edge finishes. */
	private boolean mSwipeFinish = false;
	private float mSwipeDownX;
	private float mSwipeDownY;
	private boolean mSwipeTracking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		DisplayMetrics metric = getResources().getDisplayMetrics();
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		mDensity = metric.density;
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	/**
	 * Lets the user leave the screen with a right swipe. The swipe must start in the left fifth of
	 * the screen, be mostly horizontal and cover a third of the screen width.
	 */
	protected void addSwipeFinishLayout() {
		mSwipeFinish = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mSwipeFinish) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mSwipeDownX = ev.getRawX();
				mSwipeDownY = ev.getRawY();
				mSwipeTracking = mSwipeDownX <= getSwipeWidth() / 5f;
				break;
			case MotionEvent.ACTION_UP:
				if (mSwipeTracking) {
					mSwipeTracking = false;
					float dx = ev.getRawX() - mSwipeDownX;
					float dy = Math.abs(ev.getRawY() - mSwipeDownY);
					if (dx > getSwipeWidth() / 3f && dy < dx / 2f) {
						boolean handled = super.dispatchTouchEvent(ev);
						finish();
						return handled;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mSwipeTracking = false;
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private int getSwipeWidth() {
		if (mScreenWidth > 0) {
			return mScreenWidth;
		}
		return getResources().getDisplayMetrics().widthPixels;
	}

	protected void showCustomToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showLoadingDialog(String text) {
		initProgressDialog(text, true);
	}

	/** Shows the loading dialog with the given text; cancelable decides if BACK closes it. */
	protected void initProgressDialog(String text, boolean cancelable) {
		if (isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingDialog.setMessage(text);
		mLoadingDialog.setCancelable(cancelable);
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** Keeps the task so it can be cancelled, and executes it. */
	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void clearAsyncTask() {
		for (AsyncTask<Void, Void, Boolean> task : mAsyncTasks) {
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	/** Starts the screen from the given activity with a fade. */
	public void startActivityTransition(Intent intent, Activity activity) {
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void startActivityTransitionForResult(Intent intent, Activity activity, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** Writes the logged-in user's identity into the application's config properties. */
	protected void saveLoginConfig(UserInfo userInfo) {
		mApplication.saveLoginConfig(userInfo);
	}

	/** Closes the loading dialog (callers call it when a request has answered and in onDestroy). */
	protected void close() {
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		clearAsyncTask();
		dismissLoadingDialog();
		super.onDestroy();
	}
}
