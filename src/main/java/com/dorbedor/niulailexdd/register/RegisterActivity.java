/*
 * Registers a new account by phone number: the user picks an account type, enters a phone number,
 * requests an SMS code and submits it, and once the SMS SDK confirms the code the form is checked
 * and sent to the server. onClick drives the flow: the resend button checks the number with
 * BaseApiClient.getUser, then starts the countdown handler and asks the SDK for a code, and the
 * submit button calls doSSMSNext. SDK results are repackaged as Messages for SMSShandler, which on
 * a verified code posts to handlercode for the final checks and the register call. The fields
 * usertype, isSendCode, mIsVertifyCode and agreement carry state between these steps. A non-empty
 * CommonValue.THIRD_UID switches the screen into a third-party mode that hides ll_user_reg,
 * pre-fills the name and skips the password checks.
 */
package com.dorbedor.niulailexdd.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseDialog;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.AgreementActivity;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.maintabs.MainTabActivity;
import com.dorbedor.util.AESCrypt;
import com.dorbedor.util.PhotoUtils;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 用户注册
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements 
		View.OnClickListener ,RadioGroup.OnCheckedChangeListener {

	/**
	 * Agreement flag, 1 when accepted and 0 when not; it starts at 1, so registering works without
	 * touching the checkbox, and handlercode refuses to register while it is 0.
	 */
	int agreement = 1;

	boolean kehuStatus = false;
	boolean touguStatus = false;
	boolean jigouStatus = false;

	/**
	 * Account type code passed to the register call; empty means no type chosen, and both the
	 * resend path and handlercode stop with a toast in that case.
	 */
	private String usertype = "";

	CheckedTextView cheched_agreement;
	private EditText reg_phone_et_phone;
	private EditText reg_setpwd_et_pwd;
	private EditText reg_setpwd_et_name;
	private RelativeLayout ll_user_reg;
	private ImageView register_back;
	private RelativeLayout layout_kehu;
	private RelativeLayout layout_tougu;
	private RelativeLayout layout_jigou;
	private CheckedTextView register_kehu_ckt;
	private CheckedTextView register_tougu_ckt;
	private CheckedTextView register_jihou_ckt;
	private TextView register_kehu_text;
	private TextView register_tougu_text;
	private TextView register_jigou_text;
	private TextView register_kehu_content;
	private TextView register_tougu_content;
	private TextView register_jigou_content;
	private Button register_submit;
	private TextView btn_agree;//用户协议
	private BaseDialog mBackDialog;
	
	/**
	 * Holds the user data returned by getUser when the lookup reports status 1.
	 */
	private UserInfo mUserInfo;
	/**
	 * 当前步骤界面的索引
	 */
	private int mCurrentStepIndex = 1;

	private Button btn_tougu;
	private Button btn_jigou;
	private Button btn_kehu;

	//添加客户，投顾，机构三种身份
	private Button btn_client;
	private Button btn_adviser;
	private Button btn_organization;
	private RadioButton rbn_client;
	private RadioButton rbn_jinjiren;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		addSwipeFinishLayout();
		// initViews must run before initEvents, because initEvents attaches listeners to the views
		// found there.
		this.initViews();
		this.initEvents();
		this.initBackDialog();
		// Registers the SMS event handler so that code requests made later have a receiver for
		// their results.
		initSDK();

		//透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// ORs the translucent status bar flag into the existing flags so other window flags
		// already set are kept.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	@Override
	public void onClick(View arg0) {
		// Every view registered in initEvents routes here and is told apart by its id.
		switch (arg0.getId()) {
		case R.id.register_back:
			// The back icon acts like the hardware back key and asks for confirmation instead of
			// finishing at once.
			if (mCurrentStepIndex <= 1) {
				mBackDialog.show();
			}
			;
			break;
		case R.id.layout_kehu:

			// Card-style type picker: the tapped card's check mark is toggled, the other two are
			// cleared, and the tapped card's texts take the highlight colour while the others are
			// greyed.
			usertype = "0";

			register_kehu_ckt.toggle();
			register_kehu_ckt.isChecked();
			register_tougu_ckt.setChecked(false);
			register_jihou_ckt.setChecked(false);
			register_kehu_text.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			register_kehu_content.setTextColor(getResources().getColor(
					R.color.order_detail_name));

			register_tougu_text.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_tougu_content.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_jigou_text.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_jigou_content.setTextColor(getResources().getColor(
					R.color.regiter_top));

			reg_setpwd_et_name.setHint("请输入用户名称");

			break;
		case R.id.layout_tougu:

			register_tougu_ckt.toggle();
			register_tougu_ckt.isChecked();
			register_kehu_ckt.setChecked(false);
			register_jihou_ckt.setChecked(false);
			register_kehu_text.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_kehu_content.setTextColor(getResources().getColor(
					R.color.regiter_top));

			register_tougu_text.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			register_tougu_content.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			register_jigou_text.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_jigou_content.setTextColor(getResources().getColor(
					R.color.regiter_top));

			reg_setpwd_et_name.setHint("请输入用户名称");

			break;
		case R.id.layout_jigou:

			// Institution type code "-1", and the name hint switches to asking for an institution
			// name.
			usertype = "-1";

			register_jihou_ckt.toggle();
			register_jihou_ckt.isChecked();
			register_kehu_ckt.setChecked(false);
			register_tougu_ckt.setChecked(false);
			register_kehu_text.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_kehu_content.setTextColor(getResources().getColor(
					R.color.regiter_top));

			register_tougu_text.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_tougu_content.setTextColor(getResources().getColor(
					R.color.regiter_top));
			register_jigou_text.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			register_jigou_content.setTextColor(getResources().getColor(
					R.color.order_detail_name));

			reg_setpwd_et_name.setHint("请输入机构名称");

			break;
		case R.id.btn_kehu:
			
			// Button-style type picker: the chosen button gets the choose_p background and white
			// text, and the other two are reset to the default background and text colour.
			usertype = "0";
			
			btn_kehu.setBackgroundResource(R.drawable.choose_p);
			btn_tougu.setBackgroundResource(R.drawable.register_opt_background);
			btn_jigou.setBackgroundResource(R.drawable.register_opt_background);

			btn_kehu.setTextColor(getResources().getColor(R.color.white));
			btn_tougu.setTextColor(getResources().getColor(R.color.ecpert));
			btn_jigou.setTextColor(getResources().getColor(R.color.ecpert));

			break;
		case R.id.btn_tougu:

			usertype = "-2";
			
			btn_kehu.setBackgroundResource(R.drawable.register_opt_background);
			btn_tougu.setBackgroundResource(R.drawable.choose_p);
			btn_jigou.setBackgroundResource(R.drawable.register_opt_background);

			btn_kehu.setTextColor(getResources().getColor(R.color.ecpert));
			btn_tougu.setTextColor(getResources().getColor(R.color.white));
			btn_jigou.setTextColor(getResources().getColor(R.color.ecpert));

			break;
		case R.id.btn_jigou:
			usertype = "-1";
			
			btn_kehu.setBackgroundResource(R.drawable.register_opt_background);
			btn_tougu.setBackgroundResource(R.drawable.register_opt_background);
			btn_jigou.setBackgroundResource(R.drawable.choose_p);

			btn_kehu.setTextColor(getResources().getColor(R.color.ecpert));
			btn_tougu.setTextColor(getResources().getColor(R.color.ecpert));
			btn_jigou.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.btn_client:
			break;
		case R.id.btn_adviser:
			break;
		case R.id.btn_organization:
			break;
		case R.id.reg_verify_btn_resend:
			// Resend checks run in this order: phone present, type chosen, then focus and keyboard
			// on the code field, then the format check.
			if (StringUtils.isEmpty(reg_phone_et_phone.getText().toString())) {
				showCustomToast("请输入手机号码");
				return;
			}

			if (StringUtils.isEmpty(usertype)) {
				showCustomToast("请选择用户类型");
				return;
			}

			mEtVerifyCode.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService
					(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtVerifyCode, 0);

			if (matchPhone(reg_phone_et_phone.getText().toString())) {

				// Looks up the number on the server before any code is sent, so an already
				// registered number can be refused without sending an SMS.
				BaseApiClient.getUser(mApplication, "", reg_phone_et_phone.getText()
									  .toString(),"1", new BaseApiClient.ClientCallback() {
								@Override
								public void onSuccess(Object data) {
									UserEntity entity = (UserEntity) data;
									// Status 1, which the toast treats as an already registered
									// number, only blocks when THIRD_UID is empty; in third-party
									// mode and on status -1 the countdown starts and a code is
									// requested.
									switch (entity.status) {
										case 1:
											mUserInfo = entity.data;

											if (!StringUtils.isEmpty(CommonValue.THIRD_UID)) {
												// Starts the resend countdown before the SDK
												// request, which disables the resend button at once.
												handler.sendEmptyMessage(0);
												sendPhoneCode();
											} else {
												showCustomToast("亲，你的手机号已注册过了");
											}

											break;
										case -1: {
											handler.sendEmptyMessage(0);
											sendPhoneCode();
										}
										break;
										default:
											break;
									}

								}

								@Override
								public void onFailure(String message) {
									// Server failures are shown as a toast; onError is left
									// silent.
									showCustomToast(message);
								}

								@Override
								public void onError(Exception e) {
								}
							});

			} else {
				showCustomToast("手机号码格式不正确");
			}
			break;
			
		case R.id.cheched_agreement:

			// Toggles the check mark first, then copies its new state into agreement.
			cheched_agreement.toggle();
			Boolean is_agree = cheched_agreement.isChecked();
			if (is_agree) {
				agreement = 1;
			} else {
				agreement = 0;
			}
			break;
			
		case R.id.btn_agree:
				
			Intent intent = new Intent(mApplication,
					AgreementActivity.class);
			// Opens the agreement screen with a "register" extra.
			intent.putExtra("register", "00011");
			startActivityTransition(intent,
					RegisterActivity.this);
			
			break;
		case R.id.register_submit:
			//下一步验证
			if(!isSendCode){
				showCustomToast("请发送短信");
				return;
			}
			doSSMSNext();
			break;
		default:
			break;
		}
	}

	protected boolean matchPhone(String suggestionJsonStr) {
		// Matches either exactly 11 digits or a plus sign followed by three or more digits;
		// matches() needs the whole string to fit. Example: "13800138000" passes, a 10-digit
		// number fails, "+861" passes, and any space makes it fail.
		Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher matcher = pattern.matcher(suggestionJsonStr);
		return matcher.matches();
	}

	@SuppressLint("HandlerLeak")
	protected boolean matchPwd(String suggestionJsonStr) {
		// Accepts 6 to 14 digits only, or the plus-sign form; for example "123456" passes and
		// "abc123" fails.
		Pattern pattern = Pattern.compile("(\\d{6,14})|(\\+\\d{3,})");
		Matcher matcher = pattern.matcher(suggestionJsonStr);
		return matcher.matches();
	}
	
	
	
	/**
	 * 短信sdk
	 */
	private void initSDK() {
		// Times SDK initialisation and prints the duration in seconds, computed as milliseconds
		// divided by 1000.
		long a = System.currentTimeMillis();
		// 初始化短信SDK
		SMSSDK.initSDK(mApplication, CommonValue.MOB_APPKEY, CommonValue.MOB_APPSECRET);
		long b = System.currentTimeMillis();
		System.out.println("\r<br>执行耗时 : " + (b - a) / 1000f + " 秒 ");
		// afterEvent packs the event, result and data into a Message's arg1, arg2 and obj and
		// sends it to SMSShandler, so the toasts and field changes happen on the thread that owns
		// the activity's views.
		final EventHandler eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				SMSShandler.sendMessage(msg); // 发送消息
			}
		};
		// 注册监听器
		SMSSDK.registerEventHandler(eventHandler);

	}
	/**
	 * Receives the SDK results forwarded by the event handler and reacts to a completed code
	 * verification, a completed code request or any failure.
	 */
	Handler SMSShandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			Log.e("result", "result=" + result);

			// A completed verification unregisters every SDK handler, sets mIsVertifyCode and
			// posts arg1 = 0 to handlercode, which runs the final checks and registers.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功,验证通过
					Log.e("submit", "this is submit");
					// After this no further SDK results arrive; doSSMSNext then skips resubmission
					// because mIsVertifyCode stays true, so a retry after a failed registration
					// goes straight to handlercode.
					SMSSDK.unregisterAllEventHandler();// 重要，一定要反注册
					Message msg1 = new Message();
					msg1.arg1 = 0;
					mIsVertifyCode = true;
					handlercode.sendMessage(msg1);
					Log.i("map", ((HashMap) data).toString());
					Toast.makeText(getApplicationContext(), "验证成功",
							Toast.LENGTH_SHORT).show();

				} else if (event == 2) {// 获取验证码成功

					// Among the other completed events only event 2 produces this toast; the rest
					// are ignored.
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
				}

			} else {// 回调结果不正确
				((Throwable) data).printStackTrace();
				// Any non-complete result treats data as a Throwable, shows a failure toast and
				// clears mIsVertifyCode, so the next submit sends the code to the SDK again.
				Toast.makeText(RegisterActivity.this, "验证码发送失败",
						Toast.LENGTH_SHORT).show();
				mIsVertifyCode = false;
			}
		}

	};

	/**
	 * Sets isSendCode before the request, so submit is allowed even if delivery later fails; the
	 * country code is always "86" and the phone text is sent untrimmed.
	 */
	public void sendPhoneCode(){
		//发送短信
		isSendCode = true;
		SMSSDK.getVerificationCode("86", reg_phone_et_phone.getText()
				.toString());
	}
	
	/**
	 * 下一步
	 */
	public void doSSMSNext(){
		// Before verification, submit hands the typed code to the SDK and the outcome returns
		// through SMSShandler. After verification, it posts straight to handlercode.
		if (StringUtils.isEmpty(reg_phone_et_phone.getText().toString().trim())) {
			showCustomToast("请输入手机号！");
			return;
		}
		
		if(!mIsVertifyCode){
			SMSSDK.submitVerificationCode("86",reg_phone_et_phone.getText()
					.toString().trim(),mEtVerifyCode.getText().toString().trim());
		}else{
			// 注销监听器
			SMSSDK.unregisterAllEventHandler();
			Message msg1 = new Message();
			msg1.arg1 = 0;
			handlercode.sendMessage(msg1);
		}
		
	
	}
	@Override
	protected void onDestroy() {
		// Unregisters the SMS handlers so the SDK stops delivering results to this activity after
		// it is destroyed.
		PhotoUtils.deleteImageFile();
		// 注销监听器
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		register_submit = (Button) findViewById(R.id.register_submit);

		ll_user_reg = (RelativeLayout) findViewById(R.id.ll_user_reg);
		register_back = (ImageView) findViewById(R.id.register_back);
		layout_kehu = (RelativeLayout) findViewById(R.id.layout_kehu);
		layout_tougu = (RelativeLayout) findViewById(R.id.layout_tougu);
		layout_jigou = (RelativeLayout) findViewById(R.id.layout_jigou);

		btn_kehu = (Button) findViewById(R.id.btn_kehu);
		btn_tougu = (Button) findViewById(R.id.btn_tougu);
		btn_jigou = (Button) findViewById(R.id.btn_jigou);

		register_kehu_ckt = (CheckedTextView) findViewById(R.id.register_kehu_ckt);
		register_tougu_ckt = (CheckedTextView) findViewById(R.id.register_tougu_ckt);
		// The institution check mark view is stored in the field named register_jihou_ckt.
		register_jihou_ckt = (CheckedTextView) findViewById(R.id.register_jigou_ckt);
		register_kehu_text = (TextView) findViewById(R.id.register_kehu_text);
		register_tougu_text = (TextView) findViewById(R.id.register_tougu_text);
		register_jigou_text = (TextView) findViewById(R.id.register_jigou_text);
		register_kehu_content = (TextView) findViewById(R.id.register_kehu_content);
		register_tougu_content = (TextView) findViewById(R.id.register_tougu_content);
		register_jigou_content = (TextView) findViewById(R.id.register_jigou_content);

		reg_phone_et_phone = (EditText) findViewById(R.id.reg_phone_et_phone);
		reg_setpwd_et_pwd = (EditText) findViewById(R.id.reg_setpwd_et_pwd);
		reg_setpwd_et_name = (EditText) findViewById(R.id.reg_setpwd_et_name);

		cheched_agreement = (CheckedTextView) findViewById(R.id.cheched_agreement);
		// 用户协议
		btn_agree = (TextView) findViewById(R.id.btn_agree);

		btn_client = (Button)findViewById(R.id.btn_client);
		btn_adviser = (Button)findViewById(R.id.btn_adviser);
		btn_organization = (Button)findViewById(R.id.btn_organization);
		// 验证码组件
		mEtVerifyCode = (EditText) findViewById(R.id.reg_verify_et_verifycode);
		mBtnResend = (Button) findViewById(R.id.reg_verify_btn_resend);

		// The resend button starts enabled; the countdown handler disables it while the countdown
		// runs.
		mBtnResend.setEnabled(true);

		// In third-party mode ll_user_reg is hidden.
		if (!StringUtils.isEmpty(CommonValue.THIRD_UID)) {

			ll_user_reg.setVisibility(View.GONE);
		}


	}
	
	@Override
	protected void initEvents() {
		// Every clickable view uses this activity as its listener, so all taps end up in onClick.
		btn_kehu.setOnClickListener(this);
		btn_tougu.setOnClickListener(this);
		btn_jigou.setOnClickListener(this);

		layout_kehu.setOnClickListener(this);
		layout_tougu.setOnClickListener(this);
		layout_jigou.setOnClickListener(this);

		register_back.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);
		register_submit.setOnClickListener(this);

		cheched_agreement.setOnClickListener(this);
		btn_agree.setOnClickListener(this);

		btn_client.setOnClickListener(this);
		btn_adviser.setOnClickListener(this);
		btn_organization.setOnClickListener(this);

		// In third-party mode the name field is pre-filled with the third-party user name.
		if (!StringUtils.isEmpty(CommonValue.THIRD_UID)) {
			reg_setpwd_et_name.setText(CommonValue.THIRD_USERNAME);
		}
	}

	protected void init() {

	}


	private Button mBtnResend;
	/**
	 * Seconds left in the resend countdown; it is reset to 60 when the countdown ends.
	 */
	private int mReSendTime = 60;
	/**
	 * True once sendPhoneCode has run; onClick checks it before allowing submit.
	 */
	private boolean isSendCode = false;
	/**
	 * True after the SDK confirms the code; doSSMSNext uses it to skip resubmitting.
	 */
	private boolean mIsVertifyCode = false;
	private EditText mEtVerifyCode;


	/**
	 * Countdown: each message lowers mReSendTime by one, shows it on the disabled button and
	 * schedules the next message 1000 ms later. Trace: 60 becomes 59 on the first tick, and so on
	 * until the tick that reaches 1; the following tick sees 1, resets to 60 and re-enables the
	 * button, so the button is disabled for about 59 seconds.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mReSendTime > 1) {
				mReSendTime = mReSendTime - 1;
				mBtnResend.setEnabled(false);
				mBtnResend.setText("重发(" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 60;
				mBtnResend.setEnabled(true);
				mBtnResend.setText("重    发");
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler handlercode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {// 短信验证成功后,直接提交注册

				if (StringUtils.isEmpty(usertype)) {
			    	showCustomToast("请选择类型");
			    	return;
			    }
				if (StringUtils.isEmpty(reg_phone_et_phone.getText()
						.toString())) {
					showCustomToast("请输入手机号码");
					return;
				}else if(matchPhone(reg_phone_et_phone.getText()
						.toString())){

				if (StringUtils.isEmpty(reg_phone_et_phone.getText()
						.toString().trim())) {
					showCustomToast("请输入电话号码");
					return;
				} else if (StringUtils.isEmpty(mEtVerifyCode.getText().toString().trim())) {
					showCustomToast("请输入验证码");
					return;
				} else if (StringUtils.isEmpty(CommonValue.THIRD_UID)
								&& StringUtils.isEmpty(reg_setpwd_et_pwd
								.getText().toString().trim())) {
					showCustomToast("请输入密码");
					return;
				} else {
						// When THIRD_USERNAME is empty, the untrimmed password must have at least
						// 6 characters and the name at least 2.
						if (StringUtils.isEmpty(CommonValue.THIRD_USERNAME)) {
							if (reg_setpwd_et_pwd.length() < 6) {
								showCustomToast("密码必须大于等于6位");
								return;
							}

							if (reg_setpwd_et_name.length() < 2) {
								showCustomToast("名称必须大于等于2位");
								return;
							}
						}
						// Outside third-party mode the trimmed password must be 6 to 20 characters
						// inclusive: 5 or 21 is rejected and 20 passes. An empty name is refused
						// next, and the agreement flag is checked last.
						if (StringUtils.isEmpty(CommonValue.THIRD_UID)
								&& (reg_setpwd_et_pwd.getText().toString()
								.trim().length() < 6 || reg_setpwd_et_pwd
								.getText().toString().trim().length() > 20)) {

							showCustomToast("密码长度不能小于等于6位或大于等于20位");
						} else if (StringUtils.isEmpty(CommonValue.THIRD_UID)
								&& StringUtils.isEmpty(reg_setpwd_et_name
								.getText().toString().trim())) {
							showCustomToast("请输入用户名");
						} else if (agreement == 0) {
							showCustomToast("请选择用户协议");
						}
						else {

							// Sends the name, the trimmed phone and password, and the third-party
							// head and uid; the other arguments are passed as fixed blanks and
							// zero.
							BaseApiClient.register(mApplication,"1",
												   usertype,reg_setpwd_et_name.getText().toString(),
												   reg_phone_et_phone.getText().toString().trim(),
												   reg_setpwd_et_pwd.getText(). toString().trim(),
												   "", 0, "", "", "", CommonValue.THIRD_USERHEAD, "", "",
												   CommonValue.THIRD_UID,new BaseApiClient.ClientCallback() {
											@Override
											public void onSuccess(Object data) {
												// The loading dialog is dismissed in every callback
												// branch before any result is shown.
												dismissLoadingDialog();
												UserEntity entity = (UserEntity) data;
												switch (entity.status) {
													case 1: {
														// Records an analytics event for a successful
														// registration.
														MobclickAgent.onEvent(RegisterActivity.this,"yes_rg_2131100305");
														// Third-party users of type "0" go through
														// enterHome, and everyone else takes the same
														// save-and-open steps written inline. Both decrypt
														// real_password from the response; if decryption
														// throws, the stack trace is printed and an empty
														// password is saved.
														if (!StringUtils.isEmpty(CommonValue.THIRD_UID) && usertype.equals("0")) {
															String mPassword = "";
															try {
																AESCrypt mAESCrypt = new AESCrypt("AES_KEY_PLACEHOLDER");
																mPassword = mAESCrypt.decrypt(entity.data.real_password);
																mPassword = mPassword.trim();
															} catch (Exception e) {
																e.printStackTrace();
															}
															enterHome(entity, mPassword);
														} else {
															String mPassword = "";
															try {
																AESCrypt mAESCrypt = new AESCrypt("AES_KEY_PLACEHOLDER");
																mPassword = mAESCrypt.decrypt(entity.data.real_password);
																mPassword = mPassword.trim();
															} catch (Exception e) {
																e.printStackTrace();
															}

															mApplication.saveLoginInfo(entity, mPassword);
															saveLoginConfig(mApplication.getLoginInfo());
															Intent mIntent = new Intent(RegisterActivity.this,
																					    MainTabActivity.class);
															startActivityTransition(mIntent,RegisterActivity.this);
															RegisterActivity.this.finish();
														}

													}
													break;
													default:{
														// Any status other than 1 shows the server's
														// message, and the user stays on this screen.
														showCustomToast(entity.msg);
													}
													break;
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
							}

					}else {
							 showCustomToast("手机号码格式不正确");
					}
			}
		}

	};


	@Override
	public void onBackPressed() {
		// Back shows the confirmation dialog instead of finishing the activity directly.
		if (mCurrentStepIndex <= 1) {
			mBackDialog.show();
		}
		;
	}

	private void initBackDialog() {
		// Confirming clears THIRD_UID, which ends third-party mode, then opens the main tab screen
		// and finishes this one; cancelling only closes the dialog.
		this.mBackDialog = BaseDialog.getDialog(RegisterActivity.this, "提示",
				"确认要放弃注册么?", "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CommonValue.THIRD_UID = "";

						// 启动主页
						Intent intent = new Intent(mApplication, MainTabActivity.class);
						startActivityTransition(intent, RegisterActivity.this);
						RegisterActivity.this.finish();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

		// Sets the background of the dialog's first button.
		this.mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
	}

	/**
	 * 异步任务管理
	 */
	@Override
	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		super.putAsyncTask(asyncTask);
	}

	@Override
	protected void showCustomToast(String message) {
		super.showCustomToast(message);

	}

	@Override
	protected void showLoadingDialog(String message) {
		super.showLoadingDialog(message);
	}

	@Override
	protected void dismissLoadingDialog() {
		super.dismissLoadingDialog();
	}

	protected int getScreenWidth() {
		return mScreenWidth;
	}

	protected BaseApplication getBaseApplication() {
		return mApplication;
	}

	/**
	 * Stores the login in the application object first, because saveLoginConfig then reads it back
	 * through getLoginInfo to persist it, and only then opens the main tab screen and finishes
	 * this one.
	 */
	public void enterHome(UserEntity loginObj, String mPassword) {

		// 保存用户信息，单例模式
		mApplication.saveLoginInfo(loginObj, mPassword);
		// 保存登录标记
		saveLoginConfig(mApplication.getLoginInfo());

		// 启动主页
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivityTransition(intent, RegisterActivity.this);
		RegisterActivity.this.finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int index) {

		// Defaults to "0"; the broker radio button selects "2", and any other id selects "-1" with
		// a name hint that asks for a firm name.
		usertype = "0";
		if(index == rbn_client.getId()){
			usertype = "0";
		}else if(index == rbn_jinjiren.getId()){
			reg_setpwd_et_name.setHint("请输入用户(必填)");
			usertype = "2";
		}else{
			reg_setpwd_et_name.setHint("请输入券商名称(必填)");
			usertype = "-1";
		}

	}
}
