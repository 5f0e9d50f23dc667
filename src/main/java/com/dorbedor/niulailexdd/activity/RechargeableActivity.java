/*
 * Recharge screen where the user enters an amount and taps submit. The only check is that the
 * amount field is not empty, and a toast asks for an amount when it is. The header's back button
 * closes the screen.
 */
package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

/**
 * 充值
 */
public class RechargeableActivity extends BaseActivity implements
		View.OnClickListener {
	private HeaderLayout mHeaderLayout;
	private EditText edt_money;
	private Button btn_affirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargeable);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.rechargeable_header);
		// The header is set up here in initViews because init has an empty body.
		mHeaderLayout
				.init(com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("充值", null);
		edt_money = (EditText) findViewById(R.id.edt_money);
		btn_affirm = (Button) findViewById(R.id.chongzhi_submit);
	}

	@Override
	protected void initEvents() {
		btn_affirm.setOnClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(this);
	}

	protected void init() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chongzhi_submit:
			// Empty input shows a toast and returns early. Any other text leaves the switch at
			// break.
			if(StringUtils.isEmpty(edt_money.getText().toString())){
				showCustomToast("请输入你要充值的金额");
				return;
			}
			
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
