/*
 * Lets the user pick one of their own live rooms and returns it to the caller. initEvents()
 * registers the grid's tap listener and then requests page "1" of the rooms through dogetmymeet. A
 * status-1 reply replaces mydata and fills the grid from it. A tap reads the same list by
 * position, returns the room's groupid and groupname under result code 10010, and finishes.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.LiveListAdapter;
import com.dorbedor.niulailexdd.entity.LiveEntity;
import com.dorbedor.niulailexdd.entity.LiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择直播间
 */
public class SelectLiveActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView main_filters;
	/**
	 * Starts empty, so a tap can only arrive after a successful reply has filled the grid from
	 * this same list.
	 */
	private List<LiveInfo> mydata = new ArrayList<LiveInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_live);
		// 初始化组件
		initViews();
		// 初始化主事件
		initEvents();

	}

	/**
	 * 初始化相关组件
	 */
	@Override
	protected void initViews() {
		main_filters = (GridView) findViewById(R.id.main_filters);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		// GridView的OnItem监听
		main_filters.setOnItemClickListener(this);
		// The request starts once the listener is set, so rows that appear are tappable at once.
		getMyLive();

	}

	/**
	 * 初始化
	 */
	protected void init() {

	}

	/**
	 * 获取我的直播列表
	 */
	private void getMyLive() {
		BaseApiClient.dogetmymeet(mApplication, mApplication.getLoginApiKey(),"1",
				mApplication.getLoginUid(), "", "", "",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						LiveEntity entity = (LiveEntity) data;
						switch (entity.status) {
						case 1:
							// 配置数据
							mydata = entity.data;
							LiveListAdapter mCatAdapter = new LiveListAdapter(
									mApplication, mApplication, mydata);
							main_filters.setAdapter(mCatAdapter);

							break;
						default:
							// 显示错误信息
							showCustomToast(entity.msg);
							break;
						}

					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
					}

					// An exception is dropped silently, leaving the grid empty.
					@Override
					public void onError(Exception e) {
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LiveInfo info = mydata.get(position);

		Intent data = new Intent();
		data.putExtra("SELECT_LIVE_ID", info.groupid);
		data.putExtra("SELECT_LIVE_NAME", info.groupname);
		// The custom result code 10010 is used instead of RESULT_OK, so the caller's
		// onActivityResult must test for 10010 to read SELECT_LIVE_ID and SELECT_LIVE_NAME.
		setResult(10010, data);
		finish();
		
		
	}
}
