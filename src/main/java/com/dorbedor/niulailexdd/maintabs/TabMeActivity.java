/*
 * Fragment for the "me" tab that shows the logged-in user's avatar, name, coin balance (KB) and
 * three follow counts, and opens account screens when those areas are tapped. onViewCreated runs
 * initViews, then initEvents, then init, which fills the screen from login data already held in
 * BaseApplication. updateUserInfo then fetches fresh user settings from the server and writes them
 * both into BaseApplication and into the views. The fetch runs whenever the tab becomes visible
 * (setUserVisibleHint) and after certain child screens return (onActivityResult). A network
 * receiver registered in onViewCreated and unregistered in onDestroyView shows or hides a
 * no-network banner.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.CircleImageView;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.EncodePopupWindow;
import com.dorbedor.niulailexdd.activity.JiGouRenZhengActivity;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.activity.MeActivityFollow;
import com.dorbedor.niulailexdd.activity.MeCourseActivity;
import com.dorbedor.niulailexdd.activity.MeCourseFollowActivity;
import com.dorbedor.niulailexdd.activity.MeOrderActivity;
import com.dorbedor.niulailexdd.activity.MeSchoolFollowActivity;
import com.dorbedor.niulailexdd.activity.SchoolDaiShenHe;
import com.dorbedor.niulailexdd.activity.SignUpManagement;
import com.dorbedor.niulailexdd.activity.SpaceIdentifyActivity;
import com.dorbedor.niulailexdd.activity.SpaceMyCourseZhiBoActivity;
import com.dorbedor.niulailexdd.activity.SpaceWalletActivity;
import com.dorbedor.niulailexdd.activity.UserSettingActivity;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.netaconnect.MyNetworkStateService;
import com.dorbedor.niulailexdd.netaconnect.NetworkBroadcastReceiverHelper;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;
import com.dorbedor.niulailexdd.view.StickyLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的，主页活动
 */

public class TabMeActivity extends BaseFragment implements View.OnClickListener {

	/**
	 * Host objects are set by the three-argument constructor or by onAttach; onAttach replaces
	 * mActivity and mContext on every attach but fills mApplication only when it is still null.
	 */
	private BaseApplication mApplication;
	private Activity mActivity;
	private Context mContext;
	/** 直播统计次数 */
	private TextView zhibo_count;
	/** 机构统计次数 */
	private TextView jigou_count;
	/** 回放统计次数 */
	private TextView huifang_count;
	/**
	 * Filled by ImageLoader in init and updateUserInfo; falls back to icon_school in init when no
	 * head path is stored.
	 */
	public CircleImageView space_user_head;
	private TextView space_user_name;
	/**
	 * btn_login is visible only when not logged in; space_kb receives the coin balance through
	 * mApplication.updateKB; text_content is hidden in both branches of init.
	 */
	private TextView btn_login, space_kb, text_content;
	/**
	 * rl_my_coursetable is shown only for user type "1", re-evaluated after each successful server
	 * refresh.
	 */
	private RelativeLayout rl_find_collect, rl_find_activity, rl_my_coursetable, me_find_collect,
			rl_school_my_coursetable;

	private ImageView niutv_search;

	// 私有参数
	private StickyLayout layoutContent;
	private LinearLayout layoutTabTitle;
	private EncodePopupWindow mEncodePopupWindow;
	private LinearLayout layout_space_kb;
	private RelativeLayout rl_sapce_kb, rl_buy_order;
	private RelativeLayout layout_zhibo, layout_huifang, layout_sch;
	private Button space_qrcode;
	private View rel_user_head;
	// 网络状态变化广播的帮助类
	private NetworkBroadcastReceiverHelper mNetworkBroadcastReceiverHelper;
	private TextView niutv_title;
	private UserInfo mUserInfo;
	/**
	 * Banner shown by onDisConnected and hidden by onConnected of the network receiver.
	 */
	private View layout_no_network;

