/*
 * Shows the logged-in user's course sign-ups as a paged pull-to-refresh list, with a placeholder
 * view when there are none. The first page loads once the view exists and the fragment is visible.
 * Pulling down waits 2 seconds and then reloads from page 1. Pulling up waits 2 seconds and then
 * fetches the next page and appends it. Every server reply or failure posts message 10 to
 * mHandler, which refreshes the adapter and shows or hides the placeholder based on the shared
 * courseInfos list, which the refresh, load-more and handler paths all read or change along with
 * mPage and mAdapter.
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

public class ActivitySignUpFragment extends BaseFragment {
    /**
     * The list behind mAdapter. loadSignUps replaces it, loadData appends to it in place, and a
     * refresh sets it to null until page 1 arrives again.
     */
    private List<CourseInfo> courseInfos;
    private ImageView no_img;
    private TextView no_content;
    private RelativeLayout layout_no_data;
    private SignUpAdapter mAdapter;
    private PullListView public_childer_list;
    /**
     * Set in onViewCreated. lazyLoad refuses to load until it is true, so no request runs before
     * the views have been looked up.
     */
    private boolean isPrepared;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Page number sent to the server. loadSignUps sends it as is, loadData advances it first, and a
     * refresh resets it to 1.
     */
    private int mPage = 1;



    /**
     * The empty constructor is the one the platform calls when it re-creates the fragment. The
     * other constructor passes the application, activity and context to BaseFragment.
     */
    public ActivitySignUpFragment() {
    }

    @SuppressLint("ValidFragment")
    public ActivitySignUpFragment(BaseApplication baseApplication, Activity activity, Context context) {
        super(baseApplication, activity, context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        // Views are looked up before the listeners are attached and before lazyLoad runs, because
        // both the refresh listener and the load callbacks use these view fields.
        initViews(view);
        initEvents();
        init();
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_fragment_public, container, false);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view has been set up and the inherited isVisible flag is true;
        // otherwise the call does nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadSignUps();// 获取直播
    }

    @Override
    protected void initViews(View view) {
        // All five views come from activity_fragment_public, and initEvents and mHandler use them
        // without null checks.
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        public_childer_list = (PullListView) view.findViewById(R.id.public_childer_list);
        layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        no_content = (TextView) view.findViewById(R.id.no_content);
        no_img = (ImageView) view.findViewById(R.id.no_img);

    }

    @Override
    protected void initEvents() {
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Both gestures wait 2000 ms before doing their work.
                ActivitySignUpFragment.this.pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reset runs in this order: back to page 1, stop the spinner, detach
                        // and drop the old adapter and list, then fetch page 1. Until the reply
                        // arrives courseInfos is null, so a failed reload leaves the placeholder
                        // showing.
                        mPage = 1;
                        ActivitySignUpFragment.this.pullToRefreshLayout.refreshFinish(true);//更新完毕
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
                ActivitySignUpFragment.this.pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load-more indicator closes before the next page is requested, not
                        // when that page arrives.
                        ActivitySignUpFragment.this.pullToRefreshLayout.loadMoreFinish(true);//加载完毕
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
     * A Handler built with no arguments is tied to the Looper of the thread that creates the
     * fragment. Every load callback posts here, so the list and placeholder are updated on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10 reads the fields directly and does not use the list passed as msg.obj.
            switch (msg.what) {
                case 10:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // A null or empty list shows the no-registration placeholder, and any rows
                    // hide it.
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
        // Requests page mPage without changing it. On status 1 the returned data becomes the new
        // list with a fresh SignUpAdapter. Any other status, and failure or error, keep the
        // previous list. Message 10 is sent in every case.
        BaseApiClient.my_course_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "0", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object object) {
                CourseEntity resultEntity = (CourseEntity) object;
                switch (resultEntity.status) {
                    case 1:// 成功
                        // If data is null, courseInfos becomes null, the handler shows the
                        // placeholder, and later load-more replies are not appended.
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
        // Advances first so the request asks for the next page. For example, with page 1 shown,
        // mPage becomes 2 and page 2 is requested.
        mPage++;
        BaseApiClient.my_course_list(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "0", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object object) {
                CourseEntity resultEntity = (CourseEntity) object;
                switch (resultEntity.status) {
                    case 1:
                        if (resultEntity.data != null && resultEntity.data.size() > 0 && courseInfos != null) {
                            // Appends to the list handed to the adapter in loadSignUps, so message 10
                            // only needs notifyDataSetChanged and no new adapter.
                            courseInfos.addAll(resultEntity.data);
                        } else {
                            // An empty page (or no first page to add to) steps back, so the next
                            // load-more asks for the same page again.
                            mPage--;
                        }
                        break;
                    default:
                        // A status other than 1 also undoes the increment.
                        mPage--;
                        break;
                }
                Message message = mHandler.obtainMessage(10, courseInfos);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                // Failure and error both undo the increment. For example, mPage goes from 2 back
                // to 1, so the next pull-up retries page 2.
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
