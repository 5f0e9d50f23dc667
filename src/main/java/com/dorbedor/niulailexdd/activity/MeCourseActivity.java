/*
 * Shows the signed-in user's liked items in a pull-to-refresh list. The list request passes the
 * page, the user id and "1". Pull-up pages more in, each row can drop its like, and tapping a row
 * opens MeetActivity. getCourse and loadData both call BaseApiClient.dotv_productlike_list, write
 * into the shared courseInfos list and mPage counter, and then post message 10 to handler from
 * every callback. The handler refreshes the adapter, ends the pull animation and chooses which
 * empty-state view to show. The adapter lives in a static field so other code can call
 * notifyDataSetChanged1, and onDestroy clears it.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.Level3FindAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class MeCourseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView mListView;
	private HeaderLayout mHeaderLayout;
	/**
	 * Page number sent with each list request. It starts at 1, and pull-down resets it to 1.
	 * loadData raises it before asking and lowers it again when that page brings nothing or fails,
	 * so it keeps naming the last page that loaded.
	 */
	private int mPage = 1;
	/**
	 * Static so notifyDataSetChanged1 can reach it without an instance. It holds the adapter built
	 * by the latest successful getCourse until the screen is destroyed.
	 */
	private static Level3FindAdapter mAdapter;
	/**
	 * Rows behind the adapter and onItemClick. A status-1 first-page reply replaces this list with
	 * the reply's data, which may be null. loadData appends to it only when it is non-null, and
	 * the unlike handler removes rows from it.
	 */
	List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
	private RelativeLayout layout_no_data;
	private TextView no_content;
	private RelativeLayout layout_ask;
	private ImageView no_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_me_course);
		addSwipeFinishLayout();
		// initViews must run before initEvents and init, because both use the views it looks up,
		// and the request started by init reports back into mListView and the empty-state layouts.
		initViews();
		initEvents();
		init();
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	protected void init() {
		getCourse();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static adapter, which was built with this activity, so it is not held after
		// the screen is gone; notifyDataSetChanged1 then does nothing.
		mAdapter = null;
	}

	@Override
	protected void initViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.me_course_activity);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.me_course_activity_header);
		layout_ask = (RelativeLayout) findViewById(R.id.layout_ask);
		mHeaderLayout.setDefaultTitle("我的活动", "");
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		no_content = (TextView) findViewById(R.id.no_content);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
		no_img = (ImageView) findViewById(R.id.no_img);
	}

	/**
	 * @Description: 加载第一页收藏列表
	 */
	private void getCourse() {

		// Always asks for mPage, which is 1 on first load and after pull-down. On status 1 a fresh
		// adapter replaces the list's adapter, so rows from earlier pages are dropped rather than
		// merged.
		BaseApiClient.dotv_productlike_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "1", new BaseApiClient.ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				CourseEntity courseEntity = (CourseEntity) object;
				switch (courseEntity.status) {
				case 1:
					courseInfos = courseEntity.data;
					mAdapter = new Level3FindAdapter(mApplication, MeCourseActivity.this, courseInfos);
					mAdapter.setOnClickListener(onClickListener);
					mAdapter.setTimeShare("1");
					mListView.setAdapter(mAdapter);
					break;
				// Any status other than 1 leaves courseInfos and the adapter as they were; the
				// message below still goes out so the pull animation ends.
				default:
					break;
				}
				Message message = handler.obtainMessage(10, courseInfos);
				handler.sendMessage(message);

			}

			@Override
			public void onFailure(String failMsg) {
				// Failure and error keep the current rows and only post the same message, so the
				// spinner stops and the empty-state views are chosen again.
				Message message = handler.obtainMessage(10, courseInfos);
				handler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				Message message = handler.obtainMessage(10, courseInfos);
				handler.sendMessage(message);
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Row views from the adapter carry their CourseInfo as the tag and hold the like icon
			// img_activity. A logged-out user is sent to LoginActivity and nothing is removed.
			final CourseInfo courseInfo = (CourseInfo) v.getTag();
			final ImageView imageView = (ImageView) v.findViewById(R.id.img_activity);
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(mApplication, LoginActivity.class);
				startActivityTransition(intent, MeCourseActivity.this);
				return;
			}
			// The icon's content description tracks its state: anything but "收藏" means the row is
			// still liked, so only then is the delete request sent. After success it becomes "收藏",
			// so a second tap sends nothing.
			if (!imageView.getContentDescription().equals("收藏")) {
				BaseApiClient.dotv_del_product_like(mApplication, mApplication.getLoginUid(), courseInfo.product_id, mApplication.getLoginApiKey(), "1", new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object object) {
						CommonEntity commonEntity = (CommonEntity) object;
						switch (commonEntity.status) {
						case 1:
							showCustomToast("取消收藏");
							imageView.setImageResource(R.drawable.icon_btn_collect);
							imageView.setContentDescription("收藏");
							// Removal goes through List.remove(Object), so the tag must equal an
							// element of courseInfos for the row to leave the list.
							courseInfos.remove(courseInfo);
							mAdapter.notifyDataSetChanged();
							// Same rules as handler message 10.
							if (CommonValue.network == 3) {
								layout_no_data.setVisibility(View.GONE);
								if (courseInfos != null) {
									if (courseInfos.size() > 0) {
										layout_ask.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
									} else {
										layout_ask.setVisibility(View.VISIBLE);
									}
								} else {
									layout_ask.setVisibility(View.GONE);
								}
							} else {
								layout_ask.setVisibility(View.GONE);
								if (courseInfos != null) {
									if (courseInfos.size() > 0) {
										layout_no_data.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
									} else {
										layout_no_data.setVisibility(View.VISIBLE);
									}
								} else {
									layout_no_data.setVisibility(View.GONE);
								}
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String failMsg) {
					}

					@Override
					public void onError(Exception e) {
					}
				});
			}
		}
	};

	/**
	 * Built on the thread that constructs the activity, so the view changes below run there
	 * whatever thread the API callback used. The message carries courseInfos, but the code reads
	 * the field directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				// mAdapter stays null until a status-1 reply arrives.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				// When CommonValue.network is 3, layout_ask is the empty view and layout_no_data
				// stays hidden; otherwise layout_no_data takes that role. For example, network 0
				// with an empty list shows layout_no_data with "暂无活动", and a null list hides both
				// empty views. mListView is only ever made visible here, never hidden.
				if (CommonValue.network == 3) {
					layout_no_data.setVisibility(View.GONE);
					if (courseInfos != null) {
						if (courseInfos.size() > 0) {
							layout_ask.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						} else {
							layout_ask.setVisibility(View.VISIBLE);
						}
					} else {
						layout_ask.setVisibility(View.GONE);
					}
				} else {
					layout_ask.setVisibility(View.GONE);
					if (courseInfos != null) {
						if (courseInfos.size() > 0) {
							layout_no_data.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						} else {
							no_content.setText("暂无活动");
							no_img.setImageResource(R.drawable.icon_no_activity);
							layout_no_data.setVisibility(View.VISIBLE);
						}
					} else {
						layout_no_data.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void loadData() {
		// The page is raised before the request. With pages 1 and 2 shown, a pull-up asks for 3;
		// an empty reply drops mPage back to 2, so the next pull-up asks for 3 again.
		mPage++;
		BaseApiClient.dotv_productlike_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "1", new BaseApiClient.ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				CourseEntity courseEntity = (CourseEntity) object;
				switch (courseEntity.status) {
				case 1:
					// Appends to the current list instead of building a new adapter. A null list,
					// left by a first-page reply with no data, skips the append and lowers mPage.
					if (courseInfos != null && courseEntity.data != null && courseEntity.data.size() > 0) {
						courseInfos.addAll(courseEntity.data);
					} else {
						mPage--;
					}
					break;
				default:
					mPage--;
					break;
				}
				Message message = handler.obtainMessage(10, courseInfos);
				handler.sendMessage(message);

			}

			@Override
			public void onFailure(String failMsg) {
				mPage--;
				Message message = handler.obtainMessage(10, courseInfos);
				handler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				mPage--;
				Message message = handler.obtainMessage(10, courseInfos);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Lets other code refresh this screen's list without a reference to it. It does nothing before
	 * the first status-1 reply or after onDestroy.
	 */
	public static void notifyDataSetChanged1() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reattaches the current adapter, then mPage goes back to 1 so getCourse fetches
				// the first page; on status 1 that reply replaces the whole list.
				mListView.setAdapter(mAdapter);
				mPage = 1;
				getCourse();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats position 1 as the first data row, so index 0 of courseInfos matches
		// position 1.
		CourseInfo courseInfo = courseInfos.get(position - 1);
		// Copies the tapped row into the LiveInfo and CourseProductInfo that go into the extras.
		// The course and product ids go into courseProductInfo, and the price fills both unitprice
		// and price.
		LiveInfo mLiveInfo = new LiveInfo();
		mLiveInfo.groupid = courseInfo.groupid;
		mLiveInfo.groupname = courseInfo.productname;
		mLiveInfo.memberid = courseInfo.user_id;
		mLiveInfo.date_end = courseInfo.date_end;
		mLiveInfo.date_start = courseInfo.date_start;

		CourseProductInfo courseProductInfo = new CourseProductInfo();
		courseProductInfo.courseid = courseInfo.course_id;
		courseProductInfo.id = courseInfo.product_id;
		courseProductInfo.user_id = courseInfo.user_id;
		courseProductInfo.unitprice = courseInfo.price;
		courseProductInfo.price = courseInfo.price;
		courseProductInfo.groupid = courseInfo.groupid;
		courseProductInfo.productname = courseInfo.productname;
		courseProductInfo.date_start = courseInfo.date_start;
		courseProductInfo.date_end = courseInfo.date_end;
		courseProductInfo.type = "CHECK";
		Intent it = new Intent(mApplication, MeetActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("LiveInfo", mLiveInfo);
		mBundle.putSerializable("courseInfo", courseInfo);
		mBundle.putSerializable("courseProductInfo", courseProductInfo);
		mBundle.putInt("AudioVideo", 273);
		it.putExtras(mBundle);
		startActivityTransition(it, MeCourseActivity.this);

	}
}
