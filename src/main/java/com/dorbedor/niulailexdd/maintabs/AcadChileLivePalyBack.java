/*
 * Shows a pull-to-refresh list of courses, fetched page by page from
 * BaseApiClient.dotv_productlist with a fixed category and free-sort filter. getCourse loads the
 * first page and builds a new adapter, while loadMore appends later pages to the same list. Every
 * network callback posts message 10 to the handler, which refreshes the adapter and switches
 * between the list, layout_ask and layout_no_data based on CommonValue.network and the list's
 * state. Tapping a row packs that course into LiveInfo and CourseProductInfo objects and opens
 * MeetActivity for a result. The first request waits in lazyLoad until the views exist and the
 * fragment is visible.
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
 * 直播回放
 */
public class AcadChileLivePalyBack extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, Level2FindAdapter.Level1FindAdapterCallBack {
    private PullToRefreshLayout mRefreshLayout;
    private PullListView mPullListView;
    private Level2FindAdapter level1FindAdapter;
    private BaseApplication mApplication;
    private Activity mActivity;
    private Context mContext;
    /**
     * The 1-based page number, sent as a string. Refresh, doSearch with a position of 0 or less,
     * and loadMore with no list loaded all set it back to 1.
     */
    private int mPage = 1;// 开始页数
    /**
     * Replaced on each first-page load, appended to by loadMore, and edited in place by reset. The
     * handler reads this field rather than msg.obj to decide which empty-state layout to show.
     */
    private List<CourseInfo> courseInfos;
    private RelativeLayout layout_ask;
    private TextView no_content;
    private RelativeLayout layout_no_data;
    private ImageView no_img;
    /**
     * Becomes true only after the views are found and listeners attached, so getCourse never runs
     * against null views.
     */
    private boolean isPrepared;

    ACache mACache;

    /**
     * The framework uses this constructor when it recreates the fragment, which leaves
     * mApplication, mActivity and mContext null until onViewCreated fills them in.
     */
    public AcadChileLivePalyBack() {
    }

    /**
     * Stores the application, activity and context supplied by the caller. The lint suppression is
     * needed because fragments are expected to have only a default constructor.
     */
    @SuppressLint("ValidFragment")
    public AcadChileLivePalyBack(BaseApplication baseApplication, Activity activity, Context context) {
        super(baseApplication, activity, context);
        this.mApplication = baseApplication;
        this.mActivity = activity;
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_live_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the no-argument constructor case by taking the application, activity and context
        // from the host activity.
        if (mApplication == null && getActivity() != null) {
            mActivity = getActivity();
            mContext = mActivity;
            mApplication = (BaseApplication) mActivity.getApplication();
        }
        initViews(view);
        initEvents();
        init();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Does nothing until onViewCreated has set isPrepared and the inherited isVisible flag is
        // true, so a hidden fragment sends no request.
        if (!isPrepared || !isVisible) {
            return;
        }
        this.getCourse();
    }

    @Override
    protected void initViews(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        mPullListView = (PullListView) view.findViewById(R.id.pullListView);
        layout_ask = (RelativeLayout) view.findViewById(R.id.layout_ask);
        no_content = (TextView) view.findViewById(R.id.no_content);
        layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        no_img = (ImageView) view.findViewById(R.id.no_img);
    }

    @Override
    protected void initEvents() {
        mPullListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void init() {

    }

    /**
     * A positive position starts the refresh layout's automatic refresh. Zero or a negative
     * position resets to page 1, clears the list and fetches again directly.
     */
    @Override
    public void doSearch(int position) {
        if (position > 0) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        } else {
            this.mPage = 1;
            if (mPullListView != null) {
                mPullListView.setAdapter(null);
            }
            mACache = ACache.get(mContext);
            getCourse();
        }

    }

