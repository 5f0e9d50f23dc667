/*
 * Shows the logged-in user's favourited items in a pull-to-refresh list. getSchoolList loads page
 * 1 and loadData appends later pages, both through BaseApiClient.dotv_productlike_list, and both
 * share the courseInfos list and the mPage counter. Every fetch outcome posts message 15 to
 * mHandler, which shows or hides the empty-state layout depending on courseInfos. Unfavouriting
 * goes through the adapter's click listener, which calls dotv_del_product_like and then removes
 * the item from courseInfos. Both the back key and the back button set result 12088 with a "tabme"
 * extra.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.Level2FindAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.List;

public class MeActivityFollow extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,Level2FindAdapter.ActivityAdapterCallBack {
	private HeaderLayout mHeaderLayout;
	private PullListView mPullListView;
	private Level2FindAdapter mAdapter;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * One-based page counter. loadData increments it before each request and decrements it again
	 * when the page is empty or the request fails, so the next load-more asks for the same page.
	 */
	private int mPage = 1;
	private TextView no_Content;
	/**
	 * Stays null until a first page returns status 1. After that it is the list the adapter was
	 * built from, and appends and removals are followed by notifyDataSetChanged.
	 */
	private List<CourseInfo> courseInfos;
	private RelativeLayout layout_no_data;
	private ImageView no_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.fragment_news_list);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Sets the result here but still returns through super, so the default back handling
		// continues.
		case KeyEvent.KEYCODE_BACK:
			Intent mIntent = new Intent();
			mIntent.putExtra("tabme", "1111");
			setResult(12088, mIntent);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		getSchoolList();

	}

	private void getSchoolList() {
		// Replaces courseInfos and builds a fresh adapter only on status 1. Any other status,
		// failure or error keeps the previous list, but still posts message 15 so the empty-state
		// view matches whatever courseInfos holds.
		BaseApiClient.dotv_productlike_list(mApplication,
				String.valueOf(mPage), mApplication.getLoginUid(), "0",
				new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CourseEntity entity = (CourseEntity) data;
						switch (entity.status) {
						case 1:
							courseInfos = entity.data;
							mAdapter = new Level2FindAdapter(mApplication,
									MeActivityFollow.this, courseInfos);
							mAdapter.setOnClickListener(onClickListener);
							mAdapter.setActivityCallBack(MeActivityFollow.this);
							mAdapter.setTimeShare("2");
							mAdapter.setType("3");
							mPullListView.setAdapter(mAdapter);
							break;

						default:
							break;
						}
						Message message = mHandler.obtainMessage(15,
								courseInfos);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(String msg) {
						Message message = mHandler.obtainMessage(15,
								courseInfos);
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						Message message = mHandler.obtainMessage(15,
								courseInfos);
						mHandler.sendMessage(message);
					}
				});
	}

	private void loadData() {
		// No first page has been loaded yet, so load it instead of appending.
		if (null == courseInfos || null == mAdapter) {
			mPage = 1;
			getSchoolList();
			return;
		}
		// Example: after page 2 has loaded, mPage becomes 3 and page 3 is requested; if it comes
		// back empty, mPage returns to 2, so the next load-more requests 3 again.
		mPage = mPage + 1;
		BaseApiClient.dotv_productlike_list(mApplication,
				String.valueOf(mPage), mApplication.getLoginUid(), "0",
				new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CourseEntity entity = (CourseEntity) data;
						switch (entity.status) {
						case 1:
							// An empty or null page on status 1 is treated as the end of the data
							// and is not appended.
							if (entity.data != null && entity.data.size() > 0) {
								courseInfos.addAll(entity.data);
								mAdapter.notifyDataSetChanged();
							} else {
								mPage = mPage - 1;
							}
							break;

						default:
							mPage = mPage - 1;
							break;
						}
						Message message = mHandler.obtainMessage(15,
								courseInfos);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(String msg) {
						mPage = mPage - 1;
						Message message = mHandler.obtainMessage(15,
								courseInfos);
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						mPage = mPage - 1;
						Message message = mHandler.obtainMessage(15,
								courseInfos);
						mHandler.sendMessage(message);
					}
				});
	}

	@Override
	protected void initViews() {
		mPullListView = (PullListView) findViewById(R.id.pullListView);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.new_header);
		mHeaderLayout.setDefaultTitle("活动收藏", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
		no_Content = (TextView) findViewById(R.id.no_content);
		no_img=(ImageView) findViewById(R.id.no_img);
	}

	@Override
	protected void initEvents() {
		mPullListView.setOnItemClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(this);
		// 设置刷新监听事件
		mPullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// 2秒后结束刷新，重新加载第一页
						mPullToRefreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshLayout.refreshFinish(true);
								// Detaching the adapter keeps stale rows off screen until
								// getSchoolList attaches a new adapter on success.
								mPullListView.setAdapter(null);
								mPage = 1;
								getSchoolList();
							}
						}, 2000);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// 2秒后结束加载，加载下一页
						mPullToRefreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshLayout.loadMoreFinish(true);
								// loadData falls back to reloading page 1 when no first page is
								// held yet.
								loadData();
							}
						}, 2000);
					}
				});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 15:
				// Reads the courseInfos field rather than msg.obj; both refer to the same list
				// object when posted.
				if (null != courseInfos && courseInfos.size() > 0) {
					layout_no_data.setVisibility(View.GONE);
				} else {
					no_img.setImageResource(R.drawable.icon_favorites);
					no_Content.setText("暂无收藏");
					layout_no_data.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent mIntent = new Intent();
			mIntent.putExtra("tabme", "1111");
			setResult(12088, mIntent);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as an index into courseInfos.
		CourseInfo courseInfo = courseInfos.get(position);
		Intent intent = new Intent(mApplication, ActivityCatDetail.class);
		intent.putExtra("courseInfo", courseInfo);
		startActivityTransition(intent, MeActivityFollow.this);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Expects the tapped view's tag to hold the CourseInfo of its row; the cast fails for
			// any other tag.
			final CourseInfo courseInfo = (CourseInfo) v.getTag();
			BaseApiClient.dotv_del_product_like(mApplication,
					mApplication.getLoginUid(), courseInfo.course_id,
					mApplication.getLoginApiKey(), "0", new BaseApiClient.ClientCallback() {

						@Override
						public void onSuccess(Object data) {
							CommonEntity entity = (CommonEntity) data;
							switch (entity.status) {
							case 1:
								showCustomToast("取消收藏");
								// remove(Object) drops the first element equal to courseInfo, so
								// CourseInfo equality decides which row goes.
								courseInfos.remove(courseInfo);
								mAdapter.notifyDataSetChanged();
								// Message 15 is posted only when the last item is removed, since a
								// non-empty list already has the empty-state layout hidden.
								if (null != courseInfos
										&& courseInfos.size() <= 0) {
									Message message = mHandler.obtainMessage(
											15, courseInfos);
									mHandler.sendMessage(message);
								}
								break;

							default:
								break;
							}
						}

						// A failed or errored unfavourite leaves the list unchanged and shows
						// nothing to the user.
						@Override
						public void onFailure(String message) {
						}

						@Override
						public void onError(Exception e) {
						}

					});
		}
	};

	/**
	 * Adapter callback that removes the given item and always posts message 15; a null courseInfo
	 * does nothing.
	 */
	@Override
	public void reset(int position, CourseInfo courseInfo) {
		if (null != courseInfo) {
			courseInfos.remove(courseInfo);
			mAdapter.notifyDataSetChanged();

			Message message = mHandler.obtainMessage(15, courseInfos);
			mHandler.sendMessage(message);
		}
	}
}
