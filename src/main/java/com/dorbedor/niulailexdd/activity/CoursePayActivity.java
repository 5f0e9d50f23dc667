/*
 * Shows an order's name and fee, fetches the payable amount from the server, sends the user to
 * PayActivity and routes the outcome to a success or failure screen. Extras are read in
 * readExtras, which a subclass overrides for the retry flow, before any view is set up. init then
 * replaces ordfee and orderInfo with the server's values. Submitting is refused until that load
 * has filled orderInfo, and onActivityResult passes courseInfo, mUserInfo, orderInfo and the
 * course type on to whichever screen comes next.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.OrderDteailEntity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;
import com.dorbedor.util.StringUtils;
import com.dorbedor.niulailexdd.view.HeaderLayout;

/**
 * Pays an order. Extras: "newid" (the order id), "courseInfo", "coursetype" and optionally "ordfee".
 * The amount comes from the server (dogetamount); the payment itself goes through PayActivity.
 * Paid: result 20000 with "order" for the caller, then CourseOrderSuccessActivity. Not paid:
 * CourseOrderFailActivity, which can retry through CourseOrderPayActivity.
 */
public class CoursePayActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_PAY = 1;

	private HeaderLayout mHeaderLayout;
	private TextView course_pay_name, course_pay_fee;
	private Button course_pay_submit;

	protected String newid;
	protected String ordfee;
	protected String coursetype;
	protected CourseInfo courseInfo;
	protected UserInfo mUserInfo;
	protected OrderListInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_course_pay);
		// Missing extras are read from an empty Bundle, so readExtras needs no null check and
		// every field stays null.
		readExtras(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
		initViews();
		initEvents();
		init();
	}

	/** Reads the order extras of this screen's callers. */
	protected void readExtras(Bundle bundle) {
		newid = bundle.getString("newid");
		ordfee = bundle.getString("ordfee");
		coursetype = bundle.getString("coursetype");
		courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
		// Without an explicit fee, the course's list price is shown until the server amount
		// arrives.
		if (StringUtils.isEmpty(ordfee) && courseInfo != null) {
			ordfee = courseInfo.course_price;
		}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.course_pay_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("支付订单", null);
		course_pay_name = (TextView) findViewById(R.id.course_pay_name);
		course_pay_fee = (TextView) findViewById(R.id.course_pay_fee);
		course_pay_submit = (Button) findViewById(R.id.course_pay_submit);
		if (courseInfo != null) {
			course_pay_name.setText(!StringUtils.isEmpty(courseInfo.productname) ? courseInfo.productname : courseInfo.coursename);
		}
		// A null fee shows just the currency sign.
		course_pay_fee.setText("￥" + (ordfee == null ? "" : ordfee));
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		course_pay_submit.setOnClickListener(this);
	}

	/** Loads the order's amount from the server. */
	protected void init() {
		showLoadingDialog("正在加载,请稍后...");
		BaseApiClient.getamount(mApplication, newid, new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				dismissLoadingDialog();
				OrderDteailEntity entity = (OrderDteailEntity) data;
				// Only status 1 with data replaces the order and fee. Otherwise the server's
				// message is shown and orderInfo keeps its old value, which keeps submit blocked
				// when nothing was loaded.
				if (entity.status == 1 && entity.data != null) {
					orderInfo = entity.data;
					ordfee = orderInfo.ordfee;
					course_pay_fee.setText("￥" + ordfee);
				} else {
					showCustomToast(entity.msg);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
			}

			@Override
			public void onError(Exception e) {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_pay_submit:
			if (orderInfo == null) {
				showCustomToast("订单信息未加载");
				return;
			}
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("order_id", newid);
			intent.putExtra("ordfee", ordfee);
			// The subject is the name shown on screen: the product name, else the course name,
			// else empty.
			intent.putExtra("subject", course_pay_name.getText().toString());
			startActivityForResult(intent, REQUEST_PAY);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PAY) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", courseInfo);
		bundle.putSerializable("mUserInfo", mUserInfo);
		bundle.putSerializable("orderInfo", orderInfo);
		bundle.putString("type1", coursetype);
		Intent next;
		// Any result other than RESULT_OK, including a back press out of payment, counts as
		// unpaid.
		if (resultCode == RESULT_OK) {
			// Code 20000 with the order id is what this screen's caller receives, because this
			// activity finishes right after.
			setResult(20000, new Intent().putExtra("order", newid));
			next = new Intent(this, CourseOrderSuccessActivity.class);
		} else {
			// The failure screen gets the price and id under "order_price" and "newid", the keys
			// the retry screen CourseOrderPayActivity reads.
			bundle.putString("order_price", ordfee);
			bundle.putString("newid", newid);
			next = new Intent(this, CourseOrderFailActivity.class);
		}
		next.putExtras(bundle);
		startActivityTransition(next, this);
		finish();
	}
}
