/*
 * Shows a paged list of organisation users under an ad banner, with category, region and nearby
 * filters above the list. Loading starts in lazyLoad once the views are bound and the tab is
 * visible. loadOrganisations replaces the list and loadData appends the next page, and both post
 * message 10 so mHandler can refresh the adapter and the empty-state views. Filter state lives in
 * region, block, distanceKm and the static CommonValue.SEARCK_SORT_CAT_ID, and every filter change
 * goes through onFilterData, which clears the list and reloads. A background thread pings
 * menuhandler every 100 ms so the category and region header styles follow whether their popups
 * are showing.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.activity.AdvertisementDetail;
import com.dorbedor.niulailexdd.activity.FiltersActivity;
import com.dorbedor.niulailexdd.activity.HtmlWebViewProtogenesisApp;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.activity.SelectAddPopupWindow;
import com.dorbedor.niulailexdd.adapter.TeacherStudentMyListAdapter;
import com.dorbedor.niulailexdd.entity.AdvertisementlistEntity;
import com.dorbedor.niulailexdd.entity.AdvertisementlistInfo;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.entity.MyRegion;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.entity.UserListEntity;
import com.dorbedor.niulailexdd.imagecycleview.ImageCycleView;
import com.dorbedor.niulailexdd.netaconnect.MyNetworkStateService;
import com.dorbedor.niulailexdd.netaconnect.NetworkBroadcastReceiverHelper;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.util.CityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表
 */
