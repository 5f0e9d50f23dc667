/*
 * Shows a news or consult item in one of three ways, chosen from the intent extras. A content_id
 * loads BASE_URL plus that id into com_content_news. Otherwise a "STOCK" item shows its title,
 * source, time and HTML body on the screen itself. Any other item loads a detail page by its
 * content_id. Links tapped in the HTML body open in another app through a view intent, and Umeng
 * analytics is told when the screen pauses and resumes.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.ConsultlistInfo;
import com.dorbedor.niulailexdd.view.HandyTextView;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.PagerScrollView;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯中心
 */
public class ConsultlistDeatilActivity extends BaseActivity implements View.OnClickListener{
	
	private HeaderLayout mHeaderLayout;
	private HandyTextView text_news_posttime;
	private TextView text_news_title,text_news_type;
	private WebView com_content,com_content_news;
	private PagerScrollView layout_scrollView;
	private String content_id;
	private ConsultlistInfo consultlistInfo;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_news_detail);
		addSwipeFinishLayout();
		// Extras are required. consultlistInfo is read only when content_id is null, so it can be
		// left out when content_id is given.
		consultlistInfo = (ConsultlistInfo)getIntent().getExtras().getSerializable("consultlistInfo");
		Intent intent = getIntent();
		content_id = intent.getExtras().getString("content_id");//不等于用，等于不用
		initViews();
		initEvents();
		init();
		
		//透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}
	
	@Override
	protected void onDestroy() {
		content_id = null;
		System.gc();
		super.onDestroy();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		
		// Any non-null content_id, even an empty one, takes the direct-URL path.
		if(content_id != null){
			com_content_news.loadUrl(CommonValue.BASE_URL + content_id);//资讯中心首页新闻的URL
			com_content_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置自适应屏幕，要注意不能左右滚动
			com_content_news.getSettings().setDefaultTextEncodingName("UTF-8");
			com_content_news.getSettings().setJavaScriptEnabled(true);
			com_content_news.setVisibility(View.VISIBLE);
		}else{
			// publish_type must equal "STOCK" exactly, case included; a null or empty type falls
			// through to the web page branch.
			if(!StringUtils.isEmpty(consultlistInfo.publish_type) && consultlistInfo.publish_type.equals("STOCK")){
				layout_scrollView.setVisibility(View.VISIBLE);
				com_content_news.setVisibility(View.GONE);
				text_news_title.setText(consultlistInfo.title);
				// The body is rendered as UTF-8 HTML with an empty base URL and history URL.
				com_content.loadDataWithBaseURL("", consultlistInfo.content_body, "text/html", "UTF-8", "");
				text_news_type.setText(consultlistInfo.source);
				// StringUtils.friendly_time turns posttime into the text shown beside the source.
				text_news_posttime.setText(StringUtils.friendly_time(consultlistInfo.posttime));
			}else{
				layout_scrollView.setVisibility(View.GONE);
				com_content_news.setVisibility(View.VISIBLE);
				com_content_news.loadUrl(CommonValue.BASE_URL + "?s=Appload/consult/consult_id/"+consultlistInfo.content_id);//要详情的URL
				com_content_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置自适应屏幕，要注意不能左右滚动
				com_content_news.getSettings().setDefaultTextEncodingName("UTF-8");
				// JavaScript is switched on only for com_content_news; the body view com_content
				// keeps the WebView default.
				com_content_news.getSettings().setJavaScriptEnabled(true);
			}
		}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout)findViewById(R.id.news_header);
		com_content_news = (WebView)findViewById(R.id.com_content_news);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("资讯详情","");
		com_content = (WebView) findViewById(R.id.com_content);
		text_news_title = (TextView)findViewById(R.id.text_news_title);
		text_news_type = (TextView)findViewById(R.id.text_news_type);
		text_news_posttime = (HandyTextView)findViewById(R.id.text_news_posttime);
		layout_scrollView = (PagerScrollView)findViewById(R.id.layout_scrollView);
	}
	public void onPause() {
		// Pairs with onResume so that Umeng can time how long the screen is in use.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener(){
			      @Override
			      public void onClick(View v){
				          finish();
			            }
			});
		// Only com_content gets this client; no client is set on com_content_news here.
		com_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/**
				 * 用隐含的intent，系统会自动搜索打开URL的应用
				 */
				Intent intent = new Intent();
				// Every link tapped in the body leaves the app as an ACTION_VIEW intent, and
				// returning true stops the WebView from loading it itself; if no app can handle
				// the link, startActivity throws ActivityNotFoundException.
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				// On any SSL error the load is cancelled, so a page whose certificate fails is not
				// shown.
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
	}
	

	@Override
	public void onClick(View v) {
	}


}
