/*
 * Collects the five fields needed to register a bank card (real name, mobile, card number, account
 * address, bank name), each typed on a separate UserEditActivity screen, then submits them.
 * Tapping a row opens the editor with a request code from 60001 to 60005. onActivityResult maps
 * the returned result code back to that row, updates its label and stores the value in the shared
 * info object. The add button sends info only when all five fields are non-empty. A server status
 * of 1 returns result 20001 to the caller and finishes.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.BankCardInfo;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

public class BankCardActivity extends BaseActivity implements View.OnClickListener {
	private HeaderLayout mHeaderLayout;
	private RelativeLayout layout_realname, layout_mobile, layout_bankname,
			layout_address, layout_card;
	private TextView tv_name, tv_mobile, tv_address, tv_bankname, tv_card;
	private Button btnAddBank;

	/**
	 * Accumulates values across editor round trips. A field is only assigned on a non-empty
	 * return, so an earlier value survives a later empty edit even though the label then reads
	 * 未填写.
	 */
	BankCardInfo info = new BankCardInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);
		addSwipeFinishLayout();
		// initViews must run before initEvents, because the listeners are attached to the views it
		// looks up; init is empty here.
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	protected void init() {

	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.bank_header);
		mHeaderLayout.setDefaultTitle("添加银行卡", null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		layout_realname = (RelativeLayout) findViewById(R.id.layout_realname);
		layout_mobile = (RelativeLayout) findViewById(R.id.layout_mobile);
		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		layout_bankname = (RelativeLayout) findViewById(R.id.layout_bankname);
		layout_card = (RelativeLayout) findViewById(R.id.layout_card);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_card = (TextView) findViewById(R.id.tv_card);
		btnAddBank = (Button) findViewById(R.id.btn_add_card);
	}

	@Override
	protected void initEvents() {
		layout_realname.setOnClickListener(this);
		layout_mobile.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		layout_bankname.setOnClickListener(this);
		// The header's back button shares this click listener; its case in onClick finishes the
		// activity.
		mHeaderLayout.btn_back.setOnClickListener(this);
		layout_card.setOnClickListener(this);
		btnAddBank.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so each value lands in the row whose code the
		// editor returns: 60001 name, 60002 mobile, 60003 card, 60004 address, 60005 bank name.
		if (60001 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!StringUtils.isEmpty(name)) {
				tv_name.setText(name);
				// Only a filled value switches the label to the course_info colour; the empty
				// branch changes the text but not the colour.
				tv_name.setTextColor(getResources().getColor(
						R.color.course_info));
				info.realname = name;
			} else {
				tv_name.setText("未填写");
			}
		}
		if (60002 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!StringUtils.isEmpty(name)) {
				tv_mobile.setText(name);
				tv_mobile.setTextColor(getResources().getColor(
						R.color.course_info));
				info.mobile = name;
			} else {
				tv_mobile.setText("未填写");
			}
		}
		if (60003 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!StringUtils.isEmpty(name)) {
				tv_card.setText(name);
				tv_card.setTextColor(getResources().getColor(
						R.color.course_info));
				info.card = name;
			} else {
				tv_card.setText("未填写");
			}
		}
		if (60004 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!StringUtils.isEmpty(name)) {
				tv_address.setText(name);
				tv_address.setTextColor(getResources().getColor(
						R.color.course_info));
				info.address = name;
			} else {
				tv_address.setText("未填写");
			}
		}
		if (60005 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!StringUtils.isEmpty(name)) {
				tv_bankname.setText(name);
				tv_bankname.setTextColor(getResources().getColor(
						R.color.course_info));
				info.bankname = name;
			} else {
				tv_bankname.setText("未填写");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_realname:
			// Each row opens the same editor with a prompt title in the name extra, an empty
			// content extra, and the request code that onActivityResult checks for that row.
			Intent mIntent = new Intent(mApplication, UserEditActivity.class);
			mIntent.putExtra("name", "真实姓名");
			mIntent.putExtra("content", "");
			startActivityTransitionForResult(mIntent, this, 60001);
			break;
		case R.id.layout_mobile:
			Intent mIntent1 = new Intent(mApplication, UserEditActivity.class);
			mIntent1.putExtra("name", "手机号");
			mIntent1.putExtra("content", "");
			startActivityTransitionForResult(mIntent1, this, 60002);
			break;

		case R.id.layout_address:
			Intent mIntent2 = new Intent(mApplication, UserEditActivity.class);
			mIntent2.putExtra("name", "开户地址");
			mIntent2.putExtra("content", "");
			// Address uses 60004 and the card row below uses 60003, so the codes do not follow the
			// order of the rows.
			startActivityTransitionForResult(mIntent2, this, 60004);
			break;

		case R.id.layout_bankname:
			Intent mIntent3 = new Intent(mApplication, UserEditActivity.class);
			mIntent3.putExtra("name", "开户银行");
			mIntent3.putExtra("content", "");
			startActivityTransitionForResult(mIntent3, this, 60005);
			break;

		case R.id.layout_card:
			Intent mIntent4 = new Intent(mApplication, UserEditActivity.class);
			mIntent4.putExtra("name", "银行卡号");
			mIntent4.putExtra("content", "");
			startActivityTransitionForResult(mIntent4, this, 60003);
			break;
		case R.id.btn_add_card:
			// If any one of the five fields is empty, a toast is shown and nothing is sent.
			if (StringUtils.isEmpty(info.realname)
					|| StringUtils.isEmpty(info.mobile)
					|| StringUtils.isEmpty(info.card)
					|| StringUtils.isEmpty(info.address)
					|| StringUtils.isEmpty(info.bankname)) {
				showCustomToast("请输入所有信息");
			} else {
				// The argument order differs from the order of the fields. The api key and uid
				// come from the application's login state.
				BaseApiClient.doaddbankcard(mApplication,
						mApplication.getLoginApiKey(), info.realname,
						mApplication.getLoginUid(), info.mobile, info.address,
						info.bankname, info.card, new BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object data) {
								dismissLoadingDialog();
								// This local shadows the info field, so inside the callback info
								// is the server response rather than the entered card.
								CommonEntity info = (CommonEntity) data;
								switch (info.status) {
								case 1:
									showCustomToast(info.msg);
									Intent intent = new Intent();
									// Result 20001 is the code CashActivity waits for to reload
									// its card list; any other status only shows the server
									// message and keeps this screen open.
									setResult(20001, intent);
									finish();
									break;

								default:
									showCustomToast(info.msg);
									break;
								}

							}

							@Override
							public void onFailure(String msg) {
								dismissLoadingDialog();
								// Both network failure and exception give the same generic toast
								// and leave the entered fields in place for another try.
								showCustomToast("添加失败");
							}

							@Override
							public void onError(Exception e) {
								dismissLoadingDialog();
								showCustomToast("添加失败");

							}
						});

			}
			break;
			case R.id.btn_back:
				finish();
				break;
		default:
			break;
		}

	}
}
