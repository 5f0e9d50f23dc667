/*
 * Shows search results for a keyword passed in by intent, and searches again as the user types, on
 * pull-down refresh and when paging on pull-up. search() fetches page 1 and picks the list adapter
 * from each row's is_live kind, while loadData() appends later pages to courseInfos. Both requests
 * end by sending message 10 to the handler, which tells whichever adapters exist to redraw.
 * onItemClick uses the tap position to index courseInfos and pick the next screen.
 * CommonValue.SEARCH_KEYWORDS mirrors the current keyword while the screen is open.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.Level2FindAdapter;
import com.dorbedor.niulailexdd.adapter.TeacherStudentMyListAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用于选课，上课状态的子页面
 */
public class SearchChilderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView btn_search_back, search_del;// 返回键,清除按钮
	private EditText niutv_search_edit;// 搜索框
	private PullListView mPullListView;
	private Level2FindAdapter mAdapter;
	private TeacherStudentMyListAdapter teacherAdapter;
	private int mPage = 1;
	private List<CourseInfo> courseInfos;
	private CourseInfo courseInfo;
	private String SEARCH_KEYWORDS;
	private PullToRefreshLayout pullToRefreshLayout;
	private List<UserInfo> userInfos = new ArrayList<UserInfo>();
	/**
	 * Counter bumped by each search() call. A reply carrying an older value is dropped, so a slow
	 * reply for an earlier keyword cannot overwrite newer results.
	 */
	private int mSearchSeq;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				if (mAdapter != null) {
					// 将新数据填充到listview中
					mAdapter.notifyDataSetChanged();
				}
				if (teacherAdapter != null) {
					// 将新数据填充到listview中
					teacherAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_search_childer);
		addSwipeFinishLayout();
		// 初始化
		initViews();
		initEvents();
		// 业务
		init();

		// ORs the translucent-status flag into the window's current attributes and keeps the flags
		// already set.
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	/**
	 * 初始化
	 */
	private void init() {

		// The launching intent must carry "courseInfo". search() reads courseInfo.is_live and would
		// fail on null.
		SEARCH_KEYWORDS = getIntent().getStringExtra("SEARCH_KEYWORDS");
		// The keyword is also published globally. onDestroy resets it to an empty string.
		CommonValue.SEARCH_KEYWORDS = SEARCH_KEYWORDS;
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
		search();
	}

	/**
	 * 初始化相关组件
	 */
	@Override
	protected void initViews() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
		mPullListView = (PullListView) findViewById(R.id.pullListView);
		niutv_search_edit = (EditText) findViewById(R.id.niutv_search_edit);
		search_del = (ImageView) findViewById(R.id.search_del);
		btn_search_back = (ImageView) findViewById(R.id.btn_search_back);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		// listview的点击事件
		mPullListView.setOnItemClickListener(this);
		btn_search_back.setOnClickListener(this);
		search_del.setOnClickListener(this);
		niutv_search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each non-empty edit restarts paging at 1 and drops the shown rows before
				// querying. Empty text only hides the clear button, with no search, so the last
				// results stay listed.
				if (!StringUtils.isEmpty(s.toString())) {
					search_del.setVisibility(View.VISIBLE);
					SEARCH_KEYWORDS = s.toString();
					CommonValue.SEARCH_KEYWORDS = SEARCH_KEYWORDS;
					mPage = 1;
					if (mAdapter != null || teacherAdapter != null) {
						if (courseInfos != null && courseInfos.size() > 0) {
							courseInfos.clear();
						}
						// Detaching the adapter blanks the list until the new reply sets a fresh
						// one.
						mPullListView.setAdapter(null);
					}
					search();
				} else {
					search_del.setVisibility(View.GONE);
				}

			}
		});

		// 刷新与更多
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshLayout pullToRefreshLayout) {
						// After 2000 ms this marks the refresh done and re-queries from page 1.
						pullToRefreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 千万别忘了告诉控件刷新完毕了哦！
								pullToRefreshLayout.refreshFinish(true);
								// Refresh restarts paging, so the next load-more asks for page 2.
								mPage = 1;
								search();
							}
						}, 2000);
					}

					@Override
					public void onLoadMore(
							final PullToRefreshLayout pullToRefreshLayout) {
						pullToRefreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 千万别忘了告诉控件加载完毕了哦！
								pullToRefreshLayout.loadMoreFinish(true);
								// loadData() advances mPage itself. If the same page is still
								// showing, call it only once per pull.
								loadData();
							}
						}, 2000);
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the global keyword so that nothing reads a stale search after this screen closes.
		CommonValue.SEARCH_KEYWORDS = "";
	}

	/**
	 * 获取课程
	 */
	private void search() {
		// Captured per call, so the callback below can tell whether a newer search has since
		// begun.
		final int seq = ++mSearchSeq;
		BaseApiClient.dotv_search(mApplication, String.valueOf(mPage),
				SEARCH_KEYWORDS, mApplication.getLoginUid(),courseInfo.is_live, new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						if (seq != mSearchSeq) {
							return;
						}
						CourseEntity entity = (CourseEntity) data;
						// Only status 1 is treated as success. Any other status sets courseInfos
						// to null, and onItemClick then ignores taps.
						switch (entity.status) {
						case 1:
							courseInfos = entity.data;
							// The organisation rows are rebuilt with the list they stand for.
							userInfos.clear();
							// Each "1" or "0" row builds a fresh Level2FindAdapter over the whole
							// list, with "0" using type "3". Each "-1" row adds a UserInfo and
							// builds a TeacherStudentMyListAdapter. The adapter set last wins:
							// rows ["1","-1"] end showing the organisation adapter with one entry.
							// An empty result sets no adapter.
							for (int i = 0; i < courseInfos.size(); i++) {
								if (courseInfos != null&&courseInfos.get(i).is_live.equals("1")) {
									mAdapter = new Level2FindAdapter(mApplication,
											SearchChilderActivity.this, courseInfos);
									mPullListView.setAdapter(mAdapter);
								}else if(courseInfos != null&&courseInfos.get(i).is_live.equals("0")){
									mAdapter = new Level2FindAdapter(mApplication,
											SearchChilderActivity.this, courseInfos);
									mAdapter.setType("3");
									mPullListView.setAdapter(mAdapter);
								}else if(courseInfo != null&&courseInfos.get(i).is_live.equals("-1")){
									UserInfo userInfo = new UserInfo();
									userInfo.user_head = courseInfos.get(i).user_head;
									userInfo.user_name = courseInfos.get(i).user_name;
									userInfo.schoolname = courseInfos.get(i).schoolname;
									userInfo.province = courseInfos.get(i).province;
									userInfo.block = courseInfos.get(i).block;
									userInfo.region = courseInfos.get(i).region;
									userInfo.address = courseInfos.get(i).address;
									userInfo.catname = courseInfos.get(i).catname;
									userInfo.ds = courseInfos.get(i).ds;
									userInfos.add(userInfo);
										teacherAdapter = new TeacherStudentMyListAdapter(mApplication,
												SearchChilderActivity.this, userInfos);
										mPullListView.setAdapter(teacherAdapter);
								}
							}
							break;
						default:
							courseInfos = null;
							break;
						}

						// Sent on every status so the handler redraws whatever adapters exist.
						Message message = handler.obtainMessage(10, courseInfos);
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(String message) {
						// A failed request keeps the current rows but still triggers a redraw.
						Message m = handler.obtainMessage(10, courseInfos);
						handler.sendMessage(m);
					}

					@Override
					public void onError(Exception e) {
						Message message = handler.obtainMessage(10, courseInfos);
						handler.sendMessage(message);
					}
				});

	}

	/**
	 * 加载更多
	 */
	private void loadData() {

		// The page advances before the request and is rolled back on failure, so the next
		// load-more asks for the same page again.
		mPage = mPage + 1;
		BaseApiClient.dotv_search(mApplication, String.valueOf(mPage),
				SEARCH_KEYWORDS, mApplication.getLoginUid(),courseInfo.is_live, new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						CourseEntity entity = (CourseEntity) data;
						switch (entity.status) {
						case 1:
							// 新一页的数据追加到已有列表中
							List<CourseInfo> newInfos = entity.data;
							// courseInfos is null after a non-success reply, so paging starts a
							// new list in that case.
							if (courseInfos == null) {
								courseInfos = new ArrayList<CourseInfo>();
							}
							
							// As in search(): every row is appended to courseInfos (taps index it),
							// and "-1" (organisation) rows also become UserInfo entries.
							for (int i = 0; i < newInfos.size(); i++) {
								// Rows whose is_live is none of "1", "0" or "-1" are skipped and
								// never become tappable.
								if (newInfos.get(i).is_live.equals("1")) {
									courseInfos.add(newInfos.get(i));
								}else if(newInfos.get(i).is_live.equals("0")){
									courseInfos.add(newInfos.get(i));
								}else if(courseInfo != null&&newInfos.get(i).is_live.equals("-1")){
									courseInfos.add(newInfos.get(i));
									UserInfo userInfo = new UserInfo();
									userInfo.user_head = newInfos.get(i).user_head;
									userInfo.schoolname = newInfos.get(i).schoolname;
									userInfo.province = newInfos.get(i).province;
									userInfo.block = newInfos.get(i).block;
									userInfo.region = newInfos.get(i).region;
									userInfo.address = newInfos.get(i).address;
									userInfo.catname = newInfos.get(i).catname;
									userInfo.ds = newInfos.get(i).ds;
									userInfos.add(userInfo);
								}
							}
							
							break;
						default:
							// A non-success page nulls the whole list, including pages loaded
							// earlier.
							courseInfos = null;
							break;
						}

						Message message = handler.obtainMessage(10, courseInfos);
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(String message) {
						mPage--;
						Message m = handler.obtainMessage(10, courseInfos);
						handler.sendMessage(m);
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
	 * 点击返回按钮
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_search_back:
			finish();
			break;
		case R.id.search_del:
			// The empty text goes through the watcher's else branch, which hides this button and
			// starts no search.
			niutv_search_edit.setText("");

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Null after a non-success reply, so taps are ignored until a search succeeds.
		if (courseInfos == null) {
			return;
		}
		CourseInfo courseInfo = courseInfos.get(position);
		// A "1" row opens MeetActivity. The row is passed along together with a LiveInfo and a
		// CourseProductInfo copied from it. price fills both unitprice and price, and the type is
		// fixed to "CHECK".
		if (courseInfo.is_live.equals("1")) {
			LiveInfo mLiveInfo=new LiveInfo();
			mLiveInfo.groupid=courseInfo.groupid;
			mLiveInfo.groupname=courseInfo.productname;
			mLiveInfo.memberid= courseInfo.user_id;
			mLiveInfo.date_end= courseInfo.date_end;
			mLiveInfo.date_start= courseInfo.date_start;
			
			CourseProductInfo courseProductInfo = new CourseProductInfo();
			courseProductInfo.id=courseInfo.product_id;
			courseProductInfo.user_id=courseInfo.user_id;
			courseProductInfo.unitprice= courseInfo.price;
			courseProductInfo.price= courseInfo.price;
			courseProductInfo.groupid=courseInfo.groupid;
			courseProductInfo.productname=courseInfo.productname;
			courseProductInfo.date_start=courseInfo.date_start;
			courseProductInfo.date_end=courseInfo.date_end;
			courseProductInfo.type = "CHECK";

			Intent intent = new Intent(mApplication, MeetActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("LiveInfo", mLiveInfo);
			mBundle.putSerializable("courseInfo", courseInfo);
			mBundle.putSerializable("courseProductInfo", courseProductInfo);
			mBundle.putInt("AudioVideo", 273);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 20000);
			return;
		}else if(courseInfo.is_live.equals("-1")){
			Intent intent = new Intent(mApplication,SchoolDetailActivity.class);
			UserInfo userInfo = new UserInfo();
			userInfo.user_id = courseInfo.user_id;
			intent.putExtra("userInfo", userInfo);
			startActivityTransition(intent, this);
			return;
		}else if(courseInfo.is_live.equals("0")){
			Intent intent = new Intent(mApplication, ActivityCatDetail.class);
			intent.putExtra("courseInfo", courseInfo);
			startActivityForResult(intent, 20000);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_left);
			return;
		}
		
		
	}
}
