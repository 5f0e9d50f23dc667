package com.dorbedor.niulailexdd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the app's fragments. Subclasses inflate their layout into mView in onCreateView (and may
 * return super.onCreateView, which returns mView), bind their views in onViewCreated, and load
 * data in lazyLoad, which runs each time the fragment becomes visible in its pager.
 */
public abstract class BaseFragment extends Fragment {

	protected BaseApplication mApplication;
	protected Activity mActivity;
	protected Context mContext;
	protected View mView;
	/** True while the fragment is the visible page (set from setUserVisibleHint). */
	protected boolean isVisible;

	protected ProgressDialog mLoadingDialog;

	public BaseFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public BaseFragment(BaseApplication application, Activity activity, Context context) {
		super();
		mApplication = application;
		mActivity = activity;
		mContext = context;
	}

	/** A fragment restored by the FragmentManager is built with the no-arg constructor. */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (mActivity == null && context instanceof Activity) {
			mActivity = (Activity) context;
		}
		if (mContext == null) {
			mContext = context;
		}
		if (mApplication == null && context.getApplicationContext() instanceof BaseApplication) {
			mApplication = (BaseApplication) context.getApplicationContext();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/** Loads the page's data; implementations check that their views are bound and isVisible. */
	protected abstract void lazyLoad();

	protected abstract void initViews(View view);

	protected abstract void initEvents();

	protected abstract void init();

	/** Reloads the page; the argument is the page's own selector (tab position, page, type...). */
	public abstract void doSearch(int index);

	public View findViewById(int id) {
		if (mView != null) {
			return mView.findViewById(id);
		}
		if (getView() != null) {
			return getView().findViewById(id);
		}
		return null;
	}

	private Activity hostActivity() {
		if (mActivity != null) {
			return mActivity;
		}
		return getActivity();
	}

	/** Starts the screen from the given activity with a fade. */
	public void startActivityTransition(Intent intent, Activity activity) {
		if (activity == null) {
			activity = hostActivity();
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Starts the screen for a result. While the fragment is attached the request goes through the
	 * fragment, so the result comes back to this fragment's onActivityResult.
	 */
	public void startActivityTransitionForResult(Intent intent, Activity activity, int requestCode) {
		if (activity == null) {
			activity = hostActivity();
		}
		if (isAdded()) {
			startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	protected void showCustomToast(String text) {
		Context context = mContext != null ? mContext : getActivity();
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows the loading dialog with the given text; cancelable decides if BACK closes it. */
	protected void initProgressDialog(String text, boolean cancelable) {
		Activity activity = hostActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(activity);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingDialog.setMessage(text);
		mLoadingDialog.setCancelable(cancelable);
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	protected void showLoadingDialog(String text) {
		initProgressDialog(text, true);
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** Closes the loading dialog (fragments call it when a request has answered and in onDestroy). */
	protected void close() {
		dismissLoadingDialog();
	}

	@Override
	public void onDestroyView() {
		dismissLoadingDialog();
		super.onDestroyView();
	}
}
