/*
 * Shows a paged list of courses fetched with BaseApiClient.dotv_applylist, with pull-to-refresh
 * and load-more. onViewCreated binds the views and listeners, marks the fragment prepared and
 * calls lazyLoad, which fetches page 1 once the page is also visible. Every request callback,
 * whether it succeeds or fails, posts message 10 to handler. The handler then redraws the adapter
 * and picks the empty-state view from CommonValue.network. mPage, courseInfos and
 * level1FindAdapter are shared by the first-page load, load-more and the handler, and a row tap
 * opens ActivityCatDetail with that row's course.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.adapter.Level1FindAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级页面列表
 */
public class HomePageChilderTrailer extends BaseFragment implements AdapterView.OnItemClickListener {


    private PullListView mListView;
    /**
     * Current page number, counted from 1. A refresh resets it to 1, and loadMore raises it by one
     * and takes it back when the page brings no rows or the request fails.
     */
    private int mPage = 1;
    private Level1FindAdapter level1FindAdapter;
    /**
     * The same list object is held by the adapter. A successful first page replaces it, load-more
     * appends to it, and the handler and loadMore both check it for null.
     */
    private List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
    private RelativeLayout layout_ask;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView no_content;
    /**
     * Set only after the views are bound, so a lazyLoad call that arrives earlier does nothing.
     */
    private boolean isPrepared;

    @SuppressLint("ValidFragment")
    public HomePageChilderTrailer(BaseApplication mApplication, Activity mActivity,
                                  Context mContext) {
        super(mApplication, mActivity, mContext);
        this.mContext = mContext;
        this.mActivity = mActivity;
    }


