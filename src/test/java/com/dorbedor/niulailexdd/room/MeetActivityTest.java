/*
 * Tests of the live room (MeetActivity on BaseMeetActivity, PassWordMeetWindow): the room opened with the extras its
 * callers put (LiveInfo, courseInfo, courseProductInfo, AudioVideo 273), on the stand-in server's rooms.
 */
package com.dorbedor.niulailexdd.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.activity.CourseAffirmOrderActivity;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.activity.PassWordMeetWindow;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.google.gson.JsonObject;
import com.livestream.player.LiveStreamView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import standin.phone.PhoneTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Opens MeetActivity with the extras room() builds. It checks the room's state text, timers,
 * stream and buttons for a logged-out user, for a buyer and a non-buyer of a paid lesson, and for
 * a password room. It also covers the time around a lesson's start and the error cases. user()
 * resets the login before each case, so each part of a test starts from a known account.
 */
public class MeetActivityTest extends PhoneTest {

	/** The intent MeCourseActivity builds for a row of its course list. */
	static Intent room(String groupid, String name, String price) {
		// The same groupid, name and price are copied into all three objects the room reads.
		CourseInfo course = new CourseInfo();
		course.groupid = groupid;
		course.productname = name;
		course.price = price;
		LiveInfo live = new LiveInfo();
		live.groupid = course.groupid;
		live.groupname = course.productname;
		CourseProductInfo product = new CourseProductInfo();
		product.groupid = course.groupid;
		product.productname = course.productname;
		product.unitprice = product.price = course.price;
		product.type = "CHECK";
		Bundle b = new Bundle();
		b.putSerializable("LiveInfo", live);
		b.putSerializable("courseInfo", course);
		b.putSerializable("courseProductInfo", product);
		b.putInt("AudioVideo", 273);
		return new Intent(RuntimeEnvironment.getApplication(), MeetActivity.class).putExtras(b);
	}

	/** Logs in as the seed user with this phone number (null: logs out). */
	static void user(String mobile) throws IOException {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// Logging out first keeps an earlier case's login from carrying into this one.
		app.setUserLogout();
		if (mobile != null) {
			JsonObject reply = serverPost("", "act", "login", "user_mobile_or_email", mobile, "user_pass", "123456");
			app.saveLoginInfo(UserEntity.parse(reply.toString()), "123456");
		}
	}

	static JsonObject lesson(String groupid) {
		// Reads the room's first lesson with mode "1", used here for its play_num counter.
		return serverPost("?m=Course&a=docourseproductlist", "groupid", groupid, "mode", "1").getAsJsonArray("data")
				.get(0).getAsJsonObject();
	}

	/** Room 304's organisation moves the live (product 204) to start this many seconds from now, for an hour. */
	static long moveLesson(String productId, long secondsAhead) {
		// Times are whole seconds since the epoch, and the lesson lasts 3600 s from its start.
		long start = System.currentTimeMillis() / 1000 + secondsAhead;
		// The move is saved with user 10003's id and key.
		serverPost("?m=Course&a=dotv_saveproduct", "user_id", "10003", "apikey", "ak10003org", "product_id", productId,
				"date_start", String.valueOf(start), "date_end", String.valueOf(start + 3600));
		return start;
	}

	private boolean streaming() {
		View live = phone.find("meet_live");
		// The player view may be absent, as for a closed paid room, and then the room counts as
		// not streaming.
		return live != null && ((LiveStreamView) live).isPlaying();
	}

	@Test
	public void liveRoomShowsTheLessonAndItsStream() throws IOException {
		user(null);
		start(room("301", "街舞第1课：基本律动", "0"));
		assertTrue(streaming());
		assertEquals("街舞第1课：基本律动", phone.text("meet_title"));
		// A live lesson shows its hour as hh:mm:ss, while the recorded lesson below shows mm:ss.
		assertEquals("01:00:00", phone.text("total_time"));
		assertNull(phone.find("btn_pay"));
	}

	@Test
	public void recordedLessonPlaysToItsEndAndIsCounted() throws IOException {
		user(null);
		int plays = lesson("303").get("play_num").getAsInt();
		start(room("303", "街舞热身课回放", "0"));
		assertEquals("01:00", phone.text("total_time"));
		// Opening the recorded room raises its play count on the server by one.
		assertEquals(plays + 1, lesson("303").get("play_num").getAsInt());
		phone.waitFor(10000);
		// After 10 s the elapsed time reads 00:1x.
		assertTrue(phone.text("before_time").startsWith("00:1"));
		phone.waitFor(51000);
		// After 61 s in all, the one-minute recording has ended.
		assertEquals("播放结束", phone.text("meet_state"));
		phone.tap("meet_play").waitFor(2000);
		// Tapping play restarts the recording, so 2 s later it reads 00:02.
		assertEquals("00:02", phone.text("before_time"));
	}