	/**
	 * The framework recreates fragments through this constructor, so the host fields then come
	 * only from onAttach.
	 */
	public TabMeActivity() {
		super();
	}
	/**
	 * This constructor sets mApplication, mActivity and mContext. With the no-argument
	 * constructor they are set in onAttach instead; several checks below still test mApplication
	 * for null first.
	 */
	@SuppressLint("ValidFragment")
	public TabMeActivity(BaseApplication app, Activity activity, Context context) {
		super(app, activity, context);
		mApplication = app;
		mActivity = activity;
		mContext = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
		// Keeps an application passed to the constructor and otherwise takes it from the host
		// activity.
		if (mApplication == null) {
			mApplication = (BaseApplication) activity.getApplication();
		}
	}

	// 注册广播
	private void registerBroadcast() {
		// Created after initViews in onViewCreated, so layout_no_network is already set when a
		// callback arrives; a new helper is made per view and paired with the unregister call in
		// onDestroyView.
		mNetworkBroadcastReceiverHelper = new NetworkBroadcastReceiverHelper(mActivity, new NetworkBroadcastReceiverHelper.OnNetworkStateChangedListener() {

			@Override
			public void onConnected() {
				layout_no_network.setVisibility(View.GONE);
			}

			@Override
			public void onDisConnected() {
				layout_no_network.setVisibility(View.VISIBLE);
			}
		});

		// 注册广播
		mNetworkBroadcastReceiverHelper.register();

	}

