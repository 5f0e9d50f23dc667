/*
 * Shows the details of one order and lets the user cancel it, pay for it, rate it, share it or
 * message customer service. The order id comes from the launching intent, or from a serialized
 * order when no id is given, and it is fetched from the server. Every fetch outcome posts message
 * 10 to a Handler, which renders the screen and sets the button labels. Those labels then decide
 * what each button does when clicked. Course orders (order_type "1") and all other orders get
 * different layouts, covers and payment parameters.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.OrderDteailEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.xlhratingbar_lib.XLHRatingBar;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class MeOrderDetailActivity extends BaseActivity implements View.OnClickListener,
		XLHRatingBar.OnRatingChangeListener {
	private Button btn_order_button1, btn_order_button2, btn_submit_comment, btn_message;
	private TextView order_detail_course, order_detail_number, order_detail_realname, btn_off_comment,
			order_detail_totalprice, order_detail_productname, order_detail_status, order_detail_pay_time,
			order_detail_lookcount, order_detail_time, order_detail_price;
	private HeaderLayout mHeaderLayout;
	private LinearLayout layout_pingjia;
	private RelativeLayout layout_order_detail;
	private ImageUtil order_detail_img, order_detail_img_kecheng;
	/**
	 * listInfo stays null until a fetch returns status 1, and each click that needs order data
	 * returns early while it is null. orderInfo is read only when the intent carries no order_id.
	 */
	private OrderListInfo listInfo, orderInfo;
	/**
	 * The rating sent with a comment stays "5.0" if the user never touches the rating bar;
	 * onChange replaces it with an integer string.
	 */
	private String order_id, ratingBarCount = "5.0";
	/**
	 * Read from the intent and passed unchanged to the order-detail request.
	 */
	String type;
	private XLHRatingBar ratingBar;
	private EditText edt_text_comment;
	LiveInfo mLiveInfo;
	CourseProductInfo courseProductInfo;
	private ImageView order_detail_zhibozhong, order_detail_looktext;
	/**
	 * Filled on a successful fetch and passed to CourseDetailActivity when a course order's header
	 * is tapped.
	 */
	CourseInfo courseInfo = null;

	@Override
	public void onPause() {
		MobclickAgent.onPause(this); // 统计时长
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_order_detail);
		addSwipeFinishLayout();// 调用划动返回
		initViews();
		initEvents();
		// init runs last because the fetch it starts renders into the views that initViews looked
		// up and that initEvents wired.
		init();
		// 透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// OR-ing the translucent-status flag into the current flags keeps any flags already set on
		// the window.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	@Override
	protected void initViews() {
		order_detail_img_kecheng = (ImageUtil) findViewById(R.id.order_detail_img_kecheng);
		order_detail_price = (TextView) findViewById(R.id.order_detail_price);
		order_detail_course = (TextView) findViewById(R.id.order_detail_course);
		order_detail_number = (TextView) findViewById(R.id.order_detail_number);
		order_detail_productname = (TextView) findViewById(R.id.order_detail_productname);
		order_detail_realname = (TextView) findViewById(R.id.order_detail_realname);
		order_detail_lookcount = (TextView) findViewById(R.id.order_detail_lookcount);
		order_detail_time = (TextView) findViewById(R.id.order_detail_time);
		order_detail_totalprice = (TextView) findViewById(R.id.order_detail_totalprice);
		order_detail_pay_time = (TextView) findViewById(R.id.order_detail_pay_time);
		order_detail_img = (ImageUtil) findViewById(R.id.order_detail_img);
		order_detail_zhibozhong = (ImageView) findViewById(R.id.order_detail_zhibozhong);
		btn_order_button1 = (Button) findViewById(R.id.btn_order_button1);
		btn_order_button2 = (Button) findViewById(R.id.btn_order_button2);
		btn_off_comment = (TextView) findViewById(R.id.btn_off_comment);
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		layout_pingjia = (LinearLayout) findViewById(R.id.layout_pingjia);
		ratingBar = (XLHRatingBar) findViewById(R.id.ratingBar);
		edt_text_comment = (EditText) findViewById(R.id.edt_text_comment);

		mHeaderLayout = (HeaderLayout) findViewById(R.id.order_detail_top);
		mHeaderLayout.setDefaultTitle("订单详情", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);

		order_detail_status = (TextView) findViewById(R.id.order_detail_status);
		btn_message = (Button) findViewById(R.id.btn_message);
		layout_order_detail = (RelativeLayout) findViewById(R.id.layout_order_detail);
		order_detail_looktext = (ImageView) findViewById(R.id.order_detail_looktext);
	}

	protected void init() {
		order_id = getIntent().getStringExtra("order_id");
		orderInfo = (OrderListInfo) getIntent().getSerializableExtra("orderInfo");
		type = getIntent().getStringExtra("type");
		// Precondition: a caller that omits order_id must pass orderInfo, since its order_id is
		// read here without a null check.
		if (StringUtils.isEmpty(order_id)) {
			order_id = orderInfo.order_id;
		}
		loadOrderDetail();
	}

	public void loadOrderDetail() {
		// Each request opens a progress dialog; the Handler calls close() on both of its paths,
		// whatever the fetch outcome.
		initProgressDialog("正在加载...", true);
		BaseApiClient.getdoorderDetail(mApplication, order_id, type, new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				OrderDteailEntity entity = (OrderDteailEntity) data;
				// Only status 1 replaces listInfo. Any other status leaves it as it was: null on a
				// first load, or the previous order on a reload. The Handler then treats null as a
				// failure.
				switch (entity.status) {
				case 1:
					listInfo = entity.data;
					mLiveInfo = new LiveInfo();
					mLiveInfo.groupid = listInfo.groupid;
					mLiveInfo.groupname = listInfo.productname;
					mLiveInfo.memberid = listInfo.user_id;
					mLiveInfo.date_end = listInfo.date_end;
					mLiveInfo.date_start = listInfo.date_start;
					courseProductInfo = new CourseProductInfo();
					courseProductInfo.courseid = listInfo.courseid;
					courseProductInfo.id = listInfo.product_id;
					courseProductInfo.user_id = listInfo.user_id;
					courseProductInfo.unitprice = listInfo.price;
					courseProductInfo.price = listInfo.price;
					courseProductInfo.groupid = listInfo.groupid;
					courseProductInfo.productname = listInfo.productname;
					courseProductInfo.date_start = listInfo.date_start;
					courseProductInfo.date_end = listInfo.date_end;
					courseProductInfo.type = "CHECK";

					courseInfo = new CourseInfo();
					courseInfo.id = listInfo.product_id;
					courseInfo.productname = listInfo.productname;
					courseInfo.course_info = listInfo.course_info;
					courseInfo.coverpic = listInfo.coverpic;
					courseInfo.product_id = listInfo.product_id;
					courseInfo.course_id = listInfo.courseid;
					courseInfo.price = listInfo.price;
					courseInfo.collect = listInfo.collect;
					courseInfo.viewtype = listInfo.viewtype;
					// paid=1已支付，paid=0未支付
					if (!StringUtils.isEmpty(listInfo.statuspay) && listInfo.statuspay.equals("0")) {
						courseInfo.paid = "0";
					} else {
						courseInfo.paid = "1";
					}
					courseInfo.invitation_code = listInfo.invitation_code;
					courseInfo.stream_url = listInfo.stream_url;
					break;
				default:
					break;
				}
				// The message is posted even when the status is not 1, so the Handler always runs.
				// It reads the listInfo field directly rather than msg.obj.
				Message message = mHandler.obtainMessage(10, listInfo);
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(String message) {
				// Failure and error paths post the same message, so the dialog is closed. The
				// failure toast appears only if no order was loaded before.
				Message s = mHandler.obtainMessage(10, listInfo);
				mHandler.sendMessage(s);
			}

			@Override
			public void onError(Exception e) {
				Message message = mHandler.obtainMessage(10, listInfo);
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, this Handler is bound to that
	 * thread's looper. All view updates therefore run there, whatever thread the API callbacks
	 * use.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				if (listInfo == null) {
					close();
					showCustomToast("获取数据失败");
				} else {
					ImageLoader imageLoader = ImageLoader.getInstance();
					// Course orders show the course cover, course name and "￥" fee, and hide the
					// live-only views. All other orders show the product cover and a status icon.
					if (!StringUtils.isEmpty(listInfo.order_type) && listInfo.order_type.equals("1")) {
						imageLoader.displayImage(CommonValue.BASE_URL + listInfo.coverpic, order_detail_img_kecheng,
								mApplication.options);
						order_detail_img_kecheng.setVisibility(View.VISIBLE);
						order_detail_realname.setVisibility(View.GONE);// 课程时，没有直播时间
						order_detail_number.setText("订单号：" + listInfo.ordernumber);
						order_detail_img.setVisibility(View.GONE);
						order_detail_zhibozhong.setVisibility(View.GONE);
						order_detail_looktext.setVisibility(View.GONE);
						order_detail_lookcount.setVisibility(View.GONE);
						order_detail_productname.setVisibility(View.GONE);

						order_detail_price.setVisibility(View.VISIBLE);
						order_detail_course.setVisibility(View.VISIBLE);
						order_detail_course.setText(listInfo.coursename);
						order_detail_price.setText("￥" + listInfo.ordfee);

					} else {
						imageLoader.displayImage(CommonValue.BASE_URL + listInfo.pro_coverpic, order_detail_img,
								mApplication.options);
						order_detail_zhibozhong.setVisibility(View.VISIBLE);
						order_detail_img_kecheng.setVisibility(View.GONE);
						order_detail_img.setVisibility(View.VISIBLE);

						if (!StringUtils.isEmpty(listInfo.date_end) && !StringUtils.isEmpty(listInfo.date_start)) {
							// Dates are compared in seconds. For example, with now=1000, start=900
							// and end=1100, the order is live. With end=950 it shows playback.
							// With start=1050 and end=1100 it shows the trailer icon. If start
							// equals now and end is later, it also falls to the trailer icon.
							// Non-numeric dates make Long.valueOf throw NumberFormatException.
							long date = System.currentTimeMillis() / 1000;
							long date_end = Long.valueOf(listInfo.date_end);
							long date_start = Long.valueOf(listInfo.date_start);
							if (date_start < date && date_end > date) {
								order_detail_zhibozhong.setImageResource(R.drawable.icon_zhongbo);
							} else if (date_end < date) {
								order_detail_zhibozhong.setImageResource(R.drawable.icon_playback);
							} else {
								order_detail_zhibozhong.setImageResource(R.drawable.icon_trailer);
							}
						}

						order_detail_number.setText("订单号：" + listInfo.ordernumber);
						order_detail_productname.setText(listInfo.productname);

						if (!StringUtils.isEmpty(listInfo.date_start) && !StringUtils.isEmpty(listInfo.date_end)) {
							// Builds a range from the month and day of the start and end
							// timestamps, joined by "-" and "至". It is shown only when both
							// timestamps are present.
							order_detail_realname.setText(StringUtils.timestampToMonth(listInfo.date_start) + "-"
									+ StringUtils.timestampToDay(listInfo.date_start) + "至"
									+ StringUtils.timestampToMonth(listInfo.date_end) + "-"
									+ StringUtils.timestampToDay(listInfo.date_end));
						}
						order_detail_lookcount.setText(listInfo.play_num);
						order_detail_price.setVisibility(View.GONE);
						order_detail_course.setVisibility(View.GONE);
						order_detail_price.setText(listInfo.coursename);
					}

					// Passes the full total label, its "￥" amount part and the header color to
					// setTextViewColor.
					order_detail_totalprice.setText(mApplication.setTextViewColor("订单总额:￥" + listInfo.ordfee, "￥"
							+ listInfo.ordfee, getResources().getColor(R.color.acad_header)));
					order_detail_pay_time.setText("下单时间:" + StringUtils.timestampToDate(listInfo.ordertime));
					// These labels act as state: onClick compares the button text with "取消订单" and
					// "继续支付", so they must match exactly. Unpaid orders get cancel and
					// continue-pay buttons. Paid orders hide button 1. Paid course orders also
					// hide button 2, while other paid orders relabel it to open the rating panel.
					if (!StringUtils.isEmpty(listInfo.statuspay) && listInfo.statuspay.equals("0")) {// 0未支付
						btn_order_button1.setText("取消订单");// 待付款
						btn_order_button2.setText("继续支付");
						order_detail_status.setText("待付款");
						btn_order_button1.setVisibility(View.VISIBLE);
						btn_order_button2.setVisibility(View.VISIBLE);
					} else {
						btn_order_button1.setVisibility(View.GONE);
						if (!StringUtils.isEmpty(listInfo.order_type) && listInfo.order_type.equals("1")) {
							btn_order_button2.setVisibility(View.GONE);
						} else {
							btn_order_button2.setText("立即评价");// 待评价
						}
						order_detail_status.setText("已完成");
					}
					close();
				}
				break;
			}
		};
	};
	/**
	 * Every clickable view routes to onClick, which branches on view id. Rating changes go to
	 * onChange.
	 */
	@Override
	protected void initEvents() {
		btn_order_button1.setOnClickListener(this);
		btn_order_button2.setOnClickListener(this);
		btn_off_comment.setOnClickListener(this);
		btn_submit_comment.setOnClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(this);
		btn_message.setOnClickListener(this);
		layout_order_detail.setOnClickListener(this);
		ratingBar.setOnRatingChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses the result code, not the request code. A 20000 result carrying a
		// non-null "order" extra reloads the order, so the page reflects a payment made in
		// CoursePayActivity.
		switch (resultCode) {
		case 20000:
			if (data.getStringExtra("order") != null) {
				((MeOrderDetailActivity) MeOrderDetailActivity.this).loadOrderDetail();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_order_detail:
			// Taps before a successful load are ignored.
			if (listInfo == null) {
				break;
			}
			// An empty course_pass counts as available, and any value other than "1" shows the
			// delisted toast. Only course orders open CourseDetailActivity; tapping other orders
			// does nothing.
			if (!StringUtils.isEmpty(listInfo.course_pass) && !listInfo.course_pass.equals("1")) {
				showCustomToast("该商品已下架...");
			} else {
				if (!StringUtils.isEmpty(listInfo.order_type) && listInfo.order_type.equals("1")) {
					Intent intent = new Intent(mApplication, CourseDetailActivity.class);
					intent.putExtra("courseInfo", courseInfo);
					startActivityTransition(intent, this);
				}
			}
			break;
		case R.id.btn_off_comment:
			layout_pingjia.setVisibility(View.GONE);
			break;
		case R.id.btn_submit_comment:
			if (listInfo == null) {
				break;
			}
			if ("".equalsIgnoreCase(edt_text_comment.getText().toString())
					&& StringUtils.isEmpty(String.valueOf(ratingBar))) {
				showCustomToast("请输入要评论的内容或评价的星级");
			} else {
				// This local type shadows the field. The rating request sends "2" for course
				// orders and "3" for all others.
				String type;
				if (!StringUtils.isEmpty(listInfo.order_type) && listInfo.order_type.equals("1")) {
					type = "2";
				} else {
					type = "3";
				}
				// Sends the order id, API key, star count, comment text, type, user id and seller
				// id. On status 1 it shows the server message, hides the panel, clears the text
				// and hides the keyboard. Other statuses change nothing on screen.
				BaseApiClient.doorderstatus(mApplication, listInfo.order_id, mApplication.getLoginApiKey(),
						ratingBarCount, edt_text_comment.getText().toString(), type, mApplication.getLoginUid(),
						listInfo.seller_id, new BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object data) {
								CommonEntity entity = (CommonEntity) data;
								switch (entity.status) {
								case 1:
									showCustomToast(entity.msg);
									layout_pingjia.setVisibility(View.GONE);
									edt_text_comment.setText("");
									// 隐藏键盘
									((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(edt_text_comment.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);
									break;
								default:
									break;
								}
							}

							@Override
							public void onFailure(String message) {
								showCustomToast("评价失败，请重试");
							}

							@Override
							public void onError(Exception e) {
								showCustomToast("评价失败，请重试");
							}
						});

			}
			break;
		case R.id.btn_message:
			// Opens a chat with the customer-service account. Its ids come from CommonValue and
			// its display names from a string resource, with no head image.
			FriendInfo d = new FriendInfo();
			d.friendid = CommonValue.KEFU_USER_ID;
			d.user_head = "";
			d.user_id = mApplication.getLoginUid();
			d.user_name = getResources().getString(R.string.niu_message_content);
			d.realname = getResources().getString(R.string.niu_message_content);
			d.guid = CommonValue.KEFU_SUER_GUID;
			// Sets the shared static CommonValue.CHAT_MESSAGE before ChatActivity starts. Which of
			// the two values it gets depends only on whether the service guid is numeric.
			if (!StringUtils.isNumeric(d.guid)) {
				CommonValue.CHAT_MESSAGE = "12341234";
			} else {
				CommonValue.CHAT_MESSAGE = "";
			}
			Intent mIntent = new Intent(mApplication, ChatActivity.class);
			Bundle mBundle1 = new Bundle();
			mBundle1.putSerializable("UserInfo", d);
			mIntent.putExtras(mBundle1);
			startActivityTransition(mIntent, this);
			break;
		case R.id.btn_order_button1:
			if (listInfo == null) {
				break;
			}
			// arg0 is the clicked button itself, and findViewById on a view returns that view when
			// its id matches. The text read is therefore the label the Handler set.
			String Button1Text = ((Button) arg0.findViewById(R.id.btn_order_button1)).getText().toString();
			if (Button1Text.equals("取消订单")) {
				// A cancel returning status 1 shows the server message and finishes this screen.
				// Any other status shows the server message and stays on the page.
				BaseApiClient.doorderscancel(mApplication, String.valueOf(listInfo.order_id),
						mApplication.getLoginApiKey(), mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object data) {
								CommonEntity entity = (CommonEntity) data;
								switch (entity.status) {
								case 1:
									showCustomToast(entity.msg);
									Intent intent = new Intent();
									intent.putExtra("orderdetail", listInfo);
									// Returns result code 20000 with the order under
									// "orderdetail", so the caller can refresh its list.
									setResult(20000, intent);
										finish();
									break;
								default:
									showCustomToast(entity.msg);
									break;
								}

							}

							@Override
							public void onFailure(String message) {
								showCustomToast("取消订单失败，请重试");
							}

							@Override
							public void onError(Exception e) {
								showCustomToast("取消订单失败，请重试");
							}
						});
			} else {
				// Any label other than the cancel text shares the product, using its name, id and
				// cover.
				mApplication.showShare(listInfo.productname, "", listInfo.product_id, "course", "1", "",
						listInfo.coverpic);
			}
			break;
		case R.id.btn_order_button2:
			if (listInfo == null) {
				break;
			}
			String Button2Text = ((Button) arg0.findViewById(R.id.btn_order_button2)).getText().toString();
			if (Button2Text.equals("继续支付")) {
				Intent intent = new Intent(mApplication, CoursePayActivity.class);
				// This local courseInfo hides the field; the one built in loadOrderDetail is not used for
				// payment.
				CourseInfo courseInfo = new CourseInfo();
				// The payment screen gets a new CourseInfo with the display fields copied from the
				// loaded order.
				courseInfo.realname = listInfo.realname;
				courseInfo.coursename = listInfo.coursename;
				courseInfo.view_num = listInfo.view_num;
				courseInfo.telephone = listInfo.telephone;
				courseInfo.productname = listInfo.productname;
				courseInfo.coverpic = listInfo.pro_coverpic;
				courseInfo.order_type = listInfo.order_type;
				intent.putExtra("courseInfo", courseInfo);
				courseInfo.date_start = listInfo.date_start;
				courseInfo.date_end = listInfo.date_end;

				// Course orders are sent with coursetype "2", the course cover and course_price.
				// All other orders use coursetype "1", the product cover, pay_num and the order's
				// price.
				if (listInfo.order_type.equals("1")) {
					intent.putExtra("coursetype", "2");
					courseInfo.view_num = listInfo.view_num;
					courseInfo.coverpic = listInfo.coverpic;
					courseInfo.course_price = listInfo.course_price;
				} else {
					intent.putExtra("coursetype", "1");
					courseInfo.pay_num = listInfo.pay_num;
					courseInfo.coverpic = listInfo.pro_coverpic;
					courseInfo.course_price = listInfo.price;
				}
				intent.putExtra("newid", listInfo.order_id);
				// The payment screen's result arrives in onActivityResult, which reloads the order
				// when it returns code 20000 with an "order" extra.
				startActivityForResult(intent, 20000);
			} else {
				// Any other label, such as the paid non-course "立即评价", opens the rating panel.
				layout_pingjia.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChange(int countSelected) {
		// Stores the star count as a string, so selecting 4 sends "4" with the next comment.
		ratingBarCount = countSelected + "";
	}
}
