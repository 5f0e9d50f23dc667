/*
 * Lets the user pick a product category and hands the choice back to the calling activity.
 * onCreate builds the views, initEvents reads the FROM and CATE_ID extras, and getAllCat then
 * fetches the categories into the top grid. Tapping a cell ends the activity with result 10001
 * plus the chosen id and name. When opened with FROM set to SEARCH, the search box appears and its
 * buttons end the activity with result 60001, passing the filters through CommonValue static
 * fields rather than the Intent.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.LiveCatListAdapter1;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 商品筛选
 */
public class FiltersActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private final static int LOAD_DATA_FINISH = 10;
	LiveCatInfo info;
	private LiveCatListAdapter1 mCatAdapter;
	private LiveCatListAdapter1 mCatChildAdapter;
	private PullToRefreshGridView top_cats;
	private PullToRefreshGridView other_cats;
	private LinearLayout layout_search_box;
	private LinearLayout layout_search_button;
	private EditText search_keywords;
	private Button search_btn_ok;
	private Button search_btn_clear;
    private String mFrom="";
    private String mCateSelId="";
    private HeaderLayout mHeaderLayout;

	// 数据初始化
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mCatAdapter = new LiveCatListAdapter1(mApplication, mApplication,mApplication.dataTop);
				top_cats.setAdapter(mCatAdapter);
				mCatAdapter.setSelectedCateId(mCateSelId);
				// When a category id came in, dataChild is cleared and refilled with every
				// mCateList entry whose parentid equals it, so CATE_ID "5" keeps only entries with
				// parentid "5". Because parentid is dereferenced, each entry needs a non-null
				// parentid.
				if(!StringUtils.isEmpty(mCateSelId)){
					//填充第二级分类数据
					mApplication.dataChild.clear();
					for(int i=0;i<mApplication.mCateList.size();i++){
						LiveCatInfo info = mApplication.mCateList.get(i);
						if(info.parentid.equals(mCateSelId)){
							mApplication.dataChild.add(info);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 初始化
	 */
	@SuppressLint({ "InlinedApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置沉浸式状态栏
		mApplication.initSystemBar(this);
		
		setContentView(R.layout.activity_select_filters);
		addSwipeFinishLayout();
		
		//初始化界面
		initViews();
		
		//初始化监听
		initEvents();
		
		//透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// OR-ing into the current flags adds the translucent status bar while keeping every flag
		// already set.
		localLayoutParams.flags = (
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		
		//获取所有分类
		getAllCat();
	}
	/*
	 * 统计分析
	 */
	public void onPause() {
		// Analytics session tracking: Umeng is told of the pause before the superclass runs, and
		// onResume does the same for resuming.
		MobclickAgent.onPause(this);
		super.onPause();
	}
	/**
	 * 统计分析
	 */
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	/**
	 * 初始化界面
	 */
	protected void initViews() {
		mHeaderLayout=(HeaderLayout) findViewById(R.id.filter_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_WEIBO);
		mHeaderLayout.setDefaultTitle("选择分类", null);
		top_cats=(PullToRefreshGridView) findViewById(R.id.top_cats);
		other_cats=(PullToRefreshGridView) findViewById(R.id.other_cats);
		layout_search_box=(LinearLayout) findViewById(R.id.layout_search_box);	
		layout_search_button=(LinearLayout) findViewById(R.id.layout_search_button);
		search_keywords=(EditText) findViewById(R.id.search_keywords);
		search_btn_ok=(Button) findViewById(R.id.search_btn_ok);
		search_btn_clear=(Button) findViewById(R.id.search_btn_clear);
	}

	/**
	 * 初始化监听
	 */
	protected void initEvents() {
		top_cats.setOnItemClickListener(this);
		other_cats.setOnItemClickListener(this);
		
		//判断进入过滤查询标识
		mFrom=getIntent().getStringExtra("FROM");
		mCateSelId=getIntent().getStringExtra("CATE_ID");
		
		if(mFrom!=null&&mFrom.equals("SEARCH")){
			layout_search_box.setVisibility(View.VISIBLE);
			layout_search_button.setVisibility(View.VISIBLE);
			search_btn_ok.setOnClickListener(this);
			search_btn_clear.setOnClickListener(this);
		}
		
		
		mHeaderLayout.btn_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  FiltersActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	protected void init() {
		
	}
	
	/**
	 * 商品分类
	 */
	private void getAllCat() {
		// Requests the categories with two empty arguments and "1". On status 1 the returned list
		// goes straight into the top grid through mCatChildAdapter, which onItemClick reads later;
		// any other status shows the server's message. A failure only closes the loading dialog,
		// while an error also shows a toast.
		BaseApiClient.dotv_product_cat(mApplication, "", "", "1",
				new BaseApiClient.ClientCallback() {
					@SuppressLint("HandlerLeak")
					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						LiveCatEntity entity =  (LiveCatEntity) data;
						switch (entity.status) {
						case 1:
							mCatChildAdapter = new LiveCatListAdapter1(mApplication, mApplication, entity.data);
							top_cats.setAdapter(mCatChildAdapter);
							break;
						default:
							showCustomToast(entity.msg);
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
					}

					@Override
					public void onError(Exception e) {
						dismissLoadingDialog();
						showCustomToast("加载分类失败");
					}
				});
	}

	@Override
	public void onClick(View v) {
        // The search input travels only through CommonValue's static fields, so the result Intent
        // stays empty.
        Intent data=new Intent();
		switch (v.getId()) {
	       case R.id.search_btn_ok://过滤搜索
                 CommonValue.SEARCH_KEYWORDS=search_keywords.getText().toString();
		         setResult(60001, data);
		         finish();
		      break;
	       case R.id.search_btn_clear://清空查询条件
	    	     // Clearing resets both the keyword and the category filter before returning the
	    	     // same result code as a search.
	    	     CommonValue.SEARCH_KEYWORDS="";
		    	 CommonValue.SEARCH_CATID="";
		         setResult(60001, data);
		         finish();
	          break;
	     default:
	    	  break;
		}
	
		
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener, and the position is always looked up in
		// mCatChildAdapter. The chosen category's id and name go back under "catid" and "catname".
		LiveCatInfo info = (LiveCatInfo) mCatChildAdapter.getItem(position);
		Intent data=new Intent();
		data.putExtra("catid", info.cat_id);
		data.putExtra("catname", info.catname);
		setResult(10001, data);
	    finish();
	}

}
