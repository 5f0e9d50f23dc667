package com.dorbedor.niulailexdd.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.phone.PhoneTest;

/** Base of the Mine and event tests: logging in as a seed user and looking at the server's data. */
public abstract class MinePhoneTest extends PhoneTest {
	/** Seed users: 10001 a plain user, 10002 an organisation (owns courses 101/105, rooms 301-303/309). */
	protected static final String USER = "13800000000", ORG = "13800000002";

	/** Logs the app in as this seed account, as the login screen does on success. */
	public static void logIn(String account) throws IOException {
		JsonObject login = serverPost("", "act", "login", "user_mobile_or_email", account, "user_pass", "123456");
		((BaseApplication) RuntimeEnvironment.getApplication()).saveLoginInfo(UserEntity.parse(login.toString()), "123456");
	}

	protected static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	protected static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** Opens the Me tab from the launcher and taps one of its entries. */
	protected void openFromMe(String entry) {
		launch();
		phone.tap("我的");
		phone.tap(entry);
	}

	/** Another device likes these targets for the logged-in user (type "0" activity, "1" live, "-1" school). */
	protected static void like(String type, String... targets) {
		for (String t : targets) {
			JsonObject r = serverPost("?m=Course&a=dotv_product_like", "user_id", app().getLoginUid(), "apikey",
					app().getLoginApiKey(), "product_id", t, "type", type);
			assertEquals(r.toString(), 1, r.get("status").getAsInt());
		}
	}

	/** The server's likes of the logged-in user of one type. */
	protected static int likes(String type) {
		return serverPost("?m=Course&a=dotv_productlike_list", "user_id", app().getLoginUid(), "type", type, "p", "1")
				.getAsJsonArray("data").size();
	}

	/** Rows of the adapter behind a list shown on screen. */
	protected int rows(String listKey) {
		return ((AdapterView<?>) phone.findView(listKey)).getCount();
	}

	/** A pull (down = refresh, up = next page) and the 2 s the lists wait before loading. */
	protected void pull(String listKey, String direction) {
		phone.swipe(listKey, direction);
		phone.waitFor(2500);
	}

	/** Scrolls to the end of a long list and pulls up there until its row count changes (at most 12 swipes). */
	protected int pullUpAtEnd(String listKey) {
		return pullAtEnd(listKey, "up");
	}

	/** Swipes (scrolling, then pulling at that end) until the row count changes, at most 12 times. */
	protected int pullAtEnd(String listKey, String direction) {
		int before = rows(listKey);
		for (int i = 0; i < 12 && rows(listKey) == before; i++)
			pull(listKey, direction);
		return rows(listKey);
	}
}
