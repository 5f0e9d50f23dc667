/*
 * Shows the user's orders awaiting a rating as a paged list, with a hidden panel that collects a
 * star count and text for one order and submits them. onCreateView turns the "orderModetype"
 * argument into modetype "1" or "2", binds the views and listeners, and then lazyLoad fetches page
 * 1 once the fragment is both prepared and visible. loadOrders replaces the list and its adapter,
 * and loadMore appends to that same list; after a response they post message 10 to mHandler, which
 * refreshes the adapter and switches between the list and an empty placeholder. The
 * pull-to-refresh callbacks run onFilterData or loadMore after a two-second delay. clickListener
 * stores the tapped order in selectedOrder and opens the panel, and the panel's submit button
 * later sends the rating for that order.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.MeAppraiseOrderAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.OrderListEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.xlhratingbar_lib.XLHRatingBar;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's fragment check is suppressed because of the three-argument constructor; the no-argument
 * constructor is still provided for re-creation by the framework.
 */
@SuppressLint("ValidFragment")
public class MeAppraiseOrderActivty extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, XLHRatingBar.OnRatingChangeListener {

	private PullListView mOrderList;
	private MeAppraiseOrderAdapter mAdpater;
	/**
	 * The adapter holds this list. loadOrders swaps in a new reference, while loadMore and
	 * onFilterData change it in place.
	 */
	private List<OrderListInfo> appraiseListInfos = new ArrayList<OrderListInfo>();
	private TextView btn_off_comment;
	private Button btn_submit_comment;
	private EditText edt_comment_text;
	private XLHRatingBar ratbar_comment;
	private LinearLayout layout_pingjia;
	private RelativeLayout layout_meorder;

	/**
	 * One-based page number, sent as a string; lazyLoad and onFilterData reset it to 1 before
	 * loading.
	 */
	private int mPage = 1;
	private TextView order_content;
	private ImageView order_img;

	private PullToRefreshLayout refreshLayout;
	/**
	 * After onCreateView this is "1" or "2". It is sent with each list request, passed to the
	 * detail screen and chooses the empty-state text and icon.
	 */
	String modetype = "";

	public MeAppraiseOrderActivty(BaseApplication baseApplication,
			FragmentActivity mActivity, Context mContext) {
		super(baseApplication, mActivity, mContext);
		this.mActivity = mActivity;
		this.mContext = mContext;
	}

