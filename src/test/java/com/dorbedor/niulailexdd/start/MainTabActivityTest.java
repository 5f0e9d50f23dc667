/*
 * Exercises MainTabActivity: switching its five ViewPager pages by tap and by swipe, reloading a
 * tab by double tap after serverPost adds a live course, and leaving the app with two presses of
 * back. It also checks what start-up does for a logged-in user: fetching the server time,
 * reporting the location to the server, and showing the reminder icon. page() reads the
 * ViewPager's current index, which every tab assertion uses.
 */
package com.dorbedor.niulailexdd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.maintabs.MainTabActivity;
import com.dorbedor.niulailexdd.mine.MinePhoneTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.phone.PhoneTest;

/** The start: MainTabActivity with its five tabs. */
public class MainTabActivityTest extends PhoneTest {

	private int page() {
		return ((ViewPager) phone.findView("gts_vp_fragments")).getCurrentItem();
	}

	@Test
	public void tabsSwitchByTapAndBySwipe() {
		launch();
		assertEquals(0, page());
		assertTrue(phone.shows("热门推荐"));
		phone.tap("机构");
		// The "机构" tab is the third page, at index 2.
		assertEquals(2, page());
		assertTrue(phone.shows("星光舞蹈学校"));
		// A left swipe moves one page forward (2 to 3), and two right swipes move back to index 1.
		phone.swipe("gts_vp_fragments", "left");
		assertEquals(3, page());
		phone.swipe("gts_vp_fragments", "right").swipe("gts_vp_fragments", "right");
		assertEquals(1, page());
		assertTrue(phone.shows("预告"));
	}

	@Test
	public void doubleTapOnATabReloadsItsContent() {
		launch().tap("直播");
		int rows = ((ListView) phone.findView("pullListView")).getCount();
		// Start and end times are in epoch seconds: the course starts an hour from now and lasts
		// an hour.
		long start = System.currentTimeMillis() / 1000 + 3600;
		JsonObject made = serverPost("?m=Course&a=dotv_addproduct", "apikey", "ak10006tea", "user_id", "10006",
				"productname", "新的直播课", "coursename", "", "code", "", "viewtype", "0",
				"date_start", String.valueOf(start), "date_end", String.valueOf(start + 3600), "pid", "", "courseid", "");
		assertEquals(1, made.get("status").getAsInt());
		ACache.get(RuntimeEnvironment.getApplication()).clear(); // the cached list has run out
		phone.doubleTap("直播#1").waitFor(2500); // #1: the tab (the page title reads 直播 too); the reload waits 2 s
		// The reload shows exactly one row more, namely the course just added.
		assertEquals(rows + 1, ((ListView) phone.findView("pullListView")).getCount());
	}

	@Test
	public void backTwiceSendsTheAppToTheBackground() {
		// The first back only raises the toast and keeps the app in front; the second one sends it
		// to the background.
		launch().back();
		assertFalse(phone.inBackground());
		assertEquals("再按一次，星君就离开了", phone.toast());
		phone.back();
		assertTrue(phone.inBackground());
	}

	@Test
	public void startFetchesServerTimeAndReportsTheLocation() {
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous callback record success in a local that Java
		// requires to be effectively final.
		final String[] ok = {null};
		// Login runs before launch so that the start-up step finds a saved user and password.
		BaseApiClient.login(app, "13800000000", "123456", new BaseApiClient.ClientCallback() {
			public void onSuccess(Object data) {
				app.saveLoginInfo((UserEntity) data, "123456");
				ok[0] = "in";
			}
			public void onFailure(String message) { }
			public void onError(Exception e) { }
		});
		launch();
		for (long end = System.currentTimeMillis() + 10000; app.getServiceTime() != 60 && System.currentTimeMillis() < end; )
			phone.waitFor(100); // the start-up step runs on a thread that sleeps 1 s of real time first
		assertEquals("in", ok[0]);
		assertEquals(60, app.getServiceTime());
		// Feeds a position fix. The server stores longitude 113.93 as locationx and latitude 22.54
		// as locationy, while app.lx keeps the longitude as a 13-decimal string.
		phone.location(22.54, 113.93, "广东省", "深圳市", "南山区");
		JsonObject me = serverPost("?m=Index&a=dogetuser", "user_id", "10001").getAsJsonObject("data");
		assertEquals(113.93, Double.parseDouble(me.get("locationx").getAsString()), 1e-6);
		assertEquals(22.54, Double.parseDouble(me.get("locationy").getAsString()), 1e-6);
		assertEquals("113.9300000000000", app.lx);
	}

	/** Whether the reminder icon shows within 11 s (the start-up fetch runs after 1 s, the icon is set every 5 s). */
	private boolean remindIconShows(String phoneNumber) throws IOException {
		MinePhoneTest.logIn(phoneNumber);
		launch();
		// Polls every 100 ms and returns as soon as img_remind appears, or false once 11 s of wall
		// time have passed.
		for (long end = System.currentTimeMillis() + 11000; System.currentTimeMillis() < end; phone.waitFor(100))
			if (phone.find("img_remind") != null)
				return true;
		return false;
	}

	@Test
	public void reminderIconShowsOnlyForAUserWithReminders() throws IOException {
		assertTrue(remindIconShows("13800000000"));
		// The phone is closed between the two users so that the second launch starts anew.
		phone.close();
		assertFalse(remindIconShows("13800018002")); // the first user's reminder is still held until the fetch
	}

	@Test
	public void loginTypeElevensOpensTheMeTab() {
		// With login_type "11111" the activity opens on the last page, at index 4.
		start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("login_type", "11111"));
		assertEquals(4, page());
	}
}
