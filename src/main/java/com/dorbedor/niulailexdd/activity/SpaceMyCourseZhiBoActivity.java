/*
 * Shows the logged-in user's signed-up activities as a paged pull-to-refresh list fetched with
 * getdokblogslist. getcourse loads the current page and replaces the list and adapter, while
 * loadData moves to the next page and appends to it, stepping the page back when nothing new comes
 * or the call fails. Both post message 10 to mHandler, which refreshes the adapter and switches
 * between the list and the empty-state layout. A row tap opens ActivityDetail for a result, and
 * the entry it returns is removed from the list in onActivityResult.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApiClient.ClientCallback;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.SpaceMyCourseListAdapter;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.OrderListEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout.OnRefreshListener;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpaceMyCourseZhiBoActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private PullListView pullList;
	private PullToRefreshLayout pulltorefresh;
	/**
	 * Shared by the adapter, both loaders, the handler and onActivityResult; getcourse swaps in
	 * the server's list, so later edits go to that same object.
	 */
	private List<OrderListInfo> orderListInfos = new ArrayList<OrderListInfo>();
	private SpaceMyCourseListAdapter mAdapter;
	private HeaderLayout mHeaderLayout;
	private RelativeLayout layout_no_data;
	/**
	 * One-based page number, sent to the server as a string; only loadData advances it.
	 */
	private int mPage = 1;
	private TextView no_content;
	private ImageView no_img;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_mycourse);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		// translucent status bar
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

	}

	public void onPause() {
		MobclickAgent.onPause(this);

		super.onPause();
	}

	public void onResume() {
		MobclickAgent.onResume(this);

		super.onResume();
	}

	protected void initViews() {
		pulltorefresh = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		pullList = (PullListView) findViewById(R.id.pullList);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.course_header);
		mHeaderLayout.setDefaultTitle("已报名活动", null);
		mHeaderLayout.init(HeaderStyle.TITLE_MAIN_TEXT);

		no_img = (ImageView) findViewById(R.id.no_img);
		no_content = (TextView) findViewById(R.id.no_content);
	}

	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullList.setOnItemClickListener(this);
		pulltorefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// getcourse is asynchronous, so refreshFinish runs as soon as the request is sent,
				// about two seconds after the pull, not when data arrives.
				pulltorefresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						onFilterData();
						pulltorefresh.refreshFinish(true);
					}
				}, 2000);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

				pulltorefresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadData();
						pulltorefresh
								.loadMoreFinish(true);
					}
				}, 2000);

			}
		});
	}

	protected void init() {
		getcourse();
	}
	
	/**
	 * Requests page mPage rather than page 1, so callers reset mPage first when they need a fresh
	 * start.
	 */
	private void getcourse() {
		BaseApiClient.getdokblogslist(
				mApplication,
				mApplication.getLoginUid(),
				String.valueOf(mPage),
				"0",
				mApplication.getLoginApiKey(), "", new ClientCallback() {

					@Override
					public void onSuccess(Object obj) {
						close();
						OrderListEntity entity = (OrderListEntity) obj;
						switch (entity.status) {
						case 1:
							// The new adapter wraps this exact list, which is why addAll in
							// loadData and remove in onActivityResult show up after
							// notifyDataSetChanged.
							orderListInfos = entity.data;
							mAdapter = new SpaceMyCourseListAdapter(mApplication,
									SpaceMyCourseZhiBoActivity.this, orderListInfos);
							mAdapter.setOnClickListenerDelete(deleteOnClickListener);
							mAdapter.setOnClickListenerUpdate(updateOnClickListener);
							pullList.setAdapter(mAdapter);
							break;
						default:
							close();
							break;
						}

						// Sent for every status; on a non-1 status the previous list stays and
						// only the visibility is re-evaluated.
						Message _Msg = mHandler.obtainMessage(
								10,
								orderListInfos);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {
						close();
					}

					@Override
					public void onError(Exception e) {
						close();
					}

				});
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 20001 reloads from the current page. 5000 comes back from the detail screen opened in
		// onItemClick and drops the entry whose order_id matches the returned one.
		switch (requestCode) {
		case 20001:
			getcourse();
			break;
		case 5000:
			if (data != null
					&& data.getSerializableExtra("orderListInfo") != null) {
				OrderListInfo orderListInfo = (OrderListInfo)data.getSerializableExtra("orderListInfo");
				
				// Walking backwards keeps indices valid while removing, so every entry with the
				// returned order_id goes, not just the first.
				for (int i = orderListInfos.size() - 1; i >= 0; i--) {
					if(orderListInfos.get(i).order_id .equals(orderListInfo.order_id)){
						orderListInfos.remove(i);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Empties the list and detaches the adapter before fetching page 1, so no stale rows stay
	 * visible while the request is in flight.
	 */
	private void onFilterData() {
		if (orderListInfos.size() > 0) {
			orderListInfos.clear();
		}
		pullList.setAdapter(null);
		mPage = 1;
		getcourse();
	}

	/**
	 * Sends type "4" with the given id; on status 1 it empties the whole ACache for the app and
	 * reloads page 1, while failures are ignored.
	 */
	public void dodel_remind(String courseid) {
		BaseApiClient.dodel_remind(mApplication, mApplication.getLoginUid(), "4",
				mApplication.getLoginApiKey(), courseid, new ClientCallback() {

					@Override
					public void onSuccess(Object obj) {
						switch (((CommonEntity) obj).status) {
						case 1:
							ACache mACache = ACache.get(mApplication);
							mACache.clear();
							mPage = 1;
							getcourse();
							break;
						}
					}

					@Override
					public void onFailure(String message) {
						
					}

					@Override
					public void onError(Exception e) {
						
					}
				});
	}

	public void loadData() {
		// The page moves before the request and is rolled back on an empty page, a non-1 status, a
		// failure or an error, e.g. fetching page 3 with no rows leaves mPage at 2, so the next
		// load-more asks for page 3 again.
		mPage += 1;
		BaseApiClient.getdokblogslist(mApplication, mApplication.getLoginUid(),
				String.valueOf(mPage), "0",
				mApplication.getLoginApiKey(), "", new ClientCallback() {

					@Override
					public void onSuccess(Object obj) {
						dismissLoadingDialog();
						OrderListEntity entity = (OrderListEntity) obj;
						switch (entity.status) {
						case 1:
							if (entity.data.size() > 0) {
								orderListInfos.addAll(entity.data);
							} else {
								mPage -= 1;
							}
							break;
						default:
							mPage -= 1;
							break;
						}

						Message _Msg = mHandler.obtainMessage(
								10,
								orderListInfos);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
						mPage -= 1;
					}

					@Override
					public void onError(Exception e) {
						mPage -= 1;
						
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Message 10 is the only one handled; an empty list hides the list and shows the "no
		// activities" image and text.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				if (orderListInfos.size() > 0) {
					layout_no_data.setVisibility(View.GONE);
					pullList.setVisibility(View.VISIBLE);
				} else {
					layout_no_data.setVisibility(View.VISIBLE);
					no_content.setText("暂无活动");

					no_img.setImageResource(R.drawable.icon_favorites);
					pullList.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	public OnClickListener deleteOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	public OnClickListener updateOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as an index into orderListInfos.
		OrderListInfo orderListInfo = orderListInfos.get(position);
		Intent mIntent = new Intent(mApplication, ActivityDetail.class);
		mIntent.putExtra("order_id", orderListInfo.order_id);
		// Request code 5000 is the case onActivityResult uses to drop the returned entry.
		startActivityTransitionForResult(mIntent, this, 5000);
	}

	@Override
	public void onClick(View v) {
		// Only the back button id is handled; initEvents also gives that button its own listener
		// that finishes.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
