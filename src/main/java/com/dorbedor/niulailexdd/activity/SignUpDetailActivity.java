/*
 * Shows a paged, pull-to-refresh list of sign-ups for one course, filtered by the logged-in user
 * and a type string taken from the launching intent. onCreate binds the views, wires the
 * listeners, then init reads the extras, and loadApplicants fetches page 1 and installs a new
 * SignUpDetailAdapter over the result. Pulling down waits two seconds, resets to page 1, empties
 * the list and reloads it. Pulling up waits two seconds, and loadData appends the next page to the
 * same list. Every network callback, whether it succeeds or fails, ends by sending message 10 to
 * mHandler, which tells the adapter to redraw.
 */
package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.SignUpDetailAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.List;

public class SignUpDetailActivity extends  BaseActivity implements View.OnClickListener{ 
	private PullToRefreshLayout toRefreshLayout;
	private PullListView pullListView; 
	private SignUpDetailAdapter mAdapter;
	private CourseInfo courseInfo; 
	private String ctype; 
	/**
	 * Number of the last page requested, starting at 1; loadData raises it before each request,
	 * and refresh sets it back to 1.
	 */
	private int mPage=1;
	/**
	 * The list shared with the adapter; loadData appends to it in place, so the adapter sees new
	 * rows without being rebuilt.
	 */
	private List<CourseInfo> courseInfos;
	private LinearLayout layout_top;
	
	private HeaderLayout mHeaderLayout;
	
	/**
	 * Created with the activity, so handleMessage runs on the activity's thread, and every
	 * callback routes its redraw through here.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { 
			case 10:
				// mAdapter stays null until a page-1 request returns status 1, so earlier or
				// failed loads send this message with nothing to redraw.
				if(null!=mAdapter)mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			} 
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.fragment_news_list);
		addSwipeFinishLayout();
		 initViews(); 
		 initEvents();
		 init(); 
		 
		    // Sets the translucent-status bit in the window attributes after the views are built.
		    WindowManager.LayoutParams winParams = getWindow().getAttributes();  
		     final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
		    winParams.flags |= bits;  
	}
	
	/**
	 * 加载第一页报名列表
	 */
	private void loadApplicants(){ 
		BaseApiClient.my_apply_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), ctype,courseInfo.course_id, new BaseApiClient.ClientCallback(){

			@Override
			public void onSuccess(Object data) {
				CourseEntity entity = ((CourseEntity)data);
				switch (entity.status) {
				case 1: 
						// Only status 1 replaces the list and the adapter; any other status keeps
						// the old list, which may still be null.
						courseInfos= entity.data;
						mAdapter  = new SignUpDetailAdapter(mApplication, SignUpDetailActivity.this, courseInfos);
						pullListView.setAdapter(mAdapter); 
					break;

				default:
					break;
				}  
				// Sent on every outcome so the list redraws with whatever data is now held.
				Message message=mHandler.obtainMessage(10, courseInfos);
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(String t) { 
				Message message=mHandler.obtainMessage(10, courseInfos);
				mHandler.sendMessage(message); 
			}

			@Override
			public void onError(Exception e) {
				Message message=mHandler.obtainMessage(10, courseInfos);
				mHandler.sendMessage(message); 
			}
			
		});
	}
	
	/**
	 * 加载更多
	 */
	private void loadData(){
		// Raised before the request, so it names the page being fetched; with mPage at 3, this
		// asks for page 4.
		++mPage;
		BaseApiClient.my_apply_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), ctype,courseInfo.course_id, new BaseApiClient.ClientCallback(){

			@Override
			public void onSuccess(Object data) {
				CourseEntity entity = ((CourseEntity)data);
				switch (entity.status) {
				case 1:
					// An empty or null page adds nothing. Without a first page from loadApplicants there
					// is no list to add to: the page steps back and a refresh loads page 1.
					if(null==courseInfos){
						--mPage;
					}else if(null!=entity.data&&entity.data.size()>0)courseInfos.addAll(entity.data);
					break;

				default:
					break;
				}
				
				Message message=mHandler.obtainMessage(10, courseInfos);
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(String t) { 
				// Steps back so the next load-more asks for the same page again: if page 4 fails,
				// mPage returns to 3.
				--mPage;
				Message message=mHandler.obtainMessage(10, courseInfos);
				mHandler.sendMessage(message); 
			}

			@Override
			public void onError(Exception e) {
				--mPage;
				Message message=mHandler.obtainMessage(10, courseInfos);
				mHandler.sendMessage(message); 				
			}
			
		});
	}
	
	/**
	 * Extras are read before loadApplicants, because the request uses ctype and courseInfo.course_id.
	 * This must run after initViews, since it uses layout_top.
	 */
	private void init(){ 
		ctype=getIntent().getStringExtra("ctype");
		courseInfo=(CourseInfo) getIntent().getSerializableExtra("courseInfo");
		layout_top.setVisibility(View.VISIBLE);
		loadApplicants();
	}
	
	
	@Override
	protected void initViews() { 
		mHeaderLayout=(HeaderLayout) findViewById(R.id.new_header);
		mHeaderLayout.setDefaultTitle("报名列表", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		toRefreshLayout=(PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
		pullListView=(PullListView) findViewById(R.id.pullListView);
		layout_top=(LinearLayout) findViewById(R.id.layout_top);
	}

	@Override
	protected void initEvents() { 
		mHeaderLayout.btn_back.setOnClickListener(this);
		
		toRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// The reset waits two seconds, and refreshFinish runs before the reload, so the
				// spinner closes before page 1 arrives.
				toRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() { 
						mPage=1;
						toRefreshLayout.refreshFinish(true); 
						if(null!=pullListView){
							// Detaches the adapter and empties the shared list before
							// loadApplicants builds a new adapter over fresh data.
							pullListView.setAdapter(null);
							if(null!=courseInfos)courseInfos.clear();
						}
						loadApplicants();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				toRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Closes the load-more indicator first; loadData then fetches in the
						// background and redraws through mHandler.
						toRefreshLayout.loadMoreFinish(true);
						loadData();
					}
				}, 2000);
			}
		});
	} 

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
