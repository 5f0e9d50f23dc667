/*
 * Lets the user search courses by typing a keyword, pressing the keyboard's search action, or
 * tapping a category keyword in a pull-to-refresh grid, and shows the paged results in a pull
 * list. Keyword text goes into the static CommonValue.SEARCH_KEYWORDS, which search() sends with
 * mPage to BaseApiClient.dotv_search. loadData() then raises mPage and appends the next page to
 * the same list. Result replies and the category fetch each post a message to the Handler: what 10
 * for results and 12 for categories. The Handler refreshes the adapters and chooses among the
 * no-data, ask and category layouts. The category grid is shown again when the edit text is
 * cleared, and hidden once a search starts from text or from a category.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.ClassifyListAdpater;
import com.dorbedor.niulailexdd.adapter.SearchAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchCourse extends BaseActivity implements View.OnClickListener {
    private EditText se;
    private PullListView mListView;
    private ImageView btn_search_back;
    private RelativeLayout layout_no_data;
    private TextView no_content;
    private PullToRefreshLayout refreshLayout;
    private SearchAdapter mAdapter;
    /**
     * One-based page number sent with each request. It is reset to 1 before every fresh search,
     * raised by loadData, and rolled back when a load-more brings nothing.
     */
    private int mPage = 1;
    /**
     * The list bound to mAdapter. search() replaces it, loadData appends to it in place, and it is
     * set to null after a non-1 status, which the handler treats like an empty result.
     */
    private List<CourseInfo> courseInfos = null;
    /**
     * Incremented on each search() call; each success callback captures its value and drops the
     * reply if a newer search has started since. For example, typing "a" then "ab" issues seq 1
     * then seq 2, and a late reply for seq 1 is ignored.
     */
    private int mSearchSeq;

    private PullToRefreshGridView gridview_classify;
    private ImageView search_del;
    ClassifyListAdpater classifyListAdpater = null;
    /**
     * Category keywords filled by getClassifyList, cleared before a pull-down refetch and set to
     * null in onDestroy, which is why getClassifyList checks it for null before adding.
     */
    public List<LiveCatInfo> mCateList = new ArrayList<LiveCatInfo>();
    private RelativeLayout layout_classify;
    private RelativeLayout layout_ask;

    /**
     * Built during activity construction, so it is bound to the main thread's looper, and the view
     * updates below run there whatever thread the API callbacks arrive on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after every result or load-more reply, whether it succeeded or failed. It
                // refreshes the adapter first and then decides which empty-state overlay to show.
                case 10:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // When CommonValue.network equals 3, layout_ask takes the place of
                    // layout_no_data as the empty-state view. Otherwise layout_ask is hidden and
                    // layout_no_data is used.
                    if (CommonValue.network == 3) {
                        layout_no_data.setVisibility(View.GONE);
                        if (courseInfos != null) {
                            if (courseInfos.size() > 0) {
                                layout_ask.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                if (courseInfos.size() > 0) {
                                    layout_ask.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                } else {
                                    layout_ask.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            layout_ask.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layout_ask.setVisibility(View.GONE);

                        if (courseInfos != null) {
                            if (courseInfos.size() > 0) {
                                layout_no_data.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty result while the category grid is visible, as after the
                                // text was cleared, keeps the no-data view hidden so it does not
                                // sit over the grid.
                                if (layout_classify.getVisibility() == View.VISIBLE) {
                                    layout_no_data.setVisibility(View.GONE);
                                } else {
                                    layout_no_data.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            if (layout_classify.getVisibility() == View.VISIBLE) {// 当前视图是否更换成类型了
                                layout_no_data.setVisibility(View.GONE);
                            } else {
                                layout_no_data.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                    break;

                // Sent after every category fetch, success or not, so the grid's pull-to-refresh
                // indicator is stopped in every case.
                case 12:
                    if (classifyListAdpater != null) {
                        classifyListAdpater.notifyDataSetChanged();
                    }
                    gridview_classify.onRefreshComplete();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Last category name picked from the grid; it is cleared again in onDestroy.
     */
    String SEARCH_KEYWORDS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication.initSystemBar(this);
        setContentView(R.layout.activity__search__course);
        addSwipeFinishLayout();
        initViews();
        initEvents();
        init();
        WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    /**
     * Runs after initViews and initEvents, so gridview_classify already exists when the fetched
     * categories are bound to it.
     */
    protected void init() {
        getClassifyList();
    }

    /**
     * 获取分类列表
     */
    private void getClassifyList() {
        // On status 1, each string in data1 becomes a LiveCatInfo appended to mCateList, and a new
        // ClassifyListAdpater is bound over that list; other statuses leave the list as it was.
        // Because it appends rather than replaces, callers empty mCateList first, as the pull-down
        // refresh does, or the names would repeat.
        BaseApiClient.dokeyword(mApplication, new BaseApiClient.ClientCallback() {

            @Override
            public void onSuccess(Object data) {
                LiveCatEntity entity = (LiveCatEntity) data;
                switch (entity.status) {
                    case 1:
                        List<String> data1 = entity.data1;
                        for (int i = 0; i < data1.size(); i++) {
                            LiveCatInfo liveInfo = new LiveCatInfo();
                            liveInfo.cat_name = data1.get(i);
                            if (mCateList != null) {
                                mCateList.add(liveInfo);
                            }
                        }


                        classifyListAdpater = new ClassifyListAdpater(mApplication, ActivitySearchCourse.this, mCateList);
                        gridview_classify.setAdapter(classifyListAdpater);
                        break;
                }
                Message message = handler.obtainMessage(12, mCateList);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                Message s = handler.obtainMessage(12, mCateList);
                handler.sendMessage(s);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage(12, mCateList);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void initViews() {
        layout_no_data = (RelativeLayout) this.findViewById(R.id.layout_no_data);
        refreshLayout = (PullToRefreshLayout) this
                .findViewById(R.id.pullToRefreshLayout);
        se = (EditText) this.findViewById(R.id.niutv_search_edit);
        mListView = (PullListView) findViewById(R.id.course_search_list);
        btn_search_back = (ImageView) this.findViewById(R.id.btn_search_back);
        no_content = (TextView) this.findViewById(R.id.no_content);

        layout_ask = (RelativeLayout) this.findViewById(R.id.layout_ask);
        gridview_classify = (PullToRefreshGridView) findViewById(R.id.gridview_classify);
        layout_classify = (RelativeLayout) findViewById(R.id.layout_classify);
        search_del = (ImageView) this.findViewById(R.id.search_del);

    }

    @Override
    protected void initEvents() {

        // 选择类型
        gridview_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCateList directly, which holds because the grid adapter is
                // built over that same list.
                LiveCatInfo info = mCateList.get(position);
                // CommonValue.SEARCH_KEYWORDS must be set before search(), which reads the keyword
                // from there rather than from the edit text.
                SEARCH_KEYWORDS = info.cat_name;
                CommonValue.SEARCH_KEYWORDS = SEARCH_KEYWORDS;
                // Detaching the adapter hides the previous results until the new reply binds a
                // fresh SearchAdapter.
                mListView.setAdapter(null);
                mPage = 1;
                search();
                // setText fires afterTextChanged, which calls search() again with the same
                // keyword. mSearchSeq then lets only the later call's success reply update the
                // list.
                se.setText(CommonValue.SEARCH_KEYWORDS);
                // Puts the cursor at the end of the inserted category name.
                se.setSelection(SEARCH_KEYWORDS.length());
                layout_classify.setVisibility(View.GONE);

            }
        });

        // 分类刷新
        gridview_classify.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The list is emptied before refetching because getClassifyList appends to
                // mCateList instead of replacing it.
                gridview_classify.setAdapter(null);
                if (mCateList != null && mCateList.size() > 0) {
                    mCateList.clear();
                }
                getClassifyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A course whose se_num parses to zero or less gets a toast instead of opening.
                // Integer.valueOf throws NumberFormatException if se_num is not a decimal integer.
                CourseInfo d = courseInfos.get(position);
                if (d != null && Integer.valueOf(d.se_num) <= 0) {
                    showCustomToast("内容不存在...");
                } else {
                    Intent intent = new Intent(mApplication, SearchChilderActivity.class);
                    // The child screen receives the raw edit text, not the static keyword.
                    intent.putExtra("SEARCH_KEYWORDS", se.getText().toString());
                    intent.putExtra("courseInfo", d);
                    startActivityTransition(intent, ActivitySearchCourse.this);
                }
            }
        });


        search_del.setOnClickListener(this);
        // 监听输入
        se.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change updates the shared keyword before search() runs, because
                // search() reads it. This includes the setText calls from a category tap and from
                // the clear button.
                CommonValue.SEARCH_KEYWORDS = s.toString();
                if (!StringUtils.isEmpty(s.toString())) {
                    // A new keyword is searched from its first page.
                    mPage = 1;
                    search();
                    layout_classify.setVisibility(View.GONE);
                } else {
                    // Clearing the text empties courseInfos in place so the existing adapter shows
                    // no rows; this only happens once an adapter has been created.
                    if (mAdapter != null) {
                        mListView.setAdapter(null);
                        if (courseInfos != null) {
                            courseInfos.clear();
                        }

                        mAdapter.notifyDataSetChanged();

                    }
                    layout_classify.setVisibility(View.VISIBLE);
                }

                // The clear button is shown only while there is text to clear.
                if (!StringUtils.isEmpty(s.toString())) {
                    search_del.setVisibility(View.VISIBLE);

                } else {
                    search_del.setVisibility(View.GONE);

                }

            }

        });

        // 返回
        btn_search_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Waits 2000 ms before asking again for page 1. refreshFinish runs as soon as
                // search() has sent its request, not when the reply arrives.
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mListView.setAdapter(null);
                        mPage = 1;
                        search();

                        refreshLayout.refreshFinish(true);
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // As with refresh, loadMoreFinish runs right after the request is sent;
                        // the handler's what 10 message shows the appended rows later.
                        loadData();
                        refreshLayout.loadMoreFinish(true);
                    }
                }, 2000);

            }
        });

        se.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled here; any other action returns false so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonValue.SEARCH_KEYWORDS = se.getText().toString();
                    mListView.setAdapter(null);
                    mPage = 1;
                    search();
                    return true;
                }
                return false;
            }
        });
    }


    private void search() {
        // Pre-increment, so the first search gets seq 1, and any earlier callback that still holds
        // an older value fails the check below.
        final int seq = ++mSearchSeq;
        // The keyword comes from CommonValue.SEARCH_KEYWORDS rather than the edit text, and the
        // page comes from mPage.
        BaseApiClient.dotv_search(mApplication, String.valueOf(mPage), CommonValue.SEARCH_KEYWORDS, mApplication.getLoginUid(), "", new BaseApiClient.ClientCallback() {

            @Override
            public void onSuccess(Object data) {
                if (seq != mSearchSeq) {
                    return;
                }
                CourseEntity entity = (CourseEntity) data;
                switch (entity.status) {
                    case 1:
                        // A status-1 reply replaces the list and binds a new adapter over it;
                        // loadData later appends to this same list object.
                        courseInfos = entity.data;
                        mAdapter = new SearchAdapter(mApplication, ActivitySearchCourse.this, courseInfos);
                        mListView.setAdapter(mAdapter);
                        break;

                    default:
                        courseInfos = null;

                        break;
                }
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }

            // Failure and error replies are not checked against seq. They re-post the current list
            // so the overlay choice runs again.
            @Override
            public void onFailure(String message) {
                Message m = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(m);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage(10, courseInfos);
                handler.sendMessage(message);
            }
        });
    }


    private void loadData() {
        // The page is raised before the request, so every path that yields nothing lowers it
        // again. For example, after page 1 a load-more asks for page 2; if that fails, mPage
        // returns to 1 and the next load-more asks for page 2 again.
        ++mPage;
        // The keyword for paging is read from the edit text with surrounding spaces trimmed, not
        // from CommonValue.SEARCH_KEYWORDS.
        BaseApiClient.dotv_search(mApplication, String.valueOf(mPage), se.getText().toString().trim(),
                mApplication.getLoginUid(),"",new BaseApiClient.ClientCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        CourseEntity entity = (CourseEntity) data;
                        switch (entity.status) {
                            case 1:
                                // Appending mutates the list bound to mAdapter, so
                                // notifyDataSetChanged in the handler is enough to show the new
                                // rows.
                                if (entity.data != null && courseInfos != null) {
                                    courseInfos.addAll(entity.data);
                                } else {
                                    // A status-1 response with no data, or with no list to append
                                    // to, rolls the page back, so the next load-more asks for the
                                    // same page again.
                                    --mPage;
                                }
                                break;

                            default:
                                --mPage;
                                break;
                        }
                        Message message = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed load-more lowers the page just as an empty one does.
                        --mPage;
                        Message m = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(m);
                    }

                    @Override
                    public void onError(Exception e) {
                        --mPage;
                        Message message = handler.obtainMessage(10, courseInfos);
                        handler.sendMessage(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears the static keyword so the next search screen starts with no keyword. mCateList
        // becomes null, so a category reply arriving after this skips adding names.
        CommonValue.SEARCH_KEYWORDS = "";
        SEARCH_KEYWORDS = "";
        mCateList = null;
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Handles clicks routed to the activity itself; search_del is registered for this in
        // initEvents.
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                // The static keyword is cleared here as well, because finish() only schedules
                // destruction.
                CommonValue.SEARCH_KEYWORDS = "";
                System.gc();
                break;

            case R.id.search_del:
                // Clearing the text fires afterTextChanged with an empty string, which empties the
                // results and shows the category grid. The no-data view is then hidden explicitly.
                se.setText("");
                layout_no_data.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
