/*
 * Shows a school's detail screen: it takes a UserInfo from the launching intent, fetches the full
 * record through BaseApiClient, and renders it when the callback posts message 10 to mHandler. The
 * handler fills the header views, then builds up to three groups from kc_course, hd_course and
 * more_jg, each marked by a header CourseInfo whose is_live is "1", "2" or "3". It pairs them with
 * a ragged CourseInfo[][] of children for PinnedHeaderTwoAdapter. Child taps route by is_live to a
 * course page, an activity page whose result replaces the tapped entry, or another instance of
 * this screen, while onClick handles back, share, collect and dialing.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.CircleImageView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.PinnedHeaderTwoAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.view.ExpandableTextView;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.niulailexdd.view.StickyLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick dispatches by view id for the four views registered in initEvents.
 */
public class SchoolDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout layout_activity;

	private ImageView img_share, img_activity;

	private TextView activity_address, contacts, telephone;

	private TextView schoole_detail_name;

	private ImageView detail_back;

	private ExpandableTextView expand_text_view;

	private TextView school_content;

	private CircleImageView school_user_head;

	private ImageView btn_telephone;

	private StickyLayout mStickyLayout;

	private PinnedHeaderExpandableListView mExpandableListView;

	/**
	 * userInfo only carries the target user_id from the intent; schoolInfo is the loaded record,
	 * null until a load succeeds, and is read by the handler, share, collect and dial.
	 */
	private UserInfo userInfo, schoolInfo;

	private PinnedHeaderTwoAdapter adapter;

	/**
	 * Holds only the group headers, in the order kc, hd, more_jg for whichever of those lists are
	 * non-empty; index k here matches row k of listArrayLists.
	 */
	private List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();

	private LinearLayout layoutTabTitle;

	private int mPage;

	private boolean open = false;

	/**
	 * Position of the last tapped "2" child, kept so onActivityResult for request 20000 knows
	 * which entry to replace.
	 */
	private int selectedGroup,selectedChild;
	
	/**
	 * Null until the first message 10 is handled; loadSchoolDetail starts a request only while it
	 * is null or empty.
	 */
	private CourseInfo[][] listArrayLists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBarBalck(this);
		setContentView(R.layout.activity_school_detail);
		addSwipeFinishLayout();
		// Views must be found before initEvents attaches listeners, and init runs last because
		// loadSchoolDetail sets listeners on mExpandableListView.
		initViews();
		initEvents();
		init();

		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// ORs the translucent status flag into the existing flags so flags set earlier are kept.
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
	}

	private void init() {
		// The caller must put a `UserInfo` with `user_id` under "userInfo", because `loadSchoolDetail()`
		// reads it directly.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		loadSchoolDetail();
	}

	@Override
	protected void initViews() {
		schoole_detail_name = (TextView) findViewById(R.id.schoole_detail_name);

		layout_activity = (RelativeLayout) findViewById(R.id.layout_activity);

		img_share = (ImageView) findViewById(R.id.img_share);
		img_activity = (ImageView) findViewById(R.id.img_activity);
		detail_back = (ImageView) findViewById(R.id.detail_back);
		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);

		btn_telephone = (ImageView) findViewById(R.id.btn_telephone);

		school_content = (TextView) findViewById(R.id.school_content);

		activity_address = (TextView) findViewById(R.id.activity_address);
		contacts = (TextView) findViewById(R.id.contacts);

		school_user_head = (CircleImageView) findViewById(R.id.school_user_head);

		telephone = (TextView) findViewById(R.id.telephone);

		layoutTabTitle = (LinearLayout) findViewById(R.id.layoutTabTitle);

		mExpandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.jiben_list);

		mStickyLayout = (StickyLayout) findViewById(R.id.schoollayout);
		// Stays non-sticky until the handler sees all three course lists present.
		mStickyLayout.setSticky(false);
		mStickyLayout
				.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

					@Override
					public boolean giveUpTouchEvent(MotionEvent event) {
						// Returns true only when the list shows its first item and the first child
						// of layoutTabTitle is not scrolled above its parent's top.
						if (mExpandableListView.getFirstVisiblePosition() == 0) {
							View view = layoutTabTitle.getChildAt(0);
							if (view != null && view.getTop() >= 0) {
								return true;
							}
						}
						return false;
					}
				});

	}

	/**
	 * Created on the main thread, so handleMessage runs there; it reads the schoolInfo field
	 * directly rather than msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				// schoolInfo is null when no load has succeeded; breaking here leaves every view
				// with its layout defaults.
				if (schoolInfo == null) {
					mStickyLayout.setSticky(false);

					break;
				}

				// Sticky needs all three lists non-null, even if some are empty.
				if (schoolInfo.kc_course != null
						&& schoolInfo.hd_course != null
						&& schoolInfo.more_jg != null) {
					mStickyLayout.setSticky(true);
				} else {
					mStickyLayout.setSticky(false);
				}
				// The icon set here is overwritten by the block below, which also sets the content
				// description that the collect click checks.
				if (schoolInfo != null
						&& !StringUtils.isEmpty(schoolInfo.collect)
						&& schoolInfo.collect.equals("1")) {
					img_activity.setImageResource(R.drawable.btn_collection_press);
				} else {
					img_activity.setImageResource(R.drawable.icon_btn_collect);
				}
				if (schoolInfo != null
						&& !StringUtils.isEmpty(schoolInfo.user_info)) {
					expand_text_view.setText(schoolInfo.user_info);
				}
				// Each text field is set only when the server value is non-empty, otherwise the
				// layout text stays.
				if (!StringUtils.isEmpty(schoolInfo.catname)) {
					school_content.setText("教学内容：" + schoolInfo.catname);
				}

				ImageLoader imageLoader = ImageLoader.getInstance();
				if (schoolInfo != null
						&& !StringUtils.isEmpty(schoolInfo.user_head)) {
					imageLoader.displayImage(CommonValue.BASE_URL
							+ schoolInfo.user_head, school_user_head,
							mApplication.options);
				} else {
					school_user_head
							.setImageResource(R.drawable.icon_school);
				}

				if (!StringUtils.isEmpty(schoolInfo.address)) {
					activity_address.setText("机构地址：" + schoolInfo.address);
				}
				if (!StringUtils.isEmpty(schoolInfo.parent_name)) {
					contacts.setText("联\t系\t人：" + schoolInfo.parent_name);
				}
				if (!StringUtils.isEmpty(schoolInfo.schoolname)) {
					schoole_detail_name.setText(schoolInfo.schoolname);
				}
				if (!StringUtils.isEmpty(schoolInfo.parent_tel)) {
					telephone.setText("联系电话：" + schoolInfo.parent_tel);
				}
				// The content description doubles as the collect state: "收藏" means not yet
				// collected, "已收藏" means collected.
				if (!StringUtils.isEmpty(schoolInfo.collect)
						&& schoolInfo.collect.equals("1")) {

					img_activity
							.setImageResource(R.drawable.btn_collection_press);
					img_activity.setContentDescription("已收藏");
				} else {
					img_activity.setImageResource(R.drawable.btn_collection);
					img_activity.setContentDescription("收藏");
				}

				// Example: kc_course of 2, empty hd_course and more_jg of 1 give headers "1" and
				// "3", so group 0 is kc and group 1 is more_jg.
				if (schoolInfo != null && schoolInfo.kc_course != null
						&& schoolInfo.kc_course.size() > 0) {
					CourseInfo groupHeader = new CourseInfo();
					groupHeader.is_live = "1";

					courseInfos.add(groupHeader);
				}
				if (schoolInfo != null && schoolInfo.hd_course != null
						&& schoolInfo.hd_course.size() > 0) {
					CourseInfo groupHeader = new CourseInfo();
					groupHeader.is_live = "2";

					courseInfos.add(groupHeader);
				}
				if (schoolInfo != null && schoolInfo.more_jg != null
						&& schoolInfo.more_jg.size() > 0) {
					CourseInfo groupHeader = new CourseInfo();
					groupHeader.is_live = "3";

					courseInfos.add(groupHeader);
				}

				// 一级标签的内容
				listArrayLists = new CourseInfo[courseInfos
						.size()][];

				// 二级标签的内容
				for (int k = 0; k < courseInfos.size(); k++) {
					// Children are the server list's own objects, each stamped with its group's
					// is_live so a child click can route without knowing the group order; in the
					// example, row 0 gets two "1" entries and row 1 one "3" entry.
					if (courseInfos.get(k).is_live.equals("1")) {
						List<CourseInfo> cos = new ArrayList<CourseInfo>();
						for (int i = 0; i < schoolInfo.kc_course.size(); i++) {
							CourseInfo couseInfo = new CourseInfo();

							couseInfo = schoolInfo.kc_course
									.get(i);
							couseInfo.is_live = "1";
							cos.add(couseInfo);
						}
						CourseInfo[] children = cos
								.toArray(new CourseInfo[cos.size()]);

						listArrayLists[k] = children;
					} else if (courseInfos.get(k).is_live.equals("2")) {

						List<CourseInfo> cos = new ArrayList<CourseInfo>();
						for (int i = 0; i < schoolInfo.hd_course.size(); i++) {
							CourseInfo couseInfo = new CourseInfo();

							couseInfo = schoolInfo.hd_course
									.get(i);
							couseInfo.is_live = "2";
							cos.add(couseInfo);
						}
						CourseInfo[] children = cos
								.toArray(new CourseInfo[cos.size()]);

						listArrayLists[k] = children;
					} else if (courseInfos.get(k).is_live.equals("3")) {
						List<CourseInfo> cos = new ArrayList<CourseInfo>();
						for (int i = 0; i < schoolInfo.more_jg.size(); i++) {
							CourseInfo couseInfo = new CourseInfo();

							couseInfo = schoolInfo.more_jg
									.get(i);
							couseInfo.is_live = "3";
							cos.add(couseInfo);
						}
						CourseInfo[] children = cos
								.toArray(new CourseInfo[cos.size()]);

						listArrayLists[k] = children;
					}

				}

				// The pinned header view is inflated from group_one and handed to the list before
				// the adapter is set.
				mExpandableListView.setHeaderView(getLayoutInflater().inflate(
						R.layout.group_one, mExpandableListView, false));
				adapter = new PinnedHeaderTwoAdapter(listArrayLists, courseInfos,
						SchoolDetailActivity.this, mExpandableListView,mApplication);
				mExpandableListView.setAdapter(adapter);

				// Every group is expanded; with the group click listener consuming clicks, they
				// stay expanded.
				for (int i = 0; i < courseInfos.size(); i++) {
					mExpandableListView.expandGroup(i);
				}

				break;

			}

		};
	};

	private void loadSchoolDetail() {
		// Skips the request once children have been built.
		if (listArrayLists == null || listArrayLists.length <= 0) {

			BaseApiClient.getUserDeatil(mApplication,
					mApplication.getLoginUid(), userInfo.user_id,
					new BaseApiClient.ClientCallback() {

						@Override
						public void onSuccess(Object data) {
							UserEntity entity = (UserEntity) data;
							// Only status 1 replaces schoolInfo; other statuses keep the previous
							// value.
							switch (entity.status) {
							case 1:
								schoolInfo = entity.data;
								break;
							default:
								break;
							}
							// Success, failure and error all post message 10, so the screen is
							// always refreshed. On failure, `schoolInfo` keeps its previous
							// value, which is null on first load, and the handler then leaves the
							// layout non-sticky.
							Message message = mHandler.obtainMessage(10,
									schoolInfo);
							mHandler.sendMessage(message);
						}

						@Override
						public void onFailure(String message) {
							Message message1 = mHandler.obtainMessage(10,
									schoolInfo);
							mHandler.sendMessage(message1);
						}

						@Override
						public void onError(Exception e) {
							Message message1 = mHandler.obtainMessage(10,
									schoolInfo);
							mHandler.sendMessage(message1);
						}
					});

			// Returning true consumes group clicks, so the list never collapses a group.
			mExpandableListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							return true;
						}
					});

			mExpandableListView
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							Intent intent;
							// Routes by the child's is_live tag set when the rows were built.
							if (listArrayLists[groupPosition][childPosition].is_live
									.equals("1")) {
								intent = new Intent(mApplication,
										CourseDetailActivity.class);
								intent.putExtra("courseInfo",
										listArrayLists[groupPosition][childPosition]);
								startActivity(intent);
							} else if (listArrayLists[groupPosition][childPosition].is_live
									.equals("2")) {
								// Saved before starting for result so the returned CourseInfo can
								// be written back to the same cell.
								selectedGroup=groupPosition;
								selectedChild=childPosition;
								intent = new Intent(mApplication,
										ActivityCatDetail.class);
								intent.putExtra("courseInfo",
										listArrayLists[groupPosition][childPosition]);
								startActivityForResult(intent, 20000);
							} else if (listArrayLists[groupPosition][childPosition].is_live
									.equals("3")) {
								intent = new Intent(mApplication,
										SchoolDetailActivity.class);
								// Only `user_id` is set, since `init()` and `loadSchoolDetail()` read
								// nothing else from the passed `userInfo`.
								UserInfo userInfo = new UserInfo();
								userInfo.user_id = listArrayLists[groupPosition][childPosition].user_id;
								intent.putExtra("userInfo", userInfo);
								// Opens a new instance of this screen for the related institution.
								startActivityTransition(intent,
										SchoolDetailActivity.this);
							}
							// Returns false, so the click is not reported as handled.
							return false;
						}

					});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 20000:
			if (data != null) {
				// Replaces the remembered cell with the returned "newid" object and refreshes the
				// adapter; the result code is not checked, only that the extra is present.
				if (data.getSerializableExtra("newid") != null && listArrayLists != null) {
					listArrayLists[selectedGroup][selectedChild] = (CourseInfo) data.getSerializableExtra("newid");
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void initEvents() {
		btn_telephone.setOnClickListener(this);
		detail_back.setOnClickListener(this);
		img_share.setOnClickListener(this);
		layout_activity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back:
			finish();
			break;
		case R.id.img_share:
			// Does nothing until schoolInfo has loaded.
			if (schoolInfo != null)
				mApplication.showShare(schoolInfo.schoolname,
						schoolInfo.user_info, schoolInfo.user_id, "user",
						"1", "", schoolInfo.user_head);
			break;

		// 收藏
		case R.id.layout_activity:
			// Without login, opens the login screen with "meet_login" set and skips collecting.
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(mApplication, LoginActivity.class);
				intent.putExtra("meet_login", "111");
				startActivity(intent);
				break;
			}
			// Only sends a request while the description is "收藏", so an already collected school
			// is not sent again and there is no uncollect path here.
			if (schoolInfo != null && "收藏".equals(img_activity.getContentDescription())) {

				BaseApiClient.dotv_product_like(mApplication,
						mApplication.getLoginUid(), schoolInfo.user_id,
						mApplication.getLoginApiKey(), "-1",
						new BaseApiClient.ClientCallback() {
							@Override
							public void onSuccess(Object data) {
								CommonEntity entity = (CommonEntity) data;

								switch (entity.status) {
								// On status 1 the icon and description flip to collected, so a
								// second tap does nothing; other statuses show no message.
								case 1:
									showCustomToast("收藏成功");
									img_activity
											.setImageResource(R.drawable.btn_collection_press);
									img_activity.setContentDescription("已收藏");
									break;

								default:
									break;
								}

							}

							@Override
							public void onFailure(String message) {
								showCustomToast("收藏失败");
							}

							@Override
							public void onError(Exception e) {
								showCustomToast("收藏失败");
							}
						});

			}

			break;
		case R.id.btn_telephone:

			// Without a loaded record or phone number, shows the no_phone string instead of
			// dialing.
			if (schoolInfo == null || StringUtils.isEmpty(schoolInfo.parent_tel)) {
				showCustomToast(getResources().getString(R.string.no_phone));
				break;
			}
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			Intent intent = new Intent(
					android.content.Intent.ACTION_DIAL, Uri
							.parse("tel:" + schoolInfo.parent_tel));

			startActivityTransition(intent, this);
			break;

		default:
			break;
		}

	}

}
