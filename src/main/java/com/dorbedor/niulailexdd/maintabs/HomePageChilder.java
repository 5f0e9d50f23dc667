/*
 * Runs a home tab fragment that shows a banner carousel, a horizontal row of categories and an
 * expandable course list grouped by live status. After the views are bound in onViewCreated, init
 * fetches the banners, and lazyLoad fetches the categories and the course index once the view is
 * prepared and visible. The banner and course responses each post a message (11 and 10) to
 * dataHanlder. Its handleMessage then decides which of the banner frame, course list, empty text
 * and ask layout are visible. listArrayLists is the shared course table: dotv_index rebuilds it,
 * the child click listener reads it, and onActivityResult and reset write single cells back into
 * it before refreshing adapter.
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
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.ActivityCategorization;
import com.dorbedor.niulailexdd.activity.AdvertisementDetail;
import com.dorbedor.niulailexdd.activity.HtmlWebViewProtogenesisApp;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.adapter.GalleryAdapter;
import com.dorbedor.niulailexdd.adapter.PinnedHeaderExpandableAdapter;
import com.dorbedor.niulailexdd.entity.AdvertisementlistEntity;
import com.dorbedor.niulailexdd.entity.AdvertisementlistInfo;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.imagecycleview.ImageCycleView;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.view.MyRecyclerView;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.niulailexdd.view.StickyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own PinnedHeaderCallBack, so the adapter can push an edited course back through
 * reset. The AdapterView item click handler does nothing.
 */
public class HomePageChilder extends BaseFragment implements AdapterView.OnItemClickListener, PinnedHeaderExpandableAdapter.PinnedHeaderCallBack {
    private Context mContext;
    private BaseApplication mApplication;
    private View layout_ask;
    private TextView no_content;
    private StickyLayout mStickyLayout;
    /**
     * Static, so one TextView is shared by every instance. Each initViews call points it at the
     * latest inflated layout, and being public, any class can reach it without a fragment
     * reference.
     */
    public static TextView edu_message;
    private View layout_frame;
    /**
     * Banner entries from the last successful ad request. It is null until then and is kept as is
     * when a request fails, so the banner frame shows only while this holds at least one entry.
     */
    protected List<AdvertisementlistInfo> advertisementlistInfosFinancing = null;
    private PinnedHeaderExpandableListView listView_level2;
    /**
     * Page number sent with every course index request; nothing in this class changes it from 1.
     */
    private int mPage = 1;
    /**
     * One representative course per live-status group, in the order 1, 0, -1, handed to the
     * adapter alongside the table.
     */
    private List<CourseInfo> courseInfos = null;
    /**
     * Course table indexed by group, then child; row i holds every course whose is_live matches
     * courseInfos.get(i). It is null until the first successful index response.
     */
    private CourseInfo[][] listArrayLists;
    private Activity mActivity;
    private PinnedHeaderExpandableAdapter adapter;
    private MyRecyclerView myRecyclerView;
    private GalleryAdapter galleryAdapter;
    private List<LiveCatInfo> catListInfos;
    private ImageCycleView imageCycleView;
    private View layout_no_network;
    /**
     * Set only after the views are bound, so lazyLoad cannot issue requests whose callbacks would
     * write into null views.
     */
    private boolean isPrepared;


    /**
     * Framework constructor; it leaves mActivity null, which makes onViewCreated take the activity
     * and application from getActivity.
     */
    public HomePageChilder() {
		super();
	}

	/**
	 * Keeps direct references to the application, host activity and context, so onViewCreated
	 * skips its getActivity fallback.
	 */
	@SuppressLint("ValidFragment")
	public HomePageChilder(BaseApplication application, Activity activity, Context applicationContext) {
        super(application, activity, applicationContext);
        this.mActivity = activity;
        this.mContext = applicationContext;
        this.mApplication = application;
    }