	public MeAppraiseOrderActivty() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_me_order, container, false);
		// The fragment needs an arguments bundle, because getArguments() returns null when none
		// was set and this call would then throw.
		modetype = getArguments().getString("orderModetype");
		// Mapping: "111" becomes "1", and any other value, including null or empty, becomes "2";
		// for example "5" gives "2".
		if (StringUtils.isEmpty(modetype)) {
			modetype = "2";
		} else {
			if (modetype.equals("111")) {
				modetype = "1";
			} else {
				modetype = "2";
			}
		}

		initViews(mView);
		initEvents();
		init();
		// isPrepared is set only after the views are bound, so lazyLoad never runs a load against
		// unbound views.
		isPrepared = true;

		lazyLoad();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(mActivity);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(mActivity);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_off_comment:// 取消点击行为
			layout_pingjia.setVisibility(View.GONE);
			break;

		case R.id.btn_submit_comment:// 确定点击行为
			// Submitting goes ahead when either the text or the rating string is non-empty.
			// ratingBar starts as "5.0" and is replaced by the selected count, such as "3".
			if (!"".equalsIgnoreCase(edt_comment_text.getText().toString())
					|| !StringUtils.isEmpty(String.valueOf(ratingBar))) {
				String type;
				// An order_type of "1" is sent as type "2"; any other value, null or empty, is
				// sent as "3". selectedOrder comes from the last row whose comment button was
				// tapped.
				if (!StringUtils.isEmpty(selectedOrder.order_type)
						&& selectedOrder.order_type.equals("1")) {
					type = "2";
				} else {
					type = "3";
				}
				// The request carries the order id, API key, rating, comment text, derived type,
				// user id and the order's seller id.
				BaseApiClient.doorderstatus(mApplication, selectedOrder.order_id, mApplication.getLoginApiKey(), String.valueOf(ratingBar), edt_comment_text.getText().toString(),
						type, mApplication.getLoginUid(), selectedOrder.seller_id, new BaseApiClient.ClientCallback() {
							
							@Override
							public void onSuccess(Object data) {
								CommonEntity entity = (CommonEntity) data;
								switch (entity.status) {
								// On status 1 the panel closes, the text is cleared and the
								// keyboard is hidden, ready for the next order.
								case 1:
									showCustomToast(entity.msg);
									layout_pingjia.setVisibility(View.GONE);
									edt_comment_text.setText("");
							    	 // HIDE_NOT_ALWAYS keeps up a keyboard the user opened
							    	 // explicitly.
							    	 InputMethodManager inputManger=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManger.hideSoftInputFromWindow(  edt_comment_text.getWindowToken(),   
						                    InputMethodManager.HIDE_NOT_ALWAYS  );  
								break;
								default:
									showCustomToast(entity.msg);
									// Of the other statuses, only this exact server message also
									// closes and clears the panel; any other message leaves it
									// open with the text kept for another try.
									if(entity.msg.equals("亲,最多评论五次")){
										layout_pingjia.setVisibility(View.GONE);
										edt_comment_text.setText("");
								    	 InputMethodManager inputManger2=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
										inputManger2.hideSoftInputFromWindow(  edt_comment_text.getWindowToken(),   
								                    InputMethodManager.HIDE_NOT_ALWAYS  );  
									}
									break;
								}
								
							}
							
							@Override
							public void onFailure(String message) {
								// A failure or an error shows the same toast and leaves the panel
								// and its text as they were.
								showCustomToast("评论提交失败,请稍后再试");
							}
							
							@Override
							public void onError(Exception e) {
								showCustomToast("评论提交失败,请稍后再试");
								
							}
						});
			} else {
				showCustomToast("请输入要评论的内容或评价的星级");
			}
			break;
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void doSearch(int index) {

	}

	/**
	 * Expects the clicked view's tag to hold its OrderListInfo, and passes that order's id with
	 * modetype to the detail screen.
	 */
	public View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OrderListInfo order = (OrderListInfo) v.getTag();
			Intent intent = new Intent(mActivity, MeOrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", order.order_id);
			bundle.putString("type", modetype);
			intent.putExtras(bundle);
			startActivityTransition(intent, mActivity);
		}
	};
	/**
	 * Set by clickListener when the panel opens, and read by the submit branch of onClick.
	 */
	OrderListInfo selectedOrder;

	private void loadOrders() {
		// Every callback of this request closes this dialog.
		initProgressDialog("正在加载,请稍等...", true);
		BaseApiClient.getdokblogslist(mApplication,
				mApplication.getLoginUid(), String.valueOf(mPage),
				modetype,mApplication.getLoginApiKey(), "1",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						close();
						OrderListEntity entity = (OrderListEntity) data;
						switch (entity.status) {
						case 1:
							// Page 1 replaces the list and builds a new adapter over it. loadMore
							// appends to this same list, so the adapter sees new items after
							// notifyDataSetChanged.
							appraiseListInfos = entity.data;
							mAdpater = new MeAppraiseOrderAdapter(mApplication,
									mContext, appraiseListInfos);
							mAdpater.setOnClickListsener(clickListener);
							mAdpater.setOnClickListenerDetail(detailClickListener);
							mOrderList.setAdapter(mAdpater);
							break;
						default:
							close();
							break;
						}
						// The handler reads the appraiseListInfos field rather than msg.obj, so
						// the argument here only travels with the message.
						Message _Msg = mHandler.obtainMessage(10,
								appraiseListInfos);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {
						close();
						// A failure still posts message 10, so an empty list shows the
						// placeholder; onError posts nothing and leaves the view as it was.
						mHandler.sendEmptyMessage(10);
					}

					@Override
					public void onError(Exception e) {
						close();
					}
				});
	}

	public void loadMore() {
		// The page is advanced before the request. On an empty page it is stepped back, so the
		// next load asks for the same page again, as on another status, failure or error.
		mPage++;
		BaseApiClient.getdokblogslist(mApplication,
				mApplication.getLoginUid(), String.valueOf(mPage),
				modetype,mApplication.getLoginApiKey(), "1",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						OrderListEntity entity = (OrderListEntity) data;
						switch (entity.status) {
						case 1:
							// Example: page 2 returns no items, so mPage steps back to 1 and the
							// next pull asks for page 2 again.
							if (entity.data.size() > 0) {
								appraiseListInfos
										.addAll(entity.data);
							} else {
								mPage--;
							}
							break;
						default:
							mPage--;
							break;
						}
						// The refresh is posted for every status, so the placeholder check runs
						// even when nothing was added.
						Message _Msg = mHandler.obtainMessage(10,
								appraiseListInfos);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {
						mPage--;
						dismissLoadingDialog();
					}

					@Override
					public void onError(Exception e) {
						mPage--;

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	List<OrderListInfo> morderEvaluate = null;

	/**
	 * 弹出评论框
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedOrder = (OrderListInfo) v.getTag();
			layout_pingjia.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Message 10 refreshes the adapter, if one exists, and shows either the list or the
	 * placeholder, depending on whether appraiseListInfos has items.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				if (mAdpater != null) {
					mAdpater.notifyDataSetChanged();
				}

				if (appraiseListInfos.size() > 0) {
					layout_meorder.setVisibility(View.GONE);
					mOrderList.setVisibility(View.VISIBLE);
				} else {
					layout_meorder.setVisibility(View.VISIBLE);
					mOrderList.setVisibility(View.GONE);
					// A modetype of "1" shows the no-course icon, and any other value shows the
					// no-live icon.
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
	 * Starts at "5.0" and onChange replaces it with the selected count, so selecting 4 stars gives
	 * "4".
	 */
	String ratingBar = "5.0";

	@Override
	public void onChange(int countSelected) {
		ratingBar = String.valueOf(countSelected);
	}

	/**
	 * 清空列表并重新加载第一页
	 */
	private void onFilterData() {
		// 如果结果集不为空，清空集合
		if (appraiseListInfos != null && appraiseListInfos.size() > 0) {
			// The list is cleared in place so that the adapter still holding it sees it empty
			// before it is detached.
			appraiseListInfos.clear();
		}

		// 清空列表视图
		if (mOrderList != null) {
			mOrderList.setAdapter(null);
		}
		// Resetting to page 1 keeps paging in step with the fresh list that loadOrders installs.
		mPage = 1;
		loadOrders();
	}

	/**
	 * Stays false until onCreateView has bound the views and listeners.
	 */
	private boolean isPrepared;

	@Override
	protected void lazyLoad() {
		// isVisible comes from the base class. Each call that passes this check reloads from page
		// 1.
		if (!isPrepared || !isVisible) {
			return;
		}
		mPage = 1;
		loadOrders();
	}

	@Override
	protected void initViews(View view) {
		mOrderList = (PullListView) findViewById(R.id.me_order_list);
		btn_off_comment = (TextView) findViewById(R.id.btn_off_comment);
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		edt_comment_text = (EditText) findViewById(R.id.edt_text_comment);
		ratbar_comment = (XLHRatingBar) findViewById(R.id.ratingBar);
		layout_pingjia = (LinearLayout) findViewById(R.id.layout_pingjia);
		layout_meorder = (RelativeLayout) findViewById(R.id.layout_meorder);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		order_content = (TextView) findViewById(R.id.order_content);
		order_img = (ImageView) findViewById(R.id.order_img);

	}

	@Override
	protected void initEvents() {
		// Registering this fragment feeds each star change into ratingBar through onChange.
		ratbar_comment.setOnRatingChangeListener(this);
		btn_off_comment.setOnClickListener(this);
		btn_submit_comment.setOnClickListener(this);
		refreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(
							final PullToRefreshLayout pullToRefreshLayout) {
						// After 2000 ms the list is reloaded. refreshFinish runs right after the
						// request starts, not when its response arrives.
						refreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								onFilterData();
								refreshLayout.refreshFinish(true);
							}
						}, 2000);
					}

					@Override
					public void onLoadMore(
							final PullToRefreshLayout pullToRefreshLayout) {
						refreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								// loadMoreFinish likewise runs as soon as loadMore has started its
								// request, whatever the request's outcome.
								loadMore();
								refreshLayout.loadMoreFinish(true);
							}
						}, 2000);
					}

				});
	}
}
