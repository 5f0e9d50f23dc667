/*
 * Shows the bank card and the withdrawal amount passed in the extras "bank", "kb" and
 * "mBankCardID". On the confirm button it sends a withdrawal request through BaseApiClient and
 * finishes when the server answers with status 1.
 */
package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 确认提现
 */
public class ConfirmMoneyActivity extends BaseActivity implements View.OnClickListener{
	private HeaderLayout mHeaderLayout;
	private TextView bank_number,niubi_number;
	private Button addbankcard;
	private String mBankCardID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_money);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
	}
	@Override
	protected void onDestroy() {
		mBankCardID = null;
		System.gc();
		super.onDestroy();
	}
	protected void init() {
		// The activity needs these extras; if getExtras() returns null, the next line throws.
		Bundle bundle = getIntent().getExtras();
		bank_number.setText(bundle.getString("bank"));
		if(!StringUtils.isEmpty(bundle.getString("kb"))){
			// The amount shown is kb divided by 0.7 with two decimals; for example, "70" gives
			// 100.00, shown as "￥100.00". An empty or missing kb leaves the layout's text, and a
			// non-numeric kb throws NumberFormatException.
			double price = Double.valueOf(bundle.getString("kb"));//百分之30的手续费
			DecimalFormat df = new DecimalFormat("######0.00");//保留两位小数
			niubi_number.setText("￥"+df.format(price/0.7));
		}
		mBankCardID = bundle.getString("mBankCardID");
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout)findViewById(R.id.bank_header);
		mHeaderLayout.setDefaultTitle("确认提现",null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		bank_number = (TextView)findViewById(R.id.bank_number);
		niubi_number = (TextView)findViewById(R.id.niubi_number);
		addbankcard = (Button)findViewById(R.id.addbankcard);
		
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener(){
		      @Override
		      public void onClick(View v){
			          finish();
		            }
		});
		addbankcard.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbankcard:
			// The amount sent is the TextView's text, including its ￥ prefix when init set it; "4"
			// is passed through as it stands.
			BaseApiClient.dosubmitwithdraw(mApplication, mApplication.getLoginApiKey(), niubi_number.getText().toString(), mApplication.getLoginUid(),"4",mBankCardID,new BaseApiClient.ClientCallback() {

				@Override
				public void onSuccess(Object data) {
					CommonEntity entity = (CommonEntity)data;
			        switch (entity.status) {
					case 1:
						showCustomToast(entity.msg);
						ConfirmMoneyActivity.this.finish();
						break;
			           // Any status other than 1 shows the server's message and stays on screen,
			           // so the user can press the button again.
			           default:
						showCustomToast(entity.msg);
						break;
					}
				}

				@Override
				public void onFailure(String message) {
					// Failure and error both end with the same fixed message.
					dismissLoadingDialog();
					showCustomToast("提现失败，请稍后重试");
				}

				@Override
				public void onError(Exception e) {
					dismissLoadingDialog();
					showCustomToast("提现失败，请稍后重试");
				}
			});
			
			break;
		default:
			break;
		}
		
	}
}
