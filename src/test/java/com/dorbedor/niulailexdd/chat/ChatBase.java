package com.dorbedor.niulailexdd.chat;

import android.content.Intent;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.MessageManager;
import com.dorbedor.niulailexdd.NoticeManager;
import com.dorbedor.niulailexdd.activity.UserSettingActivity;
import com.dorbedor.niulailexdd.db.DBManagerLocal;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.message.ChatActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.phone.PhoneTest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Helpers of the chat tests: the stand-in server, the relay as other users' phones use it, log in. */
abstract class ChatBase extends PhoneTest {

	/** POSTs a form to the stand-in server and returns the reply. */
	static String post(String path, String... kv) throws Exception {
		return serverPost(path, kv).toString();
	}

	/** A signal from another user through the relay (what that user's phone sends). */
	static String relay(String from, String key, String type, String to, String content) throws Exception {
		return post("?m=Relay&a=dosend", "user_id", from, "apikey", key, "type", type, "to", to, "group", "0",
				"content", content, "video", "0");
	}

	/** What the user's phone would receive next. */
	static String inbox(String uid, String key) throws Exception {
		return post("?m=Relay&a=dopoll", "user_id", uid, "apikey", key);
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	@Before
	public void freshStores() throws Exception {
		MessageManager.destroy();
		NoticeManager.destroy();
		Field f = DBManagerLocal.class.getDeclaredField("dBManager");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Logs in the way LoginActivity keeps a successful login. */
	static void login(String mobile) throws Exception {
		app().saveLoginInfo(UserEntity.parse(post("", "act", "login", "user_mobile_or_email", mobile, "user_pass", "123456")),
				"123456");
	}

	/** Waits (real time: the engine polls the server each second) until the screen shows text. */
	void await(String text) throws InterruptedException {
		for (int i = 0; i < 80; i++) {
			phone.idle();
			if (phone.shows(text))
				return;
			Thread.sleep(100);
		}
		fail("never showed " + text + "\n" + phone.screen());
	}

	void awaitScreen(Class<?> screen) throws InterruptedException {
		for (int i = 0; i < 80 && !screen.isInstance(phone.current()); i++) {
			Thread.sleep(100);
			phone.waitFor(100);
		}
		assertTrue(phone.screen(), screen.isInstance(phone.current()));
	}

	/** Settings → 在线客服, as the Me tab opens the settings. */
	void openSupportChat(String mobile) throws Exception {
		login(mobile);
		start(new Intent(app(), UserSettingActivity.class).putExtra("t", "3"));
		phone.tap("在线客服");
		assertTrue(phone.current() instanceof ChatActivity);
	}
}
