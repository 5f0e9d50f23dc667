/*
 * Shows one course's detail screen: cover image, title and teacher name, three tabs over a
 * ViewPager of fragments, a bottom bar for follow/chat and buy/review, and a comment box that
 * posts text plus a star rating. onCreate runs initViews, initEvents and init before
 * InitViewPager, because the pager reads course_type, mUserInfo and courseInfo, which init loads
 * from the intent extras. A non-empty course_type switches to package mode, which changes the
 * tabs, the buy label and the buy handler. Each click is routed through the single onClick switch
 * by view id, and server calls report back through BaseApiClient callbacks that show toasts or
 * start the next screen.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.view.EmoticonsEditText;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表详情
 * 
 */
public class EduFragmentPublicDetail extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Tab labels above the pager. Normally pages 0, 1 and 2 are product, info and comments. In
	 * package mode there are only info and comments: view2 is hidden, and view3 leads to page 1.
	 */
	private TextView view1, view2, view3;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList = null;

	/**
	 * Last selected page position, written in onPageSelected.
	 */
	private int currIndex;
	BaseApplication mApplication;
	/**
	 * The ids of these items are joined into a comma-separated string in the buy handler.
	 */
	private List<CourseProductInfo> mCourseProductInfoList = new ArrayList<CourseProductInfo>();

	private HeaderLayout mHeaderLayout;
	private ImageView edu_detail_img;
	private TextView edu_detail_content;
	private TextView detail_close;
	/**
	 * 评论编辑框
	 */
	private EmoticonsEditText comments_editer;
	/**
	 * 评论按钮
	 */
	private Button weibo_btn_send;
	private RatingBar comments_ratingBar;
	/** 评论最外层显示框 */
	private LinearLayout linearlayout_course_pinglun;
	private TextView space_addfocus;/** 加关注 **/
	private LinearLayout user_btn_bottom;
	private TextView space_buycourse, edu_user_name;/** 立即购买 **/
	private ImageView img_buycourse;
	private UserInfo mUserInfo;
	private CourseInfo courseInfo;
	/** 判断是否从套餐里面传值过来的 **/
	private String course_type = "";
	PayActivity order = new PayActivity();
	/**
	 * Taken from the application in init and fetched again on the add-friend click if it is still
	 * null there.
	 */
	private DorbedorService.KanBinder mKanService;
	/**
	 * Hidden together with user_btn_bottom for logged-in user types "1" and "-1" when the course
	 * has a price.
	 */
	private View view_buttom;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) this.getApplication();
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_edu_detail);
		// 添加滑动返回手势管理
		addSwipeFinishLayout();
		initViews();
		initEvents();
		// Must run before InitViewPager, which builds its fragment arguments from the fields set
		// here.
		init();
		// ORs the translucent-status flag into the window's current flags so the flags already set
		// are kept.
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| localLayoutParams.flags;

		InitViewPager();
	}

	@Override
	public void onPause() {
		// Umeng session tracking needs onPause and onResume called in pairs, as here and in
		// onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Builds the fragment list in page order. Each fragment gets the same UserInfo and courseInfo
	 * plus its own user_info string. The list has three pages normally and two in package mode,
	 * where the product page is left out.
	 */
	public void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.course_viewpager);
		fragmentList = new ArrayList<Fragment>();
		if (!StringUtils.isEmpty(course_type)) {
			// Package mode has two pages (info, comments): 套餐 opens the info page, 评价 the
			// comments, and the 详情 tab is hidden.
			view1.setText("套餐");
			view2.setVisibility(View.GONE);
			// Replaces the txListener(2) set in initViews, because package mode has no page 2;
			// view1 keeps page 0.
			view3.setOnClickListener(new txListener(1));
		} else {
			Fragment btFragmentCourse = new CourseProductActivity(mApplication,
					this, this);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("UserInfo", mUserInfo);
			mBundle.putSerializable("courseInfo", courseInfo);
			mBundle.putString("user_info", "");
			btFragmentCourse.setArguments(mBundle);
			fragmentList.add(btFragmentCourse);
		}

		Fragment btFragmentComment = new CourseinfoActivity(mApplication, this,
				this);
		Bundle mBundle1 = new Bundle();
		mBundle1.putSerializable("UserInfo", mUserInfo);
		mBundle1.putSerializable("courseInfo", courseInfo);
		mBundle1.putString("user_info", "3838");
		btFragmentComment.setArguments(mBundle1);
		fragmentList.add(btFragmentComment);

		Fragment btFragmentWeibo = new CourseCommentActivity(mApplication,
				this, this);
		Bundle mBundle3 = new Bundle();
		mBundle3.putSerializable("UserInfo", mUserInfo);
		mBundle3.putSerializable("courseInfo", courseInfo);
		mBundle3.putString("user_info", "1");
		btFragmentWeibo.setArguments(mBundle3);
		fragmentList.add(btFragmentWeibo);

		// The adapter keeps this same list, so page positions equal list indexes.
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
		// Each selection restyles the tab labels through MyOnPageChangeListener.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Returns fragments by position from the list it was given; page count is the list size.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Converts the page position to a tab number 1 to 3. In package mode, position 1 maps
			// to tab 3 because view2 is hidden. For example, position 1 gives i = 2, which becomes
			// 3, so view3 is highlighted.
			currIndex = position;
			int i = currIndex + 1;
			if (!StringUtils.isEmpty(course_type) && i == 2) {
				i = 3;
			}
			// The selected tab gets bold text, dropbar_text_color and the course_detail
			// background. The other two get normal text, course_time and a plain tab_color
			// background.
			if (i == 1) {
				view1.setTextColor(getResources().getColorStateList(
						R.color.dropbar_text_color));
				view1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				view2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view2.setTextColor(getResources().getColorStateList(
						R.color.course_time));
				view3.setTextColor(getResources().getColorStateList(
						R.color.course_time));
				view1.setBackgroundResource(R.drawable.course_detail);
				view2.setBackgroundColor(getResources().getColor(
						R.color.tab_color));
				view3.setBackgroundColor(getResources().getColor(
						R.color.tab_color));
			} else if (i == 2) {
				view1.setTextColor(getResources().getColorStateList(
						R.color.course_time));
				view2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				view1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view2.setTextColor(getResources().getColorStateList(
						R.color.dropbar_text_color));
				view3.setTextColor(getResources().getColorStateList(
						R.color.course_time));
				view1.setBackgroundColor(getResources().getColor(
						R.color.tab_color));
				view2.setBackgroundResource(R.drawable.course_detail);
				view3.setBackgroundColor(getResources().getColor(
						R.color.tab_color));
			} else {
				view1.setTextColor(getResources().getColorStateList(
						R.color.course_time));
				view2.setTextColor(getResources().getColorStateList(
						R.color.course_time));
				view3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				view1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view3.setTextColor(getResources().getColorStateList(
						R.color.dropbar_text_color));
				view3.setBackgroundResource(R.drawable.course_detail);
				view1.setBackgroundColor(getResources().getColor(
						R.color.tab_color));
				view2.setBackgroundColor(getResources().getColor(
						R.color.tab_color));
			}
		}
	};

	/**
	 * Click handler that moves the pager to a fixed page index given at construction.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	@Override
	protected void initViews() {
		view1 = (TextView) findViewById(R.id.course_view1);

		view2 = (TextView) findViewById(R.id.course_view2);
		view3 = (TextView) findViewById(R.id.course_view3);
		view_buttom = findViewById(R.id.view_buttom);
		detail_close = (TextView) findViewById(R.id.detail_close);
		// Default tab-to-page mapping 0, 1, 2; InitViewPager rebinds view3 in package mode.
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		viewPager = (ViewPager) findViewById(R.id.course_viewpager);
		edu_detail_img = (ImageView) findViewById(R.id.edu_detail_img);
		edu_detail_content = (TextView) findViewById(R.id.edu_detail_content);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.course_detail_header);
		mHeaderLayout.setDefaultTitle("详情", null);
		// The TITLE_WEIBO header style provides btn_weibo, which is used here as the share button
		// and handled in onClick.
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_WEIBO);
		mHeaderLayout.btn_weibo.setBackgroundResource(R.drawable.detail_share_1);
		comments_ratingBar = (RatingBar) findViewById(R.id.course_pingjia_ratingBar);
		comments_editer = (EmoticonsEditText) findViewById(R.id.comments_editer);
		weibo_btn_send = (Button) findViewById(R.id.weibo_btn_send);
		linearlayout_course_pinglun = (LinearLayout) findViewById(R.id.linearlayout_course_pinglun);
		space_addfocus = (TextView) findViewById(R.id.space_addfocus);
		space_buycourse = (TextView) findViewById(R.id.space_buycourse);
		user_btn_bottom = (LinearLayout) findViewById(R.id.user_btn_bottom);
		edu_user_name = (TextView) findViewById(R.id.edu_user_name);
		img_buycourse = (ImageView) findViewById(R.id.img_buycourse);
	}

	@Override
	protected void initEvents() {
		// Every listener is this activity, so onClick must have a case for each of these ids.
		space_addfocus.setOnClickListener(this);
		space_buycourse.setOnClickListener(this);
		weibo_btn_send.setOnClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(this);
		mHeaderLayout.btn_weibo.setOnClickListener(this);
		detail_close.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	protected void init() {
		// The binder can still be null here; the add-friend click tries to fetch it again.
		if (mApplication.getKanBinder() != null) {
			mKanService = mApplication.getKanBinder();
		}
		Bundle bundle = getIntent().getExtras();
		mUserInfo = (UserInfo) bundle.getSerializable("UserInfo");
		courseInfo = (CourseInfo) bundle.getSerializable("CourseInfo");
		course_type = bundle.getString("course_type");
		edu_detail_content.setText(courseInfo.coursename);
		// Stores share text and cover in static fields for code elsewhere to read.
		CommonValue.SHARE_COURSE_INFO = courseInfo.course_info;
		CommonValue.SHARE_COURSE_IMG = courseInfo.coverpic;
		ImageLoader mImageLoader = ImageLoader.getInstance();
		// Loads the cover only when coverpic is non-empty, from UPLOAD_URL_FILE + coverpic.
		if (!StringUtils.isEmpty(courseInfo.coverpic)) {
			mImageLoader.displayImage(CommonValue.UPLOAD_URL_FILE
					+ courseInfo.coverpic, edu_detail_img, mApplication.options);
		}
		edu_user_name.setText(courseInfo.realname);
		/** 有价格时变为立即购买 **/
		if (!StringUtils.isEmpty(courseInfo.totalprice)) {
			// A non-empty totalprice must be numeric, or Float.valueOf throws. For example, "19.9"
			// shows 立即购买 and "0.00" shows 我要评价. A null or empty price keeps the layout's label.
			float price = Float.valueOf(courseInfo.totalprice);
			if (price > 0) {
				space_buycourse.setText("立即购买");
				img_buycourse.setImageResource(R.drawable.course_goumai);
			} else
				space_buycourse.setText("我要评价");
		}
		/** 从套餐里面传值过来的变为立即购买 **/
		if (!StringUtils.isEmpty(course_type)) {
			// Runs after the price check, so package mode shows 立即购买 even when the price is 0.
			space_buycourse.setText("立即购买");
			img_buycourse.setImageResource(R.drawable.course_goumai);
		}
		// The isEmpty check comes first so that equals is never called on a null user type.
		if (!StringUtils.isEmpty(courseInfo.totalprice)) {
			if (mApplication.isLogin()) {
				if (!StringUtils.isEmpty(mApplication.getUserType())) {
					if (mApplication.getUserType().equals("1")
							|| mApplication.getUserType().equals("-1")) {
						user_btn_bottom.setVisibility(View.GONE);
						view_buttom.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View view) {
		// Dispatches by the clicked view's id; unknown ids fall to default and do nothing.
		switch (view.getId()) {
		case R.id.space_addfocus:
			/** 加好友 **/
			if (mApplication.isLogin()) {
				// Only logged-in user types "0", "2" and "-2" act here. The action sends a friend
				// accept with the teacher's user_id parsed as an int, then opens the chat. Other
				// logged-in types get no response.
				if (mApplication.getUserType().equals("0")
						|| mApplication.getUserType().equals("2")
						|| mApplication.getUserType().equals("-2")) {
					if (mKanService == null)
						mKanService = mApplication.getKanBinder();
					if (mKanService != null)
						mKanService.nativeAcceptFriend(StringUtils
								.toInt(mUserInfo.user_id));
					/** 到聊天室 **/
					if (!StringUtils.isNumeric(mUserInfo.guid))
						CommonValue.CHAT_MESSAGE = "12341234";
					else
						CommonValue.CHAT_MESSAGE = "";
					// The chat partner is the course's user (friendid), and user_id is the current
					// login uid.
					FriendInfo friend = new FriendInfo();
					friend.friendid = mUserInfo.user_id;
					friend.user_head = mUserInfo.user_head;
					friend.user_id = mApplication.getLoginUid();
					friend.user_name = mUserInfo.user_name;
					friend.realname = mUserInfo.realname;
					friend.guid = mUserInfo.guid;
					Intent mIntent1 = new Intent(mApplication,
							ChatActivity.class);
					Bundle mBundle1 = new Bundle();
					mBundle1.putSerializable("UserInfo", friend);
					mIntent1.putExtras(mBundle1);
					startActivity(mIntent1);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.space_buycourse:
			/** 立即购 **/
			if (mApplication.isLogin()) {
				// When course_type is set, a logged-in click on this button does nothing.
				if (StringUtils.isEmpty(course_type)) {
					// Produces a string like "12,15," with a trailing comma after each id.
					StringBuffer courseidBuffer = new StringBuffer();
					for (int i = 0; i < mCourseProductInfoList.size(); i++) {
						courseidBuffer.append(mCourseProductInfoList.get(i).id
								+ ",");
					}
					if (mApplication.getUserType().equals("0")
							|| mApplication.getUserType().equals("2")
							|| mApplication.getUserType().equals("-2")) {
						// The branch is chosen by the label that init set on this button, not by
						// stored state.
						if (space_buycourse.getText().equals("我要报名")) {
							// 我要报名
							courseidBuffer.substring(0,
									courseidBuffer.length() - 1);

						} else if (space_buycourse.getText().equals("立即购买")) {
							// 立即购买
							if (courseInfo.coursetype.equals("1")) {
								/** 先判断课程类型是否真过期 **/
								BaseApiClient
										.docourseproductlist(
												mApplication,
												mApplication.getLoginApiKey(),
												"", courseInfo.course_id, "",
												"", "", "", "", "",
												new BaseApiClient.ClientCallback() {

													@Override
													public void onSuccess(
															Object data) {
														// Only status 1 continues to order confirmation; any
														// other status shows the live-time-passed toast.
														// This server check is made only for coursetype "1".
														CourseProductEntity entity = (CourseProductEntity) data;
														switch (entity.status) {
														case 1:
															Intent mIntent = new Intent(
																	EduFragmentPublicDetail.this,
																	CourseAffirmOrderActivity.class);
															Bundle mBundle = new Bundle();
															mBundle.putSerializable(
																	"courseInfo",
																	courseInfo);
															mBundle.putSerializable(
																	"mUserInfo",
																	mUserInfo);
															mBundle.putString(
																	"type",
																	"detailtype");
															mIntent.putExtras(mBundle);
															startActivity(mIntent);
															break;
														default:
															Toast.makeText(
																	mApplication,
																	"抱歉亲，直播时间已过",
																	Toast.LENGTH_LONG)
																	.show();
															break;
														}

													}

													@Override
													public void onFailure(
															String message) {
														Toast.makeText(mApplication,
																message,
																Toast.LENGTH_LONG).show();
													}

													@Override
													public void onError(
															Exception e) {
														Toast.makeText(mApplication,
																"网络异常，请稍后重试",
																Toast.LENGTH_LONG).show();
													}
												});

							} else {
								// Other course types skip the server check and open the same order
								// screen with the same extras as the status-1 path.
								Intent Intent = new Intent(this,
										CourseAffirmOrderActivity.class);
								Bundle mBundle1 = new Bundle();
								mBundle1.putSerializable("courseInfo",
										courseInfo);
								mBundle1.putSerializable("mUserInfo", mUserInfo);
								mBundle1.putString("type", "detailtype");
								Intent.putExtras(mBundle1);
								startActivity(Intent);
							}
						} else {
							/** 我要评价 **/

							viewPager.setCurrentItem(2);
							// In normal mode page 2 is the comments fragment; the comment box is
							// opened over it.
							linearlayout_course_pinglun.setVisibility(View.VISIBLE);
						}

					} else {
						// Logged-in users whose type is not "0", "2" or "-2" cannot buy.
						Toast.makeText(mApplication,
								"亲，你是券商，不能购买专家的讲座",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.detail_close:
			/** 评论框关闭 **/
			linearlayout_course_pinglun.setVisibility(View.GONE);
			break;
		case R.id.weibo_btn_send:
			/** 评论发送 **/
			String course_s_type = String.valueOf(comments_ratingBar
					.getRating());
			// Rejects the send only when the trimmed text is empty and the rating is also 0.0.
			// Either one alone is enough, so text "" with a rating of 3.0 is sent.
			if ("".equalsIgnoreCase(comments_editer.getText().toString().trim())
					&& course_s_type.equals("0.0")) {
				Toast.makeText(mApplication, "请输入评论内容或星级", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// Sends the untrimmed text and the rating as a string such as "3.0", with the course's
			// course_id and user_id.
			BaseApiClient.doaddcommentse(mApplication,
					mApplication.getLoginApiKey(), mApplication.getLoginUid(),
					courseInfo.course_id, courseInfo.user_id, comments_editer
							.getText().toString(), String
							.valueOf(comments_ratingBar.getRating()),
					new BaseApiClient.ClientCallback() {

						@Override
						public void onSuccess(Object data) {
							CommonEntity entity = (CommonEntity) data;
							switch (entity.status) {
							case 1:
								Toast.makeText(mApplication, entity.msg,
										Toast.LENGTH_LONG).show();
								// On status 1 the box is closed, the text is cleared, the keyboard
								// is hidden and the comment list is reloaded through the static
								// getCourseList. Other statuses only show the server message.
								linearlayout_course_pinglun
										.setVisibility(View.GONE);
								comments_editer.setText("");
								InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputMethodManager.hideSoftInputFromWindow(
										comments_editer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								CourseCommentActivity.getCourseList();
								break;
							default:
								Toast.makeText(mApplication, entity.msg,
										Toast.LENGTH_LONG).show();
								break;
							}
						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(mApplication, message,
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onError(Exception e) {
							Toast.makeText(mApplication, "网络异常，请稍后重试",
									Toast.LENGTH_LONG).show();
						}
					});
			break;
		// Back button in the header closes this screen.
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_weibo:
			// Shares the course name, info, id and cover through the application's share helper.
			mApplication.showShare(courseInfo.coursename,
					courseInfo.course_info, courseInfo.id, "course", "2", "",
					courseInfo.coverpic);
			break;
		default:
			break;
		}
	}
}
