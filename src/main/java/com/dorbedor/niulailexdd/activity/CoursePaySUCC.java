/*
 * Shows a confirmation screen after a course sign-up: it reads the course passed in the launching
 * intent, shows its name, and requests that course's detail from the server. Success, failure and
 * error each post message 15 to a main-thread handler. When the detail holds products, the handler
 * builds one pinned-header group from them and fills the expandable list. Tapping a product row
 * opens MeetActivity with live, course and product data copied from that row. Both back paths
 * return result code 2000 with an "order" extra of "1".
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.PinnedHeaderOneAdapter;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursePaySUCC extends BaseActivity{

	private HeaderLayout mHeaderLayout;
	private TextView succ_coursename;
	private PinnedHeaderExpandableListView succ_list;
	private PinnedHeaderOneAdapter adapter;
	/**
	 * courseInfo comes from the intent; courseInfoData is set only when the detail response has
	 * status 1, and stays null otherwise, which the handler checks.
	 */
	private CourseInfo courseInfo,courseInfoData;
	private String coursetype;
	private List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
	/**
	 * Rows per group, read as [groupPosition][childPosition] by the child-click listener; it is
	 * null until message 15 builds it, and only slot 0 is filled.
	 */
	private CourseInfo[][] listArrayLists;
	/**
	 * Sent as the page argument of the detail request; nothing here changes it from 1.
	 */
	private int mPage = 1;

	/**
	 * Created on the main thread with no explicit Looper, so it binds to that thread and lets the
	 * network callbacks hand their result to the UI.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// course detail request finished
			case 15:

				// With no detail or no products the list is never given an adapter and stays
				// empty.
				if (courseInfoData != null
						&& courseInfoData.product != null
						&& courseInfoData.product.size() > 0) {

					// A single placeholder group header; the adapter gets courseInfos as its group
					// list, so listArrayLists below gets one slot per header.
					CourseInfo groupHeader = new CourseInfo();
					groupHeader.is_live = "1";
					courseInfos.add(groupHeader);
					
					listArrayLists = new CourseInfo[courseInfos.size()][];

					List<CourseInfo> cos;
					
					cos = new ArrayList<CourseInfo>();
					// Each product becomes a new CourseInfo; the product's id is stored as
					// product_id, which the click listener later reads back.
					for (int k = 0; k < courseInfoData.product.size(); k++) {
						CourseInfo courseInfo = new CourseInfo();
						courseInfo.productname = courseInfoData.product.get(k).productname;
						courseInfo.date_end = courseInfoData.product.get(k).date_end;
						courseInfo.date_start = courseInfoData.product.get(k).date_start;
						courseInfo.live_in = courseInfoData.product.get(k).live_in;
						courseInfo.groupid = courseInfoData.product.get(k).groupid;
						courseInfo.product_id = courseInfoData.product.get(k).id;
						courseInfo.user_id = courseInfoData.product.get(k).user_id;
						courseInfo.price = courseInfoData.product.get(k).price;
						courseInfo.is_live = "1";
						cos.add(courseInfo);
						// The array is rebuilt after every add, so slot 0 ends up holding all
						// products; with 3 products the last pass stores an array of length 3.
						CourseInfo[] c = cos
								.toArray(new CourseInfo[cos.size()]);
						listArrayLists[0] = c;
					}

					succ_list
							.setHeaderView(getLayoutInflater().inflate(
									R.layout.group_head, succ_list, false));
					adapter = new PinnedHeaderOneAdapter(listArrayLists,
							courseInfos, CoursePaySUCC.this,
							succ_list, mApplication);

					succ_list.setAdapter(adapter);
					// Every group is expanded so the product rows are visible without a tap.
					for (int i = 0; i < courseInfos.size(); i++)
						succ_list.expandGroup(i);

				}

				break;

			}

		}
	};

	/**
	 * The layout must be set before initViews looks up views, and initViews must run before
	 * initEvents and init, which use those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mApplication.initSystemBar(this);
		this.setContentView(R.layout.activity_pay_succ);
		this.addSwipeFinishLayout();
		this.initViews();
		this.initEvents();
		this.init();

		// translucent status bar
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// OR-ing keeps the window's existing flags while adding the translucent status bar.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	/**
	 * The "courseInfo" extra must be present, since its coursename is read at once; only a
	 * coursetype of "1" shows the list, but the detail request is made either way.
	 */
	private void init() {
    	courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
    	coursetype = getIntent().getStringExtra("coursetype");
    	succ_coursename.setText(courseInfo.coursename);
    	
    	if(!StringUtils.isEmpty(coursetype)&& coursetype.equals("1")){
        	
    		succ_list.setVisibility(View.VISIBLE);
    		
        }else{
        	succ_list.setVisibility(View.GONE);
        }

    	BaseApiClient.dotv_course_detail(mApplication, String.valueOf(mPage),
				courseInfo.course_id, "0", new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CourseDetailEntity entity = (CourseDetailEntity) data;
						// Only status 1 stores the data; any other status leaves courseInfoData
						// unchanged and still posts message 15.
						switch (entity.status) {

						case 1:
							courseInfoData = ((CourseDetailEntity) data).data;
							break;
						}

						Message message = mHandler.obtainMessage(
								15,
								courseInfoData);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(String msg) {
						// Failure and error also post message 15, so the handler runs on every
						// outcome; with null data it does nothing.
						Message message = mHandler.obtainMessage(
								15, courseInfoData);
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						Message message = mHandler.obtainMessage(
								15,
								courseInfoData);
						mHandler.sendMessage(message);
					}

				});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Gives the same result as the header back button before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.putExtra("order", "1");
			setResult(2000, intent);

			finish();
		}
		// The key event is still passed on to the superclass after finish().
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {

		mHeaderLayout = (HeaderLayout) findViewById(R.id.succ_heder);
		succ_coursename = (TextView) findViewById(R.id.succ_coursename);
		
		mHeaderLayout.setDefaultTitle("报名成功", "");
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);

		succ_list = (PinnedHeaderExpandableListView) findViewById(R.id.succ_list);

	}

	@Override
	protected void initEvents() {

		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("order", "1");
				setResult(2000, intent);

				finish();
			}
		});

		succ_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Both the LiveInfo and the CourseProductInfo are copied from the tapped row; the
				// row's price fills both unitprice and price, and the type is set to "CHECK".
				LiveInfo mLiveInfo = new LiveInfo();
				mLiveInfo.groupid = listArrayLists[groupPosition][childPosition].groupid;
				mLiveInfo.groupname = listArrayLists[groupPosition][childPosition].productname;
				mLiveInfo.memberid = listArrayLists[groupPosition][childPosition].user_id;
				mLiveInfo.date_end = listArrayLists[groupPosition][childPosition].date_end;
				mLiveInfo.date_start = listArrayLists[groupPosition][childPosition].date_start;
				CourseProductInfo courseProductInfo = new CourseProductInfo();
				courseProductInfo.id = listArrayLists[groupPosition][childPosition].product_id;
				courseProductInfo.user_id = listArrayLists[groupPosition][childPosition].user_id;
				courseProductInfo.unitprice = listArrayLists[groupPosition][childPosition].price;
				courseProductInfo.price = listArrayLists[groupPosition][childPosition].price;
				courseProductInfo.groupid = listArrayLists[groupPosition][childPosition].groupid;
				courseProductInfo.productname = listArrayLists[groupPosition][childPosition].productname;
				courseProductInfo.date_start = listArrayLists[groupPosition][childPosition].date_start;
				courseProductInfo.date_end = listArrayLists[groupPosition][childPosition].date_end;
				courseProductInfo.type = "CHECK";
				Intent intent = new Intent(mApplication, MeetActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("LiveInfo", mLiveInfo);
				mBundle.putSerializable("courseInfo",
						listArrayLists[groupPosition][childPosition]);
				mBundle.putSerializable("courseProductInfo", courseProductInfo);
				mBundle.putInt("AudioVideo", 273);
				// FLAG_ACTIVITY_NEW_TASK is added because the intent is built on the application
				// context rather than this activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(mBundle);
				startActivityTransition(intent, CoursePaySUCC.this);
				// Returning false reports the click as not consumed, after MeetActivity has
				// already been started.
				return false;
			}
		});

	}

}