public class EduFragmentPublicOrg extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private TextView niutv_title;
	private ImageView niutv_search;
	private RelativeLayout layout_ask;
	private TextView no_content;
	private View layout_no_network;// 无网络提示
	private PullToRefreshLayout pullToRefreshLayout;

	private PullListView mMmrlvList;

	/**
	 * Rebuilt on each successful loadOrganisations; loadData only appends into mOrgList and relies
	 * on message 10 to call notifyDataSetChanged.
	 */
	private TeacherStudentMyListAdapter mAdapter;// 列表适配器
	/**
	 * One-based page number sent to getUsers; onFilterData and pull-down reset it to 1, and
	 * loadData advances it by one.
	 */
	private int mPage = 1;// 页面下标
	/**
	 * onItemClick reads this list by row position, so it has to hold the same rows, in the same
	 * order, as the list view shows.
	 */
	private List<UserInfo> mOrgList = new ArrayList<UserInfo>();

	// 无网络处理
	private NetworkBroadcastReceiverHelper mNetworkBroadcastReceiverHelper;
	
	private View view;

	// 筛选条件
	private LinearLayout layout_feilei;// 分类整体条件
	private TextView feilei_text;// 分类内容
	private ImageView feilei_img;// 分类图标
	private LinearLayout layout_quyu;// 地区整体条件
	private TextView quyu_text;// 地区内容
	private ImageView quyu_img;// 地区图标
	private LinearLayout layout_fujin;// 附近条件
	private TextView fujin_text;// 附近内容
	private ImageView fujin_img;// 附近图标
	private LinearLayout header_layout;

	/**
	 * region and block come from the district picked in the region popup, with the characters 市, 区
	 * and 县 removed; distanceKm is either "" or "5". Both getUsers calls send all three unchanged.
	 */
	String region;// 地区
	String block;// 区县
	String distanceKm;
	
	private ImageCycleView imageCycleView;//广告图片
	private View layout_frame;// 广告图布局
	/**
	 * Stays null until an ad reply with status 1 arrives; message 11 reads it to decide whether
	 * layout_frame is shown.
	 */
	List<AdvertisementlistInfo> advertisementlistInfosFinancing = null;

	private CityAdapter adapter;

	/**
	 * Set in onViewCreated after the views are bound. lazyLoad returns early until then, because
	 * setUserVisibleHint can run before the view exists.
	 */
	private boolean isPrepared;// 标志位，标志已经初始化完成。

	/**
	 *轮播图点击事件
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		// Reports the click first, then chooses a screen from info.type: "1" opens the web view
		// with CommonValue.BASE_URL put in front of jump_url, "4" opens AdvertisementDetail with
		// the title and the unchanged jump_url, and any other type goes to IntentImage with
		// jump_id.
		public void onImageClick(AdvertisementlistInfo info, int postion, View imageView) {
			// Every callback of the click report does nothing, so the navigation below neither
			// waits for the report nor depends on its result.
			BaseApiClient.doget_click_num(mApplication, mApplication.getLoginApiKey(), mApplication.getLoginUid(), info.remind_id, new BaseApiClient.ClientCallback() {

						@Override
						public void onSuccess(final Object data) {
							CommonEntity entity = (CommonEntity) data;
							switch (entity.status) {
							case 1:
								break;

							default:
								break;
							}
						}

						@Override
						public void onFailure(final String message) {
						}

						@Override
						public void onError(Exception e) {
						}
					});
			if (info.type.equals("1")) {
				Intent intent4 = new Intent(mApplication,HtmlWebViewProtogenesisApp.class);
				intent4.putExtra("ad_string",CommonValue.BASE_URL + info.jump_url);
				startActivityTransition(intent4, mActivity);

			} else if(info.type.equals("4")){

				Intent intent6 = new Intent(mApplication,AdvertisementDetail.class);
				intent6.putExtra("title",info.title);
				intent6.putExtra("ad_string",info.jump_url);
				startActivityTransition(intent6, mActivity);

			} else {
				mApplication.IntentImage(info.type,info.jump_id,"",mActivity);
			}
		}
	};

	/**
	 * 带参构造器
	 *
	 * @param mApplication
	 * @param mActivity
	 * @param mContext
	 */
	@SuppressLint("ValidFragment")
	public EduFragmentPublicOrg(BaseApplication mApplication, Activity mActivity, Context mContext) {
		super(mApplication, mActivity, mContext);
		this.mActivity = mActivity;
		this.mContext = mContext;
	}

	/**
	 * 必须有一个空的构造器
	 */
	public EduFragmentPublicOrg() {

	}

	/**
	 * Forwards pause and resume to the MobclickAgent analytics agent before calling super.
	 */
	@Override
	public void onPause() {
		// 友盟统计
		MobclickAgent.onPause(mContext);
		super.onPause();
	}

	@Override
	public void onResume() {
		// 友盟统计
		MobclickAgent.onResume(mContext);
		super.onResume();
	}

	/**
	 * 获取广告图
	 */
    private void getImageList(){
		// Asks for the ad list with "2" as the first argument. Each of the three callbacks posts
		// message 11, so after a failure the banner area follows whatever list was stored earlier.
		// For example, a failed refresh after an earlier reply of two ads keeps layout_frame
		// visible.
		BaseApiClient.doadvertisementlist(
				mApplication,
				"2",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						AdvertisementlistEntity entity = (AdvertisementlistEntity) data;
						switch (entity.status) {
							case 1:
								advertisementlistInfosFinancing = entity.data;
								for (int i = 0; i < advertisementlistInfosFinancing.size(); i++) {
									// On status 1, each entry's type and jump_id go to IntentImage
									// with "3" before the banner is filled with the whole list.
									mApplication.IntentImage(advertisementlistInfosFinancing.get(i).type, advertisementlistInfosFinancing.get(i).jump_id,"3", mActivity);
								}
								//轮播图数据源
								imageCycleView.setImageResources(advertisementlistInfosFinancing, mAdCycleViewListener,mApplication);
								break;
							default:
								break;
						}

						Message message = mHandler.obtainMessage(11, advertisementlistInfosFinancing);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(String message) {
						Message faildMsg = mHandler.obtainMessage(11 , advertisementlistInfosFinancing);
						mHandler.sendMessage(faildMsg);
					}

					@Override
					public void onError(Exception e) {
						Message message = mHandler.obtainMessage(11 , advertisementlistInfosFinancing);
						mHandler.sendMessage(message);
					}
				}
		);
	}

	/**
	 * Fragment展示View的方法，无论是不是第一次都会执行
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is stored in the inherited mView field. The value returned is whatever the
		// base onCreateView produces.
		mView = inflater.inflate(R.layout.fragment_edu_public_student, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews(View view) {
		// The root is kept so that onPopWindow can find header_layout as the anchor for the region
		// popup.
		this.view = view;
		mMmrlvList = (PullListView) view.findViewById(R.id.teacher_list);

		layout_no_network = view.findViewById(R.id.layout_no_network);

		layout_ask = (RelativeLayout) view.findViewById(R.id.layout_ask);
		no_content = (TextView) view.findViewById(R.id.no_content);

		niutv_search = (ImageView) view.findViewById(R.id.niutv_search);//搜索
		niutv_title = (TextView) view.findViewById(R.id.niutv_title);//标题
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
		niutv_title.setText("机构");

		layout_feilei = (LinearLayout) view.findViewById(R.id.layout_feilei);//分类
		layout_quyu = (LinearLayout) view.findViewById(R.id.layout_quyu);//地区
		layout_fujin = (LinearLayout) view.findViewById(R.id.layout_fujin);//附近
		header_layout = (LinearLayout) view.findViewById(R.id.header_layout);

		feilei_text = (TextView) view.findViewById(R.id.feilei_text);
		quyu_text = (TextView) view.findViewById(R.id.quyu_text);

		feilei_img = (ImageView) view.findViewById(R.id.feilei_img);
		quyu_img = (ImageView) view.findViewById(R.id.quyu_img);

		imageCycleView  = (ImageCycleView) view.findViewById(R.id.ad_banner);
		layout_frame = view.findViewById(R.id.layout_frame);

		fujin_text  = (TextView) view.findViewById(R.id.fujin_text);
		fujin_img  = (ImageView) view.findViewById(R.id.fujin_img);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews has to run before initEvents, because initEvents sets listeners on the fields
		// that initViews binds.
		initViews(view);
		initEvents();
		init();
		// Only now are the views bound: a cached reply answers lazyLoad's requests at once.
		isPrepared = true;
		lazyLoad();

		//初始化无网络模块
		registerBroadcast();
		// The receiver is registered before the network service starts. onDestroyView unregisters
		// it.
		Intent intents = new Intent(mActivity,MyNetworkStateService.class);
		mActivity.startService(intents);
	}

	/**
	 * 无网络模块
	 */
	private void registerBroadcast(){
		// Only toggles the no-network banner; neither callback reloads any data.
		mNetworkBroadcastReceiverHelper = new NetworkBroadcastReceiverHelper(mActivity, new NetworkBroadcastReceiverHelper.OnNetworkStateChangedListener() {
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
	protected void initEvents() {
		mMmrlvList.setOnItemClickListener(this);
		niutv_search.setOnClickListener(this);
		layout_fujin.setOnClickListener(this);
		layout_quyu.setOnClickListener(this);
		layout_feilei.setOnClickListener(this);
		// 下拉 上拉事件
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout p) {
				//下拉刷新操作
				pullToRefreshLayout.postDelayed(new Runnable() {
					public void run() {
						// Pull-down goes back to page 1 through onFilterData, which clears
						// mOrgList and calls loadOrganisations.
						mPage = 1;
						mMmrlvList.setAdapter(null);
						onFilterData();
						pullToRefreshLayout.refreshFinish(true);
					}
				}, 2000);
			}
			public void onLoadMore(PullToRefreshLayout p) {
				// 加载操作
				pullToRefreshLayout.postDelayed(new Runnable() {
					public void run() {
						// Load-more calls loadData, which advances mPage and rolls it back when
						// the page comes back empty or the request fails.
						loadData();
						pullToRefreshLayout.loadMoreFinish(true);
					}
				}, 2000);
			}
		});
	}

	@Override
	protected void init() {

	}

	/**
	 * 获取机构列表
	 */
	private void loadOrganisations() {
		// Shows a progress dialog, then requests page mPage with the current filters. Status 1
		// replaces mOrgList with the reply and builds a new adapter. Any other outcome keeps
		// mOrgList, which onFilterData has usually emptied, so message 10 then shows the empty
		// state. Example: a filter answered with status 0 after onFilterData leaves zero rows, and
		// no_content becomes visible unless CommonValue.network is 3.
		if (mApplication == null) {
			return;
		}

		initProgressDialog("正在加载,请稍等...", true);
		// The arguments are in the same order as in loadData (page, "", category id, region,
		// block, uid, distanceKm), so paging keeps the same filters.
		BaseApiClient.getUsers(mApplication,
				String.valueOf(mPage),
				"",
				CommonValue.SEARCK_SORT_CAT_ID,
				region,
				block,
				mApplication.getLoginUid(),
				distanceKm,
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						close();
						UserListEntity entity = (UserListEntity)data;
						switch (entity.status) {
							case 1:
								mOrgList = entity.data;
								mAdapter = new TeacherStudentMyListAdapter(mApplication,mContext,mOrgList);
								mMmrlvList.setAdapter(mAdapter);
								break;
							default:
								close();
								break;
						}

						// The message carries mOrgList, but mHandler reads the fields directly
						// rather than msg.obj.
						Message _Msg = mHandler.obtainMessage(10 , mOrgList);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {
						close();
						Message _Msg = mHandler.obtainMessage(10 , mOrgList);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onError(Exception e) {
						close();
						Message _Msg = mHandler.obtainMessage(10 , mOrgList);
						mHandler.sendMessage(_Msg);
					}
				});
	}

	/**
	 * 筛选之后重新分页
	 */
	private void onFilterData() {
		// The reload is skipped when mMmrlvList is still null, so a filter change made before the
		// views are bound only clears the list.
		if (mOrgList != null && mOrgList.size() > 0) {
			mOrgList.clear();
		}
		if (mMmrlvList != null) {
			mMmrlvList.setAdapter(null);
			mPage = 1;
			loadOrganisations();
		}
	}

	/**
	 * 获取分类
	 */
	private void initCates() {
		// Fetches the categories with "0", "", "1". On status 1 it stores them in
		// mApplication.mCateList and puts a "全部" entry with cat_id "0" at index 0;
		// itemsOnClickMenu treats that entry as clear-all. On other statuses it shows entity.msg.
		BaseApiClient.dotv_product_cat(
				mApplication,
				"0",
				"",
				"1",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						LiveCatEntity entity = (LiveCatEntity)data;
						switch (entity.status) {
							case 1:
								LiveCatInfo liveCatInfo = new LiveCatInfo();
								liveCatInfo.cat_id = "0";
								liveCatInfo.catname = "全部";
								mApplication.mCateList = entity.data;
								mApplication.mCateList.add(0, liveCatInfo);
								break;
							default:
								showCustomToast(entity.msg);
								break;
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
					}

					@Override
					public void onError(Exception e) {
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the tab becomes visible, the nearby style is reset. The category label and the
		// region label are each checked against their defaults, and each label that differs clears
		// its filters and reloads. If both differ, onFilterData runs twice.
		super.setUserVisibleHint(isVisibleToUser);
		// 注意生命周期，先setUserVisibleHint从onCreate开始执行的时候，view还没有创建
		if (isVisibleToUser) {// 当前fragment得到焦点
			if (fujin_text != null) {
				fujin_text.setTextColor(getResources().getColor(R.color.content_color));
				fujin_img.setImageResource(R.drawable.icon_screen1);
			}
			if(feilei_text != null){
				if(!feilei_text.getText().toString().equals("分类")){
					feilei_text.setText("分类");
					CommonValue.SEARCK_SORT_CAT_ID = "";// 分类
					distanceKm = "";
					onFilterData();
				}
				if(!quyu_text.getText().toString().equals("区域")){
					quyu_text.setText("区域");
					region = "";// 地区
					block = "";// 区县
					distanceKm = "";
					onFilterData();
				}
			}
		} else {
			if (thread != null) {
				menuhandler.removeCallbacks(runnable);
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void autoRefresh(){
		// Safe to call before the views are bound, because it only acts once pullToRefreshLayout
		// has been found.
		if(pullToRefreshLayout != null){
			pullToRefreshLayout.autoRefresh();
		}
	}
     
	/*****************************************自定义地区模块**********************************************/

    /**
     * 地区列表
     */
    private ListView lv_city;
	//定义三个TextView控件用于显示所选省市区
    private TextView [] tvs = new TextView[3];
  //定义三个控件的id
    private int [] ids = new int[]{R.id.rb_province,R.id.rb_city,R.id.rb_district};
	//定义省市区的标识
    private static int PROVINCE = 0;
    /**
     * PROVINCE, CITY and DISTRICT index tvs and ids, and they are the values that current and last
     * take.
     */
    private static int CITY = 1;
    private static int DISTRICT = 2;
    //定义当前标识，和上一次标识
  	int current,last;
  	//自定义工具类
  	private CityUtils util;
  	//存放加载的数据
  	private ArrayList<MyRegion> regions;
  	//定义泛型对象
    private City city ;
  	//定义popupwindow用于显示自定义视图
  	protected PopupWindow popupWindow;
	
  	@Override
	public void onClick(View v) {
		// This chain handles the three tabs inside the region popup; the switch below handles the
		// header items. The city tab needs a province code, and the district tab needs both a
		// province code and a city code; otherwise the list falls back to the missing level.
		// Example: with a province code set and an empty city code, tapping the district tab shows
		// a toast and lists cities, while last and the highlight stay where they were.
		if(ids[0] == v.getId()){//点击省
			current = 0;
			util.initProvince();
			// The previous tab is whitened before the new one is highlighted, and only then does
			// last move to current.
			tvs[last].setBackgroundColor(getResources().getColor(R.color.white));
			tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
			last = current;
		}else if(ids[1] == v.getId()){//点击市
			if(city.getProvinceCode()==null||city.getProvinceCode().equals("")){
				current = 0;
				Toast.makeText(mApplication,"您还没有选择省份",Toast.LENGTH_SHORT).show();
				return;
			}
			util.initCities(city.getProvinceCode());
			current = 1;
			tvs[last].setBackgroundColor(getResources().getColor(R.color.white));
			tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
			last = current;
		}else if(ids[2] == v.getId()){//点击区
			if(city.getProvinceCode()==null||city.getProvinceCode().equals("")){
				Toast.makeText(mApplication,"您还没有选择省份",Toast.LENGTH_SHORT).show();
				current = 0;
				util.initProvince();
				return;
			}
			if(city.getCityCode()==null||city.getCityCode().equals("")){
				Toast.makeText(mApplication,"您还没有选择城市",Toast.LENGTH_SHORT).show();
				current = 1;
				util.initCities(city.getProvinceCode());
				return;
			}
			current = 2;
			util.initDistricts(city.getCityCode());
			tvs[last].setBackgroundColor(Color.WHITE);
			tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
			last = current;
		}

		switch (v.getId()) {
			case R.id.btn_headerleft:// 筛选
				Intent intent = new Intent(mApplication, FiltersActivity.class);
				startActivityTransitionForResult(intent, mActivity, 10001);
				break;
			case R.id.layout_feilei:// 分类
				distanceKm= "";
				// The popup is built only when categories are already cached. Otherwise initCates
				// fetches them and nothing shows on this tap, because menuWindow2 is still null; a
				// later tap after the reply shows it.
				if(mApplication.mCateList!=null&&mApplication.mCateList.size()>0){
					menuWindow2 = new SelectAddPopupWindow(mActivity, itemsOnClickMenu,mApplication.mCateList);
				}else{
					initCates();
				}
				// Starts the style-polling thread only if none is alive. It keeps running until
				// onDestroyView interrupts it.
				if (thread == null || !thread.isAlive()) {
					thread = new Thread(runnable);
					thread.start();
				}
				if (menuWindow2 != null) {
					menuWindow2.showAsDropDown(header_layout, 0, 0);
				}
				// 附近回复原状
				fujin_text.setTextColor(getResources().getColor(R.color.content_color));
				fujin_img.setImageResource(R.drawable.icon_screen1);
				break;
			case R.id.layout_quyu:// 区域
				// Choosing category or region clears distanceKm and restores the nearby header style.
				// That drops the nearby filter.
				distanceKm= "";
				// 附近回复原状
				fujin_text.setTextColor(getResources().getColor(R.color.content_color));
				fujin_img.setImageResource(R.drawable.icon_screen1);
				//加载自定义popwiindow视图
				View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_quyu, null);
				//获取控件
				lv_city = (ListView) contentView.findViewById(R.id.listview_province);
				// The popup view is inflated fresh on each open, so the tab views are looked up
				// again and this fragment is set as their listener, which routes tab taps to the
				// chain at the top of onClick.
				for (int i = 0; i < tvs.length; i++) {
					tvs[i] = (TextView) contentView.findViewById(ids[i]);
					tvs[i].setOnClickListener(this);
				}
				// Every open starts from this preset record, with province and city names and
				// codes filled in and the district empty. The codes are what initCities and
				// initDistricts receive, and the names fill the first two tab labels.
				city= new City();
				city.setCity("深圳市");
				city.setCityCode("440300");
				city.setProvince("广东省");
				city.setProvinceCode("440000");
				city.setRegionId("440305");

				//创建对象工具类
				util = new CityUtils(mContext,hand);
				//判断city是否为空
				if(city == null){
					city = new City();
					city.setProvince("");
					city.setCity("");
					city.setDistrict("");
					
				}else{
					if(city.getProvince()!=null&&!city.getProvince().equals("")){
						tvs[PROVINCE].setText(city.getProvince());
					}
					if(city.getCity()!=null&&!city.getCity().equals("")){
						tvs[CITY].setText(city.getCity());
					}
					if(city.getDistrict()!=null&&!city.getDistrict().equals("")){
						tvs[DISTRICT].setText(city.getDistrict());
					}
				}
				
				// Each open starts on the province tab, with both current and last at index 0, so
				// the first highlight swap whitens the province tab.
				current = 0;
				last = 0;
				tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
				//开始初始化省市区数据
				util.initProvince();
				
				// A new adapter is made on each open; hand fills it when CityUtils posts the list
				// for a level.
				adapter = new CityAdapter(mContext);
				lv_city.setAdapter(adapter);
				
				//给listview添加事件
				lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each tap moves one level down. Province and city taps set the next
						// level's list and move current; a district tap completes the choice,
						// closes the popup and reloads with the new filters.
						if(current == PROVINCE){
							//加载市
							//判断和原来选中的不一样
							String newProvince = regions.get(position).getName();
							// Picking a different province clears the city (name and code) and the district code so
							// stale children are not used. Picking the same province keeps them
							// but still opens its cities.
							if(!newProvince.equals(city.getProvince())){
								//当选择省之后，其下的城市和区都需要重置
								city.setProvince(newProvince);
								tvs[PROVINCE].setText(regions.get(position).getName());
								city.setRegionId(regions.get(position).getId());
								city.setProvinceCode(regions.get(position).getId());
								city.setCity("");
								city.setCityCode("");
								city.setDistrictCode("");
								tvs[CITY].setText("市");
								tvs[DISTRICT].setText("区 ");
							}
							//激活作用
							current = CITY;
							util.initCities(city.getProvinceCode());
						}else if(current == CITY){
							//加载区县
							//判断和原来选中的不一样
							String newCity = regions.get(position).getName();
							// A different city resets only the district code and label; the
							// province stays as chosen.
							if(!newCity.equals(city.getCity())){
								//当选择市之后，其下的区都需要重置
								city.setCity(newCity);
								tvs[CITY].setText(regions.get(position).getName());
								city.setRegionId(regions.get(position).getId());
								city.setCityCode(regions.get(position).getId());
								city.setDistrictCode("");
								tvs[DISTRICT].setText("区 ");
							}
							//激活下一级
							util.initDistricts(city.getCityCode());
							current = DISTRICT;
						}else if(current == DISTRICT){
							//点击完成
							current = DISTRICT;
							city.setDistrictCode(regions.get(position).getId());
							city.setRegionId(regions.get(position).getId());
							city.setDistrict(regions.get(position).getName());
							tvs[DISTRICT].setText(regions.get(position).getName());
							//自动输入地区，同时选择之后就可以关闭了
							popupWindow.dismiss();
							//设置显示的名字
							quyu_text.setText(city.getDistrict());
							// replace removes every occurrence, not only a trailing one. Example:
							// city "深圳市" gives region "深圳", and district "南山区" gives block "南山".
							region = city.getCity().replace("市","");
							block = city.getDistrict().replace("区","").replace("县","");
							//重置原数据
							onFilterData();
						}
						//设置选中和为选中的背景色
						tvs[last].setBackgroundColor(getResources().getColor(R.color.white));
						tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
						last = current;
					}
				});
				
				onPopWindow(contentView);
				break;
			// Nearby only sets distanceKm to "5". Category and region stay as they are.
			case R.id.layout_fujin:// 附近
				distanceKm= "5";
				fujin_text.setTextColor(getResources().getColor(R.color.acad_header));
				fujin_img.setImageResource(R.drawable.icon_screen);
				onFilterData();
				break;
			case R.id.niutv_search://搜索
				Intent intent1 = new Intent(mApplication, ActivitySearchCourse.class);
				// 转场动画
				startActivityTransition(intent1, mActivity);
				break;
		}
	}
	
	 /**
	  * Messages 1, 2 and 3 carry the province, city and district lists. Each one replaces regions,
	  * which the item listener reads by position, so positions always refer to the level shown
	  * most recently.
	  */
	 @SuppressLint("HandlerLeak")
		Handler hand = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 1://省份列表
						System.out.println("省份列表what======"+msg.what);
						regions = (ArrayList<MyRegion>) msg.obj;
						adapter.clear();
						adapter.addAll(regions);
						adapter.update();
						break;
					case 2://城市列表
						System.out.println("城市列表what======"+msg.what);
						regions = (ArrayList<MyRegion>) msg.obj;
						adapter.clear();
						adapter.addAll(regions);
						adapter.update();
						break;
					case 3://区/县列表
						System.out.println("区/县列表what======"+msg.what);
						regions = (ArrayList<MyRegion>) msg.obj;
						adapter.clear();
						adapter.addAll(regions);
						adapter.update();
						break;
				}
			}
		};
		/**
		 * Inflates a new row for each call without using convertView, and shows only the region
		 * name.
		 */
		public class CityAdapter extends ArrayAdapter<MyRegion>{

			LayoutInflater inflater = LayoutInflater.from(mContext);
			public CityAdapter(Context con) {
				super(con, 0);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = inflater.inflate(R.layout.city_item, null);
				TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
				
				MyRegion region = getItem(position);
				tv_city.setText(region.getName());
				return view;
			}
			/**
			 * 更新
			 */
			public void update(){
				notifyDataSetChanged();
			}
		}
		
		/**
		 * 弹出View
		 * @param contentView
		 */
		private void onPopWindow(View contentView) {
			// Full screen width and half the screen height, focusable so that the back key closes
			// it, and anchored under header_layout. The dismiss listener does nothing; the region
			// header style is restored by menuhandler polling instead.
			popupWindow = new PopupWindow(mActivity);
			popupWindow.setOnDismissListener(this);
			popupWindow.setWidth(BaseApplication.getSystemWidth());
			popupWindow.setHeight(BaseApplication.getSystemHeight() / 2);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);// 解决点击事件失灵的情况（比如：手机自带的退出键、主页键等）
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qianhuise)));
			popupWindow.showAsDropDown(view.findViewById(R.id.header_layout));
		}

		@Override
		public void onDismiss() {

		}
		/**************************************分类**********************************************/
	/**
	 * 显示分类数据
	 */
	protected SelectAddPopupWindow menuWindow2;
	// 根据弹窗是否显示刷新筛选条件的颜色和图标
	@SuppressLint("HandlerLeak")
	final Handler menuhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message works out both header styles from whether their popups are showing.
			// isAdded guards getResources, which throws once the fragment is detached.
			super.handleMessage(msg);
			if (menuWindow2 != null && menuWindow2.isShowing()) {
				if(isAdded()){
					feilei_text
							.setTextColor(getResources().getColor(R.color.acad_header));
					feilei_img.setImageResource(R.drawable.icon_screen);
				}
			} else {
				if(isAdded()){
					feilei_text
							.setTextColor(getResources().getColor(R.color.content_color));
					feilei_img.setImageResource(R.drawable.icon_screen1);
				}
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				if(isAdded()){
					quyu_text.setTextColor(getResources().getColor(R.color.acad_header));
					quyu_img.setImageResource(R.drawable.icon_screen);
				}
			} else {
				if(isAdded()){
					quyu_text.setTextColor(getResources().getColor(R.color.content_color));
					quyu_img.setImageResource(R.drawable.icon_screen1);
				}
			}
		}
	};

	/**
	 * The single polling thread; null or not alive means onClick starts a new one.
	 */
	Thread thread;

	@Override
	public void onDestroyView() {
		// Interrupting the thread makes its sleep throw, which ends the loop. Queued style
		// messages are then dropped, and the network receiver registered in onViewCreated is
		// removed.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		menuhandler.removeCallbacksAndMessages(null);
		mNetworkBroadcastReceiverHelper.unregister();
		super.onDestroyView();
	}

	// 每100毫秒通知menuhandler刷新一次
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// If the interrupt arrives between sleeps, the interrupt flag stays set, so the next
			// sleep throws at once and the loop still ends.
			while (true) {
				try {
					Thread.sleep(100);
					if (menuhandler != null) {
						menuhandler.sendMessage(menuhandler.obtainMessage());
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	};
	// 为弹出窗口实现监听类
	private AdapterView.OnItemClickListener itemsOnClickMenu = new AdapterView.OnItemClickListener() {

		// position indexes mApplication.mCateList directly because the popup is built from that
		// list. cat_id "0" is the "全部" entry that initCates puts at index 0. It clears every
		// filter, region and distanceKm included.
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			LiveCatInfo liveCatInfo = mApplication.mCateList.get(position);
			if (liveCatInfo.cat_id.equals("0")) {
				getClean();
				onFilterData();
				feilei_text.setText("全部");
				menuWindow2.dismiss();
			} else {
				// The chosen id is kept in the static CommonValue field, which both getUsers calls
				// read, so it stays in force for later page loads until it is reset.
				CommonValue.SEARCK_SORT_CAT_ID = liveCatInfo.cat_id;
				onFilterData();
				feilei_text.setText(liveCatInfo.catname);
				menuWindow2.dismiss();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 10: when CommonValue.network is 3, layout_ask shows only for an empty list
			// and no_content stays hidden. Otherwise no_content and the list swap visibility by
			// emptiness, and layout_ask is hidden. Example: with network 1 and zero rows,
			// no_content is visible and the list is gone.
			switch (msg.what) {
				case 10:// 机构
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					if (CommonValue.network == 3) {
						if (mOrgList.size() > 0) {
							if (layout_ask != null) {
								layout_ask.setVisibility(View.GONE);
							}

						} else {
							if (layout_ask != null) {
								layout_ask.setVisibility(View.VISIBLE);
							}

						}
						if (no_content != null) {
							no_content.setVisibility(View.GONE);
						}
					} else {
						if (mOrgList != null) {
							if (mOrgList.size() > 0) {
								if (no_content != null) {
									no_content.setVisibility(View.GONE);
								}
								if (mMmrlvList != null) {
									mMmrlvList.setVisibility(View.VISIBLE);
								}
							} else {
								if (no_content != null) {
									no_content.setVisibility(View.VISIBLE);
								}
								if (mMmrlvList != null) {
									mMmrlvList.setVisibility(View.GONE);
								}
							}
						} else {
							if (no_content != null) {
								no_content.setVisibility(View.VISIBLE);
							}
							if (mMmrlvList != null) {
								mMmrlvList.setVisibility(View.GONE);
							}
						}
						if (layout_ask != null) {
							layout_ask.setVisibility(View.GONE);
						}

					}
					break;
				case 11:
					// Message 11: layout_frame is shown only for a non-null, non-empty ad list.
					if (advertisementlistInfosFinancing != null && advertisementlistInfosFinancing.size() > 0) {
						layout_frame.setVisibility(View.VISIBLE);
					} else {
						layout_frame.setVisibility(View.GONE);
					}
					break;
			}
		}
	};

	/**
	 * 重置筛选条件
	 */
	private void getClean() {
		// Resets only the filter values; the caller sets the category label itself.
		CommonValue.SEARCK_SORT_CAT_ID = "";// 分类
		region = "";// 地区
		block = "";// 区县
		distanceKm = "";
	}

	/**
	 * mPage is advanced before the request. An empty page or status -1 rolls it back so the next
	 * load asks for the same page again; for example, an empty page 3 leaves mPage at 2. Failures
	 * and other statuses roll it back too.
	 */
	public void loadData() {
		mPage++;
		BaseApiClient.getUsers(mApplication,
				String.valueOf(mPage),
				"",
				CommonValue.SEARCK_SORT_CAT_ID,
				region,
				block,
				mApplication.getLoginUid(),
				distanceKm,
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						UserListEntity entity = (UserListEntity)data;
						switch (entity.status) {
							case 1:
								if(entity.data.size()>0){
									mOrgList.addAll(entity.data);
								} else {
									mPage--;
								}
								break;
							case -1:
								mPage--;
								break;
							default:
								mPage--;
								break;
						}

						// Posted after every reply, so rows appended to mOrgList appear through
						// notifyDataSetChanged.
						Message _Msg = mHandler.obtainMessage(10 , mOrgList);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {
						mPage--;
						close();
						Message _Msg = mHandler.obtainMessage(10 , mOrgList);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onError(Exception e) {
						mPage--;
						close();
						Message _Msg = mHandler.obtainMessage(10 , mOrgList);
						mHandler.sendMessage(_Msg);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon,
			long id) {
		Intent intent = new Intent(mApplication, SchoolDetailActivity.class);
		// The row position indexes mOrgList directly. putExtra accepts the object only because
		// UserInfo is Serializable or Parcelable.
		UserInfo userInfo = mOrgList.get(positon);
		intent.putExtra("userInfo",userInfo);
		startActivityTransition(intent,mActivity);

	}

	@Override
	public void doSearch(int position) {
		onFilterData();
	}

	/**
	 * Loads only once the view is built and the tab is visible. Category and region labels go back
	 * to their defaults and distanceKm is cleared, without calling onFilterData(). The single loadOrganisations()
	 * below then fetches page mPage with the reset filters.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		if (mApplication != null && mApplication.isLogin()) {
			// Copies the uid into CommonValue.SEARCH_SORT_USER_ID; the getUsers calls in this
			// class pass the uid directly.
			CommonValue.SEARCH_SORT_USER_ID = mApplication.getLoginUid();
		}

		if (feilei_text != null) {
			if (!feilei_text.getText().toString().equals("分类")) {
				feilei_text.setText("分类");
				CommonValue.SEARCK_SORT_CAT_ID = "";// 分类

			}
			if (!quyu_text.getText().toString().equals("区域")) {
				quyu_text.setText("区域");
				region = "";// 地区
				block = "";// 区县
			}
			distanceKm = "";
		}
		loadOrganisations();
		// Ads are requested again on every lazyLoad that gets past the guard, together with the
		// list.
		getImageList();
	}
}
