/*
 * Loads a paged list of course entries from BaseApiClient.dotv_index_preview into a
 * pull-to-refresh list through a Level2FindAdapter, and opens MeetActivity for a tapped entry. The
 * first load starts in onViewCreated through lazyLoad, once the views are bound and the fragment
 * is visible. Refresh and doSearch restart at page 1 through getCourse, and pull-up goes through
 * loadMore, which appends the next page. Both request paths share mPage and courseInfos. Every
 * callback ends by posting message 10 to handler, which redraws the adapter, ends the load-more
 * state and switches the empty-state layouts.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.Level2FindAdapter;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;

import java.util.List;

/**
 * 描述 : 学院直播预览
 */
public class AcadChilderLivePreview extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, Level2FindAdapter.Level1FindAdapterCallBack {
    private Activity mActivity;
    private Context mContext;
    private BaseApplication mApplication;
    private RelativeLayout layout_ask;
    private RelativeLayout layout_no_data;
    private PullToRefreshLayout mRefreshLayout;
    private PullListView mPullListView;
    private TextView no_content;
    private ImageView no_img;
    /**
     * Holds the rows now shown. Null means no page is loaded, and loadMore then falls back to a
     * first-page load. onItemClick and reset index into it by list position.
     */
    private List<CourseInfo> courseInfos;
    /**
     * One-based page number, sent as a string. loadMore raises it before a request and lowers it
     * again on any outcome that adds no rows, so the next pull asks for the same page.
     */
    private int mPage = 1;
    private Level2FindAdapter level1FindAdapter;
    /**
     * Set only after onViewCreated has bound views and listeners. lazyLoad checks it so no request
     * runs before the list exists.
     */
    private boolean isPrepared;
ACache mACache;

    /**
     * With this constructor the three context fields stay null until onViewCreated fills them from
     * the host activity.
     */
    public AcadChilderLivePreview() {
    }

    @SuppressLint("ValidFragment")
    public AcadChilderLivePreview(BaseApplication mApplication, Activity mActivity, Context mContext) {
        super(mApplication, mActivity, mContext);
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.mApplication = mApplication;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs when the no-argument constructor was used. The cast requires the host's Application
        // to be a BaseApplication.
        if (mApplication == null) {
            mActivity = getActivity();
            mContext = mActivity;
            mApplication = (BaseApplication) mActivity.getApplication();
        }
        // Views must be bound before initEvents attaches listeners, and isPrepared must be true
        // before lazyLoad, or lazyLoad returns without loading.
        initViews(view);
        initEvents();
        init();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void initViews(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        mPullListView = (PullListView) view.findViewById(R.id.pullListView);
        layout_ask = (RelativeLayout) view.findViewById(R.id.layout_ask);
        no_content = (TextView) view.findViewById(R.id.no_content);
        no_img = (ImageView) view.findViewById(R.id.no_img);
        layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);
    }

