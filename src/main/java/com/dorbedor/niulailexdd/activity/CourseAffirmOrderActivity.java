/*
 * Confirms a course purchase and places the order before payment, in one of two modes chosen by
 * whether the "type" extra is present. In detail mode, a list shows each product priced at 1 or
 * more with a checkbox and a select-all box; the checked prices are summed into coursePrice and
 * their ids are collected in checktrue. In the other mode, the user's courses fill one spinner,
 * choosing a course loads its packages into a second spinner, and choosing a package sets the
 * price, quantity and total. Submit sends the displayed order price and the chosen id to
 * dobuycourseproduct, and on success opens CoursePayActivity. The fields datas, coursePrice,
 * checktrue and tocheckStart are shared by onClick, the row listener and init, which rebuilds the
 * list.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApiClient.ClientCallback;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.CourseProductListBuyAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CourseAffirmOrderActivity extends BaseActivity implements OnClickListener {

	private TextView affirm_content,affirm_price, affirm_lecturer,affirm_total,affirm_order_price,affirm_set_meal,kb_h;
	private EditText affirm_number;
	private Button btn_back, affirm_subtract_number,affirm_plus_number, affirm_submit;
	private HeaderLayout mHeaderLayout;
	
	private List<CourseInfo> mCourseList;
	private CourseInfo courseInfo;
	/**
	 * Products passed in through the intent, or replaced by the server list in detail mode; the
	 * rows in datas are copied from it.
	 */
	private List<CourseProductInfo> mCourseProductInfoList = new ArrayList<CourseProductInfo>();
	private UserInfo mUserInfo;
	private LinearLayout price_import,linearLyayout_price,layout_price,layout_whole;
	/**
	 * mCourseProductid stays null until a package is picked in the spinner, and submit uses that
	 * null as "no package chosen". checktrue and courseid are filled only by the list mode.
	 */
	private String mCourseid,mCourseProductid,product_id,unitprice,price,newid,productname,courseid = "",taocanid;
	private List<CourseProductInfo> mCourseProductList;
	private DecimalFormat df = null;
	private String detailtype;
	String order_number = PayActivity.getOutTradeNo();
	private ListView courseproduct_list;
	private RelativeLayout user_date_course,layout_detail;
	/**
	 * Rows currently bound to the list adapter. Every rebuild clears it first, because the two
	 * copy methods only append.
	 */
	private List<CourseProductInfo> datas = new ArrayList<CourseProductInfo>();
	private CheckedTextView checkedTextView;
	private CourseProductInfo enInfo;
	private double unitprice1;
	CourseProductListBuyAdapter adapter;
	private CheckedTextView cheched_whole;
	/**
	 * A non-empty value makes init use the products passed in rather than fetch them again.
	 */
	private String pay = "";
	/**
	 * Comma-terminated ids of the checked products, for example "12,15,", in the order they were
	 * checked.
	 */
	String checktrue = "";
	/**
	 * Selects which copy method init uses, and so whether the rebuilt rows are marked "CHECK" or
	 * "NOCHECK".
	 */
	private boolean tocheckStart;
	
	/**
	 * Running sum of the checked row prices. Row clicks add to it or subtract from it, and the
	 * select-all box recomputes it.
	 */
	double coursePrice = 0.00d;
	@Override
	protected void onDestroy() {
		 courseInfo = null;
		 mUserInfo = null;
		 mCourseList = null;
		 mCourseProductInfoList = null;

		 mCourseid = null;
		 mCourseProductid = null;
		 product_id = null;
		 unitprice = null;
		 price = null;
		 newid = null;
		 productname = null;
		 courseid = null;
		 taocanid = null;
		 df = null;
		 detailtype = null;
		 order_number = null;
		 datas = null;
		 enInfo = null;
		 pay = null;
		
		System.gc();
		super.onDestroy();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initEvents and init, because both of those use the view fields
		// it binds. The extras are read first because init needs them.
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_order_affirm); // 设置当前view的布局
		addSwipeFinishLayout();
		Bundle bundle = getIntent().getExtras();
		// The extras are Serializable objects under the keys "courseInfo", "mUserInfo" and
		// "mCourseProductInfoList". "type" and "pay" are plain strings.
		courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
		mUserInfo = (UserInfo) bundle.getSerializable("mUserInfo");
		mCourseProductInfoList = (List<CourseProductInfo>) bundle
				.getSerializable("mCourseProductInfoList");
		detailtype = bundle.getString("type");
		pay = bundle.getString("pay");
		initViews(); // 获取初始化控件方法

		initEvents();

		init();
		
		  // Adds the translucent status bar flag to the window's existing flags after the content
		  // view is set.
		  WindowManager.LayoutParams localLayoutParams = getWindow()
		  .getAttributes();
		  localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		 
		
	}
	
	@Override
	public void onPause() {
		// The analytics pause and resume calls are kept paired with the activity lifecycle.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	/**
	 * Appends a copy of every product whose price parses to 1 or more, with unitprice taken from
	 * price and the type set to "CHECK". For example, prices "0", "0.5" and "30" give one row. A
	 * null or non-numeric price throws. It does not clear datas, so the caller must.
	 */
	private List<CourseProductInfo> getCheckContractsTrue() {
		
		for(int i = 0 ; i < mCourseProductInfoList.size() ; i++){
			
			if(mCourseProductInfoList != null && Double.valueOf(mCourseProductInfoList.get(i).price) >= 1){
				CourseProductInfo courseProductInfo = new CourseProductInfo();
				courseProductInfo.courseid = mCourseProductInfoList.get(i).courseid;
				courseProductInfo.id = mCourseProductInfoList.get(i).id;
				courseProductInfo.user_id = mCourseProductInfoList.get(i).user_id;
				courseProductInfo.taocanid = mCourseProductInfoList.get(i).taocanid;   
				courseProductInfo.unitprice = mCourseProductInfoList.get(i).price;
				courseProductInfo.price = mCourseProductInfoList.get(i).price;
				courseProductInfo.totalhour  = mCourseProductInfoList.get(i).totalhour;
				courseProductInfo.discount  = mCourseProductInfoList.get(i).discount;
				courseProductInfo.createtime  = mCourseProductInfoList.get(i).createtime;
				courseProductInfo.groupid  = mCourseProductInfoList.get(i).groupid;
				courseProductInfo.productname  = mCourseProductInfoList.get(i).productname; 
				courseProductInfo.date_start  = mCourseProductInfoList.get(i).date_start;
				courseProductInfo.date_end = mCourseProductInfoList.get(i).date_end;
				courseProductInfo.videoid = mCourseProductInfoList.get(i).videoid;
				courseProductInfo.type = "CHECK" ;
				datas.add(courseProductInfo);
			}
			
		}
		return  datas;
	}
	
	/**
	 * Same copy as getCheckContractsTrue, except that the rows are marked "NOCHECK" so the adapter
	 * can show them unchecked.
	 */
	private List<CourseProductInfo> getCheckContractsFalse() {
		for(int i = 0 ; i < mCourseProductInfoList.size() ; i++){
			
			if(mCourseProductInfoList != null && Double.valueOf(mCourseProductInfoList.get(i).price) >= 1){
				CourseProductInfo courseProductInfo = new CourseProductInfo();
				courseProductInfo.courseid = mCourseProductInfoList.get(i).courseid;
				courseProductInfo.id = mCourseProductInfoList.get(i).id;
				courseProductInfo.user_id = mCourseProductInfoList.get(i).user_id;
				courseProductInfo.taocanid = mCourseProductInfoList.get(i).taocanid;
				courseProductInfo.unitprice = mCourseProductInfoList.get(i).price;
				courseProductInfo.price = mCourseProductInfoList.get(i).price;
				courseProductInfo.totalhour  = mCourseProductInfoList.get(i).totalhour;
				courseProductInfo.discount  = mCourseProductInfoList.get(i).discount;
				courseProductInfo.createtime  = mCourseProductInfoList.get(i).createtime;
				courseProductInfo.groupid  = mCourseProductInfoList.get(i).groupid;
				courseProductInfo.productname  = mCourseProductInfoList.get(i).productname; 
				courseProductInfo.date_start  = mCourseProductInfoList.get(i).date_start;
				courseProductInfo.date_end = mCourseProductInfoList.get(i).date_end;
				courseProductInfo.videoid = mCourseProductInfoList.get(i).videoid;
				courseProductInfo.type = "NOCHECK" ;
				datas.add(courseProductInfo);
			}
			
		}
		
		return  datas;
		
	}
	
	public void init() {
		// Formats money with two decimals, so 75 becomes "75.00" and 45.5 becomes "45.50".
		df = new DecimalFormat("######0.00");
 
		// Detail mode hides the quantity, price and course spinner areas and shows the product
		// list and the select-all row.
		if (detailtype != null) {
			affirm_total.setText("");
			user_date_course.setVisibility(View.GONE);
			layout_price.setVisibility(View.GONE);
			price_import.setVisibility(View.GONE);
			linearLyayout_price.setVisibility(View.GONE);
			layout_detail.setVisibility(View.VISIBLE);
			layout_whole.setVisibility(View.VISIBLE);
			// Clearing here keeps a rebuild triggered by the select-all box from doubling the
			// rows.
			datas.clear();
			if(!StringUtils.isEmpty(pay)){
				if (tocheckStart) {
					getCheckContractsTrue();
				}else {
					getCheckContractsFalse();
				}
				// Every row click goes to clickListener, which updates coursePrice and checktrue.
				adapter = new CourseProductListBuyAdapter(mApplication,mApplication, datas);
				adapter.setonOnClickListener(clickListener);
				courseproduct_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else {
				// Without passed-in products, loads the products of courseInfo.course_id. Only
				// status 1 builds rows; any other status, failure or error leaves the list empty.
				BaseApiClient.docourseproductlist(
						mApplication,
						mApplication.getLoginApiKey(),
						"",
						courseInfo.course_id,
						"",
						"",
						"",
						"",
						"",
						"",
						new ClientCallback() {
							@Override
							public void onSuccess(Object data) {
								CourseProductEntity entity = (CourseProductEntity) data;
								switch (entity.status) {
								case 1:
									mCourseProductInfoList = entity.data;
									
									if (tocheckStart) {
										getCheckContractsTrue();
									}else {
										getCheckContractsFalse();
									}
									
									adapter = new CourseProductListBuyAdapter(mApplication,mApplication, datas);
									adapter.setonOnClickListener(clickListener);
									courseproduct_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									break;

								default:
									 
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
			
		} else {
			// Spinner mode starts with quantity × unit price, both parsed as int. For example, a
			// quantity of "2" and a price of "30" show "60".
			layout_detail.setVisibility(View.GONE);
			if(courseInfo != null){
				int number = Integer.valueOf(affirm_number.getText().toString());
				int price = Integer.valueOf(courseInfo.unitprice);
				affirm_total.setText("" + number * price);
				affirm_order_price.setText(affirm_total.getText());
			}
			affirm_lecturer.setText(mUserInfo.realname);

		}

		if (courseInfo != null) {
			affirm_price.setText(courseInfo.unitprice);
			affirm_content.setText(courseInfo.coursename);
		}
		if (mUserInfo != null) {
			affirm_lecturer.setText(mUserInfo.realname);
		}
		// Runs in both modes and reads courseInfo.user_id, so courseInfo must be set by this
		// point.
		getUserCourse();
	}
	
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.affirm_pay_header);
		affirm_content = (TextView) findViewById(R.id.affirm_content);
		affirm_price = (TextView) findViewById(R.id.affirm_price);
		affirm_number = (EditText) findViewById(R.id.affirm_number);
	 
		affirm_total = (TextView) findViewById(R.id.affirm_total);
		affirm_lecturer = (TextView) findViewById(R.id.affirm_lecturer);
		btn_back = (Button) findViewById(R.id.btn_back);
		mHeaderLayout.init(HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("确认订单", "");

		user_date_course = (RelativeLayout) findViewById(R.id.user_date_course);
		layout_price = (LinearLayout) findViewById(R.id.layout_price);
		affirm_subtract_number = (Button) findViewById(R.id.affirm_subtract_number);
		affirm_plus_number = (Button) findViewById(R.id.affirm_plus_number);
		affirm_order_price = (TextView) findViewById(R.id.affirm_order_price);
		affirm_submit = (Button) findViewById(R.id.affirm_submit);

		linearLyayout_price = (LinearLayout) findViewById(R.id.linearLyayout_price);
		price_import = (LinearLayout) findViewById(R.id.price_import);
	 
		affirm_set_meal = (TextView) findViewById(R.id.affirm_set_meal);
		courseproduct_list = (ListView) findViewById(R.id.courseproduct_list);

		layout_whole = (LinearLayout) findViewById(R.id.layout_whole);
		cheched_whole = (CheckedTextView) findViewById(R.id.cheched_whole);
		layout_detail = (RelativeLayout) findViewById(R.id.layout_detail);
		kb_h = (TextView) findViewById(R.id.kb_h);
		 

	}
	
	/**
	 * Loads the courses for courseInfo.user_id into the course spinner, and the spinner positions
	 * follow the order of mCourseList. The shared search type is set to "0" for this request and
	 * reset to "" only on success. Selecting position 0 lets itemSelectedListener load the
	 * packages of the first course.
	 */
	private void getUserCourse() {
		 
		CommonValue.SEARCH_SORT_COURSE_TYPE = "0";

		BaseApiClient.domycourselist(mApplication,
				mApplication.getLoginApiKey(), "1", "", "", courseInfo.user_id,
				"", "0", "0000", "", new ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						CommonValue.SEARCH_SORT_COURSE_TYPE = "";
						CourseEntity entity = (CourseEntity) data;
						switch (entity.status) {
						case 1:
							mCourseList = entity.data;

							// 数据数组
							List<String> courseArray = new ArrayList<String>();

							for (int i = 0; i < mCourseList.size(); i++) {
								courseArray.add(mCourseList.get(i).coursename);
							}

							ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(
									mApplication,
									R.layout.listitem_simple_spinner_item,
									courseArray);
							courseAdapter
									.setDropDownViewResource(R.layout.listitem_simple_spinner_dropdown_item);
							((Spinner) findViewById(R.id.sp_user_course))
									.setAdapter(courseAdapter);
							((Spinner) findViewById(R.id.sp_user_course))
									.setOnItemSelectedListener(itemSelectedListener);
							((Spinner) findViewById(R.id.sp_user_course))
									.setSelection(0);

							break;

						default:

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

	/**
	 * Handles the course spinner: it makes the chosen course current and loads that course's
	 * packages into the package spinner.
	 */
	private OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {
		
		// Handles the package spinner. Its positions match mCourseProductList, from which it
		// copies the chosen package's ids, prices and name into the fields used at submit.
		private OnItemSelectedListener itemCitySelectedListener = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					 
					mCourseProductid = mCourseProductList.get(position).courseid;
					product_id = mCourseProductList.get(position).id;
					taocanid = mCourseProductList.get(position).taocanid;
					unitprice = mCourseProductList.get(position).unitprice;
					price = mCourseProductList.get(position).price;
					productname = mCourseProductList.get(position).productname;
					

					// Packages are matched by product name. Flat packages hide the quantity input
					// and show price as the total, with an empty price counted as 0.00. Only the
					// hourly package shows quantity and multiplies it by unitprice.
					if (productname.equals("包学期套餐") || productname.equals("包学期")) {
						
						price_import.setVisibility(View.GONE);
						affirm_content.setText(courseInfo.coursename);
						double cost = 0.00d;
						if(!StringUtils.isEmpty(price)){
							cost = Double.parseDouble(price);
						}
						affirm_total.setText(df.format(cost));				
						affirm_set_meal.setText(productname);
						affirm_order_price.setText(df.format(cost));
						
						// The unit suffix shown after the currency differs per package: semester,
						// month, year, hour or quarter.
						kb_h.setText(getResources().getString(R.string.niu_money)+"/学期");
					}

					else if (productname.equals("包月套餐") || productname.equals("包月")) {

						affirm_content.setText(courseInfo.coursename);
						price_import.setVisibility(View.GONE);
						double cost = 0.00d;
						if(!StringUtils.isEmpty(price)){
							cost = Double.parseDouble(price);
						}
						affirm_total.setText(df.format(cost));
						affirm_set_meal.setText(productname);
						affirm_order_price.setText(df.format(cost));
						kb_h.setText(getResources().getString(R.string.niu_money)+"/月");
					
					} 
					
					else if (productname.equals("包年套餐") || productname.equals("包年")) {
						
						price_import.setVisibility(View.GONE);						
						affirm_content.setText(courseInfo.coursename);
						double cost = 0.00d;
						if(!StringUtils.isEmpty(price)){
							cost = Double.parseDouble(price);
						}
						affirm_total.setText(df.format(cost));						
						affirm_order_price.setText(df.format(cost));						
						affirm_set_meal.setText(productname);
						kb_h.setText(getResources().getString(R.string.niu_money)+"/年");
					} 
					
					else if (productname.equals("包时套餐") || productname.equals("包时")) {

						affirm_content.setText(courseInfo.coursename);
						price_import.setVisibility(View.VISIBLE);
						affirm_set_meal.setText(productname);
						  
						double cost = 0.00d;
						if(!StringUtils.isEmpty(unitprice)){
							cost = Double.parseDouble(unitprice);
						}
						// The hourly price is written in two-decimal form and then read back. For
						// example, unitprice "25" shows "25.00", and a quantity of 3 gives a total
						// of "75.00".
						affirm_price.setText(df.format(cost));
						int number = Integer.valueOf(affirm_number.getText().toString().trim());
						float price = Float.valueOf(affirm_price.getText().toString().trim());
						affirm_total.setText("" + df.format(number * price));
						affirm_order_price.setText(affirm_total.getText());
						kb_h.setText(getResources().getString(R.string.niu_money)+"/小时");
					}
					
					else if (productname.equals("包季度套餐") || productname.equals("包季度")) {

						price_import.setVisibility(View.GONE);
						affirm_content.setText(courseInfo.coursename);

						affirm_set_meal.setText(productname);
						
						
						double cost = 0.00d;
						if(!StringUtils.isEmpty(price)){
							cost = Double.parseDouble(price);
						}

						affirm_total.setText(df.format(cost));
	
						affirm_order_price.setText(df.format(cost));
						kb_h.setText(getResources().getString(R.string.niu_money)+"/季");

					}
				

				} catch (Exception e) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		};

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Any exception thrown here, or in the package handler, is caught, and the screen
			// keeps whatever it showed before.
			try {
				
				Spinner spProvince = (Spinner) parent;
				String mCourse = (String) spProvince
						.getItemAtPosition(position);

				// The spinner order matches mCourseList, so the position alone gives the chosen
				// course.
				courseInfo = mCourseList.get(position);

				// The course id comes from the first course whose name matches the selected item.
				for (int i = 0; i < mCourseList.size(); i++) {
					if (mCourse == mCourseList.get(i).coursename) {
						mCourseid = mCourseList.get(i).id;
						break;
					}
				}

				// 加载课程套餐数据
				if (mCourseid != "") {
					showLoadingDialog("正在加载,请稍等...");
					// Requests the packages of the chosen course for the current user.
					BaseApiClient.docourseproductlist(
							mApplication,
							mApplication.getLoginApiKey(),
							mUserInfo.user_id,
							mCourseid,
							"",
							"",
							"",
							String.valueOf(1),
							"1",
							"",
							new ClientCallback() {
								@Override
								public void onSuccess(Object data) {
									dismissLoadingDialog();
									CourseProductEntity d = (CourseProductEntity) data;
									// On status 1, the package names fill the second spinner in
									// list order.
									if (d.status == 1) {
										mCourseProductList = d.data;
										// 数据数组
										List<String> courseTaocanArray = new ArrayList<String>();
										for (int i = 0; i < mCourseProductList
												.size(); i++) {
											courseTaocanArray
													.add(mCourseProductList
															.get(i).productname);
	
										}
	
										ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
												mApplication,
												R.layout.listitem_simple_spinner_item,
												courseTaocanArray);
										cityAdapter
												.setDropDownViewResource(R.layout.listitem_simple_spinner_dropdown_item);
										((Spinner) findViewById(R.id.sp_user_course_taocan))
												.setAdapter(cityAdapter);
										((Spinner) findViewById(R.id.sp_user_course_taocan))
												.setOnItemSelectedListener(itemCitySelectedListener);
	
									} else {
	
										// 数据数组
										List<String> courseTaocanArray = new ArrayList<String>();
	
										// Any other status installs an empty adapter, so packages
										// left over from the previous course disappear.
										ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
												mApplication,
												R.layout.listitem_simple_spinner_item,
												courseTaocanArray);
										cityAdapter
												.setDropDownViewResource(R.layout.listitem_simple_spinner_dropdown_item);
										((Spinner) findViewById(R.id.sp_user_course_taocan))
												.setAdapter(cityAdapter);
										((Spinner) findViewById(R.id.sp_user_course_taocan))
												.setOnItemSelectedListener(itemCitySelectedListener);
									}
	
								}
	
								@Override
								public void onFailure(String message) {
									dismissLoadingDialog();
								}
	
								@Override
								public void onError(Exception e) {
									dismissLoadingDialog();
								}
							});
	
				}

			} catch (Exception e) {

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);	
		affirm_subtract_number.setOnClickListener(this);
		affirm_plus_number.setOnClickListener(this);
		affirm_submit.setOnClickListener(this);
		cheched_whole.setOnClickListener(this);
		 

		affirm_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty quantity clears both totals; text too long for an int counts as 0. This
				// total is not passed through df, so 3 × 25.0 shows "75.0".
				if(!affirm_number.getText().toString().equals("")){
					int number_plus = StringUtils.toInt(affirm_number.getText().toString(), 0);
					// affirm_price must hold a number here, or the parse throws.
					Double price_plus = Double.valueOf(affirm_price.getText().toString().trim());
					affirm_total.setText("" + number_plus
									* price_plus);
					affirm_order_price.setText(affirm_total.getText());
				}else {
					affirm_total.setText("");
					affirm_order_price.setText("");
				}

			}

		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Validates the input for the current mode, then places the order.
		case R.id.affirm_submit:

			if (detailtype != null) {
				if(StringUtils.isEmpty(checktrue)){
					showCustomToast("请选择购买的课程");
					break;
				}
				// Drops the trailing comma, so "12,15," is sent as "12,15".
				product_id = checktrue.substring(0, checktrue.length()-1);
			} else {
				// In spinner mode a package must be chosen, and an hourly package also needs a
				// quantity.
				if (mCourseProductid == null) {
					showCustomToast("请选择套餐");
					break;
				} else if (productname
						.equals("包时套餐") || productname.equals("包时")) {
					if (StringUtils.isEmpty(affirm_number.getText().toString())) {
						showCustomToast("请输入数量");
						break;
					}
				}
			}
			// 下单（直接购买课程），再去支付
			BaseApiClient.dobuycourseproduct(mApplication, affirm_order_price.getText().toString().trim(),
					mApplication.getLoginApiKey(), mApplication.getLoginUid(),
					detailtype != null ? product_id : mCourseProductid, "1", new ClientCallback() {
				@Override
				public void onSuccess(Object data) {
					CommonEntity entity = (CommonEntity) data;
					if (entity.status == 1) {
						// Passes the new order id and the fee from the server to the payment
						// screen, and finish removes this screen from the back stack.
						newid = entity.newid;
						Intent intent = new Intent(mApplication, CoursePayActivity.class);
						intent.putExtra("courseInfo", courseInfo);
						intent.putExtra("newid", newid);
						intent.putExtra("ordfee", entity.ordfee);
						intent.putExtra("coursetype", "");
						startActivityTransition(intent, CourseAffirmOrderActivity.this);
						finish();
					} else {
						showCustomToast(entity.msg);
					}
				}

				@Override
				public void onFailure(String message) {
					showCustomToast("网络连接失败");
				}

				@Override
				public void onError(Exception e) {
					showCustomToast("网络连接失败");
				}
			});
			break;

		case R.id.btn_back:
			this.finish();
			break;

		 
		// The quantity cannot go below 1. For example, 2 becomes 1, and a price of "25.00" gives a
		// total of "25.00".
		case R.id.affirm_subtract_number:
			int number = StringUtils.toInt(affirm_number.getText().toString());
			if (number <= 1) {
				showCustomToast("数量不能小于1");
				break;
			} else {
				number--;
				// setText also fires the text watcher, which writes an unformatted total that the
				// two-decimal total written below replaces.
				affirm_number.setText("" + number);
			}
			int number_subtract = StringUtils.toInt(affirm_number.getText()
					.toString());
			Double price_subtract = Double.valueOf(affirm_price.getText().toString());
			affirm_total.setText("" + df.format(number_subtract * price_subtract));
			affirm_order_price.setText(affirm_total.getText());
			break;
			
		case R.id.affirm_plus_number:

			// Adds one to the quantity and then recomputes the total the same way as subtract,
			// with the watcher's value overwritten by the two-decimal form.
			int number_add = StringUtils.toInt(affirm_number.getText()
					.toString());
			number_add++;
			affirm_number.setText("" + number_add);

			int number_plus = Integer.valueOf(affirm_number.getText()
					.toString());
			Double price_plus = Double.valueOf(affirm_price.getText().toString());
			affirm_total.setText("" + df.format(number_plus * price_plus));
			affirm_order_price.setText(affirm_total.getText());
			break;
		// Toggles select-all. The loop sums every row's price and collects every id before datas
		// is cleared. For example, rows priced 30 and 45.5 give "75.50" and "id1,id2,".
		case R.id.cheched_whole:
			cheched_whole.toggle();
			cheched_whole.isChecked();
			// 价格刷新
			coursePrice = 0.00d;
			 

			checktrue = "";
			for (int i = 0; i < datas.size(); i++) {

				coursePrice += Double.parseDouble(datas.get(i).price);
				checktrue += datas.get(i).id + ",";
				courseid = datas.get(i).courseid;

			}

			// Checking it keeps the sum and id list and rebuilds the rows as "CHECK". init then
			// blanks affirm_total in detail mode, so only affirm_order_price keeps the sum.
			if (cheched_whole.isChecked()) {

				datas.clear();

				tocheckStart = true;
				affirm_total.setText("" + df.format(coursePrice));
				affirm_order_price.setText("" + df.format(coursePrice));
				init();

			} else {

				// Unchecking resets the sum, the ids and the course, and rebuilds the rows as
				// "NOCHECK".
				datas.clear();

				coursePrice = 0.00d;
				tocheckStart = false;
				checktrue = "";
				affirm_total.setText("" + df.format(coursePrice));
				affirm_order_price.setText("" + df.format(coursePrice));
				courseid = "";

				init();

			}
			break;
		}

	}

	// 单个课程套餐选中事件监听
	public OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			checkedTextView = (CheckedTextView) v
					.findViewById(R.id.course_product_item_checked);
			checkedTextView.toggle();
			checkedTextView.isChecked();

			enInfo = (CourseProductInfo) v.getTag();
			unitprice1 = Double.parseDouble(enInfo.price);
			// 价格刷新
			if (checkedTextView.isChecked()) {
				// Adds this row's price. For example, 30.00 plus a row of 45.5 shows "75.50".
				coursePrice += unitprice1;
				affirm_total.setText("" + df.format(coursePrice));
				affirm_order_price.setText(df.format(coursePrice)+" ");// 课程总价

				checktrue += enInfo.id + ",";

				courseid = enInfo.courseid;

			} else {

				// Prefixing a comma lets the first id match as well, and matching ",id," keeps id
				// 2 from changing "12". For example, removing 12 from "12,15," gives ",15," and
				// then "15,".
				checktrue = ("," + checktrue).replace("," + enInfo.id + ",", ",").substring(1);
				if (checktrue == null) {
					checktrue = "";
				}
				coursePrice -= unitprice1;

				affirm_total.setText("" + df.format(coursePrice));
				affirm_order_price.setText(df.format(coursePrice)+" ");// 课程总价
				// When no product is left checked, the select-all box is cleared so
				// that it matches the rows.
				if (StringUtils.isEmpty(checktrue)) {
					cheched_whole.setChecked(false);
				}
			}

		}

	};

}
