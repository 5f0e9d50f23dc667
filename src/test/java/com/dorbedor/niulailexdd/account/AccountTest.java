/*
 * Drives the account screens as a user would, tapping views by id or visible text, typing into
 * fields and reading toasts, then checks both the screen now shown and the record kept by the app
 * or the server. All but the notice test start from launch() and the Me tab. The helpers login,
 * screen, smsCode, serverUser and serverLogin come from AccountTestBase. Server checks call the
 * test server directly through serverPost, so they see what the app changed without going through
 * its screens. Each test covers one flow: login, returning to the screen that asked, registration,
 * the agreement page, password recovery and the notice page.
 */
package com.dorbedor.niulailexdd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.activity.FloatActivity;
import org.junit.Test;

/** Tests of the account screens: log in, register, find the password, agreement, notice page. */
public class AccountTest extends AccountTestBase {

	@Test
	public void logInFromTheMeTabAndLandOnIt() {
		launch();
		phone.tap("我的").tap("btn_login");
		assertEquals("LoginActivity", screen());
		// Submitting with no phone number must give the empty-number toast. A wrong password must
		// then leave the user on LoginActivity and logged out.
		phone.tap("login_btn_login");
		assertEquals("请输入手机号码", phone.toast());
		login("13800000000", "654321");
		assertEquals("账号或密码错误", phone.toast());
		assertEquals("LoginActivity", screen());
		assertFalse(app().isLogin());

		login("13800000000", "123456");
		assertEquals("MainTabActivity", screen());
		// The main screen reopened after the login carries login_type 11111. The back-press and
		// password-recovery tests below expect the same extra.
		assertEquals("11111", phone.current().getIntent().getStringExtra("login_type"));
		assertEquals("张小明", phone.text("space_user_name"));
		// Once logged in, the Me tab no longer has its login button, and the application holds the
		// uid and api key of the server's account 10001.
		assertNull(phone.find("btn_login"));
		assertEquals("10001", app().getLoginUid());
		assertEquals("ak10001test", app().getLoginApiKey());
	}

	@Test
	public void logInReturnsToTheScreenThatAsked() {
		launch();
		// 在线客服 in the settings needs a login, so LoginActivity opens first. After the login the
		// user goes back to UserSettingActivity, not to the main tabs.
		phone.tap("我的").tap("niutv_search").tap("在线客服");
		assertEquals("LoginActivity", screen());
		login("13800000006", "123456");
		assertEquals("UserSettingActivity", screen());
		assertTrue(app().isLogin());
	}

	@Test
	public void backFromALoginNotMadeReturnsToo() {
		launch();
		// Backing out of LoginActivity without logging in still lands on MainTabActivity with the
		// same login_type extra, and the login button stays.
		phone.tap("我的").tap("btn_login").back();
		assertEquals("MainTabActivity", screen());
		assertEquals("11111", phone.current().getIntent().getStringExtra("login_type"));
		assertNotNull(phone.find("btn_login"));
	}

	/**
	 * Shared start of the registration tests. It asserts RegisterActivity, so a test that cannot
	 * reach that screen fails here rather than later.
	 */
	private void openRegister() {
		launch();
		phone.tap("我的").tap("btn_login").tap("login_tv_register");
		assertEquals("RegisterActivity", screen());
	}

	@Test
	public void registerWithAnSmsCodeAndEnterTheApp() {
		openRegister();
		// An already registered number is refused before any SMS is sent, so smsCode() finds no
		// code in the phone's news and returns null.
		phone.type("reg_phone_et_phone", "13800000000").tap("btn_kehu").tap("reg_verify_btn_resend");
		assertEquals("亲，你的手机号已注册过了", phone.toast());
		assertNull(smsCode());

		// A new number with a user type chosen gets a code, and the resend button turns into a
		// countdown whose text starts with 重发(.
		phone.type("reg_phone_et_phone", "13912345678").tap("btn_jigou").tap("reg_verify_btn_resend");
		String code = smsCode();
		assertNotNull(code);
		assertTrue(phone.text("reg_verify_btn_resend").startsWith("重发("));
		phone.type("reg_setpwd_et_pwd", "abc12345").type("reg_setpwd_et_name", "新星艺术");
		// The wrong code is built to differ from the real one: 1111 if the code is 0000, else
		// 0000. After the refusal, dogetuser for the number must return status -1, so no account
		// was made.
		phone.type("reg_verify_et_verifycode", code.equals("0000") ? "1111" : "0000").tap("register_submit");
		assertEquals("验证码发送失败", phone.toast());
		assertEquals("RegisterActivity", screen());
		assertEquals(-1, serverPost("?m=Index&a=dogetuser", "user_name", "13912345678").get("status").getAsInt());

		// With the right code the account is made. The btn_jigou choice shows on the server as
		// usertype -1, the entered name as realname, and the new password logs in there.
		phone.type("reg_verify_et_verifycode", code).tap("register_submit");
		assertEquals("MainTabActivity", screen());
		assertEquals("-1", serverUser("13912345678").get("usertype").getAsString());
		assertEquals("新星艺术", serverUser("13912345678").get("realname").getAsString());
		assertEquals(1, serverLogin("13912345678", "abc12345"));
		assertTrue(app().isLogin());
		assertEquals("新星艺术", app().getLoginUserRealname());
		// The password comes back from the server encrypted; it is not kept on the phone.
		assertFalse(app().getSharedPreferences("login_info", Context.MODE_PRIVATE).getAll().toString().contains("abc12345"));
	}

