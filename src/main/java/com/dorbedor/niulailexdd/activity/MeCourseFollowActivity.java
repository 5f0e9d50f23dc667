/*
 * Lists the signed-in user's liked live items in a PullListView inside a PullToRefreshLayout.
 * Load-more pages in more items, each row can drop its like, and tapping a row opens MeetActivity.
 * getSchoolList fetches the first page into courseInfos and builds a Level2FindAdapter, while
 * loadData appends later pages using mPage. Every callback of both posts message 15 to mHandler,
 * which shows or hides the "暂无收藏" empty view. Pull-down and load-more wait 2 seconds before
 * acting, and both back routes return result 12088 with a "tabme" extra.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.Level2FindAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class MeCourseFollowActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private PullListView mPullListView;
    private PullToRefreshLayout mPullToRefreshLayout;
	
	private HeaderLayout mHeaderLayout;
	private Level2FindAdapter mAdapter;
	/**
	 * Page of the last loaded chunk. loadData raises it before a request and lowers it again when
	 * the page is empty or fails, so a later load-more asks for the same page again.
	 */
	private int mPage=1;
	/**
	 * Null until the first status-1 response, which sets it to an empty list if it has no data. The
	 * handler checks for null; onItemClick and loadData do not.
	 */
	private List<CourseInfo> courseInfos;
	private RelativeLayout layout_no_data;
	private TextView no_Content;
	private ImageView no_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.fragment_news_list);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}
	
	private void init(){
		getSchoolList();
	}
	private void getSchoolList(){
		// Status 1 swaps in a new adapter over the whole list, so this is also the full-reload
		// path. A null data field becomes an empty list, so the handler then shows the empty view.
		BaseApiClient.dotv_productlike_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "1", new BaseApiClient.ClientCallback() {
			
			@Override
			public void onSuccess(Object object) {
				CourseEntity courseEntity =(CourseEntity)object;
				switch (courseEntity.status) {
				case 1:
					courseInfos=courseEntity.data!=null ? courseEntity.data : new ArrayList<CourseInfo>();
					mAdapter=new Level2FindAdapter(mApplication, MeCourseFollowActivity.this, courseInfos);
	                mAdapter.setOnClickListener(onClickListener);
	                mAdapter.setTimeShare("2");
	                mAdapter.setType("0");
	                mPullListView.setAdapter(mAdapter);
					break;
				// Other statuses, failure and error leave courseInfos as is and still post 15.
				// Because the list is null before any success, a failed first load shows the empty
				// view.
				default:
					break;
				}
				Message message=mHandler.obtainMessage(15, courseInfos);
				mHandler.sendMessage(message);
			}
			
			@Override
			public void onFailure(String failMsg) {
				Message message=mHandler.obtainMessage(15, courseInfos);
				mHandler.sendMessage(message);
				
			}
			
			@Override
			public void onError(Exception e) {
				Message message=mHandler.obtainMessage(15, courseInfos);
				mHandler.sendMessage(message);
				
			}
		});
	
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter tags the clicked view with its CourseInfo. There is no login or
			// icon-state check here, so each tap sends a delete request for that product.
			final CourseInfo courseInfo = (CourseInfo) v.getTag();
			BaseApiClient.dotv_del_product_like(mApplication,mApplication.getLoginUid(), courseInfo.product_id, mApplication.getLoginApiKey(), "1", new BaseApiClient.ClientCallback() {
				
				@Override
				public void onSuccess(Object object) {
					CommonEntity commonEntity=(CommonEntity)object;
					switch (commonEntity.status) {
					case 1:
						showCustomToast("取消收藏");
						// Removal is by List.remove(Object), so the tag must equal an element of
						// courseInfos. The handler message is needed only when the last row goes,
						// to show the empty view; otherwise the adapter refresh is enough.
						courseInfos.remove(courseInfo);
						mAdapter.notifyDataSetChanged();
 
						if(courseInfos!=null&&courseInfos.size()<=0){
							Message message = mHandler.obtainMessage(15, courseInfos);
		                    mHandler.sendMessage(message);
						}
						break;
					default:
						break;
					}
				}
				
				@Override
				public void onFailure(String failMsg) {
				}
				
				@Override
				public void onError(Exception e) {
				}
			});
		}
	};
	/**
	 * Runs on the thread that created the activity, so the empty-view switch happens there
	 * whatever thread the API callback used. It reads the courseInfos field rather than the
	 * message's object.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15:
                	// For example, after unliking the only row courseInfos has size 0, so the icon
                	// and "暂无收藏" text are set and the empty view appears. A null list takes the
                	// same branch.
                	if(courseInfos!=null&&courseInfos.size()>0){
                		layout_no_data.setVisibility(View.GONE);
                	}else{
                		no_img.setImageResource(R.drawable.icon_favorites);
                		no_Content.setText("暂无收藏");
                		layout_no_data.setVisibility(View.VISIBLE);
                	}
                    break;
                default:
                    break;
            }
        }
    };
	private void loadData() {
		// With no first page yet (null list or adapter), a load-more becomes a first-page load,
		// because the append below needs both.
		if (courseInfos == null || mAdapter == null) { mPage = 1; getSchoolList(); return; }
		mPage++;
		BaseApiClient.dotv_productlike_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "1", new BaseApiClient.ClientCallback() {
			
			@Override
			public void onSuccess(Object object) {
				CourseEntity courseEntity =(CourseEntity)object;
				switch (courseEntity.status) {
				case 1:
					// Appends and refreshes the adapter here, and message 15 only updates the
					// empty view. For example, with pages 1–2 loaded a load-more asks for 3, and
					// an empty reply returns mPage to 2.
					if(courseEntity.data!=null && courseEntity.data.size()>0){
						courseInfos.addAll(courseEntity.data);
						mAdapter.notifyDataSetChanged();
					}else{
						mPage--;
					}
					break;
				default:
					mPage--;
					break;
				}
				Message message=mHandler.obtainMessage(15, courseInfos);
				mHandler.sendMessage(message);
				
			}
			
			@Override
			public void onFailure(String failMsg) {
				mPage--;
				Message message=mHandler.obtainMessage(15, courseInfos);
				mHandler.sendMessage(message);
			}
			
			@Override
			public void onError(Exception e) {
				mPage--;
				Message message=mHandler.obtainMessage(15, courseInfos);
				mHandler.sendMessage(message);
			}
		});
	}
	@Override
	protected void initViews() {

		mPullListView = (PullListView) findViewById(R.id.pullListView);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.new_header);
		mHeaderLayout.setDefaultTitle("直播收藏",null);
	    mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
	    
	    mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
	    
	    no_Content=(TextView) findViewById(R.id.no_content);
	    no_img=(ImageView) findViewById(R.id.no_img);
	    layout_no_data=(RelativeLayout) findViewById(R.id.layout_no_data);
	    
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		mPullListView.setOnItemClickListener(this);
		 mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
	                // 下拉刷新操作
	            	mPullToRefreshLayout.postDelayed(new Runnable() {

	                    @Override
	                    public void run() {
	                    	// Runs 2 seconds after the pull, closing the refresh animation before
	                    	// the reload starts. The adapter is removed, so the list shows no rows
	                    	// until a status-1 reply sets a new one.
	                    	mPullToRefreshLayout.refreshFinish(true);
	                        mPullListView.setAdapter(null);
	                        mPage=1;
	                        getSchoolList();
	                    }
	                }, 2000);
	            }

	            @Override
	            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
	                // 加载操作
	            	mPullToRefreshLayout.postDelayed(new Runnable() {

	                    @Override
	                    public void run() {
	                    	// Also runs after 2 seconds. The load-more footer is closed before
	                    	// loadData runs, so its result shows only through the adapter and
	                    	// message 15.
	                    	mPullToRefreshLayout.loadMoreFinish(true);
	                         loadData();
	                    }
	                }, 2000);

	            }
	        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent();
			intent.putExtra("tabme", "1111");
			// Hands result code 12088 with "tabme" set to "1111" back to the caller before
			// finishing.
			setResult(12088, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			// Result 12088 with "tabme", as the header back button sets it.
			intent.putExtra("tabme", "1111");
			setResult(12088, intent);
			break;
		}
		// Only the back key sets the result; every key, back included, still goes to the
		// superclass handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // position indexes courseInfos directly, with no offset.
		 CourseInfo courseInfo=courseInfos.get(position);
		 // Builds the LiveInfo and CourseProductInfo for the extras from the tapped row; the price
		 // fills both unitprice and price.
		 LiveInfo mLiveInfo=new LiveInfo();
		 mLiveInfo.groupid=courseInfo.groupid;
		 mLiveInfo.groupname=courseInfo.productname;
		 mLiveInfo.memberid=courseInfo.user_id;
		 mLiveInfo.date_end = courseInfo.date_end;
		 mLiveInfo.date_start = courseInfo.date_start;
			

			CourseProductInfo courseProductInfo = new CourseProductInfo();
			courseProductInfo.id = courseInfo.product_id;
			courseProductInfo.user_id = courseInfo.user_id;
			courseProductInfo.unitprice = courseInfo.price;
			courseProductInfo.price = courseInfo.price;
			courseProductInfo.groupid = courseInfo.groupid;
			courseProductInfo.productname = courseInfo.productname;
			courseProductInfo.date_start = courseInfo.date_start;
			courseProductInfo.date_end = courseInfo.date_end;

			courseProductInfo.type = "CHECK";

			Intent it=new Intent(mApplication,MeetActivity.class);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("LiveInfo", mLiveInfo);
			mBundle.putSerializable("courseInfo", courseInfo);
			mBundle.putSerializable("courseProductInfo", courseProductInfo);
			mBundle.putInt("AudioVideo", 273);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtras(mBundle);
			startActivityTransition(it, MeCourseFollowActivity.this);
		
	}
}
