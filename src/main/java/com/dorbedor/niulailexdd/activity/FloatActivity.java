/*
 * Popup-style activity that loads the insurance_remind page from UPLOAD_URL_FILE in a WebView and
 * stays open when the user touches outside it. It adds itself to the application's activities
 * list, and the back key finishes every activity in that list. Its button sends a logged-out user
 * to LoginActivity and leaves the popup open. For a logged-in user, it sets the LiCai status to
 * "1" and closes the popup.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;

public class FloatActivity extends BaseActivity  implements View.OnClickListener{
	private Button button;
	private WebView webView; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//点击屏幕以外区域不消失
		setFinishOnTouchOutside(false);
		setContentView(R.layout.float_activity);
		
		//初始化界面
		initViews();
		
		//初始化监听
		initEvents();
		
		//添加到回收组
		mApplication.activities.add(FloatActivity.this);
		
		webView.loadUrl(CommonValue.UPLOAD_URL_FILE + "?s=Appload/insurance_remind");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		webView=(WebView) findViewById(R.id.float_webview);
		button=(Button) findViewById(R.id.btn_float);
	}
	
	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Finishes every tracked activity, this one included, before super handles the key.
			for(int i=0;i<mApplication.activities.size();i++){
				mApplication.activities.get(i).finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化监听
	 */
	@Override
	protected void initEvents() {
		button.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	protected void init() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_float:
			if(!mApplication.isLogin()){
				Intent intent=new Intent(mApplication,LoginActivity.class);
			    startActivityTransition(intent, this);
			}else{
			mApplication.setLiCaiStatus("1");
			finish();
			}
			break;

		default:
			break;
		}
	}

}