	@Test
	public void registrationChecksTypePasswordNameAndAgreement() {
		openRegister();
		// Each submit hits one check: user type before sending the SMS, an SMS before submitting,
		// a password of at least 6 characters (12345 fails, 123456 passes), and a name of at least
		// 2 characters (李 fails).
		phone.type("reg_phone_et_phone", "13912345678").tap("reg_verify_btn_resend");
		assertEquals("请选择用户类型", phone.toast());
		phone.tap("register_submit");
		assertEquals("请发送短信", phone.toast());
		phone.tap("btn_tougu").tap("reg_verify_btn_resend");
		phone.type("reg_verify_et_verifycode", smsCode()).type("reg_setpwd_et_pwd", "12345").type("reg_setpwd_et_name", "李四");
		phone.tap("register_submit");
		assertEquals("密码必须大于等于6位", phone.toast());
		phone.type("reg_setpwd_et_pwd", "123456").type("reg_setpwd_et_name", "李").tap("register_submit");
		assertEquals("名称必须大于等于2位", phone.toast());
		// The test expects the agreement box to start ticked: the first tap unticks it and the
		// submit is refused, and the second tap ticks it again.
		phone.type("reg_setpwd_et_name", "李四").tap("cheched_agreement").tap("register_submit");
		assertEquals("请选择用户协议", phone.toast());
		assertEquals("RegisterActivity", screen());
		phone.tap("cheched_agreement").tap("register_submit");
		assertEquals("MainTabActivity", screen());
		// Choosing btn_tougu stores usertype -2, against -1 for btn_jigou in the test above.
		assertEquals("-2", serverUser("13912345678").get("usertype").getAsString());
	}

	@Test
	public void readTheAgreementAndAbandonRegistration() {
		openRegister();
		phone.tap("btn_agree");
		assertEquals("AgreementActivity", screen());
		assertEquals("用户注册协议", phone.text("widget_header_title"));
		// The agreement text is a WebView page loaded from the server's
		// ?s=Appload/user_registration_protocol; the Robolectric shadow reports the last URL
		// loaded.
		String url = shadowOf((WebView) phone.findView("webview")).getLastLoadedUrl();
		assertEquals(server() + "?s=Appload/user_registration_protocol", url);
		// The first back leaves AgreementActivity. The second, on RegisterActivity, asks whether
		// to give up, and confirming returns to the main tabs.
		phone.back();
		phone.back();
		assertTrue(phone.shows("确认要放弃注册么?"));
		phone.tap("确认");
		assertEquals("MainTabActivity", screen());
	}

	@Test
	public void findThePasswordWithAnSmsCodeThenLogIn() {
		launch();
		phone.tap("我的").tap("btn_login").tap("login_tv_findpwd");
		// An unregistered number is refused and the password fields in ll_pwd stay hidden. A
		// registered number gets a code and shows them.
		phone.type("findpwdphone_et_phone", "13911111111").tap("findpwdphone_btn_getVertifyCode");
		assertEquals("该手机号未注册", phone.toast());
		assertNull(phone.find("ll_pwd"));
		phone.type("findpwdphone_et_phone", "13800000000").tap("findpwdphone_btn_getVertifyCode");
		String code = smsCode();
		assertNotNull(phone.find("ll_pwd"));
		// Mismatched passwords are caught before the code is checked. A wrong code, the real one
		// with 9 appended, must leave the old password 123456 valid on the server.
		phone.type("findpwdphone_et_pwd", "654321").type("findpwdphone_et_pwd_confirm", "654322").tap("findpwdphone_btn_next");
		assertEquals("两次输入的密码不一致", phone.toast());
		phone.type("findpwdphone_et_pwd_confirm", "654321").type("findpwdphone_et_vertifyCode", code + "9").tap("findpwdphone_btn_next");
		assertEquals("验证码错误", phone.toast());
		assertEquals(1, serverLogin("13800000000", "123456"));

		// Only the right code changes the server password. The app then returns to LoginActivity,
		// where the new password works.
		phone.type("findpwdphone_et_vertifyCode", code).tap("findpwdphone_btn_next");
		assertEquals("LoginActivity", screen());
		assertEquals(1, serverLogin("13800000000", "654321"));
		login("13800000000", "654321");
		// The login screen the Me tab opened takes the user back to the Me tab.
		assertEquals("MainTabActivity", screen());
		assertEquals("11111", phone.current().getIntent().getStringExtra("login_type"));
	}

	@Test
	public void noticePageIsReadAndAcknowledged() {
		// Nothing in the app starts FloatActivity: it is started here as a screen would.
		start(new Intent(app(), FloatActivity.class));
		// FloatActivity loads the server's ?s=Appload/insurance_remind page. Tapping its button
		// while logged out opens LoginActivity, and after the login the user is back on
		// FloatActivity.
		String url = shadowOf((WebView) phone.findView("float_webview")).getLastLoadedUrl();
		assertEquals(server() + "?s=Appload/insurance_remind", url);
		phone.tap("btn_float");
		assertEquals("LoginActivity", screen());
		login("13800000000", "123456");
		assertEquals("FloatActivity", screen());
		// The second tap finishes FloatActivity, leaving no current activity, and stores 1 under
		// KEY_LICAI_STATUS in the app_config preferences.
		phone.tap("btn_float");
		assertNull(phone.current());
		assertEquals("1", app().getSharedPreferences("app_config", Context.MODE_PRIVATE).getString(BaseApplication.KEY_LICAI_STATUS, ""));
	}
}