    /**
     * On becoming visible, shows the banner frame if banners are already loaded; it never hides
     * the frame, which is left to message 11.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (advertisementlistInfosFinancing != null && advertisementlistInfosFinancing.size() > 0) {
                layout_frame.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Reloads the course index only when listView_level2 exists, so a call made before
     * onViewCreated is ignored instead of touching unbound views.
     */
    public void autoRefresh() {
        if (listView_level2 != null) {
            dotv_index();
        }
    }

    /**
     * Handles a banner tap. It first reports the tap for info.remind_id with the login key and
     * uid, ignoring every outcome of that request, then opens a screen chosen by info.type, which
     * must be non-null.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(AdvertisementlistInfo info, int postion, View imageView) {


            BaseApiClient.doget_click_num(mApplication, mApplication.getLoginApiKey(), mApplication.getLoginUid(), info.remind_id, new BaseApiClient.ClientCallback() {
                @Override
                public void onSuccess(Object data) {
                    CommonEntity entity = (CommonEntity) data;
                    switch (entity.status) {
                        case 1:


                            break;
                        default:

                            break;
                    }

                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
            // Type "1" opens the web view with jump_url appended to CommonValue.BASE_URL. Type "4"
            // opens AdvertisementDetail with the title and the raw jump_url. Any other type goes
            // to IntentImage with the jump id and an empty third argument.
            if (info.type.equals("1")) {
                Intent intent = new Intent(mApplication, HtmlWebViewProtogenesisApp.class);
                intent.putExtra("ad_string", CommonValue.BASE_URL + info.jump_url);
                startActivityTransition(intent, mActivity);
            } else if (info.type.equals("4")) {
                Intent intent = new Intent(mApplication, AdvertisementDetail.class);
                intent.putExtra("title", info.title);
                intent.putExtra("ad_string", info.jump_url);
                startActivityTransition(intent, mActivity);
            } else {
                mApplication.IntentImage(info.type, info.jump_id, "", mActivity);
            }


        }
    };

    /**
     * Requests the banner list with the argument "0". On status 1 the result replaces
     * advertisementlistInfosFinancing and is handed to imageCycleView together with the tap
     * listener; other statuses keep the old list.
     */
    private void getImageList() {
        BaseApiClient.doadvertisementlist(mApplication, "0", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                AdvertisementlistEntity entity = (AdvertisementlistEntity) data;
                switch (entity.status) {
                    case 1:
                        advertisementlistInfosFinancing = entity.data;
                        // Passes each entry's type and jump id to IntentImage with "3" as the
                        // third argument, before the carousel is filled.
                        for (int i = 0; i < advertisementlistInfosFinancing.size(); i++) {

                            mApplication.IntentImage(advertisementlistInfosFinancing.get(i).type, advertisementlistInfosFinancing.get(i).jump_id, "3", mActivity);
                        }
                        imageCycleView.setImageResources(advertisementlistInfosFinancing, mAdCycleViewListener, mApplication);
                        break;
                    default:

                        break;
                }
                // Posted for success, failure and error alike, so handleMessage case 11 always
                // settles the banner frame from the list now held, which is the previous one if
                // this request did not succeed.
                Message message = dataHanlder.obtainMessage(11, advertisementlistInfosFinancing);
                dataHanlder.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                Message msg = dataHanlder.obtainMessage(11, advertisementlistInfosFinancing);
                dataHanlder.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message message = dataHanlder.obtainMessage(11, advertisementlistInfosFinancing);
                dataHanlder.sendMessage(message);
            }
        });
    }


    /**
     * Stores the inflated layout in the inherited mView before delegating to BaseFragment's
     * onCreateView for the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_home_page_childer, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Fetches categories and the course index only when the views are bound and the inherited
     * isVisible flag is set; onViewCreated calls it right after isPrepared becomes true.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {

            getDotvProductCat();
            dotv_index();
        }
    }
    /**
     * Order matters: views are bound first, then events, then init starts the banner request. Only
     * after that is isPrepared set and lazyLoad run, because every request callback writes into
     * those views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached through the no-argument constructor; the host activity doubles as the context
        // and supplies the application.
        if (mActivity == null) {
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
    protected void initViews(View view) {
        edu_message = (TextView) view.findViewById(R.id.edu_message);
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        layout_frame = view.findViewById(R.id.layout_frame);
        no_content = (TextView) view.findViewById(R.id.no_content);
        layout_ask = view.findViewById(R.id.layout_ask);

        mStickyLayout = (StickyLayout) view.findViewById(R.id.layoutContent);
        // Starts non-sticky; a successful course index response turns stickiness on.
        mStickyLayout.setSticky(false);


        listView_level2 = (PinnedHeaderExpandableListView) view
                .findViewById(R.id.listView_level2);

        imageCycleView = (ImageCycleView) view.findViewById(R.id.ad_banner);

    }

    @Override
    protected void initEvents() {
        // Lets the sticky layout take the touch only when course groups exist and the list is
        // scrolled fully to the top. That means the first visible position is 0 and the first
        // child's top is at or below the list's top edge. Every other case returns false.
        mStickyLayout.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

            @Override
            public boolean giveUpTouchEvent(MotionEvent event) {
                if (listArrayLists != null && listArrayLists.length > 0) {
                    if (listView_level2.getFirstVisiblePosition() == 0) {
                        View view = listView_level2.getChildAt(0);
                        if (view != null && view.getTop() >= 0) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Requests the category list with the arguments "", "1", "1". On status 1 it installs a
     * horizontal LinearLayoutManager and a new GalleryAdapter over the result. Failures and other
     * statuses leave the row as it was.
     */
    private void getDotvProductCat() {
        BaseApiClient.dotv_product_cat(mApplication, "", "1", "1", new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                LiveCatEntity entity = (LiveCatEntity) data;
                switch (entity.status) {
                    case 1:
                        catListInfos = entity.data;
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        myRecyclerView.setLayoutManager(linearLayoutManager);
                        galleryAdapter = new GalleryAdapter(mApplication, catListInfos, mApplication);
                        myRecyclerView.setAdapter(galleryAdapter);
                        galleryAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Publishes this fragment through the static
                                // CommonValue.mBaseFragment before ActivityCategorization starts;
                                // the clicked position and category travel as extras.
                                CommonValue.mBaseFragment = HomePageChilder.this;
                                LiveCatInfo info = catListInfos.get(position);
                                Intent intent = new Intent(mApplication, ActivityCategorization.class);
                                intent.putExtra("position", position);
                                intent.putExtra("liveCatInfo", info);
                                startActivityTransition(intent, mActivity);
                            }
                        });

                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }


    /**
     * Requests the course index for mPage and the login uid, then rebuilds the grouped table from
     * the response. Each call also re-registers the group and child click listeners, replacing the
     * earlier ones.
     */
    public void dotv_index() {
        BaseApiClient.dotv_index(mApplication, String.valueOf(mPage), mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {
            @Override
            public void onSuccess(Object data) {
                CourseEntity entity = (CourseEntity) data;
                switch (entity.status) {
                    case 1:

                        // Collects all courses ordered by is_live "1", then "0", then "-1"; a
                        // course with any other is_live value appears in no group.
                        courseInfos = new ArrayList<CourseInfo>();
                        for (int i = 0; i < entity.data.size(); i++) {
                            if (entity.data.get(i).is_live.equals("1")) {
                                courseInfos.add(entity.data.get(i));
                            }
                        }
                        for (int i = 0; i < entity.data.size(); i++) {
                            if (entity.data.get(i).is_live.equals("0")) {
                                courseInfos.add(entity.data.get(i));
                            }
                        }
                        for (int i = 0; i < entity.data.size(); i++) {
                            if (entity.data.get(i).is_live.equals("-1")) {
                                courseInfos.add(entity.data.get(i));
                            }
                        }
                        //去重复
                        for (int i = 0; i < courseInfos.size(); i++) {
                            // Scanning j from the end down to i+1 removes each later course
                            // sharing the i-th course's is_live, and removals never shift indices
                            // still to be visited. For example, response statuses 0,1,0,-1,1 are
                            // ordered as 1,1,0,0,-1 above and end here as 1,0,-1.
                            for (int j = courseInfos.size() - 1; j > i; j--) {
                                if (courseInfos.get(j).is_live.equals(courseInfos.get(i).is_live)) {

                                    courseInfos.remove(j);

                                }
                            }
                        }

                        // One row per remaining status group; the loop below fills each row.
                        listArrayLists = new CourseInfo[courseInfos.size()][];

                        //遍历所有视频


                        for (int i = 0; i < courseInfos.size(); i++) {
                            // Row i gathers every course whose is_live equals its group's, in
                            // response order. With the example above, group "1" gets response
                            // items 1 and 4, group "0" items 0 and 2, and group "-1" item 3.
                            List<CourseInfo> cos = new ArrayList<>();

                            for (int j = 0; j < entity.data.size(); j++) {
                                if (entity.data.get(j).is_live.equals(courseInfos.get(i).is_live)) {

                                    cos.add(entity.data.get(j));
                                }

                            }

                            CourseInfo[] c = cos.toArray(new CourseInfo[cos.size()]);

                            listArrayLists[i] = c;
                        }


                        if (listArrayLists == null) {
                            mStickyLayout.setSticky(false);
                        } else {
                            mStickyLayout.setSticky(true);
                        }


                        // The pinned header, a fresh adapter and this fragment as its callback are
                        // installed only when at least one group exists; each successful response
                        // replaces the earlier adapter.
                        if (listArrayLists != null && listArrayLists.length > 0) {
                            listView_level2.setHeaderView(mActivity.getLayoutInflater().inflate(
                                    R.layout.group_head, listView_level2, false));
                            adapter = new PinnedHeaderExpandableAdapter(listArrayLists, courseInfos, mContext, listView_level2, mApplication);
                            adapter.setPinnedHeaderCallBack(HomePageChilder.this);
                            listView_level2.setAdapter(adapter);
                            // Every group is expanded here, and GroupClickListener consumes group
                            // taps, so all groups stay open.
                            for (int i = 0; i < courseInfos.size(); i++) {
                                listView_level2.expandGroup(i);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Message 10 is posted for every outcome; after a failure it carries the table
                // from the last successful response, or null before any.
                Message message = dataHanlder.obtainMessage(10, listArrayLists);
                dataHanlder.sendMessage(message);
                Message message_ = dataHanlder.obtainMessage(10, listArrayLists);
                dataHanlder.sendMessage(message_);
            }

            @Override
            public void onFailure(String message) {
                Message message_ = dataHanlder.obtainMessage(10, listArrayLists);
                dataHanlder.sendMessage(message_);
                Message message__ = dataHanlder.obtainMessage(10, listArrayLists);
                dataHanlder.sendMessage(message__);
            }

            @Override
            public void onError(Exception e) {
                Message message = dataHanlder.obtainMessage(10, listArrayLists);
                dataHanlder.sendMessage(message);
                Message message_ = dataHanlder.obtainMessage(10, listArrayLists);
                dataHanlder.sendMessage(message_);
            }
        });
        listView_level2.setOnGroupClickListener(new GroupClickListener());
        listView_level2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupPosition, final int childPosition, long id) {
                // A live course (is_live "1") opens MeetActivity with a LiveInfo and a
                // CourseProductInfo copied from the course. groupname is taken from productname,
                // both unitprice and price come from price, and the product type is fixed to
                // "CHECK".
                if (listArrayLists[groupPosition][childPosition].is_live.equals("1")) {
                    LiveInfo mLiveInfo = new LiveInfo();
                    mLiveInfo.groupid = listArrayLists[groupPosition][childPosition].groupid;
                    mLiveInfo.groupname = listArrayLists[groupPosition][childPosition].productname;
                    mLiveInfo.memberid = listArrayLists[groupPosition][childPosition].user_id;
                    mLiveInfo.date_end = listArrayLists[groupPosition][childPosition].date_end;
                    mLiveInfo.date_start = listArrayLists[groupPosition][childPosition].date_start;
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
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, 20000);
                } else if (listArrayLists[groupPosition][childPosition].is_live.equals("-1")) {

                    // A course with is_live "-1" opens SchoolDetailActivity for the course's user,
                    // passed as a UserInfo that holds only user_id.
                    Intent intent = new Intent(mApplication, SchoolDetailActivity.class);
                    UserInfo userInfo = new UserInfo();
                    userInfo.user_id = listArrayLists[groupPosition][childPosition].user_id;
                    intent.putExtra("userInfo", userInfo);
                    startActivityTransition(intent, mActivity);
                } else {

                    // Records the tapped cell, so onActivityResult knows which table entry the
                    // returned course replaces.
                    p = groupPosition;
                    c = childPosition;
                    Intent intent = new Intent(mApplication, ActivityCatDetail.class);
                    intent.putExtra("courseInfo", listArrayLists[groupPosition][childPosition]);
                    startActivityForResult(intent, 20000);
                    // Called after startActivityForResult, since overridePendingTransition applies
                    // to the transition just requested.
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.in_from_left);
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * Group and child indices of the course last opened through ActivityCatDetail; both are zero
     * before any such tap.
     */
    private int p, c;

    /**
     * For request 20000, a result carrying a CourseInfo under "newid" replaces the cell at p, c
     * and refreshes the adapter. A null intent or a missing extra changes nothing; the cast
     * requires the extra to be a CourseInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 20000:
                if (data != null && data.getSerializableExtra("newid") != null) {
                    CourseInfo co = (CourseInfo) data.getSerializableExtra("newid");
                    listArrayLists[p][c] = (CourseInfo) data.getSerializableExtra("newid");
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handler bound to the looper of the thread that creates the fragment; it applies the
     * visibility changes for the two request results. Message 10 drives the course area, 11 the
     * banner frame, and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler dataHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                        // When CommonValue.network is 3, the empty view is layout_ask and
                        // no_content stays hidden; otherwise the roles swap. In both cases an
                        // empty table shows the empty view, a non-empty one shows the list, and a
                        // null table hides the empty view.
                        if (CommonValue.network == 3) {

                                no_content.setVisibility(View.GONE);
                                if (listArrayLists != null) {
                                    if (listArrayLists.length > 0) {
                                        layout_ask.setVisibility(View.GONE);
                                        listView_level2.setVisibility(View.VISIBLE);
                                    } else {
                                        layout_ask.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    layout_ask.setVisibility(View.GONE);
                                }

                        } else {


                                layout_ask.setVisibility(View.GONE);
                                if (listArrayLists != null) {
                                    if (listArrayLists.length > 0) {
                                        no_content.setVisibility(View.GONE);
                                        listView_level2.setVisibility(View.VISIBLE);
                                    } else {
                                        no_content.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    no_content.setVisibility(View.GONE);
                                }
                        }

                    break;
                case 11:
                    // Shows the banner frame for a non-empty list and hides it for a null or empty
                    // one.
                    if (advertisementlistInfosFinancing != null && advertisementlistInfosFinancing.size() > 0) {
                        layout_frame.setVisibility(View.VISIBLE);
                    } else {
                        layout_frame.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

    };



    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // Consuming the tap stops the list from collapsing a group, so groups stay as
            // dotv_index expanded them.
            return true;// 不要自带的效果，自己处理的
        }
    }

    /**
     * Required by AdapterView.OnItemClickListener; it does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Adapter callback: a non-null course replaces the cell at the given group and child and
     * refreshes the list, while null is ignored. Both indices must lie within the current table.
     */
    @Override
    public void reset(int groupPosition, int childPosition, CourseInfo courseInfo) {
        if (courseInfo != null) {
            listArrayLists[groupPosition][childPosition] = courseInfo;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the banner request. The check after it uses the list already held, which on a repeat
     * call is the previous response; message 11 covers the new one.
     */
    @Override
    protected void init() {

        getImageList();
        if (advertisementlistInfosFinancing != null && advertisementlistInfosFinancing.size() > 0) {
            layout_frame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the course index once the list view exists; cat_id is not used.
     */
    @Override
    public void doSearch(int cat_id) {
        if (listView_level2 != null) {
            dotv_index();
        }
    }


}