	@Override
	public void onDestroyView() {
		// Unregisters before super so the receiver tied to this view does not keep touching the
		// banner after the view goes away.
		mNetworkBroadcastReceiverHelper.unregister();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must come first, because initEvents and init dereference the fields it sets.
		initViews(view);
		initEvents();
		init();
		// The tab can be made visible before it is attached (MainTabActivity opening on this tab),
		// when updateUserInfo returns at once: the refresh is done here then.
		if (getUserVisibleHint()) {
			updateUserInfo();
		}
		registerBroadcast();

		// Started on every view creation; starting an already running service only delivers
		// another start command to it.
		Intent intents = new Intent(mActivity, MyNetworkStateService.class);
		mActivity.startService(intents);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_space, container, false);
	}

	// 更新会员资料
	private void updateUserInfo() {
		// setUserVisibleHint can fire before the fragment is attached, when mApplication may still
		// be null and there are no views to fill.
		if (!isAdded()) {
			return;
		}
		if (mApplication.isLogin()) {
			ACache mACache = ACache.get(mApplication);
			// The ACache entry keyed "id+" plus the uid (for uid 42, "id+42") is removed before
			// the request goes out.
			mACache.remove("id+" + mApplication.getLoginUid()); // 清空数据
		}
		// Sends the login uid and two empty strings; only onSuccess does any work.
		BaseApiClient.getUserSetting(mApplication, mApplication.getLoginUid(), "","", new BaseApiClient.ClientCallback() {

			@Override
			public void onSuccess(Object data) {
				UserEntity ue = (UserEntity) data;
				// Only status 1 changes anything; any other status leaves the screen as it was.
				switch (ue.status) {
				case 1:
					// 头像url
					ImageLoader mImageLoader = ImageLoader.getInstance();
					// The head image is refreshed when the response has a head path. The image URL is
					// UPLOAD_URL_FILE followed by that path.
					if (!StringUtils.isEmpty(ue.data.user_head)) {
						mImageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + ue.data.user_head, space_user_head, mApplication.options);
					}
					space_user_name.setText(ue.data.realname);
					// KB, user type and login info are written into BaseApplication first, because
					// updateKB and getUserType below read them back from there.
					mApplication.updateUserKB(ue.data.KB);
					mApplication.updateUsertype(ue.data.usertype);
					mApplication.updateLoginInfo(ue);// 更新登录信息

					mApplication.updateKB(space_kb);
					// 判断我的直播与课表显示隐藏
					if (mApplication != null && !StringUtils.isEmpty(mApplication.getUserType()) && rl_my_coursetable != null
							&& mApplication.getUserType().equals("1")) {
						rl_my_coursetable.setVisibility(View.VISIBLE);
					} else {
						rl_my_coursetable.setVisibility(View.GONE);
					}

					// Each count shows the value held by BaseApplication, or "0" when that value
					// is empty.
					if (!StringUtils.isEmpty(mApplication.getProductCollect()) && zhibo_count != null) {
						zhibo_count.setText(mApplication.getProductCollect());
					} else {
						zhibo_count.setText("0");
					}
					if (!StringUtils.isEmpty(mApplication.getSchoolCollect()) && jigou_count != null) {
						jigou_count.setText(mApplication.getSchoolCollect());
					} else {
						jigou_count.setText("0");
					}
					if (!StringUtils.isEmpty(mApplication.getCourseCollect()) && huifang_count != null) {
						huifang_count.setText(mApplication.getCourseCollect());
					} else {
						huifang_count.setText("0");
					}
					break;
				default:
					break;
				}

			}

			// Failures and errors are ignored, so the views keep their previous values.
			@Override
			public void onFailure(String message) {
			}

			@Override
			public void onError(Exception e) {
			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the change to visible acts: it refreshes data and then shows btn_login only when
		// nobody is logged in; btn_login is null until initViews has run, hence the null checks.
		if (isVisibleToUser) {
			updateUserInfo();
			// 如果登录了则隐藏
			if (mApplication != null && mApplication.isLogin()) {
				if (btn_login != null) {
					btn_login.setVisibility(View.GONE);
				}
			} else {
				if (btn_login != null) {
					btn_login.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onResume() {
		// 统计开始
		MobclickAgent.onResume(mActivity);

		super.onResume();

	}

	@Override
	protected void initViews(View view) {
		zhibo_count = (TextView) view.findViewById(R.id.zhibo_count);
		huifang_count = (TextView) view.findViewById(R.id.huifang_count);
		jigou_count = (TextView) view.findViewById(R.id.jigou_count);
		space_user_head = (CircleImageView) view.findViewById(R.id.space_user_head);
		me_find_collect = (RelativeLayout) view.findViewById(R.id.me_find_collect);
		layout_no_network = view.findViewById(R.id.layout_no_network);
		layoutTabTitle = (LinearLayout) view.findViewById(R.id.layoutTabTitle);
		niutv_search = (ImageView) view.findViewById(R.id.niutv_search);
		niutv_title = (TextView) view.findViewById(R.id.niutv_title);
		niutv_title.setText("我的");
		// The right header icon is replaced with the settings image; tapping niutv_search opens
		// UserSettingActivity.
		niutv_search.setImageResource(R.drawable.user_setting);

		rl_school_my_coursetable = (RelativeLayout) view.findViewById(R.id.rl_school_my_coursetable);

		// rel_user_head is the view with id layout_view, and it is registered for clicks in
		// initEvents.
		rel_user_head = view.findViewById(R.id.layout_view);
		space_user_name = (TextView) view.findViewById(R.id.space_user_name);
		text_content = (TextView) view.findViewById(R.id.text_content);
		btn_login = (TextView) view.findViewById(R.id.btn_login);

		space_kb = (TextView) view.findViewById(R.id.space_kb);
		layout_space_kb = (LinearLayout) view.findViewById(R.id.layout_space_kb);
		rl_sapce_kb = (RelativeLayout) view.findViewById(R.id.rl_sapce_kb);
		rl_my_coursetable = (RelativeLayout) view.findViewById(R.id.rl_my_coursetable);
		rl_buy_order = (RelativeLayout) view.findViewById(R.id.rl_buy_order);
		space_qrcode = (Button) view.findViewById(R.id.space_qrcode);

		rl_find_collect = (RelativeLayout) view.findViewById(R.id.rl_find_collect);
		rl_find_activity = (RelativeLayout) view.findViewById(R.id.rl_find_activity);

		layoutContent = (StickyLayout) view.findViewById(R.id.layoutContent);

		layout_zhibo = (RelativeLayout) view.findViewById(R.id.layout_zhibo);
		layout_huifang = (RelativeLayout) view.findViewById(R.id.layout_huifang);
		layout_sch = (RelativeLayout) view.findViewById(R.id.layout_sch);

	}

	@Override
	protected void initEvents() {

		// ************************************************按钮点击监听******************************************************/
		rl_find_collect.setOnClickListener(this);
		rl_find_activity.setOnClickListener(this);
		space_user_head.setOnClickListener(this);
		space_qrcode.setOnClickListener(this);
		rel_user_head.setOnClickListener(this);
		rl_buy_order.setOnClickListener(this);
		rl_my_coursetable.setOnClickListener(this);
		rl_sapce_kb.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		niutv_search.setOnClickListener(this);
		layout_zhibo.setOnClickListener(this);
		layout_huifang.setOnClickListener(this);
		layout_sch.setOnClickListener(this);
		me_find_collect.setOnClickListener(this);
		space_user_name.setOnClickListener(this);

		rl_school_my_coursetable.setOnClickListener(this);
		// ************************************************按钮点击监听******************************************************/

		layoutContent.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

			@Override
			public boolean giveUpTouchEvent(MotionEvent ev) {
				View view = layoutTabTitle.getChildAt(0);
				if (view != null && view.getTop() >= 0) {
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void init() {

		// Fills the header from cached login data before the server refresh arrives; an empty real
		// name falls back to the login user name, and an empty head path falls back to
		// icon_school.
		if (mApplication != null && mApplication.isLogin()) {
			// 登录了隐藏登录
			btn_login.setVisibility(View.GONE);
			text_content.setVisibility(View.GONE);

			// 判断自动获取
			ImageLoader mImageLoader = ImageLoader.getInstance();

			if (!StringUtils.isEmpty(mApplication.getLoginUserHead())) {
				mImageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + mApplication.getLoginUserHead(), space_user_head,
						mApplication.options);
			} else {
				space_user_head.setImageResource(R.drawable.icon_school);
			}
			if (!StringUtils.isEmpty(mApplication.getLoginUserRealname())) {
				space_user_name.setText(mApplication.getLoginUserRealname());
			} else {
				space_user_name.setText(mApplication.getLoginUserName());
			}

		} else {
			text_content.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void doSearch(int position) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode, so a refresh happens only when the child
		// screen sets one of these codes as its result.
		switch (resultCode) {
		case PayActivity.RESULT_TOPUP: // 再回来更新下识币
			// After a top-up the stored balance is written into space_kb again.
			mApplication.updateKB(space_kb);
			break;
		case 30022: // 机构认证页返回
			// A refresh runs only when the returned intent carries a "jigou" extra.
			if (data.getStringExtra("jigou") != null) {
				updateUserInfo();
			}
			break;
		case 30213: // 机构认证页返回
			if (data.getStringExtra("jigou") != null) {
				updateUserInfo();
			}
			break;
		case 12088: // 会员资料
			// Screens started with request 12088 trigger a refresh only when they also return
			// result code 12088 with a non-empty "tabme" extra.
			if (data != null && !StringUtils.isEmpty(data.getStringExtra("tabme"))) {
				updateUserInfo();
			}
			break;

		}

	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onClick(View v) {
		// Login-gated entries fall back to LoginActivity with login_type "11111" and then finish
		// the host activity.
		switch (v.getId()) {
		case R.id.rl_my_coursetable:// 学生课表
			if (mApplication.isLogin()) {
				Intent intent = new Intent(mApplication, SignUpManagement.class);
				startActivityTransition(intent, mActivity);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.rl_sapce_kb:// 钱包
			if (mApplication.isLogin()) {
				Intent intentKb = new Intent(mApplication, SpaceWalletActivity.class);
				startActivityTransition(intentKb, mActivity);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.rl_school_my_coursetable:
			// 审核完成
			if ((mApplication != null && mApplication != null && !StringUtils.isEmpty(mApplication.getLoginUserAuth()) && mApplication
					.getLoginUserAuth().equals("-1") && mApplication.getUserType().equals("-1"))
					|| (mApplication != null && !StringUtils.isEmpty(mApplication.getLoginUserAuth())
							&& mApplication.getLoginUserAuth().equals("1") && mApplication.getUserType().equals("1"))) {
				Intent intent = new Intent(mApplication, SchoolDaiShenHe.class);
				startActivityTransitionForResult(intent, mActivity, 30022);
			} else {
				Intent intent = new Intent(mApplication, JiGouRenZhengActivity.class);
				startActivityTransitionForResult(intent, mActivity, 30022);

			}
			break;
		case R.id.rl_find_activity:// 我的直播
			if (mApplication.isLogin()) {
				Intent intent = new Intent(mActivity, SpaceMyCourseZhiBoActivity.class);
				startActivityTransition(intent, mActivity);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		// Opens the same order screen as rl_buy_order, but with orderModetype "111" instead of
		// "222".
		case R.id.me_find_collect:// 订单
			if (mApplication.isLogin()) {
				Intent mIntentOrder = new Intent(mActivity, MeOrderActivity.class);
				Bundle bundleOrder = new Bundle();
				bundleOrder.putString("orderModetype", "111");
				mIntentOrder.putExtras(bundleOrder);
				startActivityTransition(mIntentOrder, mActivity);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.rl_buy_order:// 订单
			if (mApplication.isLogin()) {
				Intent mIntentOrder = new Intent(mActivity, MeOrderActivity.class);
				Bundle bundleOrder = new Bundle();
				bundleOrder.putString("orderModetype", "222");
				mIntentOrder.putExtras(bundleOrder);
				startActivityTransition(mIntentOrder, mActivity);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.rl_find_collect:// 我的收藏
			if (mApplication.isLogin()) {
				Intent intent = new Intent(mActivity, MeCourseActivity.class);
				startActivityTransition(intent, mActivity);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.niutv_search:// 设置
			// Opens settings with extra "t" set to "3" and adds the host activity to
			// mApplication.activities.
			Intent intent = new Intent(mApplication, UserSettingActivity.class);
			intent.putExtra("t", "3");
			startActivityTransition(intent, mActivity);
			// 加入Activity列表
			mApplication.activities.add(mActivity);
			break;
		case R.id.space_user_head:// 头像
			if (mApplication.isLogin()) {
				Intent intentUser = new Intent(mActivity, SpaceIdentifyActivity.class);
				Bundle bundle0 = new Bundle();
				bundle0.putString("usertype", mApplication.getUserType());
				bundle0.putSerializable("mUserInfo", mUserInfo);
				bundle0.putString("setting", "setting");
				intentUser.putExtras(bundle0);
				// Started from the fragment with request 12088, so the result comes back to this
				// fragment's onActivityResult.
				startActivityForResult(intentUser, 12088);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.btn_login: {// 登录
			Intent mIntnet = new Intent(mActivity, LoginActivity.class);
			mIntnet.putExtra("login_type", "11111");
			startActivityTransition(mIntnet, mActivity);
			mActivity.finish();
			break;
		}
		case R.id.space_user_name:// 修改昵称
			if (mApplication.isLogin()) {
				Intent intentUser = new Intent(mActivity, SpaceIdentifyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("usertype", mApplication.getUserType());
				bundle.putSerializable("mUserInfo", mUserInfo);
				bundle.putString("setting", "setting");
				intentUser.putExtras(bundle);
				startActivityForResult(intentUser, 12088);
			} else {
				Intent mIntnet = new Intent(mActivity, LoginActivity.class);
				mIntnet.putExtra("login_type", "11111");
				startActivityTransition(mIntnet, mActivity);
				mActivity.finish();
			}
			break;
		case R.id.layout_zhibo:// 直播
			// The three follow lists use request 12088 as well, so they can trigger a refresh of
			// the counts on return.
			Intent intentzhibo = new Intent(mApplication, MeCourseFollowActivity.class);
			startActivityForResult(intentzhibo, 12088);
			break;
		case R.id.layout_huifang:// 回放
			Intent intenthuifang = new Intent(mApplication, MeActivityFollow.class);
			startActivityForResult(intenthuifang, 12088);

			break;
		case R.id.layout_sch:// 机构
			Intent intentseeuu = new Intent(mApplication, MeSchoolFollowActivity.class);
			startActivityForResult(intentseeuu, 12088);
			break;
		}

	}

	// 去往学习订单
	public void btnxuexiOrder(View view) {
		if (mApplication.isLogin()) {
			Intent mIntentOrder = new Intent(mActivity, MeOrderActivity.class);
			Bundle bundleOrder = new Bundle();
			bundleOrder.putString("orderModetype", "222");
			mIntentOrder.putExtras(bundleOrder);
			startActivityTransition(mIntentOrder, mActivity);
		} else {
			Intent mIntnet = new Intent(mActivity, LoginActivity.class);
			mIntnet.putExtra("login_type", "11111");
			startActivityTransition(mIntnet, mActivity);
			mActivity.finish();
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onPause() {
		// 统计结束
		MobclickAgent.onPause(mActivity);
		// Umeng tracking is paused before super.onPause runs.
		super.onPause();
	}

}
