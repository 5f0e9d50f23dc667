/*
 * Shows an institution's certification review status, worked out from the logged-in user's auth
 * value and user type. Leaving the screen, by either the back key or the header's back button,
 * returns result code 30022 with a "jigou" extra and then finishes.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

/**
 * 学校待审核
 */
public class SchoolDaiShenHe extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private TextView shenhe_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);

		setContentView(R.layout.school_daishenhe);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
	}

	private void init() {
		// Auth and type both "-1" means under review, and both "1" means approved. Any other pair,
		// or an empty auth value, leaves the layout's default text.
		if (mApplication != null
				&& !StringUtils.isEmpty(mApplication.getLoginUserAuth())
				&& mApplication.getLoginUserAuth().equals("-1")
				&& mApplication.getUserType().equals("-1")) {
			shenhe_status.setText("正在审核");
		} else if (mApplication != null
				&& !StringUtils.isEmpty(mApplication.getLoginUserAuth())
				&& mApplication.getLoginUserAuth().equals("1")
				&& mApplication.getUserType().equals("1")) {
			shenhe_status.setText("审核通过");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled. After finish, super.onKeyDown still runs and its value is
		// returned.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.putExtra("jigou", "mmm");
			setResult(30022, intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {
		shenhe_status = (TextView) findViewById(R.id.shenhe_status);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.shenhe_header);
		mHeaderLayout.setDefaultTitle("机构认证", null);
		mHeaderLayout
				.init(com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the same result as the back key, so the caller gets code 30022 whichever
				// way the user leaves.
				Intent intent = new Intent();
				intent.putExtra("jigou", "mmm");
				setResult(30022, intent);
				finish();
			}
		});
	}
}
