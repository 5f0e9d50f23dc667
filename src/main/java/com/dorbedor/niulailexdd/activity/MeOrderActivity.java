/*
 * Builds an order screen whose tab bar of three radio buttons ("全部", "待付款", "已购买") sits in a
 * horizontal scroll view above a ViewPager holding three order fragments. onCreate calls
 * initViews, initEvents, init and initGroup in that order. init must run before initGroup because
 * it reads the "orderModetype" extra that initGroup copies into every fragment's arguments. Tabs
 * and pages are kept in step both ways: clicking a button moves the pager and calls doSearch(0) on
 * that page's fragment, and selecting a page checks the matching button, scrolls the bar and also
 * calls doSearch(0).
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class MeOrderActivity extends BaseActivity {
	private  BaseApplication mApplication;
	private HeaderLayout mHeaderLayout;
	private ViewPager meorder_viewpager;
	private LinearLayout linew;
	private LinearLayout layout_view;
	/**
	 * Taken from the intent extra in init and handed to all three fragments through one shared
	 * Bundle; "111" picks the course title, while any other value, including null, picks the live
	 * title.
	 */
	private String orderModetype;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		// The system bar is set up before setContentView, so it applies to the window before the
		// layout is inflated.
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_meorder);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		// init runs before initGroup so that orderModetype is already set when the fragment
		// arguments are built.
		init();
		initGroup();
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// ORing the flag into the existing window flags adds the translucent status bar and leaves
		// the other flags as they were.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}
	
	private List<String> stringlists;
	private HorizontalScrollView   hs_activity_tabbar;
	/**
	 * Left edge, in pixels, of the checked tab button, used to work out the scroll offset of the
	 * tab bar. It is refreshed from posted runnables because getLeft is 0 until the button has
	 * been laid out.
	 */
	private float mCurrentCheckedRadioLeft;
	private List<Fragment> fragmentList;

	private void initGroup() {
		
		// The order of these labels must match the order of fragmentList, since the click handler
		// and onPageSelected use one index for both lists.
		stringlists = new ArrayList<String>();
			stringlists.add("全部");
			stringlists.add("待付款");
			stringlists.add("已购买");
			
		hs_activity_tabbar = (HorizontalScrollView) findViewById(R.id.hs_activity_tabbar);
		
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout_view.addView(myRadioGroup);

		
		// Splits the screen width evenly between the tabs, for example 1080 px / 3 = 360 px per
		// button.
		int count = BaseApplication.getSystemWidth()/ stringlists.size();
		for (int i = 0; i < stringlists.size(); i++) {
			
			final RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			radio.setBackgroundResource(R.drawable.radiobtn_selector);
			ColorStateList  csl = getResources().getColorStateList(R.color.radiobutton_order_color);
			radio.setTextColor(csl);
			LinearLayout.LayoutParams l;
			// With up to four tabs each button takes an equal share of the screen. With more, each
			// button is a fixed 80dp wide so that the bar scrolls.
			if(stringlists.size() <=4){
				 l = new LinearLayout.LayoutParams(count,LinearLayout.LayoutParams.FILL_PARENT,17f);
			}else{
				 l = new LinearLayout.LayoutParams(mApplication.dip2px(MeOrderActivity.this,80f),LinearLayout.LayoutParams.FILL_PARENT,17f);
			}
			radio.setLayoutParams(l);
			radio.setTextSize(15f);
			radio.setGravity(Gravity.CENTER);
			radio.setText(stringlists.get(i));
			radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int j=0;j<stringlists.size();j++){
						// The clicked button's index is found by comparing its text with each
						// label. The isEmpty check skips the switch when no fragments were built.
						if(!fragmentList.isEmpty() && radio.getText().toString().equals(stringlists.get(j))){
							BaseFragment bf = (BaseFragment) fragmentList.get(j);
							meorder_viewpager.setCurrentItem(j);
							bf.doSearch(0);
						}
					}
				}
			});
			myRadioGroup.addView(radio);
		}

		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Scrolls the bar so that the checked button's left edge sits 140dp from the bar's
				// left edge. For the first tab the target is negative (0 - 420 px at 3x density),
				// and the scroll view clamps it to the start.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				mCurrentCheckedRadioLeft = rb.getLeft();
				int width = mApplication.dip2px(MeOrderActivity.this, 140f);
				hs_activity_tabbar.smoothScrollTo((int)mCurrentCheckedRadioLeft-width,0);
				
			}
		});
			if(!stringlists.isEmpty()){
				
				// A limit equal to the tab count keeps all three fragments alive, so swiping does
				// not recreate them.
				meorder_viewpager.setOffscreenPageLimit(stringlists.size());
				fragmentList = new ArrayList<Fragment>();
				MeWholeOrderActivity meWholeOrderActivity = new MeWholeOrderActivity(mApplication, this,this);
				MeWaitPayOrderActivity meWaitPayOrderActivity = new MeWaitPayOrderActivity(mApplication, this,this);
				MeAppraiseOrderActivty meAppraiseOrderActivty = new MeAppraiseOrderActivty(mApplication, this,this);
				Bundle bundle = new Bundle();
				bundle.putString("orderModetype",orderModetype);
				meWholeOrderActivity.setArguments(bundle);
				meWaitPayOrderActivity.setArguments(bundle);
				meAppraiseOrderActivty.setArguments(bundle);
				fragmentList.add(meWholeOrderActivity);
				fragmentList.add(meWaitPayOrderActivity);
				fragmentList.add(meAppraiseOrderActivty);
			}
		// The adapter is set only after fragmentList is filled, because getItem and getCount read
		// that list.
		meorder_viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		if(!stringlists.isEmpty()){
			// check() also fires the OnCheckedChangeListener set above, which scrolls the bar for
			// the first tab.
			myRadioGroup.check(myRadioGroup.getChildAt(0).getId());
			int radioButtonId = myRadioGroup.getCheckedRadioButtonId();
			final RadioButton rb = (RadioButton) findViewById(radioButtonId);
			// The posted runnable records the button's position after layout. The scroll two lines
			// below runs before it, so it uses the value mCurrentCheckedRadioLeft held at that
			// moment.
			rb.post(new Runnable() {
				@Override
				public void run() {
					mCurrentCheckedRadioLeft = rb.getLeft();
				}
			});
			int width =  (int) BaseApplication.dip2px(140f);
			
			hs_activity_tabbar.smoothScrollTo((int)mCurrentCheckedRadioLeft-width,0);
			
			meorder_viewpager.setCurrentItem(0);
		}
	}
	@Override
	public void onPause() {
		// Umeng session tracking: onPause and onResume are paired in every activity so that page
		// time is counted.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	/**
	 * Serves pages directly from fragmentList by position, so the page count is the number of
	 * fragments built in initGroup.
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
		public int getCount() {
			return fragmentList.size();
		}

	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.me_order);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		linew = (LinearLayout) findViewById(R.id.linew);
		layout_view = (LinearLayout) findViewById(R.id.layout_view);
		meorder_viewpager = (ViewPager) findViewById(R.id.meorder_viewpager);
	}
  
	
	private RadioGroup myRadioGroup;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Sets the header title from the "orderModetype" extra. Comparing with a null check first
	 * means a missing extra falls to the else branch.
	 */
	protected void init() {
		
		orderModetype = getIntent().getStringExtra("orderModetype");
		if(orderModetype != null && orderModetype.equals("111")){
			mHeaderLayout.setDefaultTitle("已购买课程","");
		}else{
			mHeaderLayout.setDefaultTitle("已购买直播","");
		}
		
	}

	@Override
	protected void initEvents() {
		linew.setLongClickable(true);
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		meorder_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Mirrors a swipe onto the tab bar: the button at the same index is checked, the
				// bar scrolls and that fragment reloads from page 0.
				if(!stringlists.isEmpty()){
					myRadioGroup.check(myRadioGroup.getChildAt(position)
							.getId());
					
					int radioButtonId = myRadioGroup.getCheckedRadioButtonId();
					final RadioButton rb = (RadioButton) findViewById(radioButtonId);
					rb.post(new Runnable() {
						@Override
						public void run() {
							mCurrentCheckedRadioLeft = rb.getLeft();
						}
					});
					int width =  mApplication.dip2px(MeOrderActivity.this, 140f);
					hs_activity_tabbar.smoothScrollTo((int)mCurrentCheckedRadioLeft-width,0);
					
					if(!fragmentList.isEmpty()){
						BaseFragment fragment = (BaseFragment) fragmentList.get(position);
						fragment.doSearch(0);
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
	
}
