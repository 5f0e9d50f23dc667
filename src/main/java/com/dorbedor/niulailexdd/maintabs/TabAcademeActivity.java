/*
 * Hosts a live-broadcast tab made of a ViewPager with two child pages, a RadioGroup tab bar built
 * at runtime, an ad banner and a drop-down filter popup. onViewCreated sets things up in a fixed
 * order: it binds views, attaches listeners, starts the banner and category requests, builds the
 * tab bar and pager, then registers the network receiver and starts the network service. Filtering
 * works through shared static state. Each popup choice writes search fields in CommonValue and may
 * call doSearch(0) on CommonValue.liveTabCurrentPage, which tab clicks, page swipes and the pager
 * adapter keep pointing at the visible child page. While the popup is open, a background thread
 * ticks menuhandler every 100 ms so the filter label and icon keep their open-popup look.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorbedor.niulailexdd.AppManager;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.activity.AdvertisementDetail;
import com.dorbedor.niulailexdd.activity.HtmlWebViewProtogenesisApp;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.adapter.LiveCatListAdapter;
import com.dorbedor.niulailexdd.entity.AdvertisementlistEntity;
import com.dorbedor.niulailexdd.entity.AdvertisementlistInfo;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.imagecycleview.ImageCycleView;
import com.dorbedor.niulailexdd.netaconnect.MyNetworkStateService;
import com.dorbedor.niulailexdd.netaconnect.NetworkBroadcastReceiverHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Implements OnClickListener for the header button, filter trigger, no-network bar and search
 * icon, and OnDismissListener so that closing the filter popup stops its polling thread.
 */
