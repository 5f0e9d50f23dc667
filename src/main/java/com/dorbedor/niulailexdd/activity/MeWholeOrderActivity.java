/*
 * Shows the signed-in user's orders of one mode, course or live, as a paged pull-to-refresh list
 * fed by BaseApiClient.getdokblogslist through a MeWholeOrderAdapter. onCreateView turns the
 * "orderModetype" argument into modetype, binds views and listeners, then lazyLoad starts the
 * first load once the view is prepared and the fragment is visible. Every load callback posts
 * message 10 to mHandler, which refreshes the adapter and switches between the list and the
 * empty-state layout. Row buttons reach three listeners: detail opens MeOrderDetailActivity for
 * request 20000, update resumes payment or opens the comment panel, and delete cancels the order.
 * The comment panel submits through onClick using the order kept in field d and the star count
 * kept in ratingBar.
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
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.MeWholeOrderAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.OrderListEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.mediaplayer.VideoPlayerActivity;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.xlhratingbar_lib.XLHRatingBar;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的全部订单
 */
public class MeWholeOrderActivity extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener ,XLHRatingBar.OnRatingChangeListener{


    /**
     * Read only by handler message 13, which sets it back to null after starting the player, so a
     * repeated 13 shows the no-video toast instead.
     */
    private OrderListInfo orderDetailInfo;

    private TextView order_content;

    private ImageView order_img;

	private PullListView mOrderList;
	private TextView btn_off_comment;
	private Button btn_submit_comment;
	private EditText edt_comment_text;
	private XLHRatingBar ratbar_comment;
	private LinearLayout layout_pingjia;
	/**
	 * Order of the last row whose update or delete button was tapped; the comment submit reads it,
	 * so "评价" must be tapped before submitting.
	 */
	private OrderListInfo d;

	private RelativeLayout layout_meorder;

	private PullToRefreshLayout toRefreshLayout;

    /** 当前页码 */
    private int mPage = 1;

	/**
	 * Only one of these two is filled by loadOrders, chosen by whether the user type is "0".
	 */
	String seller_id;
	String user_id;
	/**
	 * 1 课程 2 直播
	 * */
	String modetype="";
    /**
     * Null until the first successful load; the adapter is built on this same list, so adds and
     * removes here show after notifyDataSetChanged.
     */
    private List<OrderListInfo> morderListInfos;
    List<OrderListInfo> orderListInfos = new ArrayList<OrderListInfo>();
	private MeWholeOrderAdapter mAdpater;
	private DorbedorService.KanBinder mKanService;
	
	public MeWholeOrderActivity(){
		
	}
	
