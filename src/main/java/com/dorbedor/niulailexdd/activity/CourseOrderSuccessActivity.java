/*
 * Shows the result screen after a course payment and sends the user on to study the course or to
 * view their orders. onCreate reads the course, user, order and type1 from the launching Intent's
 * extras. It then looks up the views, attaches the click listeners and runs init, which picks up
 * the service binder and hides some sections when type1 is absent. The study button branches on
 * orderInfo.coursetype: "0" adds the order's user as a friend through the API and then opens a
 * chat, and "1" opens the public course detail.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单成功界面
 * 
 */
public class CourseOrderSuccessActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Taken from the application in init and left null when none is available, so the friend
	 * callback checks it before use.
	 */
	private DorbedorService.KanBinder mKanService;
	private CourseInfo courseInfo;
	private UserInfo mUserInfo;
	private OrderListInfo orderInfo;
	private LinearLayout layout_study, order_time;
	private String type1;
	private Button btn_study;
	TextView tx_my_order;
	//头部
	private HeaderLayout mHeaderLayout;
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(CourseOrderSuccessActivity.this);
		setContentView(R.layout.activity_order_success);
	    addSwipeFinishLayout();
		// getExtras returns null when the Intent carries none, so callers must supply these
		// extras; orderInfo must be non-null because onClick dereferences it.
		Bundle mBundle = getIntent().getExtras();
		courseInfo = (CourseInfo) mBundle.getSerializable("courseInfo");
		mUserInfo = (UserInfo) mBundle.getSerializable("mUserInfo");
		orderInfo = (OrderListInfo) mBundle.getSerializable("orderInfo");
		type1 = mBundle.getString("type1");
		
		// initViews must run first, because initEvents and init use the views it finds.
		initViews();
		initEvents();
		init();
		// 透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// ORs the translucent status bar flag into the existing window flags so that flags already
		// set are kept.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}
	@Override
    public void onPause() {
        // The Umeng analytics pause call is paired with the resume call in onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
	/**
	 * 初始化数据
	 */
	protected void init() {
		// Copies the binder only when the application has one; otherwise mKanService stays null.
		if(mApplication.getKanBinder() != null)
			mKanService = mApplication.getKanBinder();
		// A null type1 hides the study section and the order time.
		if(type1==null){
			layout_study.setVisibility(View.GONE);
			order_time.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initViews() {
		layout_study=(LinearLayout) findViewById(R.id.layout_study);
	    btn_study=(Button) findViewById(R.id.btn_study);
	    mHeaderLayout = (HeaderLayout)findViewById(R.id.order_success_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("支付结果", "");
		order_time = (LinearLayout)findViewById(R.id.order_time);
		
		tx_my_order = (TextView)findViewById(R.id.tx_my_order);
	}

	@Override
	protected void initEvents() {
		// btn_back belongs to the header, so it is available only after the header init call in
		// initViews.
		mHeaderLayout.btn_back.setOnClickListener(this);
		btn_study.setOnClickListener(this);
		tx_my_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_study:
			// Only "0" and "1" have a study path, so any other value makes the button do nothing;
			// a null coursetype would throw here.
			if (orderInfo.coursetype.equals("0")) {
				BaseApiClient.addFriend(
						mApplication,
						mApplication.getLoginApiKey(),
						mApplication.getLoginUid(),
						orderInfo.user_id,new BaseApiClient.ClientCallback() {
							
							@Override
							public void onSuccess(Object data) {
								// Tells the local service that the friend was accepted, using the
								// order's user id converted by StringUtils.toInt.
								if (mKanService != null)
									mKanService.nativeAcceptFriend(StringUtils.toInt(orderInfo.user_id));
								CommonEntity entity = (CommonEntity) data;
								// CHAT_MESSAGE is shared static state and is set before the chat
								// opens: a fixed text when guid is not numeric, an empty string
								// when it is.
								if (!StringUtils.isNumeric(orderInfo.guid)) {
									CommonValue.CHAT_MESSAGE = "12341234";
								}else{
									CommonValue.CHAT_MESSAGE = "";
								}
								// friendid is the order's user and user_id is the logged-in user,
								// so the chat opens with the order's user.
								FriendInfo f = new FriendInfo();
								f.friendid = orderInfo.user_id;
								f.user_head = orderInfo.user_head;
								f.user_id = mApplication.getLoginUid();
								f.user_name = orderInfo.user_name;
								f.realname = orderInfo.realname;
								f.guid = orderInfo.guid;
								Intent mIntent = new Intent(mApplication, ChatActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("UserInfo", f);
								mIntent.putExtras(mBundle);
								startActivityTransition(mIntent,CourseOrderSuccessActivity.this);
								// The chat has already started by this point, whatever status
								// value comes back.
								switch (entity.status) {
								case 1:
									break;
								case 10:
									break;
								case -2:
									break;
								}
							}
							
							@Override
							public void onFailure(String message) {
								// A failure shows the server's message, while an exception shows a
								// fixed request-failed text.
								Toast.makeText(CourseOrderSuccessActivity.this, message, Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onError(Exception e) {
								Toast.makeText(CourseOrderSuccessActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
							}
						});
			}else if(orderInfo.coursetype.equals("1")){
				
				// Unlike the chat path, this path finishes this screen after starting the course
				// detail.
				Intent intent = new Intent(CourseOrderSuccessActivity.this,EduFragmentPublicDetail.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("CourseInfo", courseInfo);
				mBundle.putSerializable("UserInfo", mUserInfo);
				intent.putExtras(mBundle);
				startActivityTransition(intent, CourseOrderSuccessActivity.this);	
				CourseOrderSuccessActivity.this.finish();
			}
			break;
		
			case R.id.tx_my_order:
				 // Finishing after the start keeps Back from returning to this result screen.
				 Intent intent = new Intent(this, MeOrderActivity.class);
				 startActivityTransition(intent, CourseOrderSuccessActivity.this);
				 CourseOrderSuccessActivity.this.finish();
				break;
		case R.id.btn_back:
			finish();
			break;
		}
		
	}
}
