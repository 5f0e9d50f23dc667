package com.dorbedor.niulailexdd.account;

import static org.junit.Assert.assertEquals;

import com.dorbedor.niulailexdd.BaseApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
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

	/** Posts a form to the stand-in server and returns its JSON reply. */
	protected static JsonObject post(String path, String... fields) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2)
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The server's record of the user (dogetuser by id or by phone). */
	protected static JsonObject serverUser(String idOrPhone) {
		JsonObject r = idOrPhone.length() == 11 ? post("?m=Index&a=dogetuser", "user_name", idOrPhone)
				: post("?m=Index&a=dogetuser", "user_id", idOrPhone);
		assertEquals(r.toString(), 1, r.get("status").getAsInt());
		return r.getAsJsonObject("data");
	}

	/** Status of a login with these credentials on the server. */
	protected static int serverLogin(String mobile, String password) {
		return post("", "act", "login", "user_mobile_or_email", mobile, "user_pass", password).get("status").getAsInt();
	}
}