	@SuppressLint("ValidFragment")
	public MeWholeOrderActivity(BaseApplication application,
					  FragmentActivity activity, Context context) {
		super(application,activity,context);
		mActivity = activity;
		mContext = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_me_order, container, false);
		// Needs the arguments bundle; "111" maps to course mode "1", while any other value, null
		// or empty included, maps to live mode "2".
		modetype = getArguments().getString("orderModetype");
		if(!StringUtils.isEmpty(modetype)&&modetype.equals("111")){
			modetype="1";
		}else{
			modetype="2";
		}
		initViews(mView);
		initEvents();
		init();
		// Set before lazyLoad so its guard passes now that the views exist.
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
			case R.id.btn_off_comment:
				layout_pingjia.setVisibility(View.GONE);
				break;
			case R.id.btn_submit_comment:
				if ("".equalsIgnoreCase(edt_comment_text.getText().toString()) && StringUtils.isEmpty(String.valueOf(ratingBar))) {
					showCustomToast("请输入要评论的内容或评价的星级");
					return;
				}
				String type;
				// Order type "1" sends comment type "2"; any other or empty order type sends "3".
				if (!StringUtils.isEmpty(d.order_type)&&d.order_type.equals("1")) {
					type="2";
				} else {
					type="3";
				}
				// Needs d to be set, since its order and seller ids are sent with the rating
				// string and the typed text.
				BaseApiClient.doorderstatus(mApplication, d.order_id, mApplication.getLoginApiKey(), String.valueOf(ratingBar), edt_comment_text.getText().toString(), type, mApplication.getLoginUid(), d.seller_id, new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object t) {
						CommonEntity entity = (CommonEntity) t;
						// Only status 1 closes the panel; any other status leaves it open with no
						// message.
						switch (entity.status) {
							case 1:
								showCustomToast(entity.msg);
								layout_pingjia.setVisibility(View.GONE);
								edt_comment_text.setText("");
								// Hides the keyboard left open by the comment field once the panel
								// is gone.
								InputMethodManager imm1 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm1.hideSoftInputFromWindow(edt_comment_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


								break;
						}
					}

					@Override
					public void onFailure(String message) {
						showCustomToast(message);
					}

					@Override
					public void onError(Exception e) {
						showCustomToast("评论失败");
					}
				});

				break;
		}
	}

	@Override
	public void init() {
		if(mApplication.getKanBinder()!=null){
			mKanService=mApplication.getKanBinder();
		}
	}

	@Override
	public void doSearch(int currentIndex) {

	}

	@Override
	public void onDestroy() {
		// Clears the shared mode value so a later screen does not reuse this fragment's mode.
		CommonValue.orderModetype="";
		super.onDestroy();
	}

	public View.OnClickListener detailOnClickListener=new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		    // The clicked view's tag must be an OrderListInfo; its order id and this fragment's
		    // mode go to the detail screen.
		    OrderListInfo d = (OrderListInfo) v.getTag();
			Intent mIntent = new Intent(mActivity, MeOrderDetailActivity.class);
			Bundle bundlePara = new Bundle();
			bundlePara.putString("order_id",d.order_id);
			bundlePara.putString("type",modetype);
			mIntent.putExtras(bundlePara);
			// Request code 20000 is matched in onActivityResult to drop the order the detail
			// screen returns.
			startActivityForResult(mIntent, 20000);
	    }
    };

	public View.OnClickListener updateOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // The action is chosen by the label of the button found inside the clicked view, not
            // by its id.
            Button btn_wait_teach = (Button) v.findViewById(R.id.btn_wait_teach);

			d = (OrderListInfo) v.getTag();
            if(btn_wait_teach.getText().toString().equals("继续付款")) {

                Intent mintent = new Intent(mApplication, CoursePayActivity.class);

				CourseInfo courseInfo = new CourseInfo();
				courseInfo.realname = d.realname;
				courseInfo.coursename = d.coursename;
				courseInfo.view_num = d.view_num;
				courseInfo.telephone = d.telephone;
				courseInfo.coverpic = d.coverpic;
				courseInfo.productname = d.productname;
				courseInfo.order_type = d.order_type;
				courseInfo.date_start = d.date_start;
				courseInfo.date_end = d.date_end;
				// Needs a non-null order_type. Type "1" sends coursetype "2" with course_price and
				// coverpic; any other type sends coursetype "1" with pay_num, pro_coverpic and
				// price.
				if (d.order_type.equals("1")) {
					mintent.putExtra("coursetype", "2");
					courseInfo.view_num = d.view_num;
					courseInfo.coverpic = d.coverpic;
					courseInfo.course_price = d.course_price;
				} else {
					mintent.putExtra("coursetype", "1");
					courseInfo.pay_num = d.pay_num;
					courseInfo.coverpic = d.pro_coverpic;
					courseInfo.course_price = d.price;
				}
                mintent.putExtra("newid",d.order_id);
				mintent.putExtra("courseInfo", courseInfo);
				startActivity(mintent);
            }else if(btn_wait_teach.getText().equals("评价"))
            {
	            // Keeping the row in d lets the later comment submit know which order it rates.
	            d = (OrderListInfo) v.getTag();
                layout_pingjia.setVisibility(View.VISIBLE);
            }
		}
	};
	/**
	 * 取消订单
	 * */
	public View.OnClickListener deleteOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn_off_teach = (Button) v.findViewById(R.id.btn_off_teach);
			d = (OrderListInfo) v.getTag();
			// Final copy for the callback, so a later tap that changes d cannot make the callback
			// remove the wrong order.
			final OrderListInfo cancelOrder = d;
            if(btn_off_teach.getText().toString().equals("取消订单")) {
				BaseApiClient.doorderscancel(mApplication,String.valueOf(d.order_id),mApplication.getLoginApiKey(),mApplication.getLoginUid(),
						new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object t) {
						CommonEntity mShareEntity = (CommonEntity) t;
						switch(mShareEntity.status) {
							case 1:
								showCustomToast(mShareEntity.msg);
								// Removes the cancelled order from the list the adapter shows, so
								// the row vanishes without a reload.
								morderListInfos.remove(cancelOrder);
								mAdpater.notifyDataSetChanged();
								break;

							default:
								showCustomToast(mShareEntity.msg);
						}
					}

					@Override
					public void onFailure(String message) {
						showCustomToast(message);
					}

					@Override
					public void onError(Exception e) {
						showCustomToast("取消订单失败");
					}
				});
            }
		}
	};


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Empty-state check: a null or empty list shows the placeholder, with course text
				// and image for mode "1" and live ones otherwise.
				case 10:
					if (mAdpater != null) {
						mAdpater.notifyDataSetChanged();
					}
					if (morderListInfos == null || morderListInfos.size() <= 0) {
						layout_meorder.setVisibility(View.VISIBLE);
						if(!StringUtils.isEmpty(modetype)&&modetype.equals("1")){
							order_content.setText("暂无课程");
							order_img.setImageResource(R.drawable.icon_no_course);
						}else {
							order_content.setText("暂无直播");
							order_img.setImageResource(R.drawable.icon_no_live);
						}
					} else {
						layout_meorder.setVisibility(View.GONE);
						mOrderList.setVisibility(View.VISIBLE);
					}
					break;
                // Copies video fields from field d, not the local d, so field d must be set; the
                // player gets orderDetailInfo's product list.
                case 13:
                    if (orderDetailInfo != null && orderDetailInfo.course_product != null) {

                        Intent intent = new Intent(mApplication, VideoPlayerActivity.class);
                        CourseProductInfo d = new CourseProductInfo();
                        d.video_info = MeWholeOrderActivity.this.d.video_info;
                        d.video_QR_code = MeWholeOrderActivity.this.d.video_QR_code;
                        intent.putExtra("videoCode", "11100");
                        intent.putExtra("mCourseProductInfoList", (Serializable) orderDetailInfo.course_product);
                        startActivityTransition(intent, mActivity);
                        orderDetailInfo = null;
                    } else {
                        showCustomToast("没有视频地址");
                    }
                    break;
				default:
					break;
			}
		};
	};
	/**
	 * Loads page mPage for modetype. On status 1 it replaces the list and builds a fresh adapter
	 * wired to the three listeners. Success and failure both post message 10; an error only closes
	 * the dialog.
	 */
	private void loadOrders(){
		if(mApplication.getUserType().equals("0")){
			user_id = mApplication.getLoginUid();
		}else{
			seller_id = mApplication.getLoginUid();
		}
		initProgressDialog("正在加载,请稍等...",true);
		BaseApiClient.getdokblogslist(mApplication, mApplication.getLoginUid(), mPage + "", modetype, mApplication.getLoginApiKey(),"", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object t) {
				close();
				OrderListEntity mOrderListEntity = (OrderListEntity) t;
				switch(mOrderListEntity.status) {
					case 1:
						morderListInfos = mOrderListEntity.data;
						mAdpater = new MeWholeOrderAdapter(mApplication,mContext,morderListInfos);
						mAdpater.setOnClickListenerDelete(deleteOnClickListener);
						mAdpater.setOnClickListenerUpdate(updateOnClickListener);
						mAdpater.setOnClickListenerDetail(detailOnClickListener);
						mOrderList.setAdapter(mAdpater);
						break;
					default:
						close();
				}
				Message _Msg = null;
				// The message carries the list, but the handler reads the field directly.
				_Msg = mHandler.obtainMessage(10,morderListInfos);
				mHandler.sendMessage(_Msg);
			}

			@Override
			public void onFailure(String message) {
				close();
				mHandler.sendEmptyMessage(10);
			}

			@Override
			public void onError(Exception e) {
				close();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Pages forward: with no list yet it falls back to a full reload. Otherwise mPage is raised
	 * before the request and lowered again on an empty page, a non-1 status, failure or error. For
	 * example, if page 3 returns no rows, mPage goes back to 2 and the next pull asks for 3 again.
	 */
	public void loadMore(){
		if (morderListInfos == null) {
			onFilterData();
			return;
		}
		 mPage++;
			BaseApiClient.getdokblogslist(mApplication, mApplication.getLoginUid(), mPage + "", modetype, mApplication.getLoginApiKey(), "",new BaseApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object t) {
					dismissLoadingDialog();
					OrderListEntity mOrderListEntity = (OrderListEntity) t;
					switch(mOrderListEntity.status) {
						case 1:
							if(mOrderListEntity.data.size() >0){
								morderListInfos.addAll(mOrderListEntity.data);
							}else{
								mPage -= 1;
							}
							break;
						default:
							mPage -= 1;
					}
					Message _Msg = null;
					_Msg = mHandler.obtainMessage(10,morderListInfos);
					mHandler.sendMessage(_Msg);
				}

				@Override
				public void onFailure(String message) {
					dismissLoadingDialog();
					mPage -= 1;
				}

				@Override
				public void onError(Exception e) {
					mPage -= 1;
				}
			});
	}

	/**
	 * 刷新数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 20000:
				if (data != null) {
					if(data.getSerializableExtra("orderdetail")!=null){
						OrderListInfo mOrderListInfo = (OrderListInfo) data.getSerializableExtra("orderdetail");
						// Walks backwards so a removal does not shift entries still to be checked;
						// every entry with the returned order id is dropped. Needs the list to be
						// loaded.
						for(int i = morderListInfos.size() - 1;i>=0;i--) {
							if (morderListInfos.get(i).order_id.equals(mOrderListInfo.order_id)) {
								morderListInfos.remove(i);
							}
						}
						mAdpater.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
	/**
	 * Full reset: clears the list, detaches the adapter, restarts at page 1, then reloads.
	 */
	private void onFilterData() {
		if (morderListInfos != null && morderListInfos.size() > 0) {
			morderListInfos.clear();
		}
		mOrderList.setAdapter(null);
        mPage = 1;
        loadOrders();
	}
	private  boolean isPrepared;
	@Override
	protected void lazyLoad() {
		// Loads only when the views exist and the fragment is visible; each pass resets to page 1.
		if(!isPrepared || !isVisible)
		{
			return;
		}
		mPage = 1;
		loadOrders();
	}

	@Override
	protected void initViews(View v) {
		mOrderList = (PullListView) findViewById(R.id.me_order_list);
		toRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		btn_off_comment=(TextView) findViewById(R.id.btn_off_comment);
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		edt_comment_text = (EditText) findViewById(R.id.edt_text_comment);
		ratbar_comment = (XLHRatingBar) findViewById(R.id.ratingBar);
		layout_pingjia=(LinearLayout) findViewById(R.id.layout_pingjia);
		order_content = (TextView)findViewById(R.id.order_content);
		order_img = (ImageView)findViewById(R.id.order_img);
		layout_meorder = (RelativeLayout) findViewById(R.id.layout_meorder);
	}

	@Override
	protected void initEvents() {
		ratbar_comment.setOnRatingChangeListener(this);
		btn_off_comment.setOnClickListener(this);
		btn_submit_comment.setOnClickListener(this);
		mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		toRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// After a 200 ms delay the reload starts; refreshFinish runs as soon as the
				// request is sent, not when it returns.
				toRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						onFilterData();
						toRefreshLayout.refreshFinish(true);
					}
				}, 200);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Same 200 ms delay; loadMoreFinish also runs before the next page arrives.
				toRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMore();
						toRefreshLayout.loadMoreFinish(true);
					}
				},200);
			}
		});

	}
	/**星级评价*/
	String ratingBar="5.0";
	@Override
	public void onChange(int countSelected) {
		// Stores the selected star count as text, for example 3 becomes "3", replacing the default
		// "5.0".
		ratingBar=countSelected+"";
	}
}
