package com.dorbedor.niulailexdd.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.robolectric.RuntimeEnvironment;
import standin.phone.Phone;
import standin.phone.PhoneTest;

/** Shared steps of the detail page tests: log in as a seed user, open a screen as its caller does. */
abstract class DetailTest extends PhoneTest {
	static final String USER = "10001", USER_KEY = "ak10001test";

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** The seed user as the login screen leaves it (user id, apikey, type). */
	static void login(String uid, String apikey, String usertype) {
		UserEntity e = new UserEntity();
		e.status = 1;
		e.data = new UserInfo();
		e.data.user_id = uid;
		e.data.apikey = apikey;
		e.data.usertype = usertype;
		app().saveLoginInfo(e, "123456");
	}

	/** A course or activity as the lists hand it on: the server's row (dotv_course_detail). */
	static CourseInfo course(String id) {
		JsonObject d = serverPost("?m=Course&a=dotv_course_detail", "p", "1", "course_id", id, "ctype", "0").getAsJsonObject("data");
		return new Gson().fromJson(d, CourseInfo.class);
	}

	/** Opens the screen once the app has settled (services bound), as from a running app. */
	Phone open(Class<? extends Activity> screen, Bundle extras) {
		if (phone != null)
			phone.close();
		phone = new Phone();
		phone.idle();
		return phone.open(new Intent(app(), screen).putExtras(extras));
	}

	/** Drags the list n times the given way ("up" scrolls to its end, then pulls for more), then lets delayed work run. */
	void drag(String list, String way, int n) {
		for (int i = 0; i < n; i++)
			phone.swipe(list, way);
		phone.waitFor(2500);
	}

	static Bundle extras(Object... keysAndValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2)
			if (keysAndValues[i + 1] instanceof String)
				b.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
			else
				b.putSerializable((String) keysAndValues[i], (java.io.Serializable) keysAndValues[i + 1]);
		return b;
	}

	/** The user's newest order on the server. */
	static JsonObject newestOrder(String uid, String apikey) {
		return serverPost("?m=Orders&a=dotv_kbloglist", "user_id", uid, "apikey", apikey, "p", "1")
				.getAsJsonArray("data").get(0).getAsJsonObject();
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}
}
