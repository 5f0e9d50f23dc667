/*
 * Shows a paged list of courses for one category, which comes in the launching intent. Each
 * request sends the page number, the login uid, a fixed "2" and the category id. A first load
 * replaces the list and builds a new adapter, while later loads append to the same list. Every
 * success, failure or error callback posts message 10 to mHandler, which refreshes the adapter and
 * shows or hides the no-data panel. init needs the views from initViews and sets liveCatInfo
 * before the first request reads its cat_id.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.Level1FindAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.List;

public class ActivityCategorization extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private PullToRefreshLayout mPullToRefreshLayout;
	private PullListView mPullListView;
	private HeaderLayout mHeaderLayout;
	private LiveCatInfo liveCatInfo;
	private RelativeLayout layout_no_data;// 无数据提示
	private TextView no_content;// 通知具体内容
	private ImageView no_img;// 通知图标

	private List<CourseInfo> courseInfos;
	/**
	 * Holds a 1-based page number that is sent as a string. For example, at page 2 a load-more
	 * asks for page 3, and an empty or failed answer puts mPage back to 2, so it keeps naming the
	 * last page that loaded.
	 */
	private int mPage = 1;
	Level1FindAdapter mLevel1FindAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.layout_act_detail);

		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();

		WindowManager.LayoutParams l = getWindow().getAttributes();
		l.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	/**
	 * Asks for page mPage and, only when the status is 1, replaces courseInfos and sets a new
	 * adapter on the list. Any other status, failure or error keeps the previous list for the
	 * handler to show.
	 */
	private void applylist() {
		BaseApiClient.dotv_applylist(mApplication, mPage + "",
				mApplication.getLoginUid(), "2", liveCatInfo.cat_id,
				new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CourseEntity entity = (CourseEntity) data;
						switch (entity.status) {
						case 1:
							courseInfos = entity.data;
							mLevel1FindAdapter = new Level1FindAdapter(
									mApplication, ActivityCategorization.this,
									courseInfos);
							mLevel1FindAdapter.setTime("1");
							mPullListView.setAdapter(mLevel1FindAdapter);
							break;
						}

						Message msg = mHandler
								.obtainMessage(10,
										courseInfos);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(String message) {
						Message msg = mHandler
								.obtainMessage(10,
										courseInfos);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = mHandler
								.obtainMessage(10,
										courseInfos);
						mHandler.sendMessage(msg);
					}

				});
	}

	/**
	 * Appends the next page to courseInfos, so a first load must have set the list. Empty or null
	 * data leaves it unchanged and steps the page back.
	 */
	private void loadMore() {
		// With no first page loaded there is no list to append to, so this falls back to a full
		// load from page 1.
		if (courseInfos == null) { mPage = 1; applylist(); return; }
		mPage++;
		BaseApiClient.dotv_applylist(mApplication, mPage + "",
				mApplication.getLoginUid(), "2", liveCatInfo.cat_id,
				new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CourseEntity entity = (CourseEntity) data;
						switch (entity.status) {
						case 1:
							// Appending keeps the earlier pages in courseInfos, and the handler's
							// notifyDataSetChanged then redraws the list.
							if (entity.data != null && entity.data.size() > 0)
								courseInfos.addAll(entity.data);
							else
								mPage--;
							break;
						default:
							mPage--;
							break;
						}

						Message msg = mHandler
								.obtainMessage(10,
										courseInfos);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(String message) {
						mPage--;
						Message msg = mHandler
								.obtainMessage(10,
										courseInfos);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						mPage--;
						Message msg = mHandler
								.obtainMessage(10,
										courseInfos);
						mHandler.sendMessage(msg);
					}

				});
	}

	private void init() {
		// The intent must carry a LiveCatInfo under "liveCatInfo". Its catname titles the header
		// and its cat_id goes with every request.
		liveCatInfo = (LiveCatInfo) getIntent().getSerializableExtra("liveCatInfo");
		mHeaderLayout.setDefaultTitle(liveCatInfo.catname, null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The first load starts here, after liveCatInfo is set, because the request reads its
		// cat_id.
		applylist();
	}

	@Override
	protected void initViews() {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		mPullListView = (PullListView) findViewById(R.id.pulllistview);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_cat_header);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
		no_content = (TextView) findViewById(R.id.no_content);
		no_img = (ImageView) findViewById(R.id.no_img);

	}

	@Override
	protected void initEvents() {
		mPullListView.setOnItemClickListener(this);
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				mPullToRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A refresh goes back to page 1 and removes the adapter before reloading.
						// refreshFinish runs as soon as the request is sent, not when it answers.
						mPage = 1;
						mPullListView.setAdapter(null);
						applylist();
						// 告诉控件刷新完毕
						mPullToRefreshLayout.refreshFinish(true);
					}
				}, 2000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				mPullToRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// loadMoreFinish is likewise called straight after the request is sent, so
						// the spinner stops before the new rows arrive.
						loadMore();
						// 告诉控件加载完毕
						mPullToRefreshLayout.loadMoreFinish(true);
					}
				}, 2000);
			}
		});
	}

	/**
	 * Message 10 is the only case handled. All six network callbacks send it with courseInfos,
	 * whatever the outcome.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				if (mLevel1FindAdapter != null) {
					mLevel1FindAdapter.notifyDataSetChanged();
				}
				// Only a null list shows the panel with its "暂无活动" text. A loaded but empty list
				// hides it and leaves an empty list on screen.
				if (courseInfos == null) {
					layout_no_data.setVisibility(View.VISIBLE);
					no_img.setImageResource(R.drawable.icon_favorites);
					no_content.setText("暂无活动");
				} else {
					layout_no_data.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter item at the clicked position is passed under "courseInfo" to
		// ActivityCatDetail.
		CourseInfo courseInfo = (CourseInfo) mLevel1FindAdapter
				.getItem(position);
		Intent intent = new Intent(mApplication, ActivityCatDetail.class);
		intent.putExtra("courseInfo", courseInfo);
		startActivityTransition(intent, this);
	}
}
