/*
 * Lists the logged-in user's course sign-ups page by page in a pull-to-refresh view, with a
 * placeholder when the list is empty. lazyLoad fetches the first page once the views are ready and
 * the fragment is visible. A pull-down waits 2 seconds and then starts over at page 1. A pull-up
 * waits 2 seconds and then requests the next page and appends it. Each reply, failure or error
 * posts message 10. mHandler then redraws the adapter and toggles the placeholder from the shared
 * courseInfos field, which the refresh, load-more and handler paths share with mPage and mAdapter.
 */
package com.dorbedor.niulailexdd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.SignUpAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;

import java.util.List;

public class CourseSignUpFragment extends BaseFragment{
    /**
     * The list given to mAdapter. loadSignUps swaps in a new one, loadData grows it in place, and
     * a refresh sets it to null until the next first-page reply.
     */
    private List<CourseInfo> courseInfos;
    private ImageView no_img;
    private TextView no_content;
    private RelativeLayout layout_no_data;
    private SignUpAdapter mAdapter;
    private PullListView public_childer_list;
    /**
     * Becomes true in onViewCreated. Until then lazyLoad returns without a request, so nothing
     * loads before the view fields exist.
     */
    private boolean isPrepared;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Page number sent to the server. loadSignUps sends it unchanged, loadData advances it first, and
     * a refresh sets it back to 1.
     */
    private int mPage = 1;
    /**
     * The platform re-creates fragments through this empty constructor. The three-argument
     * constructor hands the application, activity and context to BaseFragment.
     */
    public CourseSignUpFragment() {
    }
    @SuppressLint("ValidFragment")
    public CourseSignUpFragment(BaseApplication baseApplication, Activity activity, Context context) {
        super(baseApplication, activity, context);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        // Lookup comes before the listener setup and the first load, because the refresh listener
        // and the reply callbacks both use these views.
        initViews(view);
        initEvents();
        init();
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager places the returned view in the
        // container itself.
        return inflater.inflate(R.layout.activity_fragment_public, container, false);
    }
    @Override
    protected void lazyLoad() {
        // Nothing is requested unless the view is prepared and the inherited isVisible flag is
        // true.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadSignUps();// 获取直播
    }
    @Override
    protected void initViews(View view) {
        // All five views are taken from activity_fragment_public. Later code uses them without
        // checking for null.
        pullToRefreshLayout=(PullToRefreshLayout)view.findViewById(R.id.pullToRefreshLayout) ;
        public_childer_list=(PullListView)view.findViewById(R.id.public_childer_list);
        layout_no_data=(RelativeLayout)view.findViewById(R.id.layout_no_data);
        no_content= (TextView) view.findViewById(R.id.no_content);
        no_img=(ImageView) view.findViewById(R.id.no_img);

    }
    @Override
    protected void initEvents() {
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Each gesture's work is posted to run 2000 ms later.
                CourseSignUpFragment.this.pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Steps: go back to page 1, end the refresh animation, unhook and discard
                        // the old adapter and list, then request page 1. courseInfos stays null
                        // until a status-1 reply, so a failed reload shows the placeholder.
                        mPage = 1;
                        CourseSignUpFragment.this.pullToRefreshLayout.refreshFinish(true);//更新完毕
                        if (public_childer_list != null) {
                            public_childer_list.setAdapter(null);
                        }
                        courseInfos = null;
                        mAdapter = null;
                        loadSignUps();// 获取直播

                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                CourseSignUpFragment.this.pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is closed first, and the next page is requested after it,
                        // without waiting for the reply.
                        CourseSignUpFragment.this.pullToRefreshLayout.loadMoreFinish(true);//加载完毕
                        loadData();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void init() {

    }

    /**
     * With no Looper given, this Handler uses the Looper of the thread that creates the fragment.
     * The load callbacks post to it so view changes happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10 works from the fields. The list sent as msg.obj is not read.
            switch (msg.what) {
                case 10:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Any rows hide the no-registration placeholder; a null or empty list shows
                    // it.
                    if (courseInfos != null && courseInfos.size() > 0) {
                        layout_no_data.setVisibility(View.GONE);
                    } else {
                        layout_no_data.setVisibility(View.VISIBLE);
                        no_content.setText("暂无报名");
                        no_img.setImageResource(R.drawable.no_registration);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void loadSignUps() {
        // Asks for page mPage and leaves mPage as it is. Status 1 installs the returned data as
        // the list with a new SignUpAdapter. Other statuses, failure and error keep whatever list
        // was there. Every path sends message 10.
        BaseApiClient.my_course_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(),"1", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object object) {
                CourseEntity resultEntity = (CourseEntity) object;
                switch (resultEntity.status) {
                    case 1:// 成功
                        // A null data field leaves courseInfos null, so the placeholder shows and
                        // loadData has nothing to append to.
                        courseInfos = resultEntity.data;
                        mAdapter = new SignUpAdapter(mApplication, mActivity, courseInfos);
                        public_childer_list.setAdapter(mAdapter);
                        break;
                    default:
                        break;
                }
                Message message = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                Message mess = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(mess);
            }

            @Override
            public void onError(Exception e) {
                Message mess = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(mess);
            }
        });
    }
    private void loadData() {
        // Incremented before the request so it names the next page. For example, after page 1,
        // mPage is 2 and page 2 is asked for.
        mPage++;
        BaseApiClient.my_course_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(),"1", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object object) {
                CourseEntity resultEntity = (CourseEntity) object;
                switch (resultEntity.status) {
                    case 1:
                        if (resultEntity.data != null && resultEntity.data.size() > 0 && courseInfos != null) {
                            // Adds to the list given to the adapter in loadSignUps, so message 10 only
                            // calls notifyDataSetChanged.
                            courseInfos.addAll(resultEntity.data);
                        } else {
                            // An empty page (or no first page to add to) steps back, so the next
                            // load-more asks for the same page again.
                            mPage--;
                        }
                        break;
                    default:
                        // Any status but 1 also rolls the page back.
                        mPage--;
                        break;
                }
                Message message = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                // Failure and error roll the page back. For example, 3 becomes 2, and the next
                // pull-up asks for page 3 again.
                mPage--;
                Message mess = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(mess);
            }

            @Override
            public void onError(Exception e) {
                mPage--;
                Message mess = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(mess);
            }
        });
    }

    @Override
    public void doSearch(int type) {
    }

}