    @Override
    protected void initEvents() {
        mRefreshLayout.setOnRefreshListener(this);
        mPullListView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20000:
                Toast.makeText(mApplication, "ssss", Toast.LENGTH_SHORT).show();
                if (data != null && data.getSerializableExtra("newid") != null) {
                    CourseInfo courseInfo = (CourseInfo) data.getSerializableExtra("newid");
                }
                break;
        }
    }

    /**
     * 拉下刷新
     */
    private void getCourse() {
        // Shows a progress dialog, then requests page mPage. Status 1 replaces courseInfos with
        // the response data and attaches a new adapter; status -1 sets courseInfos to null; status
        // 0 re-attaches the current adapter. Any path then posts message 10.
        initProgressDialog("正在加载...", true);
        BaseApiClient.dotv_index_preview(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), CommonValue.SEARCH_CATID, CommonValue.SEARCH_SORT_FREE, new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object obj) {
                CourseEntity courseFindLiveListEntity = (CourseEntity) obj;
                close();
                // Example: status 1 with ten rows makes courseInfos those ten rows and builds a
                // fresh adapter on them. Status -1 leaves null, so handler shows the empty-state
                // layout instead of the list.
                switch (courseFindLiveListEntity.status) {
                    case 0:
                        mPullListView.setAdapter(level1FindAdapter);
                        break;
                    case -1:
                        close();
                        courseInfos = null;
                        break;
                    case 1:
                        courseInfos = courseFindLiveListEntity.data;
                        level1FindAdapter = new Level2FindAdapter(mApplication, mActivity, courseInfos);
                        level1FindAdapter.setTimeShare("1");
                        level1FindAdapter.setType("2");
                        level1FindAdapter.setCallBack(AcadChilderLivePreview.this);
                        mPullListView.setAdapter(level1FindAdapter);
                        break;
                    default:
                        break;
                }
                // Message 10 carries the list as obj, but handler reads the courseInfos field
                // itself.
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                close();
                // On failure or error, courseInfos and the adapter keep their previous values and
                // the adapter is attached again.
                mPullListView.setAdapter(level1FindAdapter);
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                close();
                mPullListView.setAdapter(level1FindAdapter);
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }
        });
    }


    /**
     * 载入更多
     */
    private void loadMore() {
        // No list loaded yet, so it starts over at page 1 instead of appending.
        if (courseInfos == null) {
            mPage = 1;
            getCourse();
            return;
        }
        // Example: after page 1, mPage becomes 2. A status-1 reply with five rows appends them to
        // courseInfos. An empty reply, or any other status, sets mPage back to 1.
        mPage++;
        BaseApiClient.dotv_index_preview(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), CommonValue.SEARCH_CATID, CommonValue.SEARCH_SORT_FREE, new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object obj) {
                CourseEntity courseFindLiveListEntity = (CourseEntity) obj;
                switch (courseFindLiveListEntity.status) {
                    case 0:
                        mPage--;
                        break;
                    case 1:
                        if (courseFindLiveListEntity.data != null && courseFindLiveListEntity.data.size() > 0) {
                            courseInfos.addAll(courseFindLiveListEntity.data);
                        } else {
                            mPage--;
                        }
                        break;
                    default:
                        mPage--;
                        break;
                }
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                // Rolls the page back so a retry requests the same page.
                mPage--;
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                mPage--;
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }
        });
    }
    /**
     * A Handler built without a looper binds to the thread that creates the fragment. This one
     * acts only on what 10.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // The adapter may still be null if no status-1 reply has arrived yet.
                    if (level1FindAdapter != null) {
                        level1FindAdapter.notifyDataSetChanged();
                    }
                    if (mRefreshLayout != null) {
                        // Closes the load-more state only after a request has answered, unlike
                        // refreshFinish, which onRefresh calls right away.
                        mRefreshLayout.loadMoreFinish(true);
                    }
                    // When CommonValue.network equals 3, layout_no_data is hidden and layout_ask
                    // shows only for a non-null empty list. Otherwise layout_ask is hidden and
                    // layout_no_data shows for a null or empty list. Example: network 3 with an
                    // empty list shows layout_ask; any other value with a null list shows
                    // layout_no_data.
                    if (CommonValue.network == 3) {
                        layout_no_data.setVisibility(View.GONE);
                        if (courseInfos != null) {
                            if (courseInfos.size() > 0) {
                                layout_ask.setVisibility(View.GONE);
                                mPullListView.setVisibility(View.VISIBLE);
                            } else {
                                layout_ask.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_ask.setVisibility(View.GONE);
                        }

                    } else {
                        layout_ask.setVisibility(View.GONE);
                        if (courseInfos != null && courseInfos.size() > 0) {
                            layout_no_data.setVisibility(View.GONE);
                            mPullListView.setVisibility(View.VISIBLE);
                        } else {
                            layout_no_data.setVisibility(View.VISIBLE);
                        }

                    }
                    break;

                default:

                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_live_list, container, false);
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from BaseFragment. Both checks must pass before the first-page
        // request is sent.
        if (!isPrepared || !isVisible) {
            return;
        }
        getCourse();
    }

    @Override
    public void doSearch(int keyId) {
        if (keyId > 0) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        } else {
            mPage = 1;
            if (mPullListView != null) {
                mPullListView.setAdapter(null);
            }
            mACache = ACache.get(mContext);
            getCourse();
        }
    }

    /**
     * Waits 2000 ms, then resets to page 1. It detaches the adapter so old rows disappear until
     * getCourse attaches a new one. refreshFinish is called as soon as the request is sent, not
     * when it returns.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                mPullListView.setAdapter(null);
                getCourse();
                mRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    /**
     * Uses the same 2000 ms delay. handler ends the load-more state once loadMore's request
     * answers.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
                mRefreshLayout.refreshFinish(true);
            }
        }, 2000);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //item点击
        CourseInfo mCourseInfo = courseInfos.get(position);
        LiveInfo mLiveInfo = new LiveInfo();

        mLiveInfo.groupid = mCourseInfo.groupid;
        mLiveInfo.groupname = mCourseInfo.productname;
        mLiveInfo.memberid = mCourseInfo.user_id;
        mLiveInfo.date_end = mCourseInfo.date_end;
        mLiveInfo.date_start = mCourseInfo.date_start;
        CourseProductInfo courseProductInfo = new CourseProductInfo();
        courseProductInfo.id = mCourseInfo.product_id;
        courseProductInfo.user_id = mCourseInfo.user_id;
        courseProductInfo.unitprice = mCourseInfo.price;
        courseProductInfo.price = mCourseInfo.price;
        courseProductInfo.groupid = mCourseInfo.groupid;
        courseProductInfo.productname = mCourseInfo.productname;
        courseProductInfo.date_start = mCourseInfo.date_start;
        courseProductInfo.date_end = mCourseInfo.date_end;
        courseProductInfo.type = "CHECK";

        Intent intent = new Intent(mApplication, MeetActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("LiveInfo", mLiveInfo);
        mBundle.putSerializable("courseInfo", mCourseInfo);
        mBundle.putSerializable("courseProductInfo", courseProductInfo);//课程属性
        mBundle.putInt("AudioVideo", 273);//直播
        intent.putExtras(mBundle);
        startActivityTransition(intent, mActivity);
    }

    /**
     * Adapter callback that replaces the entry at position and redraws the list. A null CourseInfo
     * leaves the list unchanged.
     */
    @Override
    public void reset(int position, CourseInfo mCourseInfo) {
        if (mCourseInfo != null) {
            courseInfos.set(position, mCourseInfo);
            level1FindAdapter.notifyDataSetChanged();
        }
    }
}
