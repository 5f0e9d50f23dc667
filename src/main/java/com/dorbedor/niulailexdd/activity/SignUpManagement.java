/*
 * Hosts two sign-up lists, one per ViewPager page, under a row of tabs built in code. initViews
 * must run before initGroup, because initGroup reads layout_view and Pager. initGroup builds a
 * RadioGroup whose children alternate between a label button and a thin divider, so tab i sits at
 * child index 2*i. Tapping a tab checks its button and turns the pager, and swiping the pager
 * checks the matching button in onPageSelected, so the two stay in step. fragmentList is filled
 * before the adapter is set, because MyPagerAdapter reads its pages and its count from that list.
 */
package com.dorbedor.niulailexdd.activity;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.fragment.ActivitySignUpFragment;
import com.dorbedor.niulailexdd.fragment.CourseSignUpFragment;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class SignUpManagement extends  BaseActivity implements View.OnClickListener{
	private HeaderLayout mHeaderLayout;
	private LinearLayout layout_view;
	private ViewPager Pager;
	private List<BaseFragment> fragmentList;
	private RadioGroup myRadioGroup; 
	/**
	 * Tab labels in page order; each label also serves as its button's tag, so a tap is matched
	 * back to its index through this list.
	 */
	final List<String> strings = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_sginup_management);
		 initViews();
		 initEvents();
		 initGroup();
		 
		    WindowManager.LayoutParams winParams = getWindow().getAttributes();  
		     final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
		    winParams.flags |= bits;  
	}

	
	
	private void initGroup() {
		// Cleared first so that running initGroup again does not add the labels twice.
		if(null!=strings&&strings.size()>0){
			strings.clear();
		}
		strings.add("活动报名");
		strings.add("课程报名");
		
		myRadioGroup=new RadioGroup(SignUpManagement.this);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	  
		myRadioGroup.setLayoutParams(params);
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		myRadioGroup.setGravity(Gravity.CENTER);
		layout_view.setGravity(Gravity.CENTER_VERTICAL);
		
		layout_view.addView(myRadioGroup);
		
		// Splits the screen width evenly across the tabs: on a 1080-pixel-wide screen the two tabs
		// get 540 each.
		int countswidth=BaseApplication.getSystemWidth()/strings.size();
		
		for (int i = 0; i < strings.size(); i++) { 
			final RadioButton radio=new RadioButton(this);
			final TextView lin=new TextView(this);
			radio.setButtonDrawable(android.R.color.transparent);// 去除图标
			
			ColorStateList  csl=this.getResources().getColorStateList(R.color.radiobtn_text_color);
		    radio.setTextColor(csl);
			lin.setBackgroundColor(getResources().getColor(R.color.public_header_clolr));
			// A divider 1.5 dp wide and 15 dp tall, added after each button, so the group's
			// children go button, divider, button, divider.
			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
					mApplication.dip2px(this, 1.5f), mApplication.dip2px(this, 15f), 17f);
			lin.setLayoutParams(vParams);
			lin.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams layoutParams=null;
			//设置宽度
			if(strings.size()<=4)
			{
				layoutParams=new LinearLayout.LayoutParams(
						countswidth ,LinearLayout.LayoutParams.MATCH_PARENT,17f);
			}
			else
			{
				layoutParams=new LinearLayout.LayoutParams(
					
						mApplication.dip2px(this, 80f),LinearLayout.LayoutParams.MATCH_PARENT,17f);
			}
			radio.setLayoutParams(layoutParams);
			radio.setTextSize(14f);
			radio.setGravity(Gravity.CENTER);
			radio.setText(strings.get(i));//设置文字
			
			
			//设置tag
			radio.setTag(strings.get(i));
			//设置监听事件
			radio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(null!=strings&&strings.size()>0){
						for(int i=0 ;i<strings.size();i++){
							if(radio.getTag().equals(strings.get(i))){
								// Because dividers sit between the buttons, tab 1 is child 2 (i+1)
								// while tab 0 is child 0, and the pager page equals i in both
								// cases.
								if(i==1){
									myRadioGroup.check(myRadioGroup.getChildAt(i+1).getId());
									Pager.setCurrentItem(i);
								}else{
									myRadioGroup.check(myRadioGroup.getChildAt(i).getId());
									Pager.setCurrentItem(i);
								} 
							}
						}
					}
				}
			});
			//添加视图
			myRadioGroup.addView(radio); 
			myRadioGroup.addView(lin);
		}
		
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) SignUpManagement.this.findViewById(radioButtonId);
			}
		});
		
		
		fragmentList=new ArrayList<BaseFragment>();
		ActivitySignUpFragment activitySignUpFragment=new ActivitySignUpFragment(mApplication, this, this); 
		CourseSignUpFragment trailer=new CourseSignUpFragment(mApplication, this, this);
		fragmentList.add(activitySignUpFragment);
		fragmentList.add(trailer);
		// Child 0 is the first tab's button, so the first tab starts checked, matching page 0 of
		// the pager.
		myRadioGroup.check(myRadioGroup.getChildAt(0).getId());
		
		// fragmentList is already filled at this point, since the adapter reads its pages and
		// count from it.
		Pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager())); 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break; 
		default:
			break;
		}
	}
	 
	@Override
	protected void initViews() {
		layout_view=(LinearLayout) findViewById(R.id.layout_view);
		Pager=(ViewPager) findViewById(R.id.viewpager);
		mHeaderLayout=(HeaderLayout) findViewById(R.id.managment_header);
		mHeaderLayout.setDefaultTitle("报名管理", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		
		Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Reached only after initGroup has filled strings and created myRadioGroup; page
				// index 1 maps to child 2, skipping the first divider.
				if(!strings.isEmpty()){
					//当前item位置默认从0开始
					if(index==1){
						//更新ui
						myRadioGroup.check(myRadioGroup.getChildAt(index+1).getId());
					}else{
						//更新ui
						myRadioGroup.check(myRadioGroup.getChildAt(index).getId());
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

	@Override
	protected void initEvents() { 
		mHeaderLayout.btn_back.setOnClickListener(this); 
	}
	
	
	/**
	 *  <li>Description:报名管理页面的PagerAdapter类</li>
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {   
	    public MyPagerAdapter(FragmentManager fm) {   
	        super(fm);   
	    } 
	    
	    @Override   
	    public Fragment getItem(int index) { 
	        // Returns the prebuilt fragments in list order: index 0 is activity sign-ups and index
	        // 1 is course sign-ups.
	        return fragmentList.get(index);   
	    }   
	 
	    @Override   
	    public int getCount() {   
	        return fragmentList.size();   
	    }
	  
	}
}
