package com.dorbedor.niulailexdd.orders;

import android.content.Intent;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.phone.PhoneTest;

/** Base of the orders and wallet tests: user 10001 logged in, and a look at the server's data. */
public abstract class OrderPhoneTest extends PhoneTest {
	protected static final String UID = "10001", KEY = "ak10001test";

	@Before
	public void logIn() throws IOException {
		JsonObject login = serverPost("", "act", "login", "user_mobile_or_email", "13800000000", "user_pass", "123456");
		((BaseApplication) RuntimeEnvironment.getApplication()).saveLoginInfo(UserEntity.parse(login.toString()), "123456");
	}

	protected Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The order as the server holds it now (statuspay...), or null when it is gone. */
	protected static JsonObject order(String id) {
		JsonObject r = serverPost("?m=Orders&a=dotv_orderdetails", "order_id", id);
		return r.get("status").getAsInt() == 1 ? r.getAsJsonObject("data") : null;
	}

	/** The user's balance on the server. */
	protected static String kb() {
		return serverPost("?m=Index&a=dogetuser", "user_id", UID).getAsJsonObject("data").get("KB").getAsString();
	}
}