	@Test
	public void paidLessonStaysClosedUntilBought() throws IOException {
		user(null);
		start(room("307", "水彩入门回放", "30"));
		assertEquals("需购买才能观看", phone.text("meet_state"));
		assertNull(phone.find("layout_meet"));
		phone.tap("btn_pay");
		// Logged out, the buy button leads to the login screen.
		assertTrue(phone.current() instanceof LoginActivity);
		phone.close();

		user("13800000007"); // no order for lesson 207
		start(room("307", "水彩入门回放", "30"));
		assertEquals("需购买才能观看", phone.text("meet_state"));
		phone.tap("btn_pay");
		// A logged-in user without an order goes to order confirmation with "pay" set to "1" and
		// lesson 207 first in the product list.
		assertTrue(phone.current() instanceof CourseAffirmOrderActivity);
		Bundle order = phone.current().getIntent().getExtras();
		assertEquals("1", order.getString("pay"));
		assertEquals("207", ((List<CourseProductInfo>) order.getSerializable("mCourseProductInfoList")).get(0).id);
		phone.close();

		user("13800017001"); // bought lesson 207
		start(room("307", "水彩入门回放", "30"));
		// For the buyer the room shows the lesson's length and no buy button.
		assertEquals("01:00", phone.text("total_time"));
		assertNull(phone.find("btn_pay"));
	}

	@Test
	public void roomWithPasswordOpensOnlyWithTheRightOne() throws IOException {
		user(null);
		launch().tap("Scratch 进阶：密码直播间"); // the home page's 今日直播 row
		assertTrue(phone.current() instanceof PassWordMeetWindow);
		phone.type("meet_password", "1111");
		assertEquals("密码错误！请重试", phone.toast());
		// A wrong password clears the field.
		assertEquals("", phone.text("meet_password"));
		phone.type("meet_password", "2468");
		assertTrue(phone.current() instanceof MeetActivity);
		assertTrue(streaming());
		phone.close();

		start(room("17001", "Scratch 进阶：密码直播间", "0"));
		// Opened directly with room 17001's extras, one back press leaves no activity current.
		phone.back();
		assertNull(phone.current());
	}

	@Test
	public void followRoomNeedsLoginAndCountsOnce() throws IOException {
		user(null);
		start(room("308", "Scratch 第1课：小猫走路", "0"));
		phone.tap("关注");
		assertTrue(phone.current() instanceof LoginActivity);
		phone.close();

		user("13800000000");
		start(room("308", "Scratch 第1课：小猫走路", "0"));
		phone.tap("关注");
		assertEquals("关注成功", phone.toast());
		phone.tap("关注");
		assertEquals("已经关注过了", phone.toast());
	}

	@Test
	public void roomStatesBeforeTheLessonAndOnErrors() throws IOException {
		user(null);
		start(room("304", "钢琴第1课：认识键盘", "0"));
		assertEquals("直播未开始", phone.text("meet_state"));
		assertTrue(phone.text("before_time").startsWith("距开始 2"));
		assertFalse(streaming());
		phone.close();

		moveLesson("204", 30 * 86400L); // 30 days ahead: 720 hours left
		start(room("304", "钢琴第1课：认识键盘", "0"));
		assertTrue(phone.text("before_time").startsWith("距开始 7"));
		phone.close();

		// The room is opened before the start and left open, so it has to switch to streaming by
		// itself.
		long start = moveLesson("204", 6); // the user waits in the room through the start
		start(room("304", "钢琴第1课：认识键盘", "0"));
		assertEquals("直播未开始", phone.text("meet_state"));
		// The test waits until the wall clock passes the moved start, then one more second.
		while (System.currentTimeMillis() / 1000 <= start)
			phone.waitFor(500);
		phone.waitFor(1000);
		assertTrue(streaming());
		phone.close();

		// A groupid the server does not have gives the missing-room state.
		start(room("99999", "", "0"));
		assertEquals("直播间不存在", phone.text("meet_state"));
		phone.close();

		start(room("303", "街舞热身课回放", "0"));
		// The network is switched off before leaving, so the next open finds none; it is switched
		// back on at the end so later tests reach the server.
		phone.network(false).back();
		start(room("303", "街舞热身课回放", "0"));
		assertEquals("当前网络不可用！", phone.text("meet_state"));
		phone.network(true);
	}
}
