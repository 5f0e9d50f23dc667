package com.dorbedor.niulailexdd.pay.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.WeChatEntity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Online payment through the payment service.
 * With an "order_id" extra it pays that order ("ordfee", "subject"): the server is told the order
 * is paid (alipay_orderstatus) only after the payment service answered paid; the screen then
 * returns RESULT_OK, or RESULT_CANCELED when the payment did not go through.
 * Without it (extra "userid") it tops up the wallet by the amount typed: the trade is registered
 * with the server (wechat_preorder), paid, then confirmed (alipay_orderstatus); a paid top-up
 * returns result code 12008.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	public static final int RESULT_TOPUP = 12008;

	private HeaderLayout mHeaderLayout;
	private TextView pay_subject;
	private EditText pay_amount;
	private Button pay_submit;
	private String order_id;

	/** A new trade number: the time to the second plus five random digits. */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return time + String.format(Locale.US, "%05d", new Random().nextInt(100000));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.pay_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		pay_subject = (TextView) findViewById(R.id.pay_subject);
		pay_amount = (EditText) findViewById(R.id.pay_amount);
		pay_submit = (Button) findViewById(R.id.pay_submit);
		order_id = getIntent().getStringExtra("order_id");
		if (order_id != null) {
			mHeaderLayout.setDefaultTitle("支付", null);
			pay_subject.setText(getIntent().getStringExtra("subject"));
			pay_amount.setText(getIntent().getStringExtra("ordfee"));
			pay_amount.setEnabled(false);
		} else {
			mHeaderLayout.setDefaultTitle("充值", null);
			pay_subject.setText("充值牛角");
		}
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		pay_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_submit:
			String fee = pay_amount.getText().toString().trim();
			if (StringUtils.isEmpty(fee)) {
				showCustomToast("请输入充值金额");
			} else if (StringUtils.toDouble(fee, 0) <= 0) {
				showCustomToast("请输入正确的金额");
			} else if (order_id != null) {
				pay(order_id, fee);
			} else {
				topUp(fee);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void topUp(final String fee) {
		final String tradeNo = getOutTradeNo();
		showLoadingDialog("请稍候...");
		BaseApiClient.wechat_preorder(mApplication, fee, "充值", tradeNo, new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				dismissLoadingDialog();
				WeChatEntity entity = (WeChatEntity) data;
				if (entity.status == 1) {
					pay(tradeNo, fee);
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

	/** Pays the trade (an order id or a top-up trade number) and tells the server once paid. */
	private void pay(final String tradeNo, String fee) {
		String answer = new PayTask(this).pay(tradeNo, fee, pay_subject.getText().toString());
		if (!PayTask.RESULT_PAID.equals(answer)) {
			showCustomToast("支付未完成");
			if (order_id != null) {
				setResult(RESULT_CANCELED);
				finish();
			}
			return;
		}
		showLoadingDialog("请稍候...");
		BaseApiClient.alipay_orderstatus(mApplication, mApplication.getLoginApiKey(),
				mApplication.getLoginUid(), "1", tradeNo, new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				dismissLoadingDialog();
				CommonEntity entity = (CommonEntity) data;
				if (entity.status == 1) {
					showCustomToast(order_id != null ? "支付成功" : "充值成功");
					setResult(order_id != null ? RESULT_OK : RESULT_TOPUP, new Intent().putExtra("order", tradeNo));
					finish();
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
}
