package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.maintabs.MainTabActivity;
import com.dorbedor.niulailexdd.register.RegisterActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 *
 * Extras: "login_type" "11111" (the Me tab finished MainTabActivity: it is opened again on the Me
 * tab) or "111" (log-out finished every screen: the main screen is opened again); any other
 * caller (login_type "1", "meet_login") is still open under this screen and is returned to.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private HeaderLayout mHeaderLayout;
	private EditText login_et_phone;
	private EditText login_et_pwd;
	private Button login_btn_login;
	private TextView login_tv_register;
	private TextView login_tv_findpwd;
	private String login_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_login);
		login_type = getIntent().getStringExtra("login_type");
		initViews();
		initEvents();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Logged in on a login screen opened above this one (password recovery ends on a new one).
		if (mApplication.isLogin()) {
			back();
		}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.login_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("登录", "");
		login_et_phone = (EditText) findViewById(R.id.login_et_phone);
		login_et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		login_btn_login = (Button) findViewById(R.id.login_btn_login);
		login_tv_register = (TextView) findViewById(R.id.login_tv_register);
		login_tv_findpwd = (TextView) findViewById(R.id.login_tv_findpwd);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		login_btn_login.setOnClickListener(this);
		login_tv_register.setOnClickListener(this);
		login_tv_findpwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.login_btn_login:
			login();
			break;
		case R.id.login_tv_register:
			startActivityTransition(new Intent(mApplication, RegisterActivity.class), this);
			break;
		case R.id.login_tv_findpwd:
			startActivityTransition(new Intent(mApplication, FindPwdPhoneActivity.class), this);
			break;
		default:
			break;
		}
	}

	private void login() {
		final String phone = login_et_phone.getText().toString().trim();
		final String password = login_et_pwd.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			showCustomToast("请输入手机号码");
			login_et_phone.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(password)) {
			showCustomToast("请输入密码");
			login_et_pwd.requestFocus();
			return;
		}
		showLoadingDialog("正在登录...");
		BaseApiClient.login(mApplication, phone, password, new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				dismissLoadingDialog();
				UserEntity entity = (UserEntity) data;
				if (entity.status == 1 && entity.data != null) {
					mApplication.saveLoginInfo(entity, password);
					saveLoginConfig(mApplication.getLoginInfo());
					showCustomToast("登录成功");
					back();
				} else {
					showCustomToast(entity.msg);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissLoadingDialog();
				showCustomToast(message);
			}

			@Override
			public void onError(Exception e) {
				dismissLoadingDialog();
				showCustomToast(e.getMessage());
			}
		});
	}

	/**
	 * Back to the screen that sent the user here, logged in or not. The Me tab ("11111") and
	 * log-out ("111") finished the main screen before opening this one, so it is opened again.
	 */
	private void back() {
		if ("11111".equals(login_type) || "111".equals(login_type)) {
			Intent intent = new Intent(mApplication, MainTabActivity.class);
			if ("11111".equals(login_type)) {
				intent.putExtra("login_type", "11111");
			}
			startActivityTransition(intent, this);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