public class TabAcademeActivity extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
	AcademeViewPagerFragment fragment = null;
	/**
	 * Holds the last banner list received with status 1. It stays unchanged on failure or any
	 * other status, and mHandler reads it to decide whether the banner frame is shown.
	 */
	protected List<AdvertisementlistInfo> advertisementlistInfosAcadme = null;
	protected int mPage = 1;
	protected RadioGroup myRadioGroup;
	protected List<Fragment> fragmentList = null;
	private boolean isPrepared;
	protected HorizontalScrollView hs_activity_tabbar;
	protected ViewPager Pager;
	protected Button btn_head_more;

	protected LinearLayout layout_view,layout_filter_others;// 控制RadioGroup并控制标题条的布局

	protected TextView tv_filter_others ;
	protected ImageView img_filter_others;

	protected View layout_ask, layout_frame;
	protected View layout_no_network;
	protected TextView no_content;
	
	private ImageCycleView imageCycleView;
	
	protected PopupWindow popupWindow;
	protected View layout_include_header;
	protected TextView niutv_title;
	protected ImageView niutv_search;
	protected String channel;
	protected ScheduledExecutorService scheduledExecutorService;
	protected List<CourseInfo> mPublicCourseList = null;
	
	private NetworkBroadcastReceiverHelper mNetworkBroadcastReceiverHelper;
	private View view;
	private BaseApplication mApplication;
	private Activity mActivity;
	private Context mContext;
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// shutdownNow is applied whenever an executor has been set, so no scheduled task outlives
		// the paused fragment.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		super.onPause();
	}
	
	/**
	 * Lets outside code re-run a search on whichever child page CommonValue.liveTabCurrentPage
	 * points at, passing position straight to its doSearch. It does nothing while that field is
	 * null.
	 */
	public void autoRefresh(int position){
		if (CommonValue.liveTabCurrentPage != null) {
			CommonValue.liveTabCurrentPage.doSearch(position);
		}
	}
	
	/**
	 * The framework uses this no-arg constructor when it re-creates the fragment; mApplication,
	 * mActivity and mContext are then taken from the host activity in onViewCreated.
	 */
	public TabAcademeActivity() {
		
	}
	
	/**
	 * Used when the host builds the tab itself. The three values are kept so that the child pages
	 * built in initGroup receive the same application, activity and context; the lint suppression
	 * is there because the framework never calls a non-default fragment constructor on
	 * re-creation.
	 */
	@SuppressLint("ValidFragment")
	public TabAcademeActivity(BaseApplication application, Activity activity, Context context) {
		super(application, activity, context);
		mApplication = application;
		mActivity = activity;
		mContext = context;
	}
	
	@Override
	protected void initViews(View view) {
		// Kept so that onPopWindow can later look up the popup's anchor view, layout_edu_search,
		// inside this layout.
		this.view = view;
		btn_head_more = (Button) view.findViewById(R.id.btn_head_more);
		layout_frame = view.findViewById(R.id.layout_frame);
		layout_ask = view.findViewById(R.id.layout_ask);
		no_content = (TextView) view.findViewById(R.id.no_content);
		layout_view = (LinearLayout) view.findViewById(R.id.layout_view);
		tv_filter_others = (TextView) view.findViewById(R.id.tv_filter_others);
		img_filter_others = (ImageView) view.findViewById(R.id.img_filter_others);
		layout_filter_others = (LinearLayout) view.findViewById(R.id.layout_filter_others);
		layout_no_network = view.findViewById(R.id.layout_no_network);

		
		AppManager.getAppManager().addActivity(mActivity);
		Pager = (ViewPager) view.findViewById(R.id.viewpager);
		layout_include_header = view.findViewById(R.id.include_public_head);
		niutv_title = (TextView) view.findViewById(R.id.niutv_title);
		niutv_search = (ImageView) view.findViewById(R.id.niutv_search);
		niutv_title.setText("直播");
		imageCycleView = (ImageCycleView) view.findViewById(R.id.ad_banner);
	}
	
	private void getImageList() {
		// Requests the banner list with argument "1". Every outcome (success, failure or
		// exception) ends by posting message 11 to mHandler, which then shows or hides
		// layout_frame according to advertisementlistInfosAcadme.
		BaseApiClient.doadvertisementlist(mApplication, "1", new BaseApiClient.ClientCallback() {
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(Object data) {
				AdvertisementlistEntity entity = (AdvertisementlistEntity) data;
				switch (entity.status) {
				case 1:
					advertisementlistInfosAcadme = entity.data;
					// Each entry is passed to IntentImage with "3" before the banner is filled
					// with the list and the click listener.
					for (int i = 0; i < advertisementlistInfosAcadme.size(); i++) {
						mApplication.IntentImage(advertisementlistInfosAcadme.get(i).type, advertisementlistInfosAcadme.get(i).jump_id,"3",mActivity);
					}
					imageCycleView.setImageResources(advertisementlistInfosAcadme, mAdCycleViewListener,mApplication);
					break;
				default:
					break;

				}
				// The visibility change goes through mHandler, so it runs on the handler's thread
				// rather than inside the callback.
				Message message = mHandler.obtainMessage();
				message.what = 11;
				message.obj = advertisementlistInfosAcadme;
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(String message) {
				// On failure the message carries whatever list an earlier success stored, possibly
				// null, so a banner that was already shown stays visible.
				Message s = mHandler.obtainMessage();
				s.what = 11;
				s.obj = advertisementlistInfosAcadme;
				mHandler.sendMessage(s);
			}

			@Override
			public void onError(Exception e) {
				Message message = mHandler.obtainMessage();
				message.what = 11;
				message.obj = advertisementlistInfosAcadme;
				mHandler.sendMessage(message);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		// Reports the click through doget_click_num and ignores the reply; navigation starts at
		// once without waiting for it.
		@Override
		public void onImageClick(AdvertisementlistInfo info, int position, View imageView) {
			// 单击图片处理事件
			BaseApiClient.doget_click_num(mApplication, mApplication.getLoginApiKey(), mApplication.getLoginUid(), info.remind_id, new BaseApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object data) {
					CommonEntity entity = (CommonEntity) data;
					switch (entity.status) {
					default:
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
			// Type "1" opens the in-app web view on BASE_URL plus jump_url. Type "4" opens
			// AdvertisementDetail with the title and the raw jump_url. Any other type is handed to
			// IntentImage with an empty third argument.
			if (info.type.equals("1")) {
				Intent intent = new Intent(mApplication, HtmlWebViewProtogenesisApp.class);
				intent.putExtra("ad_string", CommonValue.BASE_URL + info.jump_url);
				startActivityTransition(intent, mActivity);
			} else if (info.type.equals("4")) {
				Intent intent = new Intent(mApplication, AdvertisementDetail.class);
				intent.putExtra("title", info.title);
				intent.putExtra("ad_string", info.jump_url);
				startActivityTransition(intent, mActivity);
			} else {
				mApplication.IntentImage(info.type, info.jump_id, "" ,mActivity);
			}
		}
	};

	
	/**
	 * Runs before initGroup. The page listener therefore depends on myRadioGroup, strings and
	 * fragmentList being built by the time pages can change, and the adapter is set only at the
	 * end of initGroup.
	 */
	protected void initEvents() {
		btn_head_more.setOnClickListener(this);
		layout_no_network.setOnClickListener(this);
		layout_filter_others.setOnClickListener(this);
		niutv_search.setOnClickListener(this);
		Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Switching pages drops the category and SEARCH_SORT_FREE choices and resets the
				// label to 筛选, so the new page is searched without those two filters.
				CommonValue.SEARCH_CATID = "";
				CommonValue.SEARCH_SORT_FREE = "";
				if (!strings.isEmpty()) {
					// Page index and RadioGroup child index differ because initGroup adds a
					// divider after each button. The children are button 0, divider, button 1,
					// divider, so page 1 maps to child 2 and page 0 maps to child 0.
					if(arg0 == 1){
						myRadioGroup.check(myRadioGroup.getChildAt(arg0+1).getId());
					}else{
						myRadioGroup.check(myRadioGroup.getChildAt(arg0).getId());
					}
					tv_filter_others.setText("筛选");
					// CommonValue.liveTabCurrentPage is the page that every filter choice and
					// autoRefresh searches; it has to follow the visible page.
					CommonValue.liveTabCurrentPage = (BaseFragment) fragmentList.get(arg0);
					if (CommonValue.liveTabCurrentPage != null) {
						CommonValue.SEARCH_CATID = "";
						CommonValue.SEARCH_SORT_FREE = "";
						CommonValue.liveTabCurrentPage.doSearch(0);
					}
				}

			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}	
		});
	}

	
	/**
	 * Tab labels. Index i is both the pager position and the fragmentList index, and radio clicks
	 * find their index by matching a button's tag against this list.
	 */
	List<String> strings = new ArrayList<String>();

	private void initGroup(View view) {
		// Cleared first so that building the view again does not append a second set of labels.
		if (strings != null) {
			if (strings.size() > 0) {
				strings.clear();
			}
		}

		hs_activity_tabbar = (HorizontalScrollView) view.findViewById(R.id.hs_activity_tabbar);
		
		strings.add("预告");
		strings.add("回放");
		myRadioGroup = new RadioGroup(mContext);
		// The tab bar takes the screen width minus a third and the filter trigger takes one third.
		// On a 1080 px screen the group is 1080 - 360 = 720 px and layout_filter_others is 360 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				mApplication.getSystemWidth() - mApplication.getSystemWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT);
		myRadioGroup.setLayoutParams(ll);
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		myRadioGroup.setGravity(Gravity.CENTER);
		layout_view.addView(myRadioGroup);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(mApplication.getSystemWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT, 17f);
		layout_filter_others.setLayoutParams(l);
		for (int i = 0; i < strings.size(); i++) {
			final RadioButton radio = new RadioButton(mContext);
			final TextView v = new TextView(mContext);
			radio.setButtonDrawable(android.R.color.transparent);
			ColorStateList csl = getResources().getColorStateList(R.color.radiobtn_text_color);
			radio.setTextColor(csl);
			v.setBackgroundColor(getResources().getColor(R.color.public_header_clolr));
			// A 1.5 dp by 15 dp bar in the header colour, added after each button as a divider.
			LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(mApplication.dip2px(mContext, 1.5f),
					mApplication.dip2px(mContext, 15f), 17f);
			v.setLayoutParams(ll1);
			v.setGravity(Gravity.CENTER);
			// Each button reuses l, which is a third of the screen wide, so in the 1080 px example
			// the two 360 px buttons fill the 720 px group.
			radio.setLayoutParams(l);
			radio.setTextSize(14);
			radio.setGravity(Gravity.CENTER);
			radio.setText(strings.get(i));
			radio.setTag(strings.get(i));
			// Finds this button's position by comparing its tag with strings. It then checks the
			// button, moves the pager, clears the category and SEARCH_SORT_FREE, and calls
			// doSearch(0) on page i.
			radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonValue.SEARCH_CATID = "";
					CommonValue.SEARCH_SORT_FREE = "";
					if (strings != null && strings.size() > 0) {
						for (int i = 0; i < strings.size(); i++) {
							if (radio.getTag().equals(strings.get(i))) {
								// Uses the same button-to-child mapping as onPageSelected, where
								// index 1 skips the divider at child 1.
								if(i == 1){
									myRadioGroup.check(myRadioGroup.getChildAt(i+1).getId());
								}else{
									myRadioGroup.check(myRadioGroup.getChildAt(i).getId());
								}
								Pager.setCurrentItem(i);
								CommonValue.liveTabCurrentPage = (BaseFragment) fragmentList.get(i);
								if (CommonValue.liveTabCurrentPage != null) {
									CommonValue.SEARCH_CATID = "";
									CommonValue.SEARCH_SORT_FREE = "";
									CommonValue.liveTabCurrentPage.doSearch(0);
								}
							}
						}
						
					}
				}
			});
			myRadioGroup.addView(radio);
			myRadioGroup.addView(v);
		}

		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.getCheckedRadioButtonId();
			}
		});
		fragmentList = new ArrayList<Fragment>();
		// The order here must match strings, since a label, its page and its pager position share
		// one index.
		fragmentList.add(new AcadChilderLivePreview(mApplication, mActivity, mContext));
		fragmentList.add(new AcadChileLivePalyBack(mApplication, mActivity, mContext));
		if (fragmentList != null) {
			// Searches go to page 0 until the user changes page. MyPagerAdapter may replace this
			// reference with the instance the FragmentManager actually attaches.
			CommonValue.liveTabCurrentPage = (BaseFragment) fragmentList.get(0);
		}
		myRadioGroup.check(myRadioGroup.getChildAt(0).getId());
		// Set last, after fragmentList exists, because the adapter reads that list in getCount and
		// getItem.
		Pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_ade, container, false);
	}
	
	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
 		super.onViewCreated(view, savedInstanceState);
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
			mApplication = (BaseApplication) mActivity.getApplication();
		}
		initViews(view);
		initEvents();
		// init() reads tv_filter_others and img_filter_others, bound by initViews above.
		init();
		isPrepared = true;
		lazyLoad();
		// initGroup comes after init, so the banner and category requests are already running when
		// the pager and tab bar are built.
		initGroup(view);
		// The receiver registered here is unregistered in onDestroyView, giving one register and
		// one unregister per created view.
		registerBroadcast();
		// Started on every view creation; repeated startService calls reach the running service
		// rather than creating another instance.
		Intent intents = new Intent(mActivity, MyNetworkStateService.class);
		mActivity.startService(intents);
	}
	
	private void registerBroadcast() {
		// The listener only toggles the no-network bar. Tapping that bar opens the system settings
		// through onClick.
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
		mNetworkBroadcastReceiverHelper.register();
	}

	@Override
	public void onDestroyView() {
		mNetworkBroadcastReceiverHelper.unregister();
		super.onDestroyView();
	}
	
	@Override
	protected void lazyLoad() {
		if (isPrepared && !isVisible) {

		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void init() {
		getImageList();
		initCates();
		set_eSearch_TextChanged();
		tv_filter_others.setTextColor(getResources().getColor(R.color.content_color));
		img_filter_others.setBackground(getResources().getDrawable(R.drawable.icon_screen1));
	}

	@Override
	public void doSearch(int position) {
		
	}
	
	private void set_eSearch_TextChanged() {

	}

	/**
	 * 重置所有筛选条件
	 */
	private void getRefurbish() {
		// Called by the sort_all and time_tswk options and by the tx_whole case in onClick. It
		// starts no search itself, so a caller that wants fresh results calls doSearch afterwards,
		// as sort_all does.
		CommonValue.SEARCK_SORT_USER_PRICE = "";
		CommonValue.SEARCH_SORT_LIVETIME = "";
		CommonValue.SEARCH_SORT_HIRE = "";
		CommonValue.SEARCH_CATID = "";
		CommonValue.SEARCH_SORT_JOB = "";
		CommonValue.SEARCK_SORT_RECRUIT = "";
		CommonValue.SEARCH_SORT_ONLINENUM = "";
		CommonValue.SEARCH_SORT_UNITPRICE = "";
		CommonValue.SEARCH_SORT_STARS = "";
		CommonValue.SEARCH_SORT_COURSE_TYPE = "";
		CommonValue.SEARCH_SORT_SHARES = "";
		CommonValue.SEARCH_SORT_FUNDS = "";
		CommonValue.SEARCH_SORT_FREE = "";
		CommonValue.SEARCH_SORT_UNITPRICE = "";
		CommonValue.SEARCK_SORT_USER_GENDER = "";
		CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
		CommonValue.SEARCH_DISTANCE = "";
		CommonValue.SEARCH_KEYWORDS = "";
		CommonValue.SEARCH_DUAN_TIME = "";
	}
	
	/**
	 * When this fragment becomes visible while the label is not 筛选, the current child page is
	 * searched again with the category and SEARCH_SORT_FREE cleared, and the label goes back to
	 * 筛选. When it is hidden, any callbacks for runnable queued on menuhandler are removed. Both
	 * branches read tv_filter_others or menuhandler state, so initViews must already have run.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (!tv_filter_others.getText().toString().equals("筛选")) {
				if (CommonValue.liveTabCurrentPage != null) {
					CommonValue.SEARCH_CATID = "";
					CommonValue.SEARCH_SORT_FREE = "";
					CommonValue.liveTabCurrentPage.doSearch(0);
				}
			}
			tv_filter_others.setText("筛选");
		}else{
			if (thread != null) {
				menuhandler.removeCallbacks(runnable);
			}
		}
	}

	/**
	 * The polling thread for the popup's open look. A new one starts each time the popup opens,
	 * and onDismiss interrupts the most recent one.
	 */
	Thread thread;
	@SuppressLint({ "InflateParams", "Recycle" })
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tx_whole:
			getRefurbish();
			break;
		case R.id.layout_filter_others:
			// The popup content is inflated again on every tap, so every listener below is bound
			// to fresh views.
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_cate, null);
			TextView sort_all = (TextView) contentView.findViewById(R.id.sort_all);
			// Clears every filter through getRefurbish, restores the 筛选 label and searches the
			// current page again.
			sort_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getRefurbish();
					tv_filter_others.setText("筛选");
					popupWindow.dismiss();
					if (CommonValue.liveTabCurrentPage != null) {
						CommonValue.liveTabCurrentPage.doSearch(0);
					}
				}
			});
			TextView number_comments = (TextView) contentView.findViewById(R.id.number_comments);
			number_comments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets SEARCH_SORT_STARS to "1" and SEARCH_SORT_FREE to "0", labels the
					// trigger 免费 and searches. sort_price below differs only in SEARCH_SORT_FREE
					// "1" and the label 收费. Neither option touches SEARCH_CATID, so a chosen
					// category stays combined with the price filter.
					CommonValue.SEARCK_SORT_USER_PRICE = "";
					CommonValue.SEARCH_SORT_LIVETIME = "";
					CommonValue.SEARCH_SORT_HIRE = "";
					CommonValue.SEARCH_SORT_JOB = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCH_SORT_STARS = "1";
					CommonValue.SEARCK_SORT_RECRUIT = "";
					CommonValue.SEARCH_SORT_COURSE_TYPE = "";
					CommonValue.SEARCH_SORT_SHARES = "";
					CommonValue.SEARCH_SORT_FUNDS = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCK_SORT_USER_GENDER = "";
					CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
					CommonValue.SEARCH_SORT_FREE = "0";
					CommonValue.SEARCH_DUAN_TIME = "";
					tv_filter_others.setText("免费");
					popupWindow.dismiss();
					if (CommonValue.liveTabCurrentPage != null) {
						CommonValue.liveTabCurrentPage.doSearch(0);
					}
				}
			});
			TextView sort_price = (TextView) contentView.findViewById(R.id.sort_price);
			sort_price.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonValue.SEARCK_SORT_USER_PRICE = "";
					CommonValue.SEARCH_SORT_LIVETIME = "";
					CommonValue.SEARCH_SORT_HIRE = "";
					CommonValue.SEARCH_SORT_JOB = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCH_SORT_STARS = "1";
					CommonValue.SEARCK_SORT_RECRUIT = "";
					CommonValue.SEARCH_SORT_COURSE_TYPE = "";
					CommonValue.SEARCH_SORT_SHARES = "";
					CommonValue.SEARCH_SORT_FUNDS = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCK_SORT_USER_GENDER = "";
					CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
					CommonValue.SEARCH_SORT_FREE = "1";
					tv_filter_others.setText("收费");
					CommonValue.SEARCH_DUAN_TIME = "";
					popupWindow.dismiss();
					if (CommonValue.liveTabCurrentPage != null) {
						CommonValue.liveTabCurrentPage.doSearch(0);
					}
				}
			});
			TextView time_all = (TextView) contentView.findViewById(R.id.time_all);
			final TextView time_today;
			time_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the time range and the free/paid field and sets SEARCH_SORT_STARS to
					// "1". It then dismisses without starting a search or changing the label.
					CommonValue.SEARCK_SORT_USER_PRICE = "";
					CommonValue.SEARCH_SORT_LIVETIME = "";
					CommonValue.SEARCH_SORT_HIRE = "";
					CommonValue.SEARCH_SORT_JOB = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCH_SORT_STARS = "1";
					CommonValue.SEARCK_SORT_RECRUIT = "";
					CommonValue.SEARCH_SORT_COURSE_TYPE = "";
					CommonValue.SEARCH_SORT_SHARES = "";
					CommonValue.SEARCH_SORT_FUNDS = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCK_SORT_USER_GENDER = "";
					CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
					CommonValue.SEARCH_SORT_FREE = "";
					CommonValue.SEARCH_DUAN_TIME = "";
					popupWindow.dismiss();
				}
			});
			time_today = (TextView) contentView.findViewById(R.id.time_today);
			time_today.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each time option dismisses the popup, stores its own visible text in
					// SEARCH_DUAN_TIME and starts no search. time_today also sets
					// SEARCH_SORT_SHARES to "1", which the other time options clear.
					CommonValue.SEARCH_SORT_SHARES = "1";
					CommonValue.SEARCH_SORT_LIVETIME = "";
					CommonValue.SEARCH_SORT_HIRE = "";
					CommonValue.SEARCH_SORT_JOB = "";
					CommonValue.SEARCK_SORT_RECRUIT = "";
					CommonValue.SEARCH_SORT_ONLINENUM = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCH_SORT_STARS = "";
					CommonValue.SEARCH_SORT_COURSE_TYPE = "";
					CommonValue.SEARCH_SORT_FUNDS = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCK_SORT_USER_GENDER = "";
					CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
					CommonValue.SEARCK_SORT_USER_PRICE = "";
					CommonValue.SEARCH_SORT_FREE = "";
					popupWindow.dismiss();
					// The stored value is the option's display text itself, so changing that text
					// in the layout changes what is stored here.
					CommonValue.SEARCH_DUAN_TIME = time_today.getText().toString();
				}
			});
			final TextView time_tomorrow = (TextView) contentView.findViewById(R.id.time_tomorrow);
			time_tomorrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonValue.SEARCK_SORT_USER_PRICE = "";
					CommonValue.SEARCH_SORT_LIVETIME = "";
					CommonValue.SEARCH_SORT_HIRE = "";
					CommonValue.SEARCH_SORT_JOB = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCH_SORT_STARS = "";
					CommonValue.SEARCK_SORT_RECRUIT = "";
					CommonValue.SEARCH_SORT_COURSE_TYPE = "";
					CommonValue.SEARCH_SORT_SHARES = "";
					CommonValue.SEARCH_SORT_FUNDS = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCK_SORT_USER_GENDER = "";
					CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
					CommonValue.SEARCH_SORT_FREE = "";
					popupWindow.dismiss();
					CommonValue.SEARCH_DUAN_TIME = time_tomorrow.getText().toString();
				}
			});
			final TextView time_tswk = (TextView) contentView.findViewById(R.id.time_tswk);
			time_tswk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getRefurbish clears SEARCH_DUAN_TIME as well, which is why the text is
					// written only after it.
					getRefurbish();
					popupWindow.dismiss();
					CommonValue.SEARCH_DUAN_TIME = time_tswk.getText().toString();
				}
			});
			final TextView next_week = (TextView) contentView.findViewById(R.id.next_week);
			next_week.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonValue.SEARCK_SORT_USER_PRICE = "";
					CommonValue.SEARCH_SORT_LIVETIME = "";
					CommonValue.SEARCH_SORT_HIRE = "";
					CommonValue.SEARCH_SORT_JOB = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCH_SORT_STARS = "";
					CommonValue.SEARCK_SORT_RECRUIT = "";
					CommonValue.SEARCH_SORT_COURSE_TYPE = "";
					CommonValue.SEARCH_SORT_SHARES = "";
					CommonValue.SEARCH_SORT_FUNDS = "";
					CommonValue.SEARCH_SORT_UNITPRICE = "";
					CommonValue.SEARCK_SORT_USER_GENDER = "";
					CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
					CommonValue.SEARCH_SORT_FREE = "";
					popupWindow.dismiss();
					CommonValue.SEARCH_DUAN_TIME = next_week.getText().toString();
				}
			});
			other_cats = (PullToRefreshGridView) contentView.findViewById(R.id.other_cats);
			// The grid shows mApplication.mCateList as it is when the popup opens. Before
			// initCates has succeeded, that is whatever list the application held beforehand.
			mCatChildAdapter = new LiveCatListAdapter(mApplication, mApplication, mApplication.mCateList);
			other_cats.setAdapter(mCatChildAdapter);
			other_cats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, android.view.View view,
						int position, long id) {
					LiveCatInfo d = mApplication.mCateList.get(position);
					// Any category sets SEARCH_CATID. The entry with cat_id "0", which initCates
					// puts first, also clears SEARCH_SORT_FREE. The trigger label then shows the
					// category name.
					CommonValue.SEARCH_CATID = d.cat_id;
					if (d != null) {
						if (d.cat_id.equals("0")) {
							CommonValue.SEARCH_CATID = "0";
							CommonValue.SEARCH_SORT_FREE = "";
						}
					}
					tv_filter_others.setText(d.catname);
					popupWindow.dismiss();
					if (CommonValue.liveTabCurrentPage != null) {
						CommonValue.liveTabCurrentPage.doSearch(0);
					}
				}
			});
			// The popup is shown before the thread starts, so the first tick 100 ms later already
			// sees isShowing() return true.
			onPopWindow(contentView);
			thread = new Thread(runnable);
			thread.start();
			break;
		case R.id.layout_no_network:
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		case R.id.btn_head_more:
			// When not logged in, this opens LoginActivity with login_type "1". When logged in, it
			// refreshes the stored user type from getUserSetting if the reply status is 1; other
			// replies and errors are ignored.
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(mApplication, LoginActivity.class);
				intent.putExtra("login_type", "1");
				startActivity(intent);
			} else {
				BaseApiClient.getUserSetting(mApplication, mApplication.getLoginUid(), "", "", new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						UserEntity entity = (UserEntity) data;
						switch (entity.status) {
						case 1:
							mApplication.updateUsertype(entity.data.usertype);// 更新用户类型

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
			break;
		case R.id.niutv_search:
			Intent intent1 = new Intent(mApplication, ActivitySearchCourse.class);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * Each message re-reads popupWindow.isShowing() and styles the filter trigger: acad_header
	 * with icon_screen while the popup is open, content_color with icon_screen1 otherwise.
	 * isAdded() guards getResources(), which throws once the fragment is detached.
	 */
	@SuppressLint("HandlerLeak")
	final Handler menuhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (popupWindow.isShowing()) {
				if (TabAcademeActivity.this.isAdded()) {
					tv_filter_others.setTextColor(getResources().getColor(R.color.acad_header));
					img_filter_others.setBackground(getResources().getDrawable(R.drawable.icon_screen));
				}
			} else {
				if (TabAcademeActivity.this.isAdded()) {
					tv_filter_others.setTextColor(getResources().getColor(R.color.content_color));
					img_filter_others.setBackground(getResources().getDrawable(R.drawable.icon_screen1));
				}
			}
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			// Sends one message to menuhandler every 100 ms until the thread is interrupted.
			while (true) {
				try {
					Thread.sleep(100);// 线程暂停100毫秒
					if (menuhandler != null) {
						menuhandler.sendMessage(menuhandler.obtainMessage()); // 发送消息
					}
				} catch (InterruptedException e) {
					// onDismiss interrupts the thread. Whether it is asleep or between sleeps at
					// that moment, the next sleep throws here and the loop ends.
					return;
				}
			}
		}
	};

	/**
	 * 创建PopupWindow
	 * 
	 * @param contentView
	 */
	private void onPopWindow(View contentView) {
		// A new PopupWindow is built each time. It is focusable and outside-touchable with a
		// background, so a tap outside dismisses it and onDismiss runs. It is as wide as the
		// screen and hangs below layout_edu_search.
		popupWindow = new PopupWindow(mActivity);
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(BaseApplication.getSystemWidth());
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qianhuise)));
		popupWindow.showAsDropDown(view.findViewById(R.id.layout_edu_search));
	}

	protected PullToRefreshGridView other_cats;
	protected LiveCatListAdapter mCatChildAdapter;

	private void initCates() {
		// Fetches categories with arguments "0", "" and "1". The loading dialog is dismissed on
		// success and on failure, and statuses other than 1 show entity.msg as a toast.
		BaseApiClient.dotv_product_cat(mApplication, "0", "", "1", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				dismissLoadingDialog();
				LiveCatEntity entity = (LiveCatEntity) data;
				switch (entity.status) {
				case 1:
					// A synthetic first entry, cat_id "0" named 全部, goes in front of the server's
					// categories. The list stored is entity.data itself, now reachable through the
					// application.
					LiveCatInfo liveCatInfo = new LiveCatInfo();
					liveCatInfo.cat_id = "0";
					liveCatInfo.catname = "全部";
					mApplication.mCateList = entity.data;
					mApplication.mCateList.add(0, liveCatInfo);
					break;
				default:
					showCustomToast(entity.msg);
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				dismissLoadingDialog();
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onDismiss() {
		// Interrupts the polling thread and sends one last message. Because the popup is no longer
		// showing, menuhandler restores the closed look even if the thread stops before its next
		// tick.
		if (thread != null) {
			thread.interrupt();
		}
		menuhandler.sendMessage(menuhandler.obtainMessage());
	}
	
	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses a fragment that the FragmentManager already holds for
			// this position, as after re-creation, and that may be a different instance from the
			// one in fragmentList. Both fragmentList and CommonValue.liveTabCurrentPage are moved
			// to the returned instance so that searches reach the attached page.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (CommonValue.liveTabCurrentPage == fragmentList.get(position)) {
				CommonValue.liveTabCurrentPage = (BaseFragment) f;
			}
			fragmentList.set(position, f);
			return f;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	private String item_type = "";
	
	@SuppressWarnings("static-access")
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Every getImageList outcome posts this message. The banner frame is shown only for a
			// non-null, non-empty list, so a failed first request leaves it hidden.
			case 11:// 课程图片轮播
				if (advertisementlistInfosAcadme != null && advertisementlistInfosAcadme.size() > 0) {
					layout_frame.setVisibility(View.VISIBLE);

				} else {
					layout_frame.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
