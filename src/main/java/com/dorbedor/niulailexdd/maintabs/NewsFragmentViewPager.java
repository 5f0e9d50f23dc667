/*
 * Shows a pull-to-refresh list of consult entries fetched page by page through
 * BaseApiClient.getconsultlist under CommonValue.SEARCK_SNEWS_PARENT_ID. A pull-down and doSearch
 * reset to page 1, and init, pull-down and doSearch all go through loadArticles, which replaces
 * the list and adapter. A pull-up goes through loadData, which moves to the next page and appends
 * to the same list. Every callback ends by sending message 10 to mHandler, which refreshes the
 * adapter and ends the refresh state. Tapping a row opens ConsultlistDeatilActivity with that
 * entry.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApiClient.ClientCallback;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ConsultlistDeatilActivity;
import com.dorbedor.niulailexdd.adapter.InformationAdapter;
import com.dorbedor.niulailexdd.entity.ConsultlistEntity;
import com.dorbedor.niulailexdd.entity.ConsultlistInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentViewPager extends BaseFragment implements
		OnItemClickListener {
	private PullToRefreshListView mMmrlvList;
	private InformationAdapter mAdapter;
	/**
	 * One-based page number sent with each request; loadData increments it before asking and rolls
	 * it back on an empty page or failure, so it tracks the last page that returned rows.
	 */
	private int mPage = 1;
	/**
	 * Shared with the adapter; loadData appends into this same list so notifyDataSetChanged shows
	 * the new rows, while loadArticles swaps in a new list and adapter.
	 */
	private List<ConsultlistInfo> mContractInfos = new ArrayList<ConsultlistInfo>();

	public NewsFragmentViewPager() {
		super();
	}

	@SuppressLint("ValidFragment")
	public NewsFragmentViewPager(BaseApplication application,
			FragmentActivity fragmentActivity, Context context) {
		super(application, fragmentActivity, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored in mView before delegating to the base onCreateView, whose result is returned.
		mView = inflater.inflate(R.layout.activity_news_fragment_view_pager,
				null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Left empty; the first load is started from init and doSearch instead.
	 */
	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void initViews(View view) {
		mMmrlvList = (PullToRefreshListView) findViewById(R.id.news_list);
	}

	@Override
	protected void initEvents() {
		mMmrlvList.setOnItemClickListener(this);

		mMmrlvList
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Builds an abbreviated date-and-time label from the current clock for the
						// header's last-updated text.
						String label = DateUtils.formatDateTime(
								mApplication,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						onFilterData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});

	}

	@Override
	protected void init() {
		// Detaches the adapter and empties the list, then requests whatever page mPage holds.
		if (mMmrlvList != null) {
			mMmrlvList.setAdapter(null);
		}
		if (mContractInfos != null) {
			mContractInfos.clear();
		}
		loadArticles();
	}

	private void loadArticles() {
		if (mMmrlvList != null) {
			mMmrlvList.setAdapter(null);
		}
		initProgressDialog("\u6b63\u5728\u52a0\u8f7d,\u8bf7\u7a0d\u7b49...", true);
		// The page travels as a string, and the second argument is always "0".
		BaseApiClient.getconsultlist(mApplication,
				String.valueOf(mPage), String.valueOf(0),
				CommonValue.SEARCK_SNEWS_PARENT_ID, new ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						close();
						ConsultlistEntity consultlistEntity = (ConsultlistEntity) data;
						// Only status 1 replaces the rows; any other status keeps the old ones,
						// but message 10 is still sent so the refresh indicator stops.
						switch (consultlistEntity.status) {
						case 1:
							mContractInfos = consultlistEntity.data;
							mAdapter = new InformationAdapter(
									mApplication, mActivity,
									mContractInfos);
							mMmrlvList.setAdapter(mAdapter);
							break;
						default:
							break;
						}

						// The list rides along as the message object, though handleMessage reads
						// only what.
						Message reMsg = mHandler
								.obtainMessage(10, mContractInfos);
						mHandler.sendMessage(reMsg);
					}

					@Override
					public void onFailure(String message) {
						close();
						mHandler.sendEmptyMessage(10);
					}

					@Override
					public void onError(Exception e) {
						close();
						mHandler.sendEmptyMessage(10);
					}
				});
	}

	// Refreshes the list and ends the pull-to-refresh state once data arrives
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// A Handler built with no Looper argument binds to the Looper of the thread that created
		// it, so these view calls run there.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mMmrlvList.onRefreshComplete();
				break;
			}
		}
	};

	public void loadData() {
		mPage++;
		BaseApiClient.getconsultlist(mApplication,
				String.valueOf(mPage), String.valueOf(0),
				CommonValue.SEARCK_SNEWS_PARENT_ID, new ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						ConsultlistEntity consultlistEntity = (ConsultlistEntity) data;
						switch (consultlistEntity.status) {
						case 1:
							// Example: a pull-up moves mPage from 2 to 3; if page 3 comes back
							// empty, mPage returns to 2, so the next pull-up asks for page 3
							// again.
							if (consultlistEntity.data.size() > 0)
								mContractInfos.addAll(consultlistEntity.data);
							else
								mPage--;
							break;
						default:
							break;
						}
						Message reMsg = mHandler
								.obtainMessage(10, mContractInfos);
						mHandler.sendMessage(reMsg);
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
						// Rolls back the increment so a failed page is requested again on the next
						// pull-up.
						mPage--;
						mHandler.sendEmptyMessage(10);
					}

					@Override
					public void onError(Exception e) {
						mPage--;
						mHandler.sendEmptyMessage(10);
					}
				});
	}

	@Override
	public void doSearch(int position) {
		if (mMmrlvList != null) {
			// Only reloads once initViews has bound the list, starting again from the first page.
			mPage = 1;
			loadArticles();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list counts the pull-to-refresh header as position 0, so row position 1 maps to
		// adapter item 0.
		ConsultlistInfo consultlistInfo = (ConsultlistInfo) mAdapter
				.getItem(position - 1);
		Intent intent = new Intent(mApplication,
				ConsultlistDeatilActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("consultlistInfo", consultlistInfo);
		intent.putExtras(b);
		startActivityTransition(intent, mActivity);
	}

	private void onFilterData() {
		if (mContractInfos.size() > 0) {
			mContractInfos.clear();
		}

		mMmrlvList.setAdapter(null);
		// loadArticles requests whatever mPage holds, so resetting it here makes a pull-down fetch page
		// 1 again.
		mPage = 1;
		loadArticles();
	}

}
