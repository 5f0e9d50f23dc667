/*
 * Shows the detail screen for one course and lets the user call its contact or apply for it.
 * onCreate runs initViews, initEvents and then init, in that order, because the listeners and the
 * network callback write into views that must already be found. init takes the CourseInfo passed
 * under "courseInfo" and requests the detail by its course_id. On status 1 the response fills the
 * header views and becomes a single-group product list for PinnedHeaderTwoAdapter. That response
 * is kept in courseInfo, which onClick later reads to dial the contact number or to apply and move
 * on to payment.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.PinnedHeaderTwoAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.view.ExpandableTextView;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.niulailexdd.view.StickyLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Group rows for the adapter; each successful load appends one placeholder entry, and
     * listArrayLists is indexed in parallel to it.
     */
    private List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
    private StickyLayout mStickyLayout;
    private PinnedHeaderTwoAdapter adapter;
    private PinnedHeaderExpandableListView mExpandableListView;
    private ExpandableTextView expandableTextView;
    /**
     * Not assigned anywhere in this class, so the page argument sent with the detail request is
     * "0".
     */
    private int mPage;
    private ImageUtil course_detail_img;
    private TextView course_detail_coursename;
    private TextView course_detail_contacts;
    private TextView course_detail_telephone;
    private TextView course_detail_price;
    private Button btn_course_pay;
    private TextView course_detail_info;
    private TextView course_detail_address;
    /**
     * Course handed in by the launching screen; only its course_id is read, as the key for the
     * detail request.
     */
    private CourseInfo info;
    /**
     * Child rows indexed [group][child], parallel to courseInfos; null until a detail response
     * with products arrives, and read by the child-click listener.
     */
    private CourseInfo[][] listArrayLists;
    private HeaderLayout mHeaderLayout;
    private boolean open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication.initSystemBar(this);
        setContentView(R.layout.activity_course_detail);
        // Order matters: initViews finds the views that initEvents attaches listeners to, and init
        // starts a request whose callback fills those views.
        addSwipeFinishLayout();
        initViews();
        initEvents();
        init();
        //透明状态栏
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // ORs the translucent-status flag into the existing flags so the flags already set on the
        // window are kept.
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
    }

    @Override
    protected void initViews() {
        mStickyLayout = (StickyLayout) findViewById(R.id.layout_course);
        // Starts non-sticky; it is switched on only after a product list has been built in
        // loadCourseDetail.
        mStickyLayout.setSticky(false);
        mExpandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.jiben_list);
        course_detail_img = (ImageUtil) findViewById(R.id.course_detail_img);
        course_detail_coursename = (TextView) findViewById(R.id.course_detail_coursename);
        course_detail_price = (TextView) findViewById(R.id.course_detail_price);
        course_detail_info = (TextView) findViewById(R.id.course_detail_info);
        lianxi_phone = (ImageView) findViewById(R.id.lianxi_phone);
        course_detail_address = (TextView) findViewById(R.id.course_detail_address);
        course_detail_contacts = (TextView) findViewById(R.id.course_detail_contacts);
        course_detail_telephone = (TextView) findViewById(R.id.course_detail_telephone);
        btn_course_pay = (Button) findViewById(R.id.btn_course_pay);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.course_detail_header);
        // Title "课程详情" is set first, then the header style is applied through init.
        mHeaderLayout.setDefaultTitle("课程详情", null);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        expandableTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
    }

    @Override
    protected void initEvents() {
        // Reports true only when the list is scrolled to its very top: the first visible position
        // is 0 and that first child's top is not above the list's top edge (e.g. getTop() of -12
        // after a partial scroll gives false).
        mStickyLayout.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

            @Override
            public boolean giveUpTouchEvent(MotionEvent event) {
                if (mExpandableListView.getFirstVisiblePosition() == 0) {
                    View view = mExpandableListView.getChildAt(0);
                    // An empty list has no child at index 0, so view is null and the method
                    // returns false.
                    if (view != null && view.getTop() >= 0) {
                        return true;
                    }
                }
                return false;
            }
        });

        lianxi_phone.setOnClickListener(this);
        btn_course_pay.setOnClickListener(this);
        // The header's back button is routed to the R.id.btn_back case of onClick.
        mHeaderLayout.btn_back.setOnClickListener(this);
    }

    /**
     * Detail returned by the server; stays null until a status-1 response, so before that the
     * phone button shows the no_phone toast and the pay button does nothing for a logged-in user.
     */
    private CourseInfo courseInfo;
    private ImageView lianxi_phone;
    private RelativeLayout layout_header;

    private void init() {
        // A launch without this extra leaves info null, and reading info.course_id in
        // loadCourseDetail then throws.
        info = (CourseInfo) getIntent().getSerializableExtra(
                "courseInfo");
        loadCourseDetail();
    }

    private void loadCourseDetail() {
        // Fetches only while no product rows exist; the group and child click listeners below are
        // also registered only inside this branch.
        if (listArrayLists == null || listArrayLists.length <= 0) {
            // Sends the page as a string, the course id and "1"; the result comes back through the
            // callback's onSuccess, onFailure or onError.
            BaseApiClient.dotv_course_detail(mApplication, String.valueOf(mPage), info.course_id, "1", new BaseApiClient.ClientCallback() {

                @Override
                public void onSuccess(Object data) {
                    CourseDetailEntity entity = (CourseDetailEntity) data;
                    // Only status 1 is handled; any other status leaves the screen unchanged with
                    // no message.
                    switch (entity.status) {
                        case 1:
                            courseInfo = entity.data;
                            if (courseInfo != null) {
                                ImageLoader imageLoader = ImageLoader.getInstance();
                                // Each field is written only when non-empty, so views whose value
                                // is empty keep their layout text.
                                if (!StringUtils.isEmpty(courseInfo.coverpic)) {
                                    imageLoader.displayImage(CommonValue.BASE_URL + courseInfo.coverpic, course_detail_img, mApplication.options);
                                }
                                if (!StringUtils.isEmpty(courseInfo.coursename)) {
                                    course_detail_coursename.setText(courseInfo.coursename);
                                }
                                if (!StringUtils.isEmpty(courseInfo.course_price)) {
                                    // The price string is shown as sent, with the yuan sign in
                                    // front, e.g. "99" becomes "￥99".
                                    course_detail_price.setText("￥" + courseInfo.course_price);
                                }
                                if (!StringUtils.isEmpty(courseInfo.course_info)) {
                                    // The course description is HTML, rendered by Html.fromHtml
                                    // into the expandable text view.
                                    expandableTextView.setText(Html.fromHtml(courseInfo.course_info));
                                }
                                if (!StringUtils.isEmpty(courseInfo.address)) {
                                    course_detail_address.setText("机构地址:" + courseInfo.address);
                                }
                                if (!StringUtils.isEmpty(courseInfo.parent_tel)) {
                                    course_detail_telephone.setText("联系电话:" + courseInfo.parent_tel);
                                }
                                if (!StringUtils.isEmpty(courseInfo.parent_name)) {
                                    course_detail_contacts.setText("联系人:" + courseInfo.parent_name);
                                }
                            }

                            if (courseInfo != null) {
                                // The pinned list is built only when the course has at least one
                                // product; with none, the adapter is never set.
                                if (courseInfo.product.size() > 0) {
                                    // one header group holding all products of the course
                                    CourseInfo courseInfo2 = new CourseInfo();
                                    // The placeholder group entry carries nothing but is_live set
                                    // to "4".
                                    courseInfo2.is_live = "4";
                                    courseInfos.add(courseInfo2);
                                    // Sized after the add, so on the first load the array has one
                                    // group slot, and only slot 0 is filled below.
                                    listArrayLists = new CourseInfo[courseInfos.size()][];
                                    List<CourseInfo> products = new ArrayList<CourseInfo>();
                                    // Copies a subset of each product's fields into a fresh
                                    // CourseInfo and tags it is_live "1", the value the
                                    // child-click listener routes back to this activity.
                                    for (int j = 0; j < courseInfo.product.size(); j++) {
                                        CourseInfo info = new CourseInfo();
                                        info.productname = courseInfo.product.get(j).productname;
                                        info.date_end = courseInfo.product.get(j).date_end;
                                        info.date_start = courseInfo.product.get(j).date_start;
                                        info.live_in = courseInfo.product.get(j).live_in;
                                        info.coverpic = courseInfo.product.get(j).coverpic;
                                        info.coursename = courseInfo.product.get(j).coursename;
                                        info.course_price = courseInfo.product.get(j).course_price;
                                        info.course_id = courseInfo.product.get(j).course_id;
                                        info.is_live = "1";
                                        products.add(info);
                                    }
                                    // For example, three products give listArrayLists[0] a length
                                    // of 3, shown as three children under the single group.
                                    listArrayLists[0] = products.toArray(new CourseInfo[products.size()]);

                                    if (listArrayLists == null) {
                                        mStickyLayout.setSticky(false);
                                    } else {
                                        mStickyLayout.setSticky(true);
                                    }
                                    // Inflated with attachToRoot false so the list, not the
                                    // inflater, places the pinned header view.
                                    mExpandableListView.setHeaderView(getLayoutInflater().inflate(
                                            R.layout.group_head, mExpandableListView, false));
                                    adapter = new PinnedHeaderTwoAdapter(
                                            listArrayLists, courseInfos, CourseDetailActivity.this,
                                            mExpandableListView, mApplication);
                                    mExpandableListView.setAdapter(adapter);
                                    // Expands every group so the products show without a tap; the
                                    // group-click listener below then keeps them from collapsing.
                                    for (int i = 0; i < courseInfos.size(); i++) {
                                        mExpandableListView.expandGroup(i);
                                    }
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    showCustomToast(message);
                }

                @Override
                public void onError(Exception e) {
                    // Any exception from the request ends in this fixed network-error toast.
                    showCustomToast("网络异常，请稍后重试");
                }
            });
            // 实现点击分组事件，如果return true则是设置点击事件失效
            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    return true;
                }
            });
            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // is_live "1" reopens this activity for the tapped product and closes the
                    // current one, "2" opens ActivityCatDetail and keeps this screen, and any
                    // other value does nothing.
                    if (listArrayLists[groupPosition][childPosition].is_live.equals("1")) {
                        Intent activity_simple_detail = new Intent(
                                mApplication, CourseDetailActivity.class);
                        activity_simple_detail.putExtra("courseInfo", listArrayLists[groupPosition][childPosition]);
                        startActivity(activity_simple_detail);
                        // Finishing here replaces the current detail screen with the product's
                        // instead of stacking another one on top.
                        finish();
                    } else if (listArrayLists[groupPosition][childPosition].is_live.equals("2")) {
                        Intent activity_simple_detail = new Intent(
                                mApplication, ActivityCatDetail.class);
                        activity_simple_detail.putExtra("courseInfo", listArrayLists[groupPosition][childPosition]);
                        startActivityTransition(activity_simple_detail,CourseDetailActivity.this);
                    }
                    return false;
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lianxi_phone:
                // Covers both a detail that has not loaded yet and a course with no contact
                // number.
                if (courseInfo == null || StringUtils.isEmpty(courseInfo.parent_tel)) {
                    showCustomToast(getResources().getString(R.string.no_phone));
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + courseInfo.parent_tel));
                    startActivityTransition(intent, this);

                }
                break;
            case R.id.btn_course_pay:
                // Users who are not logged in are sent to LoginActivity with the meet_login extra
                // set to "1111" instead of applying.
                if (!mApplication.isLogin()) {
                    Intent intent = new Intent(mApplication, LoginActivity.class);
                    intent.putExtra("meet_login", "1111");
                    startActivityTransition(intent, this);
                } else {
                    if (courseInfo != null) {
                        // Applies with the user id, course id, price, api key and "1", followed by
                        // empty strings for every remaining parameter.
                        BaseApiClient.dotv_apply_course(mApplication, mApplication.getLoginUid(), courseInfo.course_id, courseInfo.course_price, mApplication.getLoginApiKey(), "1", "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", new BaseApiClient.ClientCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                CommonEntity entity = (CommonEntity) data;
                                switch (entity.status) {
                                    case 1:
                                        // Double.valueOf is reached only for a non-empty price;
                                        // e.g. "0" goes to CoursePaySUCC and "99.5" goes to
                                        // CoursePayActivity, while a non-numeric price throws
                                        // NumberFormatException.
                                        if (!StringUtils.isEmpty(courseInfo.course_price) && Double.valueOf(courseInfo.course_price) > 0) {
                                            Intent intent = new Intent(mApplication, CoursePayActivity.class);
                                            intent.putExtra("courseInfo", courseInfo);
                                            // Passes the newid returned by the apply call on to
                                            // the payment screen.
                                            intent.putExtra("newid", entity.newid);
                                            intent.putExtra("coursetype", "");
                                            startActivityTransition(intent, CourseDetailActivity.this);
                                        } else {
                                            Intent intent = new Intent(mApplication, CoursePaySUCC.class);
                                            intent.putExtra("courseInfo", courseInfo);
                                            // The free path starts CoursePaySUCC with plain
                                            // startActivity instead of startActivityTransition.
                                            startActivity(intent);
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showCustomToast("网络异常，请稍后重试");
                            }

                            @Override
                            public void onFailure(String message) {
                                showCustomToast(message);
                            }
                        });

                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }

    }


}
