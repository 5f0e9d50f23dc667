/*
 * Shows a paginated, pull-to-refresh list of consult articles for the category passed in the
 * "livecatInfo" extra, whose news_name becomes the title and whose news_id is sent with every
 * request. loadArticles fetches the current page and, on status 1, replaces both the list and the
 * adapter; loadData moves to the next page and appends its rows. Both post message 10 so that
 * mHandler refreshes the adapter on the main thread. Tapping a row opens ConsultlistDeatilActivity
 * with the row under "consultlistInfo".
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ConsultlistDeatilActivity;
import com.dorbedor.niulailexdd.adapter.InformationAdapter;
import com.dorbedor.niulailexdd.entity.ConsultlistEntity;
import com.dorbedor.niulailexdd.entity.ConsultlistInfo;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragmentNews extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {
	private HeaderLayout mhHeaderLayout;
	private LinearLayout layout_head;
	private List<ConsultlistInfo> mContractInfos = new ArrayList<ConsultlistInfo>();
	private InformationAdapter mAdapter;
	private PullToRefreshLayout mRefreshLayout;
	private PullListView mPullListView;
	/**
	 * Page last requested. It starts at 1, and loadData increments it before the request and
	 * decrements it on a non-1 status, failure or error, so the next load-more retries the same
	 * page: after page 1, a failed load of page 2 leaves it at 1.
	 */
	private int mPage = 1;
	private LiveCatInfo liveCatInfo;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.fragment_news_list);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// Adds the translucent-status flag to the window's existing flags rather than replacing
		// them.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void initViews() {

		mhHeaderLayout = (HeaderLayout) findViewById(R.id.new_header);
		layout_head = (LinearLayout) findViewById(R.id.new_header);
		mRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout));
		mPullListView = ((PullListView) findViewById(R.id.pullListView));
	}

	@Override
	protected void initEvents() {
		mhHeaderLayout.btn_back.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		mPullListView.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				// Shows the rows a load-more appended to the adapter's list.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	private void loadData() {
		mPage++;
		BaseApiClient.getconsultlist(mApplication, String.valueOf(mPage), liveCatInfo.news_id, "",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						close();
						ConsultlistEntity entity = (ConsultlistEntity) data;
						switch (entity.status) {
						case 1:
							if (entity.data != null && entity.data.size() > 0) {
								// Rows are appended to mContractInfos, the list that loadArticles
								// handed to the adapter; an empty or null data set on status 1
								// adds nothing but keeps the page number.
								mContractInfos.addAll(entity.data);
							}
							break;
						default:
							mPage--;
							break;
						}
						Message msg = mHandler.obtainMessage(10, mContractInfos);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(String message) {
						mPage--;
						close();
					}

					@Override
					public void onError(Exception e) {
						mPage--;
						close();
					}
				});
	}

	private void loadArticles() {
		BaseApiClient.getconsultlist(mApplication, String.valueOf(mPage), liveCatInfo.news_id, "",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						close();
						ConsultlistEntity entity = (ConsultlistEntity) data;
						switch (entity.status) {
						case 1:
							// Only status 1 replaces the list and builds a new adapter; any other
							// status leaves the previous list and adapter as they were.
							mContractInfos = entity.data;
							mAdapter = new InformationAdapter(mApplication, MessageFragmentNews.this, mContractInfos);
							mPullListView.setAdapter(mAdapter);
							break;
						}
						Message msg = mHandler.obtainMessage(10, mContractInfos);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(String message) {
						close();
					}

					@Override
					public void onError(Exception e) {

					}
				});
	}

	protected void init() {
		// Requires the "livecatInfo" extra; its news_id and news_name are read directly.
		liveCatInfo = (LiveCatInfo) getIntent().getSerializableExtra("livecatInfo");
		mhHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mhHeaderLayout.setDefaultTitle(liveCatInfo.news_name, null);
		loadArticles();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// After a 2000 ms delay the page resets to 1, the list is detached and reloaded;
		// refreshFinish is called right after the request starts, not when it returns.
		mPullListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPage = 1;
				mPullListView.setAdapter(null);
				loadArticles();
				mRefreshLayout.refreshFinish(true);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Also waits 2000 ms, then requests the next page and ends the load-more indicator without
		// waiting for the reply.
		mPullListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
				mRefreshLayout.loadMoreFinish(true);
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is passed straight to mAdapter.getItem to pick the row to open.
		ConsultlistInfo consultlistInfo = (ConsultlistInfo) mAdapter.getItem(position);
			Intent intent = new Intent(mApplication, ConsultlistDeatilActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("consultlistInfo", consultlistInfo);
			intent.putExtras(bundle);
			startActivityTransition(intent, this);
	}
}
