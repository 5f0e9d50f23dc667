/*
 * Resets a password through an SMS code. onVertifyCode checks the phone number and asks the server
 * for the account's apikey. On success it starts the resend countdown, has SMSSDK send a code and
 * reveals the password fields. The next button checks the new password and submits the code to
 * SMSSDK; the SDK's answer reaches SMSShandler through the EventHandler registered in initSDK. A
 * verified code signals handlercode, which saves the password with the stored apikey and opens
 * LoginActivity. mApiKey and pwd are filled by the earlier steps and read only when handlercode
 * runs.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.dialog.SimpleListDialog;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机找回
 */
@SuppressLint("HandlerLeak")
public class FindPwdPhoneActivity extends BaseActivity implements
		View.OnClickListener, SimpleListDialog.onSimpleListItemClickListener {

	private EditText mEtPhone;
	private Button mBtnNext;
	private LinearLayout ll_pwd;
	private ImageView findpwdphone_back;
	private EditText findpwdphone_et_vertifyCode;
	private EditText mEtPwd;
	private EditText mEtRePwd;
	private Button findpwdphone_btn_getVertifyCode;
	private String pwd = "";
	private String mApiKey = "";
	private int mReSendTime = 60; // 重新发送

	// 重新发送倒计时
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mReSendTime > 1) {
				// 重新发送
				mReSendTime--;
				findpwdphone_btn_getVertifyCode.setEnabled(false);
				findpwdphone_btn_getVertifyCode.setText(mReSendTime + "秒后重试...");
				findpwdphone_btn_getVertifyCode.setBackgroundColor(getResources().getColor(R.color.kj_sub_bg));
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 60;
				findpwdphone_btn_getVertifyCode.setEnabled(true);
				findpwdphone_btn_getVertifyCode.setText("重    发");
				findpwdphone_btn_getVertifyCode.setBackgroundColor(getResources().getColor(R.color.order_detail_name));
			}
		}
	};
	
	/**
	 * Receives SMSSDK results: arg1 holds the event, arg2 the result and obj the data. The data is
	 * treated as a HashMap on a verified submission and as a Throwable whenever the result is not
	 * RESULT_COMPLETE, so a failed code request also ends in the "验证码错误" toast.
	 */
	Handler SMSShandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			Log.e("result", "result=" + result);

			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Log.e("submit", "this is submit");
					// All SMSSDK handlers are dropped once the code checks out, which is why
					// handlercode calls initSDK again on every failure, so a retry's result can
					// still arrive.
					SMSSDK.unregisterAllEventHandler();
					Message msg1 = new Message();
					msg1.arg1 = 0;
					handlercode.sendMessage(msg1);
					// 验证成功后的执行事件!
					Log.i("map", ((HashMap) data).toString());
					Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT)
							.show();

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				Toast.makeText(FindPwdPhoneActivity.this, "验证码错误",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * arg1 0 means the SMS code was verified; dosavepass then sends the apikey from onVertifyCode
	 * and the password that validate stored in pwd. Status 1 leads to the login screen. Any other
	 * status, a failure or an error re-registers the SMS handlers so the user can submit again.
	 */
	Handler handlercode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 0) {
				BaseApiClient.dosavepass(mApplication, mApiKey, pwd,
						new com.dorbedor.niulailexdd.BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object data) {
								dismissLoadingDialog();
								CommonEntity d = (CommonEntity) data;
								showCustomToast(d.msg);
								if(d.status==1){
								Intent intent = new Intent(mApplication,LoginActivity.class);
								startActivity(intent);
								finish();
								showCustomToast(d.msg);
								}else{
									showCustomToast(d.msg);
									initSDK();
								}
							}

							@Override
							public void onFailure(String message) {
								dismissLoadingDialog();
								showCustomToast(message);
								initSDK();
							}

							@Override
							public void onError(Exception e) {
								dismissLoadingDialog();
								showCustomToast("修改密码失败，请重试");
								initSDK();
							}
						});

			} else {
				showCustomToast("短信验证码校验失败，请检查");
			}
		}
	};

	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//界面显示
		setContentView(R.layout.activity_findpwdphone);
		
		addSwipeFinishLayout();
		
		//初始化短信验证码
		initSDK();
		
		//初始化控件
		initViews();
		
		//初始化监听
		initEvents();
		
		//透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}
	
	
	
	/**
	 * 统计分析
	 */
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	/**
	 * 统计分析
	 */
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// 销毁回调监听接口
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		mEtPhone = (EditText) findViewById(R.id.findpwdphone_et_phone);
		mBtnNext = (Button) findViewById(R.id.findpwdphone_btn_next);
		ll_pwd=(LinearLayout) findViewById(R.id.ll_pwd);
		findpwdphone_back = (ImageView) findViewById(R.id.findpwdphone_back);
		findpwdphone_et_vertifyCode = (EditText) findViewById(R.id.findpwdphone_et_vertifyCode);
		mEtPwd = (EditText) findViewById(R.id.findpwdphone_et_pwd);
		mEtRePwd = (EditText) findViewById(R.id.findpwdphone_et_pwd_confirm);
		findpwdphone_btn_getVertifyCode = (Button) findViewById(R.id.findpwdphone_btn_getVertifyCode);
	}

	/**
	 * 初始化监听
	 */
	protected void initEvents() {
		mBtnNext.setOnClickListener(this);
		findpwdphone_back.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	protected void init() {

	}

	// 匹配手机号格式
	private boolean matchPhone(String phone) {
		// Accepts, matched against the whole string, exactly 11 digits or a plus sign followed by
		// at least three digits. "13800138000" and "+861380" pass; a 10-digit number or
		// "138-0013-8000" does not.
		String reg = "(\\d{11})|(\\+\\d{3,})";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
	
	// 输入框是否为空
	private boolean isNull(EditText et) {
		// Trims first, so a field holding only spaces counts as empty.
		String str = et.getText().toString().trim();
		if (str == null || str.length() <= 0) {
			return true;
		}
		return false;
	}

	// 校验手机号码
	private boolean validatePhone() {
		if (isNull(mEtPhone)) {
			showCustomToast("请输入电话号码");
			mEtPhone.requestFocus();
			return false;
		}
		String phone = mEtPhone.getText().toString().trim();
		if (!matchPhone(phone)) {
			showCustomToast("电话格式不正确");
			mEtPhone.requestFocus();
			return false;
		}
		if (phone.length() < 3) {
			showCustomToast("电话格式不正确");
			mEtPhone.requestFocus();
			return false;
		}
		String reg = "(\\d{3,})|(\\+\\d{3,})";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(phone);
		if (!matcher.matches()) {
			{
				showCustomToast("电话格式不正确");
				mEtPhone.requestFocus();
				return false;
			}
		}
		return true;
	}

	
	
	/**
	 * 校验修改密码的form表单
	 * 
	 * @return 校验成功标志
	 */
	public boolean validate() {
		if (isNull(mEtPwd)) {
			showCustomToast("请输入密码");
			mEtPwd.requestFocus();
			return false;
		}
		// The trimmed password is kept in pwd for handlercode. The confirmation is also compared
		// after trimming, so surrounding spaces never cause a mismatch.
		pwd = mEtPwd.getText().toString().trim();
		if (isNull(mEtRePwd)) {
			showCustomToast("请重复输入一次密码");
			mEtRePwd.requestFocus();
			return false;
		}
		String rePwd = mEtRePwd.getText().toString().trim();
		if (!pwd.equals(rePwd)) {
			showCustomToast("两次输入的密码不一致");
			mEtRePwd.requestFocus();
			return false;
		}
		return true;
	}

	// 修改密码
	private void next() {
		if(!validate()){
			return;
		}
		/* 提交验证码 */
		SMSSDK.submitVerificationCode("86", mEtPhone.getText().toString(),
				findpwdphone_et_vertifyCode.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.findpwdphone_back:
			Intent intent = new Intent(mApplication, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		// 修改密码
		case R.id.findpwdphone_btn_next:
			// EditText.length() counts the raw, untrimmed text, so the limit of 6 to 20
			// characters, both ends inclusive, is checked before validate trims it.
			if(mEtPwd.length()<6){
				showCustomToast("密码不能小于6位");
				mEtPwd.requestFocus();
				return;
			}
			if(mEtPwd.length()>20){
				showCustomToast("密码不能大于20位");
				return;
			}
			next();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(int position) {

	}

	/*
	 * 获取验证码
	 */
	public void onVertifyCode(View v) {
		// 点击获取验证码
		if (!validatePhone()) {
			return;
		}
		// Only on status 1 is the apikey kept, the countdown started and the SMS code requested,
		// so the password fields appear only for a number the server accepted. Failures and errors
		// just close the loading dialog.
		BaseApiClient.dofindpass(mApplication, mEtPhone
				.getText().toString(), new BaseApiClient.ClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				dismissLoadingDialog();
				UserEntity user = (UserEntity) data;
				if (user.status == 1) {
					mApiKey =user.data.apikey;
					handler.sendEmptyMessage(0);
					sendPhoneCode();
					ll_pwd.setVisibility(View.VISIBLE);
				} else {
					showCustomToast(user.msg);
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
	
	
	/**
	 * 初始化短信验证码
	 */
	private void initSDK() {
		// Times SMSSDK.initSDK and prints the elapsed seconds; 250 ms prints 0.25.
		long startTime = System.currentTimeMillis();
		SMSSDK.initSDK(mApplication, CommonValue.MOB_APPKEY, CommonValue.MOB_APPSECRET);
		System.out.println("\r<br>执行耗时 : "
				+ (System.currentTimeMillis() - startTime) / 1000f + " 秒 ");
		// Each SDK event is packed into a Message for SMSShandler, which was created on the main
		// thread, so its toasts and handling run there.
		EventHandler eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				SMSShandler.sendMessage(msg);

			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}
	
	/**
	 * 发送短信验证码
	 */
	public void sendPhoneCode() {
		// 获取验证码，参数1为国家代码，参数2为手机号
		SMSSDK.getVerificationCode("86", mEtPhone.getText().toString());
	}
}
