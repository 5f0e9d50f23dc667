/*
 * Builds the home tab: a fragment with a two-entry radio tab strip above a ViewPager that holds
 * two child fragments. The checked radio button, the pager page and the shared
 * CommonValue.homeTabCurrentPage are kept in step, whether the user taps a tab or swipes a page.
 * onViewCreated fixes the setup order: initViews must come first, because initEvents and initGroup
 * use the pager, tab container and banner it looks up. On each view creation it also clears cached
 * images, shows or hides a no-network banner through a broadcast helper, and starts the network
 * state service.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.netaconnect.MyNetworkStateService;
import com.dorbedor.niulailexdd.netaconnect.NetworkBroadcastReceiverHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabHomePageActivity extends BaseFragment implements
		OnClickListener {
	private View layout_frame;
	protected ViewPager Pager;
	protected TextView niutv_title;
	protected LinearLayout layout_view;// 分类滑动
	protected Button btn_head_more;

	protected RadioGroup myRadioGroup;
	protected List<Fragment> fragmentList = null;
	protected ImageView niutv_search;

	private View layout_no_network;
	final List<String> strings = new ArrayList<>();
	protected String channel;

	protected float mCurrentCheckedRadioLeft;
	private boolean isPrepared;
	private ImageView popmenu_status;
	private TextView no_content;
	private View layout_ask;
	private NetworkBroadcastReceiverHelper mNetworkBroadcastReceiverHelper;
	View view1;
	private BaseApplication mApplication;
	private Activity mActivity;
	private Context mContext;



	/**
	 * The no-argument constructor leaves the application, activity and context null; onViewCreated
	 * fills them from the host activity.
	 */
	@SuppressLint("ValidFragment")
	public TabHomePageActivity(){}
	@SuppressLint("ValidFragment")
	public TabHomePageActivity(BaseApplication baseApplication, Activity activity,Context context) {
		super(baseApplication, activity,context);
		mApplication = baseApplication;
		mActivity = activity;
		mContext = context;
	}
	/**
	 * Deletes the plain files in news_img and then the folder itself. If news_img is missing, it
	 * clears niulaile_img instead, but only once its .nomedia marker is at least 30 days old.
	 * Subfolders are left alone, so the final folder delete succeeds only when nothing else
	 * remains.
	 */
	public static void DelFilePhoto(Context context) {
		// The child path is the internal files directory's absolute path, nested under external
		// storage.
		File file = new File(Environment.getExternalStorageDirectory(),
				context.getFilesDir().toString());
		File file_news = new File(file + "/news_img");
		if (!file_news.exists()) {
			File filenomedia = new File(file + "/niulaile_img/.nomedia");
			// lastModified() is in milliseconds; keep images for 30 days
			if (filenomedia.lastModified() + 30L * 24 * 3600 * 1000 > System
					.currentTimeMillis()) {
				return;
			}
			file_news = new File(file + "/niulaile_img");
		}
		File[] files = file_news.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {

				if (files[i].isFile()) {
					File picFile = new File(files[i].getPath());
					picFile.delete();
				}

			}
		}
		file_news.delete();

	}




	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_home_page,container,false);
		return rootView;
	}

	@Override
	public void onViewCreated(View rootView,@Nullable Bundle savedInstanceState){
		super.onViewCreated(rootView,savedInstanceState);
		// Covers the no-argument constructor, where nothing was passed in.
		if (mContext == null) {
			mActivity = getActivity();
			mContext = mActivity;
			mApplication = (BaseApplication) mActivity.getApplication();
		}
		this.view1 = rootView;
		initViews(rootView);
		initEvents();
		init();
		DelFilePhoto(mContext);// 删除图片
		initGroup(rootView);// 分类滑动
		isPrepared = true;
		lazyLoad();
		// Registered here and unregistered in onDestroyView, so each created view holds exactly
		// one receiver.
		registerBroadcast();
		Intent intents = new Intent(
				this.mActivity,
				MyNetworkStateService.class);
		this.mActivity.startService(intents);


	}

	/**
	 * 注册网络监听
	 */
	private void registerBroadcast(){
		// The callbacks only toggle the banner that initViews found, so registering before
		// initViews would hit a null view.
		mNetworkBroadcastReceiverHelper = new NetworkBroadcastReceiverHelper(
				this.mActivity, new NetworkBroadcastReceiverHelper.OnNetworkStateChangedListener(){

			@Override
			public void onConnected() {
				layout_no_network
						.setVisibility(View.GONE);
			}

			@Override
			public void onDisConnected() {
				layout_no_network
						.setVisibility(View.VISIBLE);
			}
		});
		mNetworkBroadcastReceiverHelper.register();
	}

	@Override
	public void onDestroyView() {
		// Runs before super so the receiver is released while the activity reference is still
		// valid.
		mNetworkBroadcastReceiverHelper.unregister();
		super.onDestroyView();
	}

	HomePageChilder childer;

	private void initGroup(final View view) {
		// Clearing first keeps a recreated view from appending the titles a second time.
		if (strings != null && strings.size() > 0) {
			strings.clear();
		}

		strings.add("热门推荐");
		strings.add("活动报名");
		// Children are added as radio, divider, radio, divider, so tab i sits at child index 2 *
		// i.
		myRadioGroup = new RadioGroup(mContext);
		myRadioGroup.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		myRadioGroup.setGravity(Gravity.CENTER);
		layout_view.setGravity(Gravity.CENTER_VERTICAL);
		layout_view.addView(myRadioGroup);

		// Each tab gets an equal share of the screen width; with two titles on a 1080 px screen
		// that is 540 px.
		int count = BaseApplication.getSystemWidth()
				/ strings.size();
		for (int i = 0; i < strings.size(); i++) {
			final RadioButton radio = new RadioButton(mContext);
			final TextView v = new TextView(mContext);
			radio.setButtonDrawable(android.R.color.transparent);
			ColorStateList csl = this.getResources().getColorStateList(R.color.radiobtn_text_color);
			radio.setTextColor(csl);
			v.setBackgroundColor(this.getResources().getColor(
					R.color.public_header_clolr));
			// A 1.5 dp by 15 dp divider placed after every radio button.
			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
					mApplication.dip2px(mContext, 1.5f),
					mApplication.dip2px(mContext, 15), 17);
			v.setLayoutParams(vParams);
			v.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams l;
			// Up to four tabs split the width evenly; more tabs get a fixed 80 dp each.
			if(strings.size()<=4){
				l = new LinearLayout.LayoutParams(
						count, LayoutParams.MATCH_PARENT, 17);
			}else{
				l= new LinearLayout.LayoutParams(
						mApplication.dip2px(mContext, 80), LayoutParams.MATCH_PARENT, 17);
			}


			radio.setLayoutParams(l);
			radio.setTextSize(14);
			radio.setGravity(Gravity.CENTER);
			radio.setText(strings.get(i));
			// The title doubles as the tag, which the click handler and the checked listener use
			// to find the tab index and the channel.
			radio.setTag(strings.get(i));

			radio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (strings != null && strings.size() > 0) {
						for (int i = 0; i < strings.size(); i++) {
							// Matches the tapped button back to its index so the pager page and
							// the shared current page follow the tap.
							if (radio.getTag().equals(strings.get(i))) {
								// the second tab sits after a divider view, so its button is child i + 1
								if (i == 1) {
									myRadioGroup
											.check(myRadioGroup.getChildAt(i + 1)
													.getId());
								} else {
									myRadioGroup.check(myRadioGroup.getChildAt(
											i).getId());
								}

								Pager.setCurrentItem(i);
								CommonValue.homeTabCurrentPage = (BaseFragment) fragmentList
										.get(i);
							}
						}

					}
				}
			});
			myRadioGroup.addView(radio);
			myRadioGroup.addView(v);
		}

		myRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取当前点中的RadioButton
				int radioButtonId = group.getCheckedRadioButtonId();
				// Looks the checked button up by id inside the root view and records its title as
				// the channel and its left edge.
				RadioButton rb = (RadioButton) view.findViewById(radioButtonId);

				channel = (String) rb.getTag();
				mCurrentCheckedRadioLeft = rb.getLeft();
				mApplication.dip2px(mContext, 140);
			}
		});

		fragmentList = new ArrayList<>();
		// The list order must match the titles: index 0 is the recommended-content page and index
		// 1 the trailer page.
		childer = new HomePageChilder(mApplication,mActivity,mContext);



		HomePageChilderTrailer trailer = new HomePageChilderTrailer(mApplication,mActivity,mContext);
		fragmentList.add(childer);
		fragmentList.add(trailer);
		if (fragmentList != null) {
			CommonValue.homeTabCurrentPage = (BaseFragment) fragmentList.get(0);
		}
		// Checking child 0 marks the first tab as selected before the adapter shows page 0.
		myRadioGroup.check(myRadioGroup.getChildAt(0).getId());
		Pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
	}

	/**
	 * Asks whichever page is currently shown to reload with flag 0.
	 */
	public void autoRefresh() {
		if (CommonValue.homeTabCurrentPage != null) {
			CommonValue.homeTabCurrentPage.doSearch(0);
		}
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || isVisible) {
			return;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void init() {

	}

	@Override
	public void doSearch(int flag) {

	}

	@Override
	protected void initViews(View rootView) {
		layout_frame = rootView.findViewById(R.id.layout_frame);
		layout_no_network = rootView.findViewById(R.id.layout_no_network);
		// 切换不同的分类
		layout_view = (LinearLayout) rootView.findViewById(R.id.layout_view); // 找到添加标签的id
		popmenu_status = (ImageView) rootView
				.findViewById(R.id.popmenu_status);
		no_content = (TextView) rootView.findViewById(R.id.no_content);
		layout_ask = rootView.findViewById(R.id.layout_ask);
		niutv_search = (ImageView) rootView.findViewById(R.id.niutv_search);
		niutv_title = (TextView) rootView.findViewById(R.id.niutv_title);
		niutv_title.setText("首页");
		Pager = (ViewPager) rootView.findViewById(R.id.viewpager);
		layout_remen = (RelativeLayout) rootView.findViewById(R.id.layout_remen);

	}

	private RelativeLayout layout_remen;

	@Override
	protected void initEvents() {

		niutv_search.setOnClickListener(this);
		// 没有网络的时候的监听

		layout_no_network.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		Pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (!strings.isEmpty()) {
					// Maps page 1 to child 2, skipping the divider after the first tab. Page 0
					// maps to child 0, so the mapping covers the two tabs built in initGroup.
					if (position == 1) {
						myRadioGroup.check(myRadioGroup.getChildAt(position + 1)
								.getId());
					} else {
						myRadioGroup.check(myRadioGroup.getChildAt(position)
								.getId());
					}

					CommonValue.homeTabCurrentPage = (BaseFragment) fragmentList.get(position);
					int radioButtonId = myRadioGroup.getCheckedRadioButtonId();
					final RadioButton rb = (RadioButton) view1
							.findViewById(radioButtonId);
					// Posting defers reading getLeft until after the next layout pass, when the
					// button's position is final.
					rb.post(new Runnable() {
						@Override
						public void run() {
							mCurrentCheckedRadioLeft = rb.getLeft();
						}
					});

					mApplication.dip2px(mContext, 140);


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

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the course search screen when the search icon is tapped.
		case R.id.niutv_search: {
			// 跳转到搜索界面
			Intent intent = new Intent(mApplication,
					ActivitySearchCourse.class);
			startActivityTransition(intent, mActivity);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Serves the pages from fragmentList through the child fragment manager, so the list size sets
	 * the page count.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager may hand back a fragment it restored instead of the one from
			// getItem. Writing that instance into the list, and into homeTabCurrentPage when it
			// matches, keeps later doSearch calls aimed at the fragment actually on screen.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (CommonValue.homeTabCurrentPage == fragmentList.get(position)) {
				CommonValue.homeTabCurrentPage = (BaseFragment) f;
			}
			fragmentList.set(position, f);
			return f;
		}

		@Override
		public int getCount() {

			return fragmentList.size();
		}
	}

}
