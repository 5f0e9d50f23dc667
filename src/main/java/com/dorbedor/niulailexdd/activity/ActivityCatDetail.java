/*
 * Shows a course detail screen built from the CourseInfo passed in the launching intent: it sets
 * the collect label and sign-up button from that object, fills a three-tab pager with fragments
 * and loads the cover image. init starts two requests. The detail request fills courseInfos, which
 * the sign-up button later uses to choose between opening SignUpActivity directly and showing a
 * popup of charge options. The view-count request adds to view_num and stores the course in info,
 * which is returned as extra "newid" with result code 20000 when the user leaves by the back key
 * or the back image.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.ListViewAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseTaocanBaseInfo;
import com.dorbedor.niulailexdd.fragment.FragmentActivity;
import com.dorbedor.niulailexdd.fragment.FragmentAppraise;
import com.dorbedor.niulailexdd.fragment.FragmentJiBen;
import com.dorbedor.niulailexdd.popupwindow.CustomPopupWindow;
import com.dorbedor.niulailexdd.view.DoubleScrollViewPager;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程活动详情页
 */
public class ActivityCatDetail extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Course read from the intent extra "courseInfo"; its collect field is set to "1" after a
	 * successful collect, and info ends up pointing at this same object.
	 */
	private CourseInfo courseInfo;
	/**
	 * Detail returned by the server; stays null until a detail reply arrives with status 1, and
	 * its null state decides which sign-up path btn_submit takes.
	 */
	private CourseInfo courseInfos;
	private TextView tx_collect, tx_share, course_detail_exit;
	private ImageView detail_back, act_detail_img;
	private TabLayout tabLayout;
	private DoubleScrollViewPager viewPager;
	private MyFragmentPagerAdapter adapter;
	private ArrayList<BaseFragment> fragmentList = null;
	private Button btn_submit, btn_next_step;
	private ScrollView scrollview;
	private CustomPopupWindow popupWindow;
	private ListViewAdapter listViewAdapter;
	
	private EditText course_detail_name,course_detail_phone,
	course_detail_age, course_detail_jianjie;
	private RadioGroup layout_sexgroup;
	private RadioButton  man, woman;
	/**
	 * "0" when the checked radio button's text is 男, otherwise "1"; kept up to date by
	 * onCheckedChanged.
	 */
	private String sex = "0";
	/**
	 * Every outcome of loadActivityDetail (success, failure or error) posts message 10 carrying
	 * courseInfos to this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};
	/**
	 * A fresh Bundle is created for each fragment in init, so each fragment gets its own arguments
	 * object.
	 */
	Bundle mBundle = null;
	/**
	 * Null until the view-count request succeeds with status 1; sent back as the "newid" extra, so
	 * a caller may receive null.
	 */
	private CourseInfo info;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBarBalck(this);

		setContentView(R.layout.activity_cat_detail);
		addSwipeFinishLayout();
		// initViews must run before initEvents and init, because both use the views it looks up.
		initViews();
		initEvents();
		init();

		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		
		// ORing the flag in keeps any window flags already set while adding the translucent status
		// bar.
		localLayoutParams.flags = (localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * dotv_course_detail获取课程详情
	 */
	private void loadActivityDetail() {
		// Status 1 stores entity.data in courseInfos; any other status, a failure or an error
		// leaves courseInfos unchanged. courseInfo must be non-null here.
		BaseApiClient.dotv_course_detail(mApplication, String.valueOf(1),
				courseInfo.course_id, "0", new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CourseDetailEntity entity = (CourseDetailEntity) data;

						switch (entity.status) {
						case 1:
							courseInfos = entity.data;
							break;
						}

						Message message = mHandler.obtainMessage(10, courseInfos);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(String msg) {
						Message message = mHandler.obtainMessage(10, courseInfos);
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						Message message = mHandler.obtainMessage(10, courseInfos);
						mHandler.sendMessage(message);
					}
				});
	}

	private void init() {
		// May be null if the caller passed no "courseInfo" extra; only the collect label setup
		// below checks for that.
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");

		fragmentList = new ArrayList<BaseFragment>();
		// The adapter wraps this same list, so the fragments added below are what the pager shows;
		// getCount reports three titles, so all three fragments must be in the list before
		// setAdapter.
		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		if (courseInfo != null) {
			// Only the exact value "1" counts as collected: the label becomes 已收藏 and the view
			// stops taking clicks; any other value leaves it clickable.
			if(!StringUtils.isEmpty(courseInfo.collect) && courseInfo.collect.equals("1")){
				tx_collect.setText("已收藏");
				tx_collect.setClickable(false);
			}
			else{
				tx_collect.setText("收藏");
				tx_collect.setClickable(true);
			}
		}

		//dotv_course_detail获取课程详情
		loadActivityDetail();
		BaseFragment btFragmentJiben = new FragmentJiBen(mApplication, this, this);
		mBundle = new Bundle();
		mBundle.putSerializable("courseInfo", courseInfo);
		btFragmentJiben.setArguments(mBundle);
		fragmentList.add(btFragmentJiben);
		
		BaseFragment btFragmentActivity = new FragmentActivity(mApplication, this, this);
		mBundle = new Bundle();
		mBundle.putSerializable("courseInfo", courseInfo);
		btFragmentActivity.setArguments(mBundle);
		fragmentList.add(btFragmentActivity);

		BaseFragment btFragmentAppraise = new FragmentAppraise(mApplication, this, this);
		mBundle = new Bundle();
		mBundle.putSerializable("courseInfo", courseInfo);
		btFragmentAppraise.setArguments(mBundle);
		fragmentList.add(btFragmentAppraise);
		viewPager.setAdapter(adapter);
		//设置缓存页面个数
		viewPager.setOffscreenPageLimit(3); 
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setupWithViewPager(viewPager);
		ImageLoader imageLoader = ImageLoader.getInstance();

		// The image URL is CommonValue.BASE_URL followed by the course's coverpic path.
		imageLoader.displayImage(CommonValue.BASE_URL + courseInfo.coverpic,
				act_detail_img, mApplication.options);
		// apply_overtime is compared with the current time in seconds; for example now 1000 and
		// overtime 900 gives 报名截止 with clicks disabled, while 900 and 900 still gives 立即报名 because
		// the test is strict. An empty value leaves the button as the layout defines it.
		if(!StringUtils.isEmpty(courseInfo.apply_overtime)){
			long date = System.currentTimeMillis() / 1000;
			long data_start=Long.valueOf(courseInfo.apply_overtime);
			if(date>data_start){
				btn_submit.setText("报名截止");
				btn_submit.setBackgroundResource(R.color.buttom_color);
				btn_submit.setClickable(false);
			}
			else{
				btn_submit.setText("立即报名");
				btn_submit.setBackgroundResource(R.color.acad_header);
				btn_submit.setClickable(true);
			}
		}
		
		BaseApiClient.docount_view_num(mApplication, courseInfo.course_id, new BaseApiClient.ClientCallback(){

			@Override
			public void onSuccess(Object data) {

				CommonEntity entity = (CommonEntity) data;

				switch (entity.status) {
				case 1:
					// The next assignment makes info the same object as courseInfo, so the sum
					// below also changes courseInfo.view_num; e.g. view_num "10" and newid "3"
					// give "13".
					info=new CourseInfo();
					info=courseInfo;
					if(!StringUtils.isEmpty(entity.newid) && !StringUtils.isEmpty(info.view_num)){
						info.view_num=String.valueOf(Integer.parseInt(info.view_num)+Integer.parseInt(entity.newid));
					}
					
					break;
				}
			
			}

			@Override
			public void onFailure(String msg) {
				
			}

			@Override
			public void onError(Exception e) {
				
			}
		});
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key hands info back with result 20000, then the superclass handles the key as
		// usual.
		case KeyEvent.KEYCODE_BACK:
			Intent in = new Intent();
			in.putExtra("newid", info);
			setResult(20000, in);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void initViews() {
		man = (RadioButton) findViewById(R.id.man);
		act_detail_img = (ImageView) findViewById(R.id.act_detail_img);
		woman = (RadioButton) findViewById(R.id.woman);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tx_share = (TextView) findViewById(R.id.tx_share);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		course_detail_exit = (TextView) findViewById(R.id.course_detail_exit);
		viewPager = (DoubleScrollViewPager) findViewById(R.id.doubleviewPager);
		course_detail_name = (EditText)  findViewById(R.id.course_detail_name);
		course_detail_phone = (EditText)  findViewById(R.id.course_detail_phone);
		course_detail_age = (EditText)  findViewById(R.id.course_detail_age);
		course_detail_jianjie = (EditText)  findViewById(R.id.course_detail_jianjie);
		layout_sexgroup = (RadioGroup) findViewById(R.id.layout_sexgroup);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		course_detail_exit.setOnClickListener(this);
		detail_back=(ImageView) findViewById(R.id.detail_back);

	}

	@Override
	protected void initEvents() {
		btn_submit.setOnClickListener(this);
		tx_collect.setOnClickListener(this);
		tx_share.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
		layout_sexgroup.setOnCheckedChangeListener(this);
		detail_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_collect:
			// Without a login the user is sent to LoginActivity with "meet_login" set to "111"
			// instead of collecting.
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(mApplication,
						LoginActivity.class);
				intent.putExtra("meet_login", "111");	
				startActivityTransition(intent, this);
			}
			else{
				// Anything but "1" (as in init) sends a collect request; "1" shows the
				// already-collected toast.
				if(!"1".equals(courseInfo.collect)){
					BaseApiClient.dotv_product_like(mApplication, mApplication.getLoginUid(), 
							courseInfo.course_id,mApplication.getLoginApiKey(), "0", new BaseApiClient.ClientCallback(){

						@Override
						public void onSuccess(Object data) {

							CommonEntity entity = (CommonEntity) data;

							switch (entity.status) {
							case 1:
								showCustomToast("收藏成功");
								tx_collect.setText("已收藏");
								tx_collect.setClickable(false);
								// Marking the course collected makes a later tap on this path show
								// the already-collected toast rather than repeat the request.
								courseInfo.collect="1";
								break;
							}
						
						}

						@Override
						public void onFailure(String msg) {
							showCustomToast("收藏失败");
							
						}

						@Override
						public void onError(Exception e) {
							showCustomToast("收藏失败");
							
						}
					});
				}
				else{
					showCustomToast("已收藏");
				}
				
			}
			
			break;

		case R.id.tx_share:
			// Shares the course name, description, id, cover picture and fixed type values
			// "course" and "2".
			mApplication.showShare(courseInfo.coursename, courseInfo.course_info,courseInfo.course_id,"course","2","", courseInfo.coverpic);
			break;
		case R.id.btn_submit:
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(mApplication,
						LoginActivity.class);
				intent.putExtra("meet_login", "111");	
				startActivity(intent);
			} else {
				// courseInfos stays null until loadActivityDetail gets status 1, so a tap before that reply,
				// or after a failed one, opens sign-up with the course passed in.
				if(courseInfos==null){
					Intent intent = new Intent(mApplication,
							SignUpActivity.class);
					intent.putExtra("courseInfo", courseInfo);
					startActivityTransition(intent, this);
					return;
				}
				// A price that parses to zero or less, e.g. "0" or "0.00", skips option selection
				// and opens sign-up with the server detail.
				if(!StringUtils.isEmpty(courseInfo.course_price) && Double.valueOf(courseInfo.course_price)<=0)
				{
					Intent intent = new Intent(mApplication,
							SignUpActivity.class);
					intent.putExtra("courseInfo", courseInfos);
					startActivityTransition(intent, this);
					return;
				}
                 // With zero or one charge option there is nothing to pick: sign-up opens
                 // directly, and a single option is passed as "baseInfo".
                 if((courseInfos!=null && courseInfos.taocan!=null && courseInfos.taocan.size()==1) 
					||(courseInfos!=null && courseInfos.taocan!=null && courseInfos.taocan.size()==0))
				{
					Intent intent = new Intent(mApplication,
							SignUpActivity.class);
					intent.putExtra("courseInfo", courseInfos);
					if(courseInfos.taocan!=null && courseInfos.taocan.size()==1)
					{
						intent.putExtra("baseInfo", courseInfos.taocan.get(0));
					}
					
					startActivityTransition(intent, this);
					return;
				}
                 
				// More than one option: a popup lists courseInfos.taocan, with onItemClickListener
				// handling selection and onClickListener handling confirmation.
				popupWindow = new CustomPopupWindow(this,mApplication,onItemClickListener,onClickListener);
				popupWindow.showAtLocation((View) findViewById(R.id.btn_submit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				listViewAdapter = new ListViewAdapter(mApplication,this,courseInfos.taocan);
				popupWindow.getListView().setAdapter(listViewAdapter);
			}
		
			break;
		case R.id.course_detail_exit:
			scrollview.setVisibility(View.GONE);
			break;
			
		case R.id.btn_next_step:
			// An empty name shows one toast and an empty phone shows another; when both are filled
			// nothing further happens here.
			if(StringUtils.isEmpty(course_detail_name.getText().toString())){
				showCustomToast("请输入孩子真实姓名");
				
			}else  if(StringUtils.isEmpty(course_detail_phone.getText().toString()))
			{
				showCustomToast("请输入联系电话");
				return;
			}
			break;
		case R.id.detail_back:
		// Same result as the back key path (info as "newid", code 20000), but this path also calls
		// finish itself.
		Intent in = new Intent();
		in.putExtra("newid", info);
		setResult(20000, in);
		finish();
		break;
		}
	}

	/**
	 *  选项被点击的时候触发
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			RadioButton rb_light= (RadioButton) view.findViewById(R.id.rb_light);
			// Keeps a single selection: every state is cleared, the tapped position is set true,
			// and clickStates records that a choice was made. The stored position is what the
			// confirm button reads.
			if (listViewAdapter != null) {
				listViewAdapter.clickStates = true;

				for (String key : listViewAdapter.states.keySet()) {
					listViewAdapter.states.put(key, false);
				}
				listViewAdapter.states.put(String.valueOf(position), true);

				listViewAdapter.notifyDataSetChanged();

				listViewAdapter.setPosition(position);

			}
		
		}
	};
	
	/**
	 *  确认所选收费项，进入报名页
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The item is read at the stored position before the check; if no option was chosen,
			// the toast shows and the popup stays open.
			CourseTaocanBaseInfo baseInfo = (CourseTaocanBaseInfo) listViewAdapter.getItem(listViewAdapter.getPosition());
			if(!listViewAdapter.clickStates){
			showCustomToast("请选择收费项");
			return ;
			}
			Intent intent = new Intent(mApplication,
					SignUpActivity.class);
			intent.putExtra("courseInfo", courseInfos);
			intent.putExtra("baseInfo", baseInfo);
			startActivityTransition(intent, ActivityCatDetail.this);
			// The popup is dismissed only after sign-up has been launched with both the detail and
			// the chosen option.
			popupWindow.dismiss();

		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Chooses by the checked button's label text, so any label other than 男 maps to "1".
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) findViewById(radioButtonId);
		if (rb.getText().equals("男")) {
			sex = "0";
		} else {
			sex = "1";
		}
	}

	/**
	 * Pages the fragment list with fixed titles; page order must match the order fragments are
	 * added in init.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "基本信息", "活动详情", "活动评价" };
		List<BaseFragment> list = new ArrayList<BaseFragment>();

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			// Count comes from the titles array, not the list, so the list must hold at least
			// three fragments.
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	public interface ListCallBack {
		/**
		 * Callback shape that takes a list position and a CourseInfo.
		 */
		public void reset(int position, CourseInfo cinfo);
	}

}
