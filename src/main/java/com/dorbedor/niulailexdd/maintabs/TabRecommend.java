/*
 * Shows a pull-to-refresh list of category entries fetched page by page from the server, and opens
 * a detail screen when an entry is tapped. onViewCreated sets up the views, then lazyLoad fetches
 * page 1 once the fragment is both prepared and visible. Pull-down resets to page 1 and fetches
 * again, while load-more fetches the next page and appends it. Every success, failure or error
 * callback posts message 10 to the handler, which refreshes the adapter, ends the refresh
 * animation and picks which empty-state view to show. A network-state receiver, live between
 * onViewCreated and onDestroyView, shows or hides the no-network banner.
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
import com.dorbedor.niulailexdd.adapter.FindAdapter;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.netaconnect.MyNetworkStateService;
import com.dorbedor.niulailexdd.netaconnect.NetworkBroadcastReceiverHelper;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;

import java.util.List;

/**
 * 发现
 */
public class TabRecommend extends BaseFragment implements AdapterView.OnItemClickListener {
    private ImageView niutv_search; // 搜索
    private TextView no_content;
    private RelativeLayout layout_ask;
    private TextView niutv_title;
    private PullToRefreshLayout mRefreshLayout;
    private PullListView mPullListView;
    private FindAdapter mListAdapter;
    private View layout_no_network;
    private NetworkBroadcastReceiverHelper mNetworkBroadcastReceiverHelper;

    /**
     * Page number sent to the server. Pull-down resets it to 1. Load-more raises it before its
     * request and lowers it again when status 1 comes back with no rows or the request fails, so
     * the next load-more asks for the same page.
     */
    private int mPage = 1;
    /**
     * Null until getCourse gets a status-1 response, and loadData uses that null to fall back to a
     * page-1 fetch. getCourse replaces it with the response list, which may itself be null, and
     * loadData appends to it.
     */
    public List<LiveCatInfo> courseInfos;
    private BaseApplication mApplication;
    private Activity mActivity;
    private Context mContext;
    /**
     * Set only after the views are found and wired, so a lazyLoad call before then returns without
     * touching null views.
     */
    private boolean isPrepared;

