/*
 * A fragment that lists the logged-in user's orders of one mode, fetched page by page with
 * BaseApiClient.getdokblogslist, with pull-to-refresh and load-more. onCreateView turns the
 * "orderModetype" argument into modetype "1" or "2", builds the views and calls lazyLoad, which
 * loads page 1 once the fragment is both prepared and visible. Every load callback posts message
 * 10 to mHandler, which refreshes the adapter and switches between the list and an empty-state
 * panel. The row buttons continue payment, cancel the order, or open its detail screen. An order
 * returned from the detail screen under request code 20000 is taken out of the shared list
 * waitPayListInfos.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.dorbedor.niulailexdd.adapter.MeWaitPayOrderAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.OrderListEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeWaitPayOrderActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshLayout refreshLayout;
    private PullListView mOrderList;  //课程列表
    /**
     * Orders currently shown. loadOrders replaces this reference with the server's list, while
     * loadMore, delete and onActivityResult change it in place.
     */
    private List<OrderListInfo> waitPayListInfos = new ArrayList<OrderListInfo>();
    private MeWaitPayOrderAdapter mAdpater;
    /**
     * The 1-based page number, sent to the server as a string. lazyLoad and onFilterData reset it
     * to 1, and loadMore moves it forward.
     */
    private int mPage = 1;
    private boolean isPrepared;

    /**
     * After onCreateView this is "1" or "2". It is sent as the list mode, passed on to the detail
     * screen, and chooses the empty-state text and image.
     */
    String modetype = "";
    private RelativeLayout layout_meorder;
    private TextView order_content;
    private ImageView order_img;


    /**
     * The public no-argument constructor lets Android re-create the fragment on its own.
     */
    public MeWaitPayOrderActivity() {
    }

    @SuppressLint("ValidFragment")
    public MeWaitPayOrderActivity(BaseApplication application, FragmentActivity activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_me_order, container, false);
        // getArguments() must be non-null here, so the fragment has to be given an arguments
        // Bundle. For example, "111" maps to "1", and any other value, including null or empty,
        // maps to "2".
        modetype = getArguments().getString("orderModetype");
        if (!StringUtils.isEmpty(modetype) && modetype.equals("111")) {
            modetype = "1";
        } else {
            modetype = "2";
        }
        // The views have to be looked up before initEvents attaches listeners to them.
        initViews(mView);
        initEvents();
        init();
        // isPrepared is set before lazyLoad runs, because lazyLoad returns early while it is still
        // false.
        isPrepared = true;
        lazyLoad();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onPause() {
        // The Umeng analytics session is paused and resumed in step with this fragment's own
        // lifecycle.
        MobclickAgent.onPause(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(mActivity);
        super.onResume();
    }

    @Override
    public void init() {
    }

    @Override
    public void doSearch(int page) {


    }

    /**
     * Fetches page mPage (always 1 from its callers) and rebuilds the adapter from the result, so
     * the list is replaced rather than added to.
     */
    private void loadOrders() {
        BaseApiClient.getdokblogslist(mApplication, mApplication.getLoginUid(), String.valueOf(mPage), modetype, mApplication.getLoginApiKey(), "0", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                OrderListEntity orderListEntity = (OrderListEntity) data;
                // Only status 1 replaces the list. Any other status leaves the previous list and
                // adapter in place, and the handler then shows them as they are.
                switch (orderListEntity.status) {
                    case 1:
                        waitPayListInfos = orderListEntity.data;
                        mAdpater = new MeWaitPayOrderAdapter(mApplication, mContext, waitPayListInfos);
                        mAdpater.setOnClickListenerDelete(deleteClickListener);
                        mAdpater.setOnClickListenerUpdate(updateClickListener);
                        mAdpater.setOnClickListenerDetail(detailClickListener);
                        mOrderList.setAdapter(mAdpater);
                        mOrderList.setAdapter(mAdpater);

                        break;
                    default:
                        break;
                }

                // The message is posted whatever the status, so the list or the empty state is
                // always brought up to date.
                Message msg = mHandler.obtainMessage(10, waitPayListInfos);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                // On failure the current list is still passed to the handler, so an empty list
                // shows the empty-state panel before the toast appears.
                Message msg = mHandler.obtainMessage(10, waitPayListInfos);
                mHandler.sendMessage(msg);
                showCustomToast(message);
            }

            @Override
            public void onError(Exception exception) {
                // An exception is treated as a failure and reported through its message.
                onFailure(exception.getMessage());
            }
        });

    }


    /**
     * 继续付款
     */
    public View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The clicked view's tag must hold the OrderListInfo for its row, because every button
            // listener here casts it.
            final OrderListInfo orderListInfo = (OrderListInfo) arg0.getTag();
            Intent intent = new Intent(mApplication, CoursePayActivity.class);
            CourseInfo courseInfo = new CourseInfo();
            courseInfo.realname = orderListInfo.realname;
            courseInfo.coursename = orderListInfo.coursename;
            courseInfo.view_num = orderListInfo.view_num;
            courseInfo.telephone = orderListInfo.telephone;
            courseInfo.coverpic = orderListInfo.coverpic;
            courseInfo.productname = orderListInfo.productname;
            courseInfo.date_start = orderListInfo.date_start;
            courseInfo.date_end = orderListInfo.date_end;
            // order_type "1" is sent as coursetype "2", using course_price and the view_num and
            // coverpic already copied. Any other type is sent as coursetype "1", using pay_num,
            // pro_coverpic as the cover, and price.
            if (orderListInfo.order_type.equals("1")) {
                intent.putExtra("coursetype", "2");
                courseInfo.view_num = orderListInfo.view_num;
                courseInfo.coverpic = orderListInfo.coverpic;
                courseInfo.course_price = orderListInfo.course_price;
            } else {
                intent.putExtra("coursetype", "1");
                courseInfo.pay_num = orderListInfo.pay_num;
                courseInfo.coverpic = orderListInfo.pro_coverpic;
                courseInfo.course_price = orderListInfo.price;
            }

            // CoursePayActivity gets the existing order_id, so payment continues on that order
            // instead of creating a new one.
            intent.putExtra("newid", orderListInfo.order_id);
            intent.putExtra("courseInfo", courseInfo);
            startActivity(intent);
        }
    };

    /**
     * 删除订单
     */

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            final OrderListInfo orderListInfo = (OrderListInfo) arg0.getTag();
            BaseApiClient.doorderscancel(mApplication, String.valueOf(orderListInfo.order_id), mApplication.getLoginApiKey(), mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {

                @Override
                public void onSuccess(Object data) {
                    CommonEntity result = (CommonEntity) data;
                    switch (result.status) {
                        case 1:
                            showCustomToast(result.msg);
                            // The row leaves the local list only after the server confirms with
                            // status 1. Any other status just shows the server's message.
                            waitPayListInfos.remove(orderListInfo);
                            mAdpater.notifyDataSetChanged();
                            break;
                        default:
                            showCustomToast(result.msg);
                            break;
                    }
                }

                @Override
                public void onFailure(String paramString) {
                    // A failed request shows a fixed "cancel order failed" toast instead of the
                    // server's message.
                    showCustomToast("取消订单失败");
                }

                @Override
                public void onError(Exception paramException) {

                }
            });

        }
    };


    /**
     * 查询订单详情
     */

    public View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            final OrderListInfo orderListInfo = (OrderListInfo) arg0.getTag();
            Intent intent = new Intent(mActivity, MeOrderDetailActivity.class);
            Bundle bl = new Bundle();
            bl.putString("order_id", orderListInfo.order_id);
            // modetype goes along so the detail screen knows which kind of order it is showing.
            bl.putString("type", modetype);
            intent.putExtras(bl);
            // Request code 20000 is the one onActivityResult checks for when the detail screen
            // sends back an order.
            startActivityTransitionForResult(intent, mActivity, 20000);
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 10:
                    if (mAdpater != null) {
                        mAdpater.notifyDataSetChanged();
                    }
                    // A list with any rows hides the empty-state panel. An empty list hides the
                    // list view and shows the panel instead.
                    if (waitPayListInfos.size() > 0) {
                        layout_meorder.setVisibility(View.GONE);
                        mOrderList.setVisibility(View.VISIBLE);
                    } else {
                        layout_meorder.setVisibility(View.VISIBLE);
                        mOrderList.setVisibility(View.GONE);
                        // Mode "1" shows the "no courses yet" text and icon. Mode "2" shows the
                        // "no live broadcasts yet" ones.
                        if (!StringUtils.isEmpty(modetype) && modetype.equals("1")) {
                            order_content.setText("暂无课程");
                            order_img.setImageResource(R.drawable.icon_no_course);
                        } else {
                            order_content.setText("暂无直播");
                            order_img.setImageResource(R.drawable.icon_no_live);
                        }

                    }

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 接收子activity销毁传递来的值
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // 根据上面发送过去的请求码来区别
        switch (requestCode) {
            case 20000:
                if (data != null && data.getSerializableExtra("orderdetail") != null) {
                    OrderListInfo orderListInfo = (OrderListInfo) data.getSerializableExtra("orderdetail");
                    // The loop runs backwards so that removing an entry does not shift the indices
                    // still to be checked. Every entry with the returned order_id is removed,
                    // including duplicates.
                    for (int i = waitPayListInfos.size() - 1; i >= 0; i--) {
                        if (waitPayListInfos.get(i).order_id.equals(orderListInfo.order_id)) {
                            waitPayListInfos.remove(i);
                        }
                    }

                    mAdpater.notifyDataSetChanged();
                }


                break;

            default:

                break;


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Clears the shared static orderModetype when this fragment is destroyed.
        CommonValue.orderModetype = null;
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        // Both the isPrepared flag, set in onCreateView, and the base class's isVisible must be
        // true. Otherwise nothing is loaded.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            mPage = 1;
            loadOrders();
        }

    }

    @Override
    protected void initViews(View rootView) {
        mOrderList = (PullListView) findViewById(R.id.me_order_list);
        layout_meorder = (RelativeLayout) findViewById(R.id.layout_meorder);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
        order_content = (TextView) findViewById(R.id.order_content);
        order_img = (ImageView) findViewById(R.id.order_img);
    }

    @Override
    protected void initEvents() {
        mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            }
        });


        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // After a fixed 2000 ms delay, the list is cleared and reloaded from page 1.
                // refreshFinish is called right after the request is sent and does not wait for
                // its callbacks.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFilterData();
                        refreshLayout.refreshFinish(true);
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                // 上拉加载更多

                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                        refreshLayout.loadMoreFinish(true);
                    }
                }, 2000);

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Empties the list and detaches the adapter before loadOrders fetches page 1 again and creates
     * a new adapter.
     */
    private void onFilterData() {

        if (waitPayListInfos != null && waitPayListInfos.size() > 0) {
            waitPayListInfos.clear();

        }
        mOrderList.setAdapter(null);
        mPage = 1;
        loadOrders();
    }

    public void loadMore() {
        // The page is advanced before the request. An empty page steps it back, so the next pull
        // asks for the same page again. For example, if page 3 comes back empty, mPage returns to
        // 2 and the next pull requests 3 again. A failure or error also steps it back; a
        // non-success status leaves the increment in place.
        mPage++;
        BaseApiClient.getdokblogslist(mApplication, mApplication.getLoginUid(), String.valueOf(mPage), modetype, mApplication.getLoginApiKey(), "0", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                OrderListEntity orderListEntity = (OrderListEntity) data;
                switch (orderListEntity.status) {
                    case 1:
                        // A successful page with rows is added to the end of the current list. For
                        // example, 10 rows plus a page of 10 gives 20.
                        if (orderListEntity.data.size() > 0) {
                            waitPayListInfos.addAll(orderListEntity.data);
                        } else {
                            mPage--;
                        }
                        break;
                    // A status other than 1 also undoes the page increment, just as an empty page
                    // does.
                    default:
                        mPage--;
                        break;
                }

                // The handler message goes out after every status, so the adapter is notified of
                // the added rows.
                Message msg = mHandler.obtainMessage(10, waitPayListInfos);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String message) {
                // Unlike loadOrders, a failed load-more does not post the handler message, so the
                // list and the empty state stay as they were.
                mPage--;
                dismissLoadingDialog();
                showCustomToast(message);
            }

            @Override
            public void onError(Exception exception) {
                onFailure(exception.getMessage());
            }
        });

    }
}
