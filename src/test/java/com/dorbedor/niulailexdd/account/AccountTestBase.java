package com.dorbedor.niulailexdd.account;

import static org.junit.Assert.assertEquals;

import com.dorbedor.niulailexdd.BaseApplication;
import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.RuntimeEnvironment;
import standin.phone.PhoneTest;

/** Shared steps of the account and Me-tab tests: the phone driven as a user, the server asked directly. */
public abstract class AccountTestBase extends PhoneTest {

	protected static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts the app, opens the Me tab and logs in through its login button. */
	protected void loginFromMeTab(String mobile, String password) {
		launch();
		phone.tap("我的").tap("btn_login");
		login(mobile, password);
	}

	protected void login(String mobile, String password) {
		phone.type("login_et_phone", mobile).type("login_et_pwd", password).tap("login_btn_login");
	}

	protected String screen() {
		return phone.current().getClass().getSimpleName();
	}

	/** The last SMS code the SMSSDK stand-in logged (as the SMS would arrive). */
	protected String smsCode() {
		Matcher m = Pattern.compile("code for \\d+: (\\d+)").matcher(phone.news());
		String code = null;
		while (m.find())
			code = m.group(1);
		return code;
	}

	/** The server's record of the user (dogetuser by id or by phone). */
	protected static JsonObject serverUser(String idOrPhone) {
		JsonObject r = idOrPhone.length() == 11 ? serverPost("?m=Index&a=dogetuser", "user_name", idOrPhone)
				: serverPost("?m=Index&a=dogetuser", "user_id", idOrPhone);
		assertEquals(r.toString(), 1, r.get("status").getAsInt());
		return r.getAsJsonObject("data");
	}

	/** Status of a login with these credentials on the server. */
	protected static int serverLogin(String mobile, String password) {
		return serverPost("", "act", "login", "user_mobile_or_email", mobile, "user_pass", password).get("status").getAsInt();
	}
}
