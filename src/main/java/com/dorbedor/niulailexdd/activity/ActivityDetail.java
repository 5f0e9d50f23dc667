/*
 * Shows one activity sign-up order, fetched by the "order_id" intent extra, and lets the user act
 * on it. The fetch callback stores the reply in orderListInfo and posts message 10 to mHandler,
 * which fills the views on the UI thread and chooses labels and buttons from ordfee and statuspay.
 * The click handlers then read that shared orderListInfo to dial contact numbers, cancel the order
 * (returning result 5000), open the payment screen, open the course page, or submit a comment. The
 * comment carries the star value that onRatingChanged keeps as a string in ratingBar.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.OrderDteailEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *活动报名详情
 */
public class ActivityDetail extends BaseActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {

	private HeaderLayout mHeaderLayout;
	private TextView order_detail_number, order_detail_status,
			order_detail_productname, order_detail_realname,
			order_detail_lookcount, activity_detail_nickname,
			baoming_address, baoming_telephone,
			activity_detail_telephone, activity_detail_price,
			activity_detail_time, btn_off_comment, activity_detail_endtime;
	private ImageUtil order_detail_img;
	private Button btn_submit_comment, btn_submit, btn_cancel;
	private EditText edt_text_comment;
	private ImageView btn_telephone, telephone_img, order_detail_looktext;
	private LinearLayout layout_pingjia;
	private RatingBar mRatingBar;
	private RelativeLayout layout_order;
	RelativeLayout layout_activity;
	/**
	 * Null until a fetch returns status 1, and it keeps its previous value when a fetch fails, so
	 * most handlers check it for null before use.
	 */
	OrderListInfo orderListInfo;
	String order_id;
	/**
	 * Sent as the comment's star value; starting at "5.0" means a comment sent without touching
	 * the stars rates five, until onRatingChanged replaces it.
	 */
	String ratingBar = "5.0";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_detail);
		addSwipeFinishLayout();// 右滑关闭当前页面
		// initViews must run before initEvents, which attaches listeners to the views it finds,
		// and init runs last because its request ends by writing into those views.
		initViews();
		initEvents();
		init();
		// Adds the translucent status bar flag to the window attributes by OR-ing it in, so flags
		// already set are kept.
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| localLayoutParams.flags;
	}

	private void init() {
		// Null if the caller gave no extra; the same id is later passed to the payment screen as
		// "newid".
		order_id = getIntent().getStringExtra("order_id");
		getOrderDetail();

	}

	private void getOrderDetail() {
		// Each of the three callbacks posts message 10, so the handler always runs once per
		// request on the UI thread; only a status-1 reply changes orderListInfo first.
		BaseApiClient.getdoorderDetail(mApplication, order_id, "0",
				new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object obj) {
						OrderDteailEntity mEntity = (OrderDteailEntity) obj;
						switch (mEntity.status) {
						case 1:// 成功
							orderListInfo = mEntity.data;
							break;
						default:
							break;
						}
						Message mMessage = mHandler
								.obtainMessage(10, orderListInfo);
						mHandler.sendMessage(mMessage);
					}

					@Override
					public void onFailure(String str) {
						Message mMessage = mHandler
								.obtainMessage(10, orderListInfo);
						mHandler.sendMessage(mMessage);
					}

					@Override
					public void onError(Exception e) {
						Message mMessage = mHandler
								.obtainMessage(10, orderListInfo);
						mHandler.sendMessage(mMessage);
					}
				});
	}

	/**
	 * Created while the activity is built on the main thread, so this no-argument Handler is bound
	 * to the main looper and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				// Nothing to show yet, for example after a failed first fetch; views keep their
				// layout defaults and no item click listener is attached.
				if (orderListInfo == null) {
					return;
				} else {
					// Paid branch: for example ordfee "30.00" parses to 30.0, which is greater
					// than 0, so the order block is shown; "0" or an empty fee goes to the free
					// branch.
					if (!StringUtils.isEmpty(orderListInfo.ordfee)
							&& Double.valueOf(orderListInfo.ordfee) > 0) {
						layout_order.setVisibility(View.VISIBLE);
						order_detail_number.setText(orderListInfo.ordernumber);
						if (!StringUtils.isEmpty(orderListInfo.ordfee)) {
							activity_detail_price.setText(mApplication
									.setTextViewColor(
											"报名费用：￥" + orderListInfo.ordfee, "￥"
													+ orderListInfo.ordfee,
											getResources().getColor(
													R.color.acad_header)));
						}
						if (!StringUtils.isEmpty(orderListInfo.apply_time)) {
							activity_detail_time.setText("报名时间："
									+ StringUtils
											.timestampToDate(orderListInfo.apply_time));
						}
						if (!StringUtils.isEmpty(orderListInfo.apply_overtime)) {
							activity_detail_endtime.setText("报名截止日期:"
									+ StringUtils
											.timestampToDateOrYear(orderListInfo.apply_overtime));
						}

						// Only statuspay "0" means awaiting payment and keeps the deadline
						// visible; any other value, including empty, is shown as complete and
						// hides the deadline.
						if (!StringUtils.isEmpty(orderListInfo.statuspay)
								&& orderListInfo.statuspay.equals("0")) {
							order_detail_status.setText("待付款");
						} else {
							order_detail_status.setText("完成");
							activity_detail_endtime.setVisibility(View.GONE);
						}

					} else {
						// Free branch hides the order number and status block and the deadline;
						// the price line says free only when ordfee has some text, such as "0".
						layout_order.setVisibility(View.GONE);
						if (!StringUtils.isEmpty(orderListInfo.ordfee)) {
							activity_detail_price.setText("报名费用：免费");
						}
						activity_detail_endtime.setVisibility(View.GONE);

					}
					ImageLoader mImageLoader = ImageLoader.getInstance();
					if (!StringUtils.isEmpty(orderListInfo.coverpic)) {
						// coverpic is a path relative to the server, so the full URL is BASE_URL
						// followed by it.
						mImageLoader.displayImage(CommonValue.BASE_URL
								+ orderListInfo.coverpic, order_detail_img,
								mApplication.options);
					}
					// Item listeners are attached only here, after orderListInfo is known to be
					// set, because onClickListener dereferences it without a null check.
					order_detail_img.setOnClickListener(onClickListener);
					order_detail_productname.setOnClickListener(onClickListener);
					order_detail_realname.setOnClickListener(onClickListener);
					order_detail_lookcount.setOnClickListener(onClickListener);
					order_detail_looktext.setOnClickListener(onClickListener);
					layout_activity.setOnClickListener(onClickListener);
					if (!StringUtils.isEmpty(orderListInfo.coursename)) {
						order_detail_productname
								.setText(orderListInfo.coursename);
					}
					if (!StringUtils.isEmpty(orderListInfo.course_start)
							&& !StringUtils.isEmpty(orderListInfo.course_end)) {
						// Builds "month-day 至 month-day" from the start and end timestamps; if
						// either one is empty the layout text stays unchanged.
						order_detail_realname.setText(StringUtils
								.timestampToMonth(orderListInfo.course_start)
								+ "-"
								+ StringUtils
										.timestampToDay(orderListInfo.course_start)
								+ "\t至\t"
								+ StringUtils
										.timestampToMonth(orderListInfo.course_end)
								+ "-"
								+ StringUtils
										.timestampToDay(orderListInfo.course_end));
					}
					if (!StringUtils.isEmpty(orderListInfo.view_num)) {
						order_detail_lookcount
								.setText(orderListInfo.view_num);
					}
					if (!StringUtils.isEmpty(orderListInfo.apply_time)) {
						activity_detail_time.setText("报名时间："
								+ StringUtils
										.timestampToDate(orderListInfo.apply_time));
					}
					if (!StringUtils.isEmpty(orderListInfo.course_address)) {
						baoming_address.setText("活动地址："
								+ orderListInfo.course_address);
					}
					if (!StringUtils.isEmpty(orderListInfo.course_tel)) {
						baoming_telephone.setText("联系电话："
								+ orderListInfo.course_tel);
					}
					if (!StringUtils.isEmpty(orderListInfo.app_realname)) {
						activity_detail_nickname.setText("孩子真实姓名："
								+ orderListInfo.app_realname);
					}
					if (!StringUtils.isEmpty(orderListInfo.app_linktel)) {
						activity_detail_telephone.setText("联系电话："
								+ orderListInfo.app_linktel);
					}

					// statuspay "1" shows only the submit button, relabelled 评价 for commenting;
					// otherwise cancel and submit both show, and submit keeps its layout text,
					// which onClick treats as the pay action.
					if (!StringUtils.isEmpty(orderListInfo.statuspay)
							&& orderListInfo.statuspay.equals("1")) {
						btn_cancel.setVisibility(View.GONE);
						btn_submit.setVisibility(View.VISIBLE);
						btn_submit.setText("评价");
					} else {
						btn_cancel.setVisibility(View.VISIBLE);
						btn_submit.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens the course page with a CourseInfo copied from the order; an empty course_pass or "1"
	 * counts as listed, any other value shows a removed-from-sale toast.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mApplication, ActivityCatDetail.class);
			if (StringUtils.isEmpty(orderListInfo.course_pass)
					|| orderListInfo.course_pass.equals("1")) {
				CourseInfo courseInfo = new CourseInfo();
				courseInfo.course_id = orderListInfo.courseid;
				courseInfo.collect = orderListInfo.collect;
				courseInfo.apply_overtime = orderListInfo.apply_overtime;
				courseInfo.course_price = orderListInfo.course_price;
				courseInfo.view_num = orderListInfo.view_num;
				courseInfo.coverpic = orderListInfo.coverpic;
				courseInfo.course_tel = orderListInfo.course_tel;
				intent.putExtra("courseInfo", courseInfo);
				startActivityTransition(intent, ActivityDetail.this);
			} else {
				showCustomToast("该商品已下架...");
			}

		}
	};

	@Override
	protected void initViews() {
		layout_activity = (RelativeLayout) findViewById(R.id.layout_activity);
		order_detail_looktext = (ImageView) findViewById(R.id.order_detail_looktext);
		btn_submit = (Button) findViewById(R.id.btn_submit);// 待付款，评价
		btn_cancel = (Button) findViewById(R.id.btn_cancel);// 取消报名
		mHeaderLayout = (HeaderLayout) findViewById(R.id.order_detail_top);
		// Sets the header title and its style before initEvents reads mHeaderLayout.btn_back.
		mHeaderLayout.setDefaultTitle("订单详情", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		order_detail_number = (TextView) findViewById(R.id.order_detail_number);
		order_detail_status = (TextView) findViewById(R.id.order_detail_status);// 报名状态
		order_detail_productname = (TextView) findViewById(R.id.order_detail_productname);// 活动名称
		order_detail_realname = (TextView) findViewById(R.id.order_detail_realname);// 活动时间
		order_detail_lookcount = (TextView) findViewById(R.id.order_detail_lookcount);// 浏览量
		baoming_address = (TextView) findViewById(R.id.baoming_address);// 活动地址
		baoming_telephone = (TextView) findViewById(R.id.baoming_telephone);// 活动联系电话
		activity_detail_nickname = (TextView) findViewById(R.id.activity_detail_nickname);// 孩子真实姓名
		activity_detail_telephone = (TextView) findViewById(R.id.activity_detail_telephone);// 联系电话
		activity_detail_price = (TextView) findViewById(R.id.activity_detail_price);// 报名费用
		activity_detail_time = (TextView) findViewById(R.id.activity_detail_time);// 报名时间
		activity_detail_endtime = (TextView) findViewById(R.id.activity_detail_endtime);// 报名截止日期
		order_detail_img = (ImageUtil) findViewById(R.id.order_detail_img);// 活动图片
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		btn_telephone = (ImageView) findViewById(R.id.btn_telephone);// 活动地址电话
		telephone_img = (ImageView) findViewById(R.id.telephone_img);// 孩子电话
		edt_text_comment = (EditText) findViewById(R.id.edt_text_comment);
		btn_off_comment = (TextView) findViewById(R.id.btn_off_comment);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		layout_pingjia = (LinearLayout) findViewById(R.id.layout_pingjia);
		layout_order = (RelativeLayout) findViewById(R.id.layout_order);

	}

	/**
	 * order_detail_looktext is first bound to this activity, whose switch has no case for it;
	 * after loading, the handler replaces it with onClickListener, since a view holds one
	 * listener.
	 */
	@Override
	protected void initEvents() {
		btn_submit_comment.setOnClickListener(this);// 提交评论
		mRatingBar.setOnRatingBarChangeListener(this);// 评价星级
		btn_off_comment.setOnClickListener(this);// 关闭评论框
		mHeaderLayout.btn_back.setOnClickListener(this);// 返回
		btn_telephone.setOnClickListener(this);// 电话
		telephone_img.setOnClickListener(this);// 电话
		btn_submit.setOnClickListener(this);// 评价，待付款
		btn_cancel.setOnClickListener(this);// 取消
		order_detail_looktext.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; any id without a case falls to default and does nothing.
		switch (v.getId()) {

		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.btn_telephone:// 活动地址电话
			if (orderListInfo == null || StringUtils.isEmpty(orderListInfo.course_tel)) {
				showCustomToast(getResources().getString(R.string.no_phone));
			} else {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent mIntent = new Intent(Intent.ACTION_DIAL);
				mIntent.setData(Uri
						.parse("tel:" + orderListInfo.course_tel));
				startActivityTransition(mIntent, this);
			}

			break;
		case R.id.telephone_img:// 孩子电话
			if (orderListInfo == null || StringUtils.isEmpty(orderListInfo.app_linktel)) {
				showCustomToast(getResources().getString(R.string.no_phone));
				break;
			} else {
				Intent mIntent = new Intent(Intent.ACTION_DIAL);
				mIntent.setData(Uri
						.parse("tel:" + orderListInfo.app_linktel));
				startActivityTransition(mIntent, this);
			}
			break;
		case R.id.btn_cancel:// 取消报名
			if (orderListInfo == null) break;
			// Sends the login uid, API key and the order's own order_id; on status 1 it returns
			// the order to the caller with result code 5000 and closes. Other statuses, failures
			// and errors leave the screen unchanged with no message.
			BaseApiClient.getdoorderscancel(mApplication, mApplication
					.getLoginUid(), mApplication.getLoginApiKey(),
					orderListInfo.order_id, new BaseApiClient.ClientCallback() {

						@Override
						public void onSuccess(Object obj) {
							CommonEntity mEntity = (CommonEntity) obj;
							switch (mEntity.status) {
							case 1:// 成功
								Intent intent = new Intent();
								intent.putExtra("orderListInfo",
										orderListInfo);
								setResult(5000, intent);

								finish();
								break;
							default:
								break;
							}

						}

						@Override
						public void onFailure(String str) {
						}

						@Override
						public void onError(Exception e) {
						}
					});
			break;
		case R.id.btn_submit:// 提交（评价、待付款）
			// Looking up the button's own id on v returns v itself; the decision rests on its
			// text, so the label set in the handler is what switches between commenting and
			// paying.
			Button mButton = (Button) v.findViewById(R.id.btn_submit);
			String str = mButton.getText().toString();
			if (str.equals("评价")) {
				// Only reveals the comment panel; nothing is sent until btn_submit_comment is
				// pressed.
				layout_pingjia.setVisibility(View.VISIBLE);
			} else {
				if (orderListInfo == null) break;
				// The payment screen gets the order id as "newid", coursetype "1" and the order
				// fee; this screen finishes, so going back from payment does not return here.
				Intent intent = new Intent(mApplication,
						CoursePayActivity.class);
				CourseInfo courseInfo = new CourseInfo();
				courseInfo.realname = orderListInfo.realname;
				courseInfo.coursename = orderListInfo.coursename;
				courseInfo.course_price = orderListInfo.course_price;
				courseInfo.view_num = orderListInfo.view_num;
				courseInfo.telephone = orderListInfo.telephone;
				courseInfo.coverpic = orderListInfo.coverpic;
				intent.putExtra("newid", order_id);
				intent.putExtra("courseInfo", courseInfo);
				intent.putExtra("coursetype", "1");
				intent.putExtra("ordfee", orderListInfo.ordfee);// 订单费用
				startActivity(intent);
				finish();

			}
			break;
		case R.id.btn_submit_comment:// 提交评论
			// The warning shows only when the raw comment text is empty and the rating string is
			// empty; the text is checked untrimmed but sent trimmed, so a comment of spaces passes
			// the check and is sent as an empty string.
			if ("".equalsIgnoreCase(edt_text_comment.getText().toString())
					&& StringUtils.isEmpty(String.valueOf(ratingBar))) {
				showCustomToast("请输入要评论的内容或评价的星级");
			} else {
				// Sends the order id, API key, star string, trimmed comment, "2", login uid and
				// the order's seller_id in that order.
				BaseApiClient.doorderstatus(mApplication,
						orderListInfo.order_id, mApplication
								.getLoginApiKey(), String.valueOf(ratingBar),
						edt_text_comment.getText().toString().trim(), "2",
						mApplication.getLoginUid(), orderListInfo.seller_id,
						new BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object obj) {
								CommonEntity mEntity = (CommonEntity) obj;
								switch (mEntity.status) {
								// On success the panel is hidden, the text cleared and the
								// keyboard closed; any other status shows the server's message and
								// leaves the panel open so the user can edit and resend.
								case 1:// 成功
									showCustomToast(mEntity.msg);
									layout_pingjia.setVisibility(View.GONE);
									edt_text_comment.setText("");
									((InputMethodManager) ActivityDetail.this
											.getSystemService(INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(edt_text_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭键盘
									break;
								default:
									showCustomToast(mEntity.msg);
									break;
								}
							}

							@Override
							public void onFailure(String str) {
								// Network failures and exceptions get the same retry message and
								// keep the typed comment.
								showCustomToast("评论提交失败，请重试");
							}

							@Override
							public void onError(Exception e) {
								showCustomToast("评论提交失败，请重试");
							}
						});
			}
			break;
		case R.id.btn_off_comment:// 关闭评论
			// Only hides the panel; the typed text and the star value stay for the next time it
			// opens.
			layout_pingjia.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingbar, float rating,
			boolean fromUser) {
		// Stores the star value as text, for example 3.5f becomes "3.5"; RatingBar also calls this
		// for changes made in code, when fromUser is false.
		ratingBar = String.valueOf(rating);

	}
}