    /**
     * Leaves the injected fields null; onViewCreated then fills them from the hosting activity.
     */
    public TabRecommend() { }
    @SuppressLint("ValidFragment")
    public  TabRecommend(BaseApplication mApplication, Activity mActivity, Context mContext) {
        super( mApplication,  mActivity, mContext);
        this.mApplication = mApplication;
        this.mActivity = mActivity;
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tab_recommend, container,false);
        return view;
    }

    /**
     * 使用onViewCreated代替onActivityCreated
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment built through the no-argument constructor, as when Android re-creates
        // it, by taking the activity, context and application from getActivity().
        if (mApplication == null && getActivity() != null) {
            mActivity = getActivity();
            mContext = mActivity;
            mApplication = (BaseApplication) mActivity.getApplication();
        }
        // Views must be found before initEvents and init use them, and isPrepared must be true
        // before lazyLoad, or the first load is skipped.
        initViews(view);
        initEvents();
        init();
        isPrepared = true;
        lazyLoad();
        // Must follow initViews because the listener writes to layout_no_network.
        registerBroadcast();

        // Starts MyNetworkStateService again each time the view is created.
        Intent intents = new Intent(mActivity, MyNetworkStateService.class);
        mActivity.startService(intents);

    }
    public void autoRefresh() {
        if (mRefreshLayout != null){
            mRefreshLayout.autoRefresh();
        }
    }

    private void registerBroadcast() {//注册通知
        mNetworkBroadcastReceiverHelper = new NetworkBroadcastReceiverHelper(mActivity,
                new NetworkBroadcastReceiverHelper.OnNetworkStateChangedListener() {
                    @Override
                    public void onConnected() {
                        layout_no_network.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDisConnected() {
                        layout_no_network.setVisibility(View.VISIBLE);
                    }
                });
        mNetworkBroadcastReceiverHelper.register();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away keeps later network broadcasts from reaching
        // layout_no_network on a destroyed view.
        mNetworkBroadcastReceiverHelper.unregister();
        super.onDestroyView();
    }


    @Override
    protected void init() {
        niutv_title.setText("发现");
        niutv_search.setVisibility(View.GONE);
    }

    @Override
    public void doSearch(int type) {
    }

    // 加载第一页数据
    private void getCourse() {
        // Requests page mPage with the fixed arguments "" and "2". On status 1 it replaces
        // courseInfos and builds a new adapter around it. Any other status keeps the old list, but
        // message 10 is still posted so the refresh animation ends.
        BaseApiClient.dotv_product_cat(mApplication, "", "2", String.valueOf(mPage), new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                LiveCatEntity object = (LiveCatEntity) data;
                switch (object.status) {
                    case 1:
                        courseInfos = object.data;
                        // A fresh adapter is needed because courseInfos now refers to a new list
                        // object, while the old adapter was built on the previous one.
                        mListAdapter = new FindAdapter(mApplication, mActivity, courseInfos);
                        mPullListView.setAdapter(mListAdapter);
                        break;
                }
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String error) {
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * With nothing loaded yet it falls back to getCourse at page 1. Otherwise it asks for the next
     * page. For example, after pages 1 to 3 mPage is 3 and the request asks for 4; an empty
     * status-1 reply or a failure takes mPage back to 3.
     */
    private void loadData() {
        if (courseInfos == null) {
            mPage = 1;
            getCourse();
            return;
        }
        mPage++;
        BaseApiClient.dotv_product_cat(mApplication, "", "2", String.valueOf(mPage), new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                LiveCatEntity object = (LiveCatEntity) data;
                switch (object.status) {
                    case 1:
                        if (object.data != null && object.data.size() > 0)
                            courseInfos.addAll(object.data);
                        else
                            mPage--;
                        break;
                }

                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String error) {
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
     * Built with no Looper argument, it runs handleMessage on the thread that created the
     * fragment, so API callbacks reach the views only through this message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    if (mListAdapter != null)
                        mListAdapter.notifyDataSetChanged();

                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshFinish(true);
                    }
                    // When CommonValue.network is 3, no_content stays hidden and layout_ask shows
                    // only for a loaded but empty list. For any other value, layout_ask stays
                    // hidden and no_content shows only for a loaded but empty list. A null list
                    // hides both views.
                    if (CommonValue.network == 3) {
                        no_content.setVisibility(View.GONE);
                        if (null != courseInfos) {
                            if (courseInfos.size() > 0) {
                                layout_ask.setVisibility(View.GONE);
                            } else {
                                layout_ask.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_ask.setVisibility(View.GONE);
                        }
                    } else {
                        layout_ask.setVisibility(View.GONE);
                        if (null != courseInfos) {
                            if (courseInfos.size() > 0) {
                                no_content.setVisibility(View.GONE);
                            } else {
                                no_content.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_content.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

    };


    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment. Both flags must hold, so a call made before the views
        // exist or while the tab is hidden fetches nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        getCourse();
    }

    @Override
    protected void initViews(View view) {
        niutv_title = (TextView) view.findViewById(R.id.niutv_title);
        niutv_search = (ImageView) view.findViewById(R.id.niutv_search);
        mPullListView = (PullListView) view.findViewById(R.id.pullListView);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        layout_ask = (RelativeLayout) view.findViewById(R.id.layout_ask);
        no_content = (TextView) view.findViewById(R.id.no_content);
        layout_no_network = view.findViewById(R.id.layout_no_network);
    }

    @Override
    protected void initEvents() {
        mPullListView.setOnItemClickListener(this);
        // Each gesture runs its work after a 2000 ms delay on the refresh layout.
        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        mPage = 1;
                        // Clears the list until getCourse attaches its new adapter. refreshFinish
                        // runs as soon as the request is sent, and the handler calls it again when
                        // the reply arrives.
                        mPullListView.setAdapter(null);
                        getCourse();
                        mRefreshLayout.refreshFinish(true);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadMoreFinish runs right after the request is sent, not when the page
                        // arrives. The handler then refreshes the adapter when the page comes in.
                        loadData();
                        // 千万别忘了告诉控件加载完毕了哦！
                        mRefreshLayout.loadMoreFinish(true);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Indexes courseInfos directly by row position. courseInfos is the list FindAdapter was
        // built on.
        LiveCatInfo livecatInfo = courseInfos.get(position);
        Intent intent = new Intent(mApplication, MessageFragmentNews.class);
        intent.putExtra("livecatInfo", livecatInfo);
        startActivityTransition(intent, mActivity);
    }
}
