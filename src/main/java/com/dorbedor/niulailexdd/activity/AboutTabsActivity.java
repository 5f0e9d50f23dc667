/*
 * Shows the about screen: a header whose back button closes the activity, and a line with the
 * app's version name taken from the application object.
 */
package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们 (opened from the settings screen)
 */
public class AboutTabsActivity extends BaseActivity {

	private HeaderLayout mHeaderLayout;
	private TextView about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_about);
		addSwipeFinishLayout();
		// initViews must run before initEvents, which uses the header that initViews finds.
		initViews();
		initEvents();
	}

	@Override
	public void onPause() {
		// Analytics session tracking: each pause report here is matched by a resume report in
		// onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.about_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("关于我们", "");
		about_version = (TextView) findViewById(R.id.about_version);
		about_version.setText("版本 " + mApplication.getVersionName());
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
