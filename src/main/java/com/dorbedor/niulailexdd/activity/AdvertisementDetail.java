package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.ProgressWebView;

public class AdvertisementDetail extends BaseActivity implements View.OnClickListener{
	private HeaderLayout mHeaderLayout;
	private String ad_string;
	private ProgressWebView ad_view;
	private Button btn_reload;
	private String title;


	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(AdvertisementDetail.this);
		setContentView(R.layout.activity_advertisement_detail);
		addSwipeFinishLayout();
		ad_string  = this.getIntent().getStringExtra("ad_string");
		title = this.getIntent().getStringExtra("title");
		initViews();
		initEvents();
		init();
		
		WindowManager.LayoutParams window = getWindow().getAttributes();
		window.flags = window.flags|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		
		
	}

	protected void init() {
		// The scheme test matches anywhere in the string, not only at its start; for example
		// "page/a.html" becomes BASE_URL + "page/a.html".
		if(ad_string.indexOf("http://") == -1 && ad_string.indexOf("https://") == -1)
		{
	         ad_view.loadUrl(CommonValue.BASE_URL+ad_string);
	    }else
	    {
	         ad_view.loadUrl(ad_string);
	    }
		
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.advertisement_header);
		mHeaderLayout.setDefaultTitle(title, null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		ad_view = (ProgressWebView) findViewById(R.id.ad_view);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history and the back key the view goes back a page; in every other case the
		// activity finishes before the event is passed on.
		if( keyCode == KeyEvent.KEYCODE_BACK && ad_view.canGoBack()&& keyCode != KeyEvent.KEYCODE_MENU){    
			ad_view.goBack();    
		        return true;        
		  }else{
			  finish();
		        return super.onKeyDown(keyCode, event);
		  }   
		      
	}
	@Override
	protected void onPause() {
		// Reloads the page each time the activity pauses.
		ad_view.reload();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Stops and destroys the WebView before super.onDestroy, so the view must not be used
		// after this point.
		ad_view.stopLoading();
		ad_view.destroy();
		System.gc();
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		btn_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When CommonValue.network equals 3 only a toast is shown; otherwise the page
				// reloads and the web view replaces the reload button.
				if (CommonValue.network == 3) {
					Toast.makeText(mApplication, "网络未连接",
							Toast.LENGTH_LONG).show();
					
				}else{
					ad_view.reload();
					btn_reload.setVisibility(View.GONE);
					ad_view.setVisibility(View.VISIBLE);
				}
			}
		});
		ad_view.setWebViewClient(new WebViewClient() {
			@Override
 			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the load that raised the SSL error.
				handler.cancel(); 
			}
			
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}

			private void showProgress() {
			}

			private void dismissProgress() {
  			} 
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgress();
			}
 			
		}); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.btn_back:
			if(ad_view.canGoBack())
			{
				ad_view.goBack();
			}else
			{
				finish();
			}
			break;
		default:
			break;
		}
	}


}
