/*
 * Shows the failed-payment result and offers a retry. onCreate reads the order context from the
 * launching intent's extras (order_price, mUserInfo, courseInfo, type1, orderInfo, newid) into
 * fields before building the views. On retry, onClick packs the same keys and values into a new
 * bundle for CourseOrderPayActivity and closes this screen. Cancel and back only finish, and
 * onPause/onResume report the screen to the analytics agent.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

public class CourseOrderFailActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_off_pay;
	private Button btn_again_pay;
	private HeaderLayout mHeaderLayout;
	private Button btn_back;
	private CourseInfo mCourseInfo;
	private UserInfo mUserInfo;
	private OrderListInfo orderInfo;
	private String order_price;
	private String type1;
	private String newid;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_odrer_fail);
		addSwipeFinishLayout();
		//获取intent中携带的值
		Bundle bundle = getIntent().getExtras();
		order_price = bundle.getString("order_price");
		mUserInfo = (UserInfo) bundle.getSerializable("mUserInfo");
		mCourseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
		type1 = bundle.getString("type1");
		orderInfo = (OrderListInfo) bundle.getSerializable("orderInfo");
		newid = bundle.getString("newid");
		initViews();
		initEvents();
		// 透明状态栏  
	      WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();  
	      localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);  
	}

	@Override
	protected void initViews() {
		mHeaderLayout =(HeaderLayout) findViewById(R.id.order_fail_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		// The title "支付结果" is set with an empty second argument.
		mHeaderLayout.setDefaultTitle("支付结果", "");
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_off_pay = (Button) findViewById(R.id.btn_off_pay);
		btn_again_pay = (Button) findViewById(R.id.btn_again_pay);
	}

	@Override
	public void onPause() {
	    // Paired with MobclickAgent.onResume below so the analytics agent sees when this screen
	    // leaves and returns to the foreground.
	    MobclickAgent.onPause(this);
	    super.onPause();
	}

	@Override
	public void onResume() {
	    MobclickAgent.onResume(this);
	    super.onResume();
	}
	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
		btn_again_pay.setOnClickListener(this);
		btn_off_pay.setOnClickListener(this);
	}

	protected void init() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_off_pay:
			finish();
			break;
		case R.id.btn_again_pay:
			// Uses the same keys this screen reads in onCreate, so the payment screen gets back
			// the exact order context that led here.
			Intent intent = new Intent(this,CourseOrderPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mUserInfo", mUserInfo);
			bundle.putSerializable("courseInfo", mCourseInfo);
			bundle.putString("order_price", order_price);
			bundle.putString("type1", type1);
			bundle.putSerializable("orderInfo", orderInfo);
			bundle.putString("newid", newid);
			intent.putExtras(bundle);
			startActivityTransition(intent, this);
			// Finishing after starting the payment screen removes this failure page, so going back
			// from the payment screen does not return to it.
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
