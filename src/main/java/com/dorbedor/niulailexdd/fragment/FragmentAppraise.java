/*
 * Shows the comments for one course in a paged pull-to-refresh list, with a placeholder when there
 * are none. init reads the course from the fragment arguments, and then lazyLoad fetches page 1. A
 * pull-down clears the list and refetches page 1, and a pull-up fetches the next page and appends
 * it, each after a 2-second delay. Every reply, failure or error posts message 15. mHandler then
 * refreshes the adapter and shows or hides the placeholder from commentsInfos. commentsInfos,
 * mAdapter and mPage are shared by these paths and start as an empty list, null and 1.
 */
package com.dorbedor.niulailexdd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.dorbedor.niulailexdd.adapter.CommentListAdapter;
import com.dorbedor.niulailexdd.entity.CommentsEntity;
import com.dorbedor.niulailexdd.entity.CommentsInfo;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentAppraise extends BaseFragment {

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullListView mPullListView;
    /**
     * Starts as an empty list so that the refresh's clear and loadData's addAll have a list to act
     * on before any reply. loadComments swaps in the server's list on status 1.
     */
    private List<CommentsInfo> commentsInfos = new ArrayList<>();
    private CommentListAdapter mAdapter;
    /**
     * Set by init from the arguments. Both requests read its course_id, so it has to be set before
     * any load.
     */
    private CourseInfo courseInfo;
    /**
     * Starts at 1 (the first page). A refresh sets it to 1, and load-more counts up from whatever
     * value is current.
     */
    private int mPage = 1;
    private boolean isPrepared;
    private RelativeLayout layout_no_data;
    private TextView no_content;
    private ImageView no_img;


    /**
     * The platform calls this empty constructor when it re-creates the fragment. The
     * three-argument constructor forwards the application, activity and context to BaseFragment.
     */
    @SuppressLint("ValidFragment")
    public FragmentAppraise() {
    }

    @SuppressLint("ValidFragment")
    public FragmentAppraise(BaseApplication baseApplication, FragmentActivity activity, Context context) {
        super(baseApplication,activity,context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_appraise, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before lazyLoad, because loadComments reads courseInfo.course_id. isPrepared is
        // set only after both.
        initViews(view);
        // initEvents attaches its listener to mPullToRefreshLayout, so initViews must run first.
        initEvents();
        init();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // No request is made until onViewCreated has finished and the inherited isVisible flag is
        // true.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadComments();// 获取直播
    }

    @Override
    protected void initViews(View view) {
        // Looks up the list, its pull-to-refresh wrapper, and the three placeholder views that
        // mHandler toggles.
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.app_layout);
        mPullListView = (PullListView) view.findViewById(R.id.app_list);
        layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        no_content = (TextView) view.findViewById(R.id.no_content);
        no_img = (ImageView) view.findViewById(R.id.no_img);


    }


    private void loadComments() {
        // Fetches page mPage without changing it. Only status 1 changes the list and the adapter.
        // Other statuses, failure and error leave both as they were, and each path posts message
        // 15.
        BaseApiClient.docommentslist(mApplication, mApplication.getLoginApiKey(), String.valueOf(mPage), "", courseInfo.course_id, "2", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object object) {
                CommentsEntity resultEntity = (CommentsEntity) object;
                switch (resultEntity.status) {
                    case 1:// 成功
                        // Status 1 replaces the list and adapter. A null data field is taken
                        // as an empty list, and the empty view shows.
                        commentsInfos = resultEntity.data != null ? resultEntity.data : new ArrayList<CommentsInfo>();
                        mAdapter = new CommentListAdapter(mApplication, mContext ,commentsInfos);
                        mPullListView.setAdapter(mAdapter);
                        break;
                    default:
                        break;
                }
                Message message = mHandler.obtainMessage(15, commentsInfos);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                Message mess = mHandler.obtainMessage(15, commentsInfos);
                mHandler.sendMessage(mess);
            }

            @Override
            public void onError(Exception e) {
                Message mess = mHandler.obtainMessage(15, commentsInfos);
                mHandler.sendMessage(mess);
            }
        });
    }

    private void loadData() {
        // Moves to the next page before asking for it. For example, with page 1 shown, mPage
        // becomes 2 and page 2 is requested.
        mPage++;
        BaseApiClient.docommentslist(mApplication, mApplication.getLoginApiKey(), String.valueOf(mPage), "", courseInfo.course_id, "2", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object object) {
                CommentsEntity resultEntity = (CommentsEntity) object;
                switch (resultEntity.status) {
                    case 1:
                        if (resultEntity.data != null && resultEntity.data.size() > 0) {
                            // Appends in place. When this is the list held by mAdapter, the
                            // handler's notifyDataSetChanged shows the new rows.
                            commentsInfos.addAll(resultEntity.data);
                        } else {
                            // An empty page undoes the increment so the next load-more asks for
                            // the same page. For example, page 3 empty leaves mPage at 2, and the
                            // next try asks for 3 again. Failure, error and other statuses undo
                            // it too.
                            mPage--;
                        }
                        break;
                    default:
                        mPage--;
                        break;
                }
                Message message = mHandler.obtainMessage(15, commentsInfos);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                mPage--;
                Message mess = mHandler.obtainMessage(15, commentsInfos);
                mHandler.sendMessage(mess);
            }

            @Override
            public void onError(Exception e) {
                mPage--;
                Message mess = mHandler.obtainMessage(15, commentsInfos);
                mHandler.sendMessage(mess);
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the thread that created the fragment. Message
     * 15 updates the adapter and placeholder there, and reads the fields instead of msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // An empty list shows the no-comment placeholder, and any comment hides it.
                    if (commentsInfos != null && commentsInfos.size() > 0) {
                        layout_no_data.setVisibility(View.GONE);
                    } else {
                        layout_no_data.setVisibility(View.VISIBLE);
                        no_content.setText("暂无评论");
                        no_img.setImageResource(R.drawable.no_comment);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void initEvents() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh goes back to page 1, empties the current list in place and
                        // re-sets the current adapter so the old rows disappear, then requests
                        // page 1. If that request fails, the list stays empty and the placeholder
                        // appears.
                        mPage = 1;
                        commentsInfos.clear();
                        mPullListView.setAdapter(mAdapter);
                        loadComments();
                        // Called right after loadComments is issued, not from its callback.
                        mPullToRefreshLayout.refreshFinish(true);// 更新完毕
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load-more indicator is closed right after the request is issued,
                        // before any reply.
                        loadData();
                        mPullToRefreshLayout.loadMoreFinish(true);// 加载完毕
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        // Requires an arguments bundle holding a serializable CourseInfo under the key courseInfo.
        courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
    }

    @Override
    public void doSearch(int type) {

    }
}
