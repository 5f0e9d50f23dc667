/*
 * Shows a web page whose address arrives in the launching intent and links it to scripts in that
 * page. onCreate reads the "ad_string" URL and the "adver_type" extra first. initViews then picks
 * the title and starts loading, and initEvents installs the WebViewClient that stays active and
 * wires the button. init registers the "injs" bridge and shows or hides the bottom layout. After
 * each page load the login uid is pushed into the page through getFromAndroid, and the button asks
 * the page to run sendToAndroid.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.ProgressWebView;
import com.dorbedor.util.StringUtils;

public class HtmlWebViewProtogenesisApp extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private ProgressWebView webView;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from the JavaScript
	 * bridge run on the UI thread.
	 */
	private Handler handler = new Handler();
	private Button btn_web;
	private String ad_string = "";
	private String adver_type ="";
	private RelativeLayout layout_html;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_html_webview);
		//启用支持右滑返回效果
        addSwipeFinishLayout();
        // Both extras must be read before initViews, which uses adver_type for the title and loads
        // ad_string right away.
        ad_string = getIntent().getStringExtra("ad_string");
        adver_type = getIntent().getStringExtra("adver_type");
		initViews();
		initEvents();
		init();
		WindowManager.LayoutParams winParams =  getWindow().getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS ;   // 选中为透明状态栏                 
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void init() {	
		webView.addJavascriptInterface(new InJavaScript(), "injs");
        // A non-empty adver_type, the same case that gets the gift-details title in initViews,
        // hides layout_html; an empty or missing one shows it.
        if(!StringUtils.isEmpty(adver_type)){
        	layout_html.setVisibility(View.GONE);
        }else{
        	layout_html.setVisibility(View.VISIBLE);
        }
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.webview_header);
		if(!StringUtils.isEmpty(adver_type)){
			mHeaderLayout.setDefaultTitle("礼品详情", null);
		}else{
			mHeaderLayout.setDefaultTitle("购买详情",null );
		}
		
		layout_html = (RelativeLayout) findViewById(R.id.layout_html);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		webView = (ProgressWebView) findViewById(R.id.html_webview);
		btn_web = (Button) findViewById(R.id.btn_web);
		
		
         mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();					
				}
			});
        
		// This client handles events only until initEvents, called next in onCreate, sets its own
		// client in its place; the loadUrl at the end of this method runs while this one is still
		// installed.
		webView.setWebViewClient(new WebViewClient() {  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            // Loading the URL in the same view and returning true keeps link taps inside this
	            // WebView rather than handing them to another app.
	            view.loadUrl(url);  
	            return true;
	        }  
	        @Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Cancelling refuses the page on any certificate error instead of proceeding.
				handler.cancel();
			}
	       
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}
			
	        private void showProgress() {
				
			}
			private void dismissProgress() {
				
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgress();
			}
	    });
		webView.loadUrl(ad_string);
	}

	@Override
	protected void initEvents() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after each finished page, so the page's getFromAndroid receives the
				// logged-in uid as a quoted string, e.g. javascript:getFromAndroid('42') for uid
				// 42.
				webView.loadUrl("javascript:getFromAndroid('"+ mApplication.getLoginUid() + "')");
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
			}

		});
		
		btn_web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a connection only a toast appears; otherwise the page's sendToAndroid is
				// called with an empty string.
				boolean isConnected = mApplication.isNetworkConnected(mApplication);				
				 if(!isConnected){
					 showCustomToast("网络错误,请重试");
				 }else{
					 webView.loadUrl("javascript:sendToAndroid('')");
				 }
				
			}
		});
	}
	
	final class InJavaScript {
		// java通信
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String data) {
			handler.post(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
	}
}
