/*
 * Shows one of two agreement pages served from CommonValue.BASE_URL in a WebView, picking it by
 * whether a non-empty "register" extra was passed, and titles the header to match. MobclickAgent
 * is told of each pause and resume for session statistics. The header back button closes the
 * screen.
 */
package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
	private HeaderLayout mHeaderLayout;
	private WebView  mWebView ;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(AgreementActivity.this);
		setContentView(R.layout.activity_agreement);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		WindowManager.LayoutParams window = getWindow().getAttributes();
		window.flags = window.flags
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	protected void init() {
		String register = getIntent().getStringExtra("register");
		String url;
		// Any non-empty "register" value picks the registration page; an empty or absent one picks
		// the other agreement.
		if (!StringUtils.isEmpty(register)) {
			mHeaderLayout.setDefaultTitle("用户注册协议", null);
			url = CommonValue.BASE_URL + "?s=Appload/user_registration_protocol";
		} else {
			mHeaderLayout.setDefaultTitle("投顾认证协议", null);
			url = CommonValue.BASE_URL + "?s=Appload/investment_cooperation_agreement";
		}
		mWebView.loadUrl(url);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}
	@Override
	public void onPause() {
 		// MobclickAgent.onPause here pairs with the onResume call below, so each visible period is
 		// reported.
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
		mWebView = (WebView) findViewById(R.id.webview);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.include_agree);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
	}

	public static void main(String[] args) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
