/*
 * Shows one course's basic details and builds a pinned-header expandable list with up to two
 * groups: the course's products and the courses the logged-in user has applied for. onViewCreated
 * binds the views and listeners and reads the courseInfo argument. lazyLoad then fires two
 * requests once the fragment is prepared and visible. Every success, failure or error callback of
 * either request posts message 10 to mHandler. The handler rebuilds the group headers
 * (courseInfos) and the child rows (listArrayLists) from the shared fields courseInfoData and
 * applyCourseInfos, so the list is redrawn after each reply and is complete once the later reply
 * arrives. Tapping a product row opens MeetActivity, tapping an applied course opens
 * ActivityCatDetail, and the phone button opens the dialer.
 */
package com.dorbedor.niulailexdd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.adapter.PinnedHeaderOneAdapter;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.niulailexdd.view.StickyLayout;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：基本信息
 */
@SuppressLint("ValidFragment")
public class FragmentJiBen extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Replaced with a new adapter each time the handler builds the list.
     */
    private PinnedHeaderOneAdapter adapter;
    /**
     * Courses the user applied for, set only when the apply-list request returns status 1; null
     * until then, and while null or empty the request is sent again on the next lazyLoad.
     */
    private List<CourseInfo> applyCourseInfos;
    /**
     * Group headers, one per group: is_live "1" marks the product group and "2" the applied group,
     * and its size is the number of groups to expand.
     */
    private List<CourseInfo> courseInfos;
    /**
     * Child rows per group, indexed like courseInfos; null until the handler first builds it, and
     * while null or empty loadCourseDetail asks for the course detail again.
     */
    private CourseInfo[][] listArrayLists;
    /**
     * Both requests ask for the first page.
     */
    private int mPage = 1;
    /**
     * Set only after the views are bound, so a lazyLoad call that comes before that returns at
     * once.
     */
    private boolean isPrepared;
    /**
     * Course passed in the arguments; only its course_id is read here.
     */
    private CourseInfo courseInfo;
    /**
     * Detail from the last status-1 reply; read by the handler to build the product group and by
     * the phone button.
     */
    private CourseInfo courseInfoData;
    private TextView apply_num;
    private PinnedHeaderExpandableListView jiben_list;
    private StickyLayout mStickyLayout;
    private TextView bisai_top, baoming_cost, baoming_start_time, baoming_end_time, look_number, baoming_address, baoming_telephone;
    private ImageView btn_telephone;

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerFrame, Bundle savedInstanceState) {
        // 绑定视图
        return inflater.inflate(R.layout.fragment_jiben, containerFrame, false);
    }

    /**
     * Order matters: views must exist before listeners are set on them, and init must read the
     * argument before lazyLoad uses courseInfo.course_id.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initEvents();
        init();
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Public no-argument constructor, used when the framework re-creates the fragment.
     */
    public FragmentJiBen() {
    }

    @SuppressLint("ValidFragment")
    public FragmentJiBen(BaseApplication application, FragmentActivity fragmentActivity, Context context) {
        super(application, fragmentActivity, context);
    }

    /**
     * Runs the two requests only when the view is ready and the fragment is visible; each request
     * also skips itself when its data is already loaded.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        //处理业务逻辑
        //获取赛事基本信息
        loadCourseDetail();
        //获取我报名的列表
        dotv_applylist();
    }

    /**
     * Stickiness starts off and is switched on by the handler once there are list rows.
     */
    @Override
    protected void initViews(View view) {
        apply_num = (TextView) view.findViewById(R.id.apply_num);
        jiben_list = (PinnedHeaderExpandableListView) view.findViewById(R.id.jiben_list);
        mStickyLayout = (StickyLayout) view.findViewById(R.id.layoutContent);
        mStickyLayout.setSticky(false);
        bisai_top = (TextView) view.findViewById(R.id.bisai_top);
        baoming_cost = (TextView) view.findViewById(R.id.baoming_cost);
        baoming_start_time = (TextView) view.findViewById(R.id.baoming_start_time);
        baoming_end_time = (TextView) view.findViewById(R.id.baoming_end_time);
        look_number = (TextView) view.findViewById(R.id.look_number);
        baoming_address = (TextView) view.findViewById(R.id.baoming_address);
        baoming_telephone = (TextView) view.findViewById(R.id.baoming_telephone);
        btn_telephone = (ImageView) view.findViewById(R.id.btn_telephone);
    }

    @Override
    protected void initEvents() {
        // Tells StickyLayout whether the list is scrolled to its very top, checked through the
        // first child's top edge.
        mStickyLayout.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

            @Override
            public boolean giveUpTouchEvent(MotionEvent event) {
                boolean atTop = false;
                // With no rows yet, or with the first item on screen, a first child at or below
                // the list's top edge counts as the top; an empty list has no child and reports
                // false.
                if (listArrayLists == null || jiben_list.getFirstVisiblePosition() == 0) {
                    View view = jiben_list.getChildAt(0);
                    if (view != null) {
                        atTop = view.getTop() >= 0;
                    }
                }
                return atTop;
            }
        });
        // Placeholder that reports clicks as unhandled; loadCourseDetail replaces it with the real
        // row handler when it sends its request.
        jiben_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                return false;
            }
        });
        //拨打电话
        btn_telephone.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        // The arguments must carry a "courseInfo" entry, since its course_id is sent by loadCourseDetail.
        courseInfo = (CourseInfo) getArguments().getSerializable("courseInfo");
    }

    @Override
    public void doSearch(int mSearchType) {

    }

    /**
     * The only place where the list is built, and it runs once per reply of either request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is never read; the handler works only from the fields courseInfoData and
            // applyCourseInfos.
            switch (msg.what) {
                case 10:
                    // The product group exists only when the detail has at least one product, and
                    // it is always group 0 when present.
                    if (courseInfoData != null && courseInfoData.product != null && courseInfoData.product.size() > 0) {
                        CourseInfo cco = new CourseInfo();
                        // Header row for the product group; only is_live is set on it.
                        cco.is_live = "1";
                        courseInfos = new ArrayList<>();
                        courseInfos.add(cco);
                        if (applyCourseInfos != null && applyCourseInfos.size() > 0) {
                            CourseInfo courseInfo1 = new CourseInfo();
                            courseInfo1.is_live = "2";
                            if (courseInfos == null) {
                                courseInfos = new ArrayList<>();
                            }
                            courseInfos.add(courseInfo1);
                        }

                        // One child array per header, so with products and applied courses this is
                        // two arrays, otherwise one.
                        listArrayLists = new CourseInfo[courseInfos.size()][];
                        if (courseInfoData != null && courseInfoData.product != null) {
                            // Each product is copied into a new CourseInfo, and its id becomes
                            // product_id for the MeetActivity launch on click.
                            cos = new ArrayList<CourseInfo>();
                            for (int k = 0; k < courseInfoData.product.size(); k++) {
                                CourseInfo courseInfo1 = new CourseInfo();
                                courseInfo1.productname = courseInfoData.product.get(k).productname;
                                courseInfo1.date_end = courseInfoData.product.get(k).date_end;
                                courseInfo1.date_start = courseInfoData.product.get(k).date_start;
                                courseInfo1.live_in = courseInfoData.product.get(k).live_in;
                                courseInfo1.groupid = courseInfoData.product.get(k).groupid;
                                courseInfo1.product_id = courseInfoData.product.get(k).id;
                                courseInfo1.user_id = courseInfoData.product.get(k).user_id;
                                courseInfo1.price = courseInfoData.product.get(k).price;
                                courseInfo1.is_live = "1";
                                cos.add(courseInfo1);
                                // Reassigned on every pass, so after the loop row 0 holds all the
                                // products in their original order.
                                listArrayLists[0] = cos.toArray(new CourseInfo[cos.size()]);
                            }
                        }
                    }
                    // The applied courses become their own group. This runs with or without a
                    // product group.
                    if (applyCourseInfos != null && applyCourseInfos.size() > 0) {
                        cos1 = new ArrayList<CourseInfo>();
                        // A null listArrayLists means no product group was built, so the applied
                        // courses get a header of their own and become the only group.
                        if (listArrayLists == null) {
                            if (applyCourseInfos != null && applyCourseInfos.size() > 0) {
                                CourseInfo courseInfo1 = new CourseInfo();
                                courseInfo1.is_live = "2";
                                if (courseInfos == null) {
                                    courseInfos = new ArrayList<>();
                                }
                                courseInfos.add(courseInfo1);
                            }
                            listArrayLists = new CourseInfo[courseInfos.size()][];
                        }
                        if (applyCourseInfos != null && applyCourseInfos.size() > 0) {
                            for (int i = 0; i < applyCourseInfos.size(); i++) {
                                CourseInfo courseInfo1 = new CourseInfo();
                                // The fetched entry itself is reused and its is_live is
                                // overwritten to "2", so entries in applyCourseInfos are changed in
                                // place.
                                courseInfo1 = applyCourseInfos.get(i);
                                courseInfo1.is_live = "2";
                                cos1.add(courseInfo1);
                            }
                            CourseInfo[] c1 = cos1.toArray(new CourseInfo[cos1.size()]);
                            // Two headers mean the products took group 0, so the applied rows go
                            // to group 1. Example: 3 products and 2 applied courses give rows [3
                            // products][2 courses]; with no products the 2 courses are row 0.
                            if (courseInfos != null && courseInfos.size() >= 2) {
                                listArrayLists[1] = c1;
                            } else {
                                listArrayLists[0] = c1;
                            }

                        }
                        // Stickiness follows whether any rows exist.
                        if (listArrayLists == null) {
                            mStickyLayout.setSticky(false);
                        } else {
                            mStickyLayout.setSticky(true);
                        }
                        // A new header view and adapter are installed on each build, and every
                        // group is expanded because group clicks are consumed and the user cannot
                        // open them.
                        if (listArrayLists != null && listArrayLists.length > 0) {
                            jiben_list.setHeaderView(mActivity.getLayoutInflater().inflate(
                                    R.layout.group_head_one, jiben_list, false));
                            adapter = new PinnedHeaderOneAdapter(listArrayLists, courseInfos, mContext,
                                    jiben_list, mApplication);
                            jiben_list.setAdapter(adapter);
                            for (int i = 0; i < courseInfos.size(); i++) {
                                jiben_list.expandGroup(i);
                            }
                        }

                    } else {
                        // No applied courses: the list shows only whatever the product branch just
                        // built, and stays as before if nothing was built.
                        if (listArrayLists == null) {
                            mStickyLayout.setSticky(false);
                        } else {
                            mStickyLayout.setSticky(true);
                        }
                        if (listArrayLists != null && listArrayLists.length > 0) {
                            jiben_list.setHeaderView(mActivity.getLayoutInflater().inflate(
                                    R.layout.group_head_one, jiben_list, false));
                            adapter = new PinnedHeaderOneAdapter(listArrayLists, courseInfos, mContext,
                                    jiben_list, mApplication);
                            jiben_list.setAdapter(adapter);
                            for (int i = 0; i < courseInfos.size(); i++) {
                                jiben_list.expandGroup(i);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Scratch lists for the handler: cos collects product rows and cos1 collects applied rows.
     */
    List<CourseInfo> cos;
    List<CourseInfo> cos1;

    //接口方法
    private void loadCourseDetail() {
        // The detail is requested only while no list rows exist, so returning to a filled page
        // sends nothing.
        if (listArrayLists == null || listArrayLists.length <= 0) {
            initProgressDialog("正在加载...", true);
            // Asks for page mPage of the course named by the argument's course_id.
            BaseApiClient.dotv_course_detail(mApplication, String.valueOf(mPage), courseInfo.course_id, "0", new BaseApiClient.ClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    CourseDetailEntity entity = (CourseDetailEntity) data;
                    // The dialog is closed before the status is checked because every reply ends
                    // the wait.
                    close();
                    switch (entity.status) {
                        case 1:
                            close();
                            courseInfoData = entity.data;
                            // A status-1 reply with no data skips the view filling, but the
                            // handler message is still posted below.
                            if (courseInfoData == null) break;
                            if (courseInfoData != null && !StringUtils.isEmpty(courseInfoData.coursename)) {
                                bisai_top.setText(courseInfoData.coursename);
                            }
                            if (!StringUtils.isEmpty(courseInfoData.course_priceBetween)) {
                                // The full label is passed with the part to color, so only the
                                // price is shown in acad_header color.
                                baoming_cost.setText(mApplication.setTextViewColor("报名费用:\t￥" + courseInfoData.course_priceBetween, "￥" + courseInfoData.course_priceBetween, getResources().getColor(R.color.acad_header)));
                            }
                            if (!StringUtils.isEmpty(courseInfoData.apply_num)) {
                                apply_num.setText(mApplication.setTextViewColor("报名人数:\t" + courseInfoData.apply_num, courseInfoData.apply_num, getResources().getColor(R.color.acad_header)));
                            }
                            if (!StringUtils.isEmpty(courseInfoData.course_start) && !StringUtils.isEmpty(courseInfoData.course_end)) {
                                // Both ends are required; the two timestamps are formatted by
                                // StringUtils and joined as start to end.
                                baoming_start_time.setText("活动时间:\t" + StringUtils.timestampToYearOrder(courseInfoData.course_start) + "\t至\t" + StringUtils.timestampToYearOrder(courseInfoData.course_end));
                            }
                            if (!StringUtils.isEmpty(courseInfoData.apply_overtime)) {
                                baoming_end_time.setText("截止日期:\t" + StringUtils.timestampToYearOrder(courseInfoData.apply_overtime));
                            }
                            if (!StringUtils.isEmpty(courseInfoData.view_num)) {
                                look_number.setText("浏览:\t" + courseInfoData.view_num + "次");
                            }
                            if (!StringUtils.isEmpty(courseInfoData.course_address)) {
                                baoming_address.setText("活动地点:\t" + courseInfoData.course_address);
                            }
                            if (!StringUtils.isEmpty(courseInfoData.course_tel)) {
                                baoming_telephone.setText("联系电话:\t" + courseInfoData.course_tel);
                            }
                            break;
                    }
                    // Posted for any status, so the handler also runs when the reply carries no
                    // usable detail.
                    Message message = mHandler.obtainMessage(10, courseInfoData);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailure(String msg) {
                    close();
                    // Still posts so the applied-courses group can be shown; courseInfoData keeps
                    // any earlier value or stays null.
                    Message message = mHandler.obtainMessage(10, courseInfoData);
                    mHandler.sendMessage(message);

                }

                @Override
                public void onError(Exception e) {
                    close();
                    Message message = mHandler.obtainMessage(10, courseInfoData);
                    mHandler.sendMessage(message);
                }
            });
            // Returning true consumes group clicks, so the groups expanded by the handler cannot
            // be collapsed.
            jiben_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                    return true;
                }
            });

            // Replaces the placeholder set in initEvents; both positions index listArrayLists
            // directly.
            jiben_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {
                    // Product rows carry the lesson's room, id, owner and price from the handler. An
                    // is_live other than "1" or "2" does nothing.
                    if (listArrayLists[groupPosition][childPosition].is_live.equals("1")) {
                        LiveInfo mLiveInfo = new LiveInfo();
                        mLiveInfo.groupid = listArrayLists[groupPosition][childPosition].groupid;
                        mLiveInfo.groupname = listArrayLists[groupPosition][childPosition].productname;
                        mLiveInfo.memberid = listArrayLists[groupPosition][childPosition].user_id;
                        mLiveInfo.date_end = listArrayLists[groupPosition][childPosition].date_end;
                        mLiveInfo.date_start = listArrayLists[groupPosition][childPosition].date_start;
                        // The product fields are copied once more into a CourseProductInfo so
                        // MeetActivity gets them in the form it reads.
                        CourseProductInfo courseProductInfo = new CourseProductInfo();
                        courseProductInfo.id = listArrayLists[groupPosition][childPosition].product_id;
                        courseProductInfo.user_id = listArrayLists[groupPosition][childPosition].user_id;
                        courseProductInfo.unitprice = listArrayLists[groupPosition][childPosition].price;
                        courseProductInfo.price = listArrayLists[groupPosition][childPosition].price;
                        courseProductInfo.groupid = listArrayLists[groupPosition][childPosition].groupid;
                        courseProductInfo.productname = listArrayLists[groupPosition][childPosition].productname;
                        courseProductInfo.date_start = listArrayLists[groupPosition][childPosition].date_start;
                        courseProductInfo.date_end = listArrayLists[groupPosition][childPosition].date_end;
                        courseProductInfo.type = "CHECK";
                        Intent intent = new Intent(mApplication, MeetActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("LiveInfo", mLiveInfo);
                        mBundle.putSerializable("courseInfo", listArrayLists[groupPosition][childPosition]);
                        mBundle.putSerializable("courseProductInfo", courseProductInfo);
                        mBundle.putInt("AudioVideo", 273);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(mBundle);
                        startActivityTransition(intent, mActivity);
                    } else if (listArrayLists[groupPosition][childPosition].is_live.equals("2")) {
                        Intent intent = new Intent(mApplication, ActivityCatDetail.class);
                        intent.putExtra("courseInfo", listArrayLists[groupPosition][childPosition]);
                        startActivityTransition(intent, mActivity);
                        // The host activity is closed after ActivityCatDetail is opened, so Back
                        // does not return to this page.
                        mActivity.finish();
                    }
                    // false is returned whichever branch ran.
                    return false;
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Closes the progress dialog so it does not outlive the fragment when a request is still
     * pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        close();
    }
    //我报名的列表

    private void dotv_applylist() {
        // Requested only while no applied courses are held; a failed or empty reply leaves the
        // field unset, so the next lazyLoad sends the request again.
        if (applyCourseInfos == null || applyCourseInfos.size() <= 0) {
            BaseApiClient.dotv_applylist(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), "", "-2", new BaseApiClient.ClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    CourseEntity entity = (CourseEntity) data;
                    switch (entity.status) {
                        case 1:
                            // Any other status leaves the previous value in place, which the
                            // handler then uses.
                            applyCourseInfos = entity.data;
                            break;
                    }
                    Message message = mHandler.obtainMessage(10, applyCourseInfos);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailure(String msg) {
                    // Failures still post so the handler can show the product group alone.
                    Message message = mHandler.obtainMessage(10, applyCourseInfos);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(Exception e) {
                    Message message = mHandler.obtainMessage(10, applyCourseInfos);
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    //拨打电话
    @Override
    public void onClick(View v) {
        // Only the phone button is routed here.
        switch (v.getId()) {
            case R.id.btn_telephone://拨打电话
                // Without a loaded detail or a phone number a toast is shown instead of opening
                // the dialer.
                if (courseInfoData == null || StringUtils.isEmpty(courseInfoData.course_tel)) {
                    showCustomToast(getResources().getString(R.string.no_phone));
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call by
                    // itself.
                    Intent intent1 = new Intent(Intent.ACTION_DIAL);
                    intent1.setData(Uri.parse("tel:" + courseInfoData.course_tel));
                    startActivityTransition(intent1, mActivity);
                }
                break;
        }
    }
}
