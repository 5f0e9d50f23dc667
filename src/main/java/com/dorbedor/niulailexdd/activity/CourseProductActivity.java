/*
 * Shows a pull-to-refresh list of the products of the course passed in the fragment's "courseInfo"
 * argument, and opens the chosen product. onCreateView finds the list, reads the argument, wires
 * the listeners, then asks the server for page 1 of the products. The request callback swaps in
 * the returned list and a new adapter, and then posts LOAD_DATA_FINISH to mHandler, which
 * refreshes the adapter and stops the refresh spinner. Tapping a row either sends a logged-out
 * user to login, opens MeetActivity with a LiveInfo and CourseInfo built from the product and its
 * parent course, or shows a toast.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.VideoInfo;
import com.dorbedor.niulailexdd.mediaplayer.VideoPlayerActivity;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CourseProductActivity extends BaseFragment implements AdapterView.OnItemClickListener   {
	protected int noticeNum = 0;
	private CourseProductListAdapter mCourseProductListAdapter;
	private PullToRefreshListView xlistView;
	private View textView;
	private View selectedView;
	private Integer index;
	/**
	 * Shared by the request callback, the click handler and the adapter; on success it is replaced
	 * by reference with the server's list, not filled in place.
	 */
	private List<CourseProductInfo> mCourseProductInfoList = new ArrayList<CourseProductInfo>();
	/**
	 * Page number sent to the server as a string; onFilterData sets it back to 1 before each
	 * reload.
	 */
	private int mPage = 1;
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int LOAD_VIDEO_DATA_FINISH = 11;
	private View product_image;
	private CourseProductInfo courseProductInfo;
	/**
	 * Parent course, read from the arguments in initEvents; its fields fill the CourseInfo handed
	 * to MeetActivity and its course_id selects the products.
	 */
	private CourseInfo mCourseInfo;
	private List<VideoInfo> mVideosList = new ArrayList<VideoInfo>();
	/**
	 * Android needs a public no-argument constructor to recreate a fragment after a configuration
	 * change.
	 */
	public CourseProductActivity(){
		
	}
	/**
	 * The lint check is silenced because fragments with non-default constructors are not restored
	 * with these arguments.
	 */
	@SuppressLint("ValidFragment")
	public CourseProductActivity(BaseApplication application, FragmentActivity activity,
			Context context) {
		super(application, activity, context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout goes into mView first; initViews then finds the list, initEvents needs that
		// list and sets mCourseInfo, and init needs mCourseInfo, so this order must hold.
		mView = inflater.inflate(R.layout.activity_course_product, container,
				false);
		initViews(mView);
		initEvents();
		init();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onPause() {
		// Umeng analytics pauses and resumes its session with the fragment's lifecycle.
		MobclickAgent.onPause(mContext);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(mContext);
		super.onResume();
	}
	

	@Override
	protected void initViews(View view) {
		xlistView = (PullToRefreshListView) findViewById(R.id.course_product_list);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// A logged-out user is sent to LoginActivity with the "meet_login" extra and no product is
		// opened.
		if (!mApplication.isLogin()) {
			Intent intent = new Intent(mApplication, LoginActivity.class);
			intent.putExtra("meet_login", "11111");
			startActivity(intent);
		} else {
			// Starting an activity needs the fragment to be attached.
			if(isAdded()){
				// The pull-to-refresh list counts its loading header as row 0, so tapping the
				// first product gives position 1 and index 0.
				CourseProductInfo mCourseProductInfo = mCourseProductInfoList.get(position-1);
				// A paid live product, with viewtype "2" and paid "1", opens the meeting screen;
				// unlike the branch below, its CourseInfo does not carry viewtype or paid.
				if(mCourseProductInfo != null && !StringUtils.isEmpty(mCourseProductInfo.paid) && mCourseProductInfo.viewtype.equals("2") && mCourseProductInfo.paid.equals("1")){
					LiveInfo mLiveInfo = new LiveInfo();
					mLiveInfo.groupid  = mCourseProductInfo.groupid;
					mLiveInfo.groupname  = mCourseProductInfo.productname;
					mLiveInfo.memberid  = mCourseProductInfo.user_id;
					mLiveInfo.date_end  = mCourseProductInfo.date_end;
					mLiveInfo.date_start  = mCourseProductInfo.date_start;
					// Course-level fields come from the parent course and product-level ones from
					// the row; the parent's curr_groupid becomes the CourseInfo groupid.
					CourseInfo courseInfo = new CourseInfo();
					courseInfo.coursename = mCourseInfo.coursename;
					courseInfo.course_info = mCourseInfo.course_info;
					courseInfo.stream_url = mCourseProductInfo.stream_url;
					courseInfo.id = mCourseProductInfo.id;
					courseInfo.seller_id = mCourseInfo.seller_id;
					courseInfo.realname = mCourseInfo.realname;
					courseInfo.groupid = mCourseInfo.curr_groupid;
					Intent intent = new Intent(mApplication, MeetActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("LiveInfo", mLiveInfo);
					mBundle.putSerializable("courseInfo",courseInfo);
					mBundle.putInt("AudioVideo", 273);
					intent.putExtras(mBundle);
					startActivity(intent);
				}else{
					// viewtype "0" opens the meeting whatever paid holds, and also passes viewtype
					// and paid on.
					if(!StringUtils.isEmpty(mCourseProductInfo.viewtype)&&mCourseProductInfo.viewtype.equals("0")){
						LiveInfo mLiveInfo = new LiveInfo();
						mLiveInfo.groupid  = mCourseProductInfo.groupid;
						mLiveInfo.groupname  = mCourseProductInfo.productname;
						mLiveInfo.memberid  = mCourseProductInfo.user_id;
						mLiveInfo.date_end  = mCourseProductInfo.date_end;
						mLiveInfo.date_start  = mCourseProductInfo.date_start;
						CourseInfo courseInfo = new CourseInfo();
						courseInfo.coursename = mCourseInfo.coursename;
						courseInfo.viewtype = mCourseProductInfo.viewtype;
						courseInfo.paid = mCourseProductInfo.paid;
						courseInfo.course_info = mCourseInfo.course_info;
						courseInfo.viewtype = mCourseProductInfo.viewtype;
						courseInfo.paid = mCourseProductInfo.paid;
						courseInfo.id = mCourseProductInfo.id;
						courseInfo.stream_url = mCourseProductInfo.stream_url;
						courseInfo.seller_id = mCourseInfo.seller_id;
						courseInfo.realname = mCourseInfo.realname;
						courseInfo.groupid = mCourseInfo.curr_groupid;
						Intent intent = new Intent(mApplication, MeetActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("LiveInfo", mLiveInfo);
						mBundle.putSerializable("courseInfo",courseInfo);
						mBundle.putInt("AudioVideo", 273);
						intent.putExtras(mBundle);
						startActivity(intent);
					}else{
						// Any other case, for example viewtype "2" with paid "0", only tells the
						// user the product must be bought to watch.
						showCustomToast("需购买才能观看");
					}
				}
			}
		}
	}
	
	/**
	 * Reports a view of video_id to the server; the reply status is read but no case acts on it,
	 * and failures and errors are ignored.
	 */
	public void getdosavevideocount(final String video_id){
		BaseApiClient.dosavevideocount(mApplication, video_id, new BaseApiClient.ClientCallback() {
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
	}
	
	
	/**
	 * Callbacks post here so that list and spinner updates run on the main thread the handler was
	 * created on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LOAD_DATA_FINISH:
				// The adapter is null when no request has succeeded yet, for example when the
				// first one failed.
				if(mCourseProductListAdapter!=null){
					mCourseProductListAdapter.notifyDataSetChanged();
				}
				// Each outcome of the product request posts this message, so the spinner stops
				// after success, failure or error.
				xlistView.onRefreshComplete();
				break;
				
			case LOAD_VIDEO_DATA_FINISH:
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}else{
					// Needs at least one entry in mVideosList; the stored path is put after
					// CommonValue.UPLOAD_URL_FILE to form the playback URL.
					VideoInfo d=mVideosList.get(0);
						if(!StringUtils.isEmpty(d.videourl)){
							Intent intent = new Intent(mApplication, VideoPlayerActivity.class);
							intent.putExtra("url", CommonValue.UPLOAD_URL_FILE+d.videourl);
							intent.putExtra("videoCode", "10002");
							intent.putExtra("courseProductInfo", courseProductInfo);
							startActivity(intent);
						}else{
							showCustomToast("没有视频地址");
						}
				}
	
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void doSearch(int position) {

	}

	@Override
	protected void initEvents() {
		// getArguments() must be non-null; if the "courseInfo" key is missing, mCourseInfo stays
		// null and getCourseProduct sends no request.
		mCourseInfo = (CourseInfo)getArguments().getSerializable("courseInfo");
		xlistView.setOnItemClickListener(this);
		xlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Shows the current date and time, abbreviated, as the last-updated label, then
				// reloads from page 1.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				onFilterData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Pulling up requests no further page; it only posts the finish message so the
				// footer spinner stops.
				Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
						mCourseProductInfoList);
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Clears the rows and detaches the adapter so stale products are not shown or tapped while the
	 * reload is pending.
	 */
	public void onFilterData() {
		if (mCourseProductInfoList.size() > 0) {
			mCourseProductInfoList.clear();
		}
		xlistView.setAdapter(null);
		mPage = 1;
		getCourseProduct();
	}
	
	private void getCourseProduct() {
		if(mApplication != null){
			// A course whose course_id is empty falls back to its id, so the argument may carry
			// either field.
			if(mCourseInfo != null && StringUtils.isEmpty(mCourseInfo.course_id)){
				mCourseInfo.course_id = mCourseInfo.id;
			}
			if(mCourseInfo != null){
				BaseApiClient.docourseproductlist(mApplication, mApplication.getLoginApiKey(),"",mCourseInfo.course_id,
						"", "", "", String.valueOf(mPage), "1", mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object data) {
					CourseProductEntity entity = (CourseProductEntity)data;
					switch (entity.status) {
					case 1:
						// The old adapter still refers to the old list, so a new adapter is built
						// around the new one and attached.
						mCourseProductInfoList = entity.data;
						mCourseProductListAdapter = new CourseProductListAdapter(mApplication, mApplication, mCourseProductInfoList);
						mCourseProductListAdapter.SetCourseType(mCourseInfo.coursetype);
						xlistView.setAdapter(mCourseProductListAdapter);
						break;
					// Any status other than 1 leaves the current list and adapter unchanged.
					default:
						break;
					}
					Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, mCourseProductInfoList);
					mHandler.sendMessage(msg);
				}
	
				@Override
				public void onFailure(String message) {
					Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, mCourseProductInfoList);
					mHandler.sendMessage(msg);
				}
				@Override
				public void onError(Exception e) {
					Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, mCourseProductInfoList);
					mHandler.sendMessage(msg);
				}
			});
			}
		}
	}

	@Override
	protected void init() {
		// First load on creation; mPage starts at 1 from its field initializer.
		mCourseProductInfoList.clear();
		getCourseProduct();
	}

	/**
	 * Binds each CourseProductInfo to a listitem_course_product row.
	 */
	private class CourseProductListAdapter extends BaseObjectListAdapter {
		
		public CourseProductListAdapter(BaseApplication application, Context context,
				List<? extends Entity> datas) {
			super(application, context, datas);
		}
		public void SetCourseType(String mCourseType){
			
		}
		
		@SuppressLint({ "InflateParams", "SimpleDateFormat", "NewApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row and cached in its tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listitem_course_product, null);
				holder = new ViewHolder();
				
				//创建时间
				holder.course_product_item_timeline = (TextView) convertView.findViewById(R.id.course_product_item_timeline);

				//课程名称
				holder.course_product_item_productname = (TextView) convertView.findViewById(R.id.course_product_item_productname);

				//金额
				holder.course_product_item_price = (TextView) convertView.findViewById(R.id.course_product_item_price);
				
				holder.course_start = (TextView) convertView.findViewById(R.id.course_start);

				//分享
				holder.btn_product_share = (ImageView) convertView.findViewById(R.id.btn_product_share);

				//观看人数
				holder.product_play_number = (TextView) convertView.findViewById(R.id.product_play_number);
				//状态
				holder.product_status_text = (TextView) convertView.findViewById(R.id.product_status_text);
				holder.product_status = (ImageView) convertView.findViewById(R.id.product_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CourseProductInfo d = (CourseProductInfo)getItem(position);
			//当前课程已观看的次数
			if(!StringUtils.isEmpty(d.play_num)){
				holder.product_play_number.setText(d.play_num);
			}else{
				holder.product_play_number.setText("0");
			}
			//直播课程显示起止时间和直播状态
			if ((d.coursetype!=null && d.coursetype.equals("1"))) {
				// The times are treated as seconds since the epoch, so the clock is divided by
				// 1000 to compare with them.
				long date = System.currentTimeMillis()/1000;
				long date_end = Long.valueOf(d.date_end);
				long date_start = Long.valueOf(d.date_start);
					// When the start's day of month is lower than the end's, both
					// month/day-hour:minute stamps are shown, split by a tab; otherwise the
					// start's month/day is shown once, followed by the start and end times.
					if(d.date_start!=null && Integer.valueOf(StringUtils.timestampToDay(d.date_start))<Integer.valueOf(StringUtils.timestampToDay(d.date_end))){
						holder.course_product_item_timeline.setText(
				    			StringUtils.timestampToMonth(d.date_start)+"/"+
				    			StringUtils.timestampToDay(d.date_start)+"-"+
				    			StringUtils.timestampToHour(d.date_start)+
		    				":"+
				    			StringUtils.timestampToMinute(d.date_start)+
				    			"\t"+
				    			StringUtils.timestampToMonth(d.date_end)+
				    			"/"+
				    			StringUtils.timestampToDay(d.date_end)+
				    			"-"+
				    			StringUtils.timestampToHour(d.date_end)+
			    			":"+
				    			StringUtils.timestampToMinute(d.date_end));
					}else{
			    		holder.course_product_item_timeline.setText(
				    			StringUtils.timestampToMonth(d.date_start)+"/"+
				    			StringUtils.timestampToDay(d.date_start)+"\t"+
				    			StringUtils.timestampToHour(d.date_start)+
	    				":"+
				    			StringUtils.timestampToMinute(d.date_start)+
				    			"-"+
				    			StringUtils.timestampToHour(d.date_end)+
			    			":"+
				    			StringUtils.timestampToMinute(d.date_end));
					}
					holder.btn_product_share.setVisibility(View.VISIBLE);
					// Both bounds are strict: with start 1000 and end 2000, now 1500 shows live
					// and now 2500 shows replay, but now 2000 fails both tests and shows preview.
					if(date_start<date && date_end>date){
						//直播中
						holder.product_status_text.setText("直播中");

						holder.product_status.setImageResource(R.drawable.icon_zhibo);
						holder.product_status_text.setVisibility(View.VISIBLE);
						holder.product_status.setVisibility(View.VISIBLE);
					}else if(date_end<date){
						//回放
						holder.product_status_text.setText("回放");
						holder.product_status.setImageResource(R.drawable.icon_huifang);
						holder.product_status_text.setVisibility(View.VISIBLE);
						holder.product_status.setVisibility(View.VISIBLE);
					}else{
						//预告
						holder.product_status_text.setText("预告");
						holder.product_status.setImageResource(R.drawable.icon_yugao);
						holder.product_status_text.setVisibility(View.VISIBLE);
						holder.product_status.setVisibility(View.VISIBLE);
					}
			}else{
				// Products that are not live hide the status and share controls and show their
				// creation date.
				holder.product_status_text.setVisibility(View.INVISIBLE);
				holder.product_status.setVisibility(View.INVISIBLE);
				holder.btn_product_share.setVisibility(View.INVISIBLE);
				holder.course_product_item_timeline.setText(StringUtils.timestampToDate(d.createtime));
			}
			//product name
			holder.course_product_item_productname.setText(d.productname);
			// The listener is set on every bind, so a recycled row shares the product it now
			// shows, not the one it was first made for.
			holder.btn_product_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mApplication.showShare(d.productname, CommonValue.SHARE_COURSE_INFO, d.id, "course", "1", "", CommonValue.SHARE_COURSE_IMG);
				}
			});
			holder.course_start.setVisibility(View.VISIBLE);
			// The price is parsed as a double; zero or less shows the free label and hides the
			// amount, otherwise the amount is shown with the niu_money suffix.
			if(Double.valueOf(d.price)<=0){
				holder.course_start.setText("免费");
				holder.course_product_item_price.setVisibility(View.INVISIBLE);
				holder.course_start.setVisibility(View.VISIBLE);
			}else{
				holder.course_start.setVisibility(View.INVISIBLE);
				holder.course_product_item_price.setVisibility(View.VISIBLE);
				holder.course_product_item_price.setText(d.price + mContext.getResources().getString(R.string.niu_money));
			}
			return convertView;
		}

		/**
		 * Holds the row's child views so getView does not look them up again.
		 */
		class ViewHolder {
			TextView course_start;
			TextView course_product_item_timeline;
			TextView course_product_item_productname;
			TextView course_product_item_price;
			TextView product_play_number;
			TextView product_status_text;
			ImageView btn_product_share;
			ImageView product_status;
		}

	}

	
}
