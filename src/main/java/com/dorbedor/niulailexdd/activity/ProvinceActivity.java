/*
 * Lists provinces fetched from the server and, once the user picks one, opens CityActivity with
 * it, then passes the province and the chosen city back to this screen's caller. onCreate builds
 * the views, wires the listeners and then calls init, which loads the list. A tap stores the
 * province in selectedProvince and starts CityActivity with code 40001. When a result with that
 * code comes back, onActivityResult bundles the stored province with the returned city, sets it as
 * this screen's result and finishes.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.ProvinceApater;
import com.dorbedor.niulailexdd.entity.RegionEntity;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.RegionInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表
 */
public class ProvinceActivity extends BaseActivity implements View.OnClickListener {
	private HeaderLayout mHeaderLayout;
	private ProvinceApater mApater;
	private ListView mListView;

	/**
	 * Starts empty, so the first init after creation always asks the server; it is replaced as a
	 * whole by the server's list.
	 */
	private List<RegionInfo> regionInfos = new ArrayList<RegionInfo>();
	/** The province tapped last, handed back with CityActivity's answer. */
	private RegionInfo selectedProvince;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);

		setContentView(R.layout.activity_province);
		initViews();
		initEvents();
		init();
		// ORs the translucent-status flag into the window's current flags so that flags already
		// set are kept.
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;

	}

	protected void init() {
		mHeaderLayout.setDefaultTitle("选择地区", null);
		mHeaderLayout
				.init(com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		// An empty list triggers a fetch; a non-empty list is shown again without a network call.
		if (regionInfos.size() == 0) {
			BaseApiClient.getProvince(mApplication, new BaseApiClient.ClientCallback() {

				@Override
				public void onSuccess(Object data) {
					RegionEntity regionEntity = (RegionEntity) data;
					// Assigned before the status check, so even a response with a status other
					// than 1 replaces the list.
					regionInfos = regionEntity.data;
					// A status of 1 means success and builds the adapter; any other status shows a
					// toast and leaves the list without an adapter.
					if (regionEntity.status == 1) {
						mApater = new ProvinceApater(mApplication,
								mApplication, regionInfos);
						mListView.setAdapter(mApater);

					} else {
						showCustomToast("获取省份数据失败");
					}

				}

				@Override
				public void onFailure(String error) {
					showCustomToast("获取数据失败");
				}

				@Override
				public void onError(Exception e) {
					showCustomToast("网络错误");
				}
			});
		} else {
			mApater = new ProvinceApater(mApplication, mApplication,
					regionInfos);
			mListView.setAdapter(mApater);
		}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.province_header);
		mListView = (ListView) findViewById(R.id.province_list);

	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The province is kept in selectedProvince because CityActivity's result carries
				// only the city.
				RegionInfo regionInfo = (RegionInfo) mApater.getItem(position);
				selectedProvince = regionInfo;
				Intent intent = new Intent(mApplication, CityActivity.class);
				intent.putExtra("regionInfo", regionInfo);
				startActivityForResult(intent, 40001);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On result code 40001, the tapped province and CityActivity's choice ("city", an
		// entity.City with province, city, district and their codes) are passed up to this
		// screen's caller under the same code before it closes.
		if (40001 == resultCode) {
			RegionInfo province = selectedProvince;
			// When the result code is 40001, data is expected to be non-null and to carry the
			// "city" extra.
			City city = (City) data.getExtras().getSerializable(
					"city");
			Intent intent = new Intent();
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			setResult(40001, intent);
			finish();
		}
		// Runs for every result, whether or not it was relayed above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
