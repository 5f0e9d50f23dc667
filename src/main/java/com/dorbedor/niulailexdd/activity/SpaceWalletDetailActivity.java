/*
 * Shows the details of one gift or wallet record that the launching screen passes in as a
 * serialized KblogsInfo. onCreate sets the layout, finds the views, wires the back button and then
 * fills the views from the record, in that order. Text fields are copied straight from the record,
 * except the time, which is formatted first. The image is loaded asynchronously through Universal
 * Image Loader, and the header's back button closes the screen.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.KblogsInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpaceWalletDetailActivity extends BaseActivity implements
		OnClickListener {
	private HeaderLayout mHeaderLayout;
	private TextView space_detail_name,space_detail_niubi;
	private TextView zeng_name,zeng_number,zeng_total,zeng_time;
	private ImageView space_detail_img;
	/**
	 * Filled once in init from the intent extra and only read afterwards.
	 */
	private KblogsInfo kblogsInfo;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.space_wallet_detail_activity);
		addSwipeFinishLayout();
		// initViews must run before initEvents and init, because both use the views it looks up.
		initViews();
		initEvents();
		init();

		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// OR-ing keeps the window flags already set and adds translucent status on top of them.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	protected void init() {
		// The launching intent must carry a KblogsInfo under the key "kblogsinfo".
		kblogsInfo = (KblogsInfo) getIntent().getExtras().getSerializable("kblogsinfo");
		space_detail_name.setText(kblogsInfo.name);
		space_detail_niubi.setText(kblogsInfo.price);
		zeng_name.setText(kblogsInfo.realname);
		zeng_number.setText(kblogsInfo.ordbuynum);
		zeng_total.setText(kblogsInfo.logfee);
		// logtime is not shown raw; StringUtils.timestampToDate turns it into a date string first.
		zeng_time.setText(StringUtils.timestampToDate(kblogsInfo.logtime));
		ImageLoader imageLoader=ImageLoader.getInstance();
		// The full URL is the upload prefix followed by the record's relative img path, and the
		// display options are shared through the application object.
		imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + kblogsInfo.img, space_detail_img,
				mApplication.options);
	}
	
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.spcae_wallet_header);
		mHeaderLayout.setDefaultTitle("礼物详情", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		
		space_detail_name = (TextView) findViewById(R.id.space_detail_name);
		space_detail_niubi = (TextView) findViewById(R.id.space_detail_niubi);
		
		zeng_name=(TextView) findViewById(R.id.zeng_name);
		zeng_number=(TextView) findViewById(R.id.zeng_number);
		zeng_total=(TextView) findViewById(R.id.zeng_total);
		zeng_time=(TextView) findViewById(R.id.zeng_time);
		
		space_detail_img=(ImageView) findViewById(R.id.space_detail_img);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered in initEvents, so any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;

		}
	}
}