    /**
     * Loads page mPage (page 1 in every caller) and, on status 1, replaces both the list and the
     * adapter. On failure or error the previous adapter is attached again, so a list cleared by
     * onRefresh comes back with its old rows.
     */
    private void getCourse() {
        initProgressDialog("正在加载...", true);
        BaseApiClient.dotv_productlist(mApplication, mApplication.getLoginUid(), String.valueOf(mPage), CommonValue.SEARCH_CATID, "", "", CommonValue.SEARCH_SORT_FREE, "", "", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                CourseEntity entity = (CourseEntity) data;
                close();
                switch (entity.status) {
                    case 1:
                        courseInfos = entity.data;
                        level1FindAdapter = new Level2FindAdapter(mApplication, mActivity, courseInfos);
                        level1FindAdapter.setTimeShare("1");
                        level1FindAdapter.setCallBack(AcadChileLivePalyBack.this);
                        mPullListView.setAdapter(level1FindAdapter);
                        break;
                    default:
                        // A null list makes the handler hide layout_ask when network is 3, and
                        // show layout_no_data otherwise.
                        courseInfos = null;
                        close();
                        break;
                }

                // Sent on every outcome, so the handler always ends the load-more state and
                // updates the layouts.
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                close();
                mPullListView.setAdapter(level1FindAdapter);
                Message m = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(m);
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


    private void loadMore() {
        // The page number advances before the request is sent. If the request fails or the server
        // returns an empty page or a non-1 status, it is stepped back, so the next load-more asks
        // for the same page again: page 3 empty
        // leaves mPage at 2, and the next call requests 3 once more.
        if (courseInfos == null) {
            // With no first page loaded there is nothing to append to, so load-more falls back to
            // a fresh page-1 load.
            mPage = 1;
            getCourse();
            return;
        }
        this.mPage++;
        BaseApiClient.dotv_productlist(mApplication, mApplication.getLoginUid(), String.valueOf(mPage), CommonValue.SEARCH_CATID, "", "", CommonValue.SEARCH_SORT_FREE, "", "", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                CourseEntity entity = (CourseEntity) data;
                switch (entity.status) {
                    case 1:
                        if (entity.data != null
                                && entity.data.size() > 0) {
                            // Adds to the list already held by the adapter; the handler's
                            // notifyDataSetChanged then draws the new rows.
                            courseInfos.addAll(entity.data);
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
            public void onFailure(String message) {
                // Steps the page back so the same page is requested again on the next load-more.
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
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // After a 2000 ms delay, goes back to page 1 and clears the list. refreshFinish is called
        // as soon as the request is sent, not when the response arrives.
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

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Also delayed by 2000 ms. refreshFinish runs right after the request starts, and
        // loadMoreFinish comes later from the handler.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadMore advances the page itself
                loadMore();
                mRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * fragment. That thread carries out the UI updates that follow each request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    if (level1FindAdapter != null) {
                        level1FindAdapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.loadMoreFinish(true);
                    // When network is 3, layout_no_data is hidden and layout_ask shows only for a
                    // non-null empty list. For any other value, layout_ask is hidden and
                    // layout_no_data shows for a null or empty list. For example, network 1 with
                    // zero courses shows layout_no_data.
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
                        if (courseInfos != null) {
                            if (courseInfos.size() > 0) {
                                layout_no_data.setVisibility(View.GONE);
                                mPullListView.setVisibility(View.VISIBLE);
                            } else {
                                layout_no_data.setVisibility(View.VISIBLE);
                            }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the click position as an index into courseInfos, so the list's row order must match
        // the list.
        CourseInfo courseInfo = courseInfos.get(position);
        LiveInfo mLiveInfo = new LiveInfo();
        mLiveInfo.groupid = courseInfo.groupid;
        mLiveInfo.groupname = courseInfo.productname;
        mLiveInfo.memberid = courseInfo.user_id;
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
        // Copies the same course fields into both LiveInfo and CourseProductInfo, using price for
        // both unitprice and price, and passes all three objects to MeetActivity as serializable
        // extras.
        Intent intent = new Intent(mApplication, MeetActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("LiveInfo", mLiveInfo);
        mBundle.putSerializable("courseInfo", courseInfo);
        mBundle.putSerializable("courseProductInfo", courseProductInfo);
        mBundle.putInt("AudioVideo", 273);
        intent.putExtras(mBundle);
        // Request code 20000 is the one onActivityResult checks.
        startActivityForResult(intent, 20000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20000:
                // Looks only at the 20000 request and reads the CourseInfo stored under "newid"
                // when the extra is present.
                if (data != null && data.getSerializableExtra("newid") != null) {
                    CourseInfo serializableExtra = (CourseInfo) data.getSerializableExtra("newid");
                }
                break;
        }
    }

    @Override
    public void reset(int position, CourseInfo courseInfo) {
        if (courseInfo != null) {
            this.courseInfos.set(position, courseInfo);
            this.level1FindAdapter.notifyDataSetChanged();

        }
    }
}
