/*
 * Shows the institutions the logged-in user follows in a pull-to-refresh list, backed by the
 * userInfos list that is shared with the adapter. getSchoolList loads page mPage and replaces both
 * the list and the adapter, while loadData fetches the next page and appends to the list. Every
 * response path sends message 15 to mHandler, which shows the "暂未关注" empty view when the list is
 * null or empty. Tapping an item's button unfollows that institution and removes it from the list,
 * and tapping a row opens SchoolDetailActivity. Leaving through the back key or the header button
 * sets result 12088 with "tabme" = "1111".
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
import com.dorbedor.niulailexdd.adapter.TeacherStudentMyListAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构关注
 */
public class MeSchoolFollowActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private HeaderLayout mHeaderLayout;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullListView mPullListView;
    private TeacherStudentMyListAdapter mAdapter;
    /**
     * Stays null until the first successful response. Each getSchoolList success replaces it with
     * a new list, and loadData appends to it in place, so the adapter sees the additions.
     */
    private List<UserInfo> userInfos;
    /**
     * One-based page number, sent to the server as a string; a pull-down refresh resets it to 1.
     */
    private int mPage = 1;
    private TextView no_Content ;
    private ImageView no_img ;
    private RelativeLayout layout_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication.initSystemBar(this);
        setContentView(R.layout.fragment_news_list);
        addSwipeFinishLayout();
        initViews();
        initEvents();
        init();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
    }

    private void init() {
        getSchoolList();
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	Intent intent = new Intent();
				intent.putExtra("tabme", "1111");
				setResult(12088,intent);
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    private void getSchoolList(){
    	// Requests page mPage of the followed list for the logged-in uid; the "-1" argument is
    	// also passed when unfollowing.
    	BaseApiClient.dotv_productlike_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "-1", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				CourseEntity entity = (CourseEntity)data;
				switch(entity.status){
					case 1://成功
						// A fresh list is built on every successful status, so a refresh drops the
						// old items. Any other status keeps the previous list and adapter.
						userInfos = new ArrayList<UserInfo>();
						if(entity.data != null && entity.data.size()>0){
							for(int i=0;i<entity.data.size();i++){
								UserInfo userInfo = new UserInfo();
								userInfo.user_id = entity.data.get(i).user_id;
								userInfo.schoolname = entity.data.get(i).schoolname;
								userInfo.address = entity.data.get(i).address;
								userInfo.user_head = entity.data.get(i).user_head;
								userInfo.locationx = entity.data.get(i).locationx;
								userInfo.catname = entity.data.get(i).catname; 
								userInfo.block = entity.data.get(i).block;
								userInfo.region=entity.data.get(i).region;
								userInfo.province=entity.data.get(i).province;
								userInfos.add(userInfo);
							}
						}
						// A new adapter is created for the new list. Its click listener is the
						// unfollow handler below, which needs the tag of each clicked view to be a
						// UserInfo.
						mAdapter = new TeacherStudentMyListAdapter(mApplication,MeSchoolFollowActivity.this,userInfos);
						mAdapter.settype("1");
						mAdapter.setOnClickListener(onClickListener);
						mPullListView.setAdapter(mAdapter);
						break;
					default:
						break;
				}
				// Sent whatever the status was, so the empty view always matches the current list
				// after a load; the handler reads the userInfos field rather than msg.obj.
				Message message = mHandler.obtainMessage(15, userInfos);
				 mHandler.sendMessage(message);
			}
			
			@Override
			public void onFailure(String message) {
				Message message1 = mHandler.obtainMessage(15, userInfos);
				 mHandler.sendMessage(message1);
			}
			
			@Override
			public void onError(Exception e) {
				Message message = mHandler.obtainMessage(15, userInfos);
				 mHandler.sendMessage(message);
			}
		});
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The UserInfo comes from the clicked view's tag, which the adapter set, so the right
            // institution is unfollowed even though it is not tied to a list position.
            final UserInfo userInfo = (UserInfo)view.getTag();
            BaseApiClient.dotv_del_product_like(mApplication,mApplication.getLoginUid() , userInfo.user_id, mApplication.getLoginApiKey(), "-1", new BaseApiClient.ClientCallback() {
				
				@Override
				public void onSuccess(Object data) {
					CommonEntity entity = (CommonEntity)data;
					switch (entity.status) {
					case 1://成功
						
						showCustomToast("取消收藏");
						
						// The item is removed only after the server confirms the unfollow. A
						// failed or erroneous request leaves the list as it was.
						userInfos.remove(userInfo);
						mAdapter.notifyDataSetChanged();
						// Removing the last item brings up the empty view straight away, with no
						// need to reload.
						if(userInfos != null && userInfos.size()==0){
							Message message = mHandler.obtainMessage(15, userInfos);
							 mHandler.sendMessage(message);
						}
						break;
					default:
						break;
					}
					
				}
				
				@Override
				public void onFailure(String message) {
					
				}
				
				@Override
				public void onError(Exception e) {
					
				}
			});
        }
    };
    
    /**
     * Created on the thread that builds the activity, so the empty-state views are updated through
     * the main looper whichever thread the API callbacks run on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15:
                    if(userInfos != null && userInfos.size()>0){
                        layout_no_data.setVisibility(View.GONE);
                    }else{
                        no_img.setImageResource(R.drawable.icon_favorites);
                        no_Content.setText("暂未关注");
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    private void loadData() {
        // The page is advanced before the request. It is stepped back when the server returns no
        // items or the request does not succeed, so the next load-more asks for the same page again.
        if (userInfos == null) {
            getSchoolList();
            return;
        }
        mPage++;
        BaseApiClient.dotv_productlike_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "-1", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                CourseEntity entity = (CourseEntity)data;
                switch(entity.status){
                    case 1://成功
                        if(entity.data != null && entity.data.size()>0){
                            if(entity.data != null && entity.data.size()>0){
                                for(int i=0;i<entity.data.size();i++){
                                	UserInfo userInfo = new UserInfo();
                                	userInfo.user_id = entity.data.get(i).user_id;
									userInfo.schoolname = entity.data.get(i).schoolname;
									userInfo.address = entity.data.get(i).address;
									userInfo.user_head = entity.data.get(i).user_head;
									userInfo.locationx = entity.data.get(i).locationx;
									userInfo.catname = entity.data.get(i).catname; 
									userInfo.block = entity.data.get(i).block;
									userInfo.region=entity.data.get(i).region;
									userInfo.province=entity.data.get(i).province;
									userInfos.add(userInfo);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // Example: mPage goes from 2 to 3 for the request, and an empty page
                            // sets it back to 2.
                            mPage--;
                        }
                        break;
                    default:
                        mPage--;
                        break;
                }
                Message message = mHandler.obtainMessage(15, userInfos);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                mPage--;
                Message message1 = mHandler.obtainMessage(15, userInfos);
                mHandler.sendMessage(message1);
            }

            @Override
            public void onError(Exception e) {
                mPage--;
                Message message = mHandler.obtainMessage(15, userInfos);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void initViews() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        mPullListView = (PullListView) findViewById(R.id.pullListView);
        mHeaderLayout = (HeaderLayout)findViewById(R.id.new_header);
        mHeaderLayout.setDefaultTitle("机构关注",null);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
        no_Content = (TextView) findViewById(R.id.no_content);
		no_img = (ImageView) findViewById(R.id.no_img);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
        
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.btn_back.setOnClickListener(this);
        mPullListView.setOnItemClickListener(this);
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After a 2-second delay the refresh indicator is closed, the list is detached
                // from its adapter and page 1 is fetched again. getSchoolList then attaches a new
                // adapter when the status is 1.
                mPullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshLayout.refreshFinish(true);
                        mPullListView.setAdapter(null);
                        mPage = 1;
                        getSchoolList();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                mPullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load-more indicator is closed before the request is sent, so the
                        // spinner does not wait for the server reply.
                        mPullToRefreshLayout.loadMoreFinish(true);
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
            	Intent intent = new Intent();
				intent.putExtra("tabme", "1111");
				setResult(12088,intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position is used directly as an index into userInfos, so the list's rows must
        // match the adapter's item order one to one.
        UserInfo userInfo = userInfos.get(i);
        Intent intent = new Intent(mApplication,SchoolDetailActivity.class);
        // The UserInfo travels as an intent extra, so it has to be a Serializable or Parcelable
        // type for putExtra to accept it.
        intent.putExtra("userInfo",userInfo);
        startActivityTransition(intent, this);
    }
}