    /**
     * A public no-argument constructor is needed for Android to re-create the fragment from saved
     * state.
     */
    public HomePageChilderTrailer() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept in mView, and the value returned comes from the base class.
        mView = inflater.inflate(R.layout.activity_home_page_childer_trailer,
                container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initEvents();
        init();
        // isPrepared is set before lazyLoad, so the call just below can fetch page 1 if the page
        // is already visible.
        isPrepared = true;
        lazyLoad();
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Sends a synthetic ACTION_DOWN at x 0, y 50, using the current uptime as both
                // down time and event time. Posting it makes it run on a later turn of the UI
                // thread, after the list has been attached.
                mListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 50, 0));
            }
        });

    }

    /**
     * 只有视图初始化完成且页面可见时才加载列表
     */
    @Override
    protected void lazyLoad() {
        // Both flags must be true; isVisible is inherited from BaseFragment.
        if (isPrepared && isVisible) {
            getCourse();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取一级页面列表
     */
    private void getCourse() {

        // loadMore sends the same request and changes only the page argument.
        BaseApiClient.dotv_applylist(mApplication, String.valueOf(mPage),
                mApplication.getLoginUid(), "", "-1",
                new BaseApiClient.ClientCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CourseEntity entity = (CourseEntity) data;
                        // Only status 1 replaces the list and the adapter. Any other status keeps
                        // what was there, but still posts message 10 so the empty-state views get
                        // updated.
                        switch (entity.status) {
                            case 1: {
                                courseInfos = entity.data;
                                // loadMore later appends into the list given here and only calls
                                // notifyDataSetChanged, without building a new adapter.
                                level1FindAdapter = new Level1FindAdapter(
                                        mApplication, mActivity, courseInfos);
                                level1FindAdapter.setTime("1");
                                mListView.setAdapter(level1FindAdapter);
                                break;
                            }
                        }
                        Message message = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A refresh clears the adapter before calling getCourse, so setting the
                        // old adapter again makes a failed refresh show the previous rows. If no
                        // page ever loaded, this adapter is null and the list stays empty.
                        mListView.setAdapter(level1FindAdapter);
                        Message m = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(m);
                    }

                    @Override
                    public void onError(Exception e) {
                        mListView.setAdapter(level1FindAdapter);
                        Message message = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 加载更多的回调
     */
    private void loadMore() {

        // The page number goes up before the request is made. Page 1 is the first page, so the
        // first load-more asks for page 2. Without a first page there is nothing to append to.
        if (courseInfos == null) { mPage = 1; getCourse(); return; }
        mPage++;
        BaseApiClient.dotv_applylist(mApplication, String.valueOf(mPage),
                mApplication.getLoginUid(), "", "-1",
                new BaseApiClient.ClientCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CourseEntity entity = (CourseEntity) data;
                        switch (entity.status) {
                            case 1: {
                                // An empty page undoes the increment. For example, mPage 3 becomes
                                // 4, page 4 comes back empty, mPage returns to 3, and the next
                                // load-more asks for page 4 again.
                                if (entity.data != null && entity.data.size() > 0) {
                                    // Appends into the list the adapter already holds, so the
                                    // notifyDataSetChanged in the handler is enough to show the
                                    // new rows.
                                    courseInfos.addAll(entity.data);
                                } else {
                                    mPage--;
                                }
                                break;
                            }
                            default:
                                mPage--;
                                break;
                        }
                        Message message = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request also undoes the increment, so the same page is
                        // requested next time.
                        mPage--;
                        Message m = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(m);
                    }

                    @Override
                    public void onError(Exception e) {
                        mPage--;
                        Message message = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(message);
                    }
                });
    }

    @Override
    protected void initViews(View view) {
        mListView = (PullListView) view.findViewById(R.id.public_childer_list);
        layout_ask = (RelativeLayout) view.findViewById(R.id.layout_ask);
        // no_content and layout_ask are the two empty-state views the handler switches between.
        no_content = (TextView) view.findViewById(R.id.no_content);
        pullToRefreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.pullToRefreshLayout);// XML中自定义的
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
        pullToRefreshLayout
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(PullToRefreshLayout p) {

                        // The real work starts 2000 ms after the pull. refreshFinish is called
                        // right after getCourse starts the request, so the refresh indicator
                        // closes before the response arrives.
                        pullToRefreshLayout.postDelayed(new Runnable() {

                            public void run() {
                                // Detaching the adapter empties the list while page 1 is reloaded.
                                mListView.setAdapter(null);
                                mPage = 1;
                                getCourse();// 连接数据的接口

                                pullToRefreshLayout.refreshFinish(true);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout p) {
                        pullToRefreshLayout.postDelayed(new Runnable() {

                            public void run() {
                                loadMore();
                                // As with refresh, the load-more indicator is closed right after
                                // the request starts, not when it finishes.
                                pullToRefreshLayout.loadMoreFinish(true);
                            }
                        }, 2000);
                    }
                });
    }

    @Override
    protected void init() {
    }


    @Override
    public void doSearch(int position) {
        // position is not used. The null check covers a call made before initViews has run.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.autoRefresh();
        }
    }

    /**
     * A Handler built without a Looper attaches to the looper of the thread that constructs the
     * fragment, so the view changes below run on that thread rather than inside the network
     * callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 10 is handled, and every request callback in this class sends that code.
            switch (msg.what) {
                case 10:
                    if (level1FindAdapter != null) {
                        level1FindAdapter.notifyDataSetChanged();
                    }
                    // When network equals 3, layout_ask serves as the empty view and no_content is
                    // hidden. A list that is null there hides both views. Under any other value
                    // layout_ask is hidden, and no_content appears for a null or empty list.
                    // Neither branch ever hides mListView; it only shows it when there are rows.
                    if (CommonValue.network == 3) {
                        no_content.setVisibility(View.GONE);
                        if (courseInfos != null) {
                            if (courseInfos.size() > 0) {
                                layout_ask.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                layout_ask.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_ask.setVisibility(View.GONE);
                        }

                    } else {
                        layout_ask.setVisibility(View.GONE);
                        if (courseInfos != null) {
                            if (courseInfos.size() > 0) {
                                no_content.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                no_content.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_content.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /*
   打开一级学习页面的详情页 ,并行走动画
    */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i indexes courseInfos directly, which works because the adapter was built on
        // this same list.
        CourseInfo d = courseInfos.get(i);
        Intent intent = new Intent(mApplication, ActivityCatDetail.class);
        // putExtra accepts the CourseInfo under the key courseInfo only if it is Serializable or
        // Parcelable.
        intent.putExtra("courseInfo", d);

        startActivityTransition(intent, mActivity);
    }


}
