/*
 * Robolectric tests of the live-creation screen CourseAddActivity and its pickers, with the
 * organisation logged in before each test. They fill the form through the title editor, category
 * list, time wheels, series picker and viewing-type screen, then check the toasts, the result code
 * and what the server stores. liveOfCourse101 reads a live back by name from course 101's
 * products, and name() opens the title editor, types and returns. The missing-field test fixes the
 * order in which the screen validates: series, time, viewing type, category, title, then whether
 * the times are in order.
 */
package com.dorbedor.niulailexdd.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorbedor.niulailexdd.activity.CourseAddActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.mine.MinePhoneTest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** CourseAddActivity with its pickers (UserEditActivity, FiltersActivity, the time wheels, Activity_Look_Type). */
public class LiveEventTest extends MinePhoneTest {
	@Before
	public void org() throws Exception {
		logIn(ORG);
	}

	/** The lives of course 101 (the organisation's 少儿街舞入门班) as the server holds them. */
	private static JsonObject liveOfCourse101(String name) {
		// The first product whose name matches is returned, and null is returned when none
		// matches.
		for (JsonElement e : serverPost("?m=Course&a=docourseproductlist", "courseid", "101", "mode", "1").getAsJsonArray("data"))
			if (e.getAsJsonObject().get("productname").getAsString().equals(name))
				return e.getAsJsonObject();
		return null;
	}

	private void name(String text) {
		phone.tap("layout_name");
		phone.type("edit_text", text);
		phone.tap("download_agreement");
	}

	@Test
	public void createsALiveWithCoverSeriesCategoryTimesAndPrice() {
		start(intent(CourseAddActivity.class));
		// The cover comes from the album, and the stored coverpic starting with Public/upload
		// shows it was uploaded.
		phone.tap("course_img");
		phone.tap("从相册选择");
		name("周末街舞直播");
		phone.tap("layout_type");
		phone.tap("舞蹈");
		phone.tap("layout_end_time");
		// Swiping the year wheel up puts the end after the start; the missing-field test swipes
		// down to get the time-order error.
		phone.swipe("年", "up");
		phone.tap("确定");
		phone.tap("layout_series");
		// btn_radio selects the organisation's existing series, course 101.
		phone.tap("btn_radio");
		phone.tap("btn_look_complete");
		assertEquals("少儿街舞入门班", phone.text("tv_look_series"));
		phone.tap("layout_present");
		phone.tap("record_price");
		// The price field keeps two decimals, so typing 12.345 leaves 12.34, which is the price
		// stored.
		phone.type("edit_price", "12.345");
		assertEquals("12.34", phone.text("edit_price"));
		phone.tap("btn_look_complete");
		assertEquals("付费", phone.text("tv_look_present"));
		phone.tap("创 建");
		assertEquals("创建成功,等待审核", phone.toast());
		JsonObject live = liveOfCourse101("周末街舞直播");
		// A paid live is stored with viewtype "2", and 舞蹈 is stored as catid "1".
		assertEquals("2", live.get("viewtype").getAsString());
		assertEquals("12.34", live.get("price").getAsString());
		assertEquals("1", live.get("catid").getAsString());
		assertTrue(live.get("coverpic").getAsString().startsWith("Public/upload"));
		assertTrue(serverPost("?m=Meeting&a=dogetmymeet", "user_id", app().getLoginUid(), "apikey", app().getLoginApiKey())
				.toString().contains("周末街舞直播"));
	}

	@Test
	public void eachMissingFieldGetsItsMessage() {
		start(intent(CourseAddActivity.class));
		phone.tap("创 建");
		assertEquals("系列名称未设置哦!", phone.toast());
		phone.tap("layout_series");
		phone.type("edu_series", "街舞周末班");
		phone.tap("btn_look_complete");
		phone.tap("创 建");
		assertEquals("活动时间未设置哦!", phone.toast());
		phone.tap("layout_end_time");
		phone.swipe("年", "down");
		phone.tap("确定");
		phone.tap("创 建");
		assertEquals("活动观看类型未设置哦!", phone.toast());
		phone.tap("layout_present");
		phone.tap("btn_look_complete"); // public is the default choice
		assertEquals("公开", phone.text("tv_look_present"));
		phone.tap("创 建");
		assertEquals("活动分类未设置哦!", phone.toast());
		phone.tap("layout_type");
		phone.tap("音乐");
		phone.tap("创 建");
		assertEquals("活动标题未设置哦!", phone.toast());
		name("周末街舞直播");
		phone.tap("创 建");
		assertEquals("活动时间设置不正确", phone.toast()); // the end lies years before the start
		assertEquals(CourseAddActivity.class, phone.current().getClass());
	}

	@Test
	public void viewingTypeNeedsAFourCharacterPasswordOrAPrice() {
		start(intent(CourseAddActivity.class));
		phone.tap("layout_present");
		phone.tap("record_private");
		phone.tap("btn_look_complete");
		assertEquals("请输入直播室密码", phone.toast());
		// A two-character password is refused, switching to price with no price typed is refused,
		// and back on private a four-character 1234 is accepted.
		phone.type("look_password", "12");
		phone.tap("btn_look_complete");
		assertEquals("密码长度不够四位哦!", phone.toast());
		phone.tap("record_price");
		phone.tap("btn_look_complete");
		assertEquals("请输入价格", phone.toast());
		phone.tap("record_private");
		phone.type("look_password", "1234");
		phone.tap("btn_look_complete");
		assertEquals("不公开", phone.text("tv_look_present"));
	}

	@Test
	public void editsALiveAndReturns20001() {
		// Product 201 is loaded as a CourseInfo and passed as courseInfo, which opens the screen
		// in edit mode with its series already filled.
		JsonObject row = serverPost("?m=Course&a=dotv_productlist", "product_id", "201").getAsJsonArray("data").get(0).getAsJsonObject();
		start(intent(CourseAddActivity.class).putExtra("courseInfo", new Gson().fromJson(row, CourseInfo.class)));
		assertEquals("编辑直播", phone.text("course_heade_name"));
		assertEquals("少儿街舞入门班", phone.text("tv_look_series"));
		name("街舞第1课：律动入门");
		phone.tap("course_img");
		phone.tap("拍照"); // camera, then crop
		// The screen is kept before 修 改 because saving closes it, and its result code must be read
		// afterwards.
		Activity screen = phone.current();
		phone.tap("修 改");
		assertEquals("修改成功,等待审核", phone.toast());
		// An edit returns result code 20001, and the renamed live then carries a newly uploaded
		// cover.
		assertEquals(20001, shadowOf(screen).getResultCode());
		JsonObject live = liveOfCourse101("街舞第1课：律动入门");
		assertTrue(live.get("coverpic").getAsString().startsWith("Public/upload"));
	}

	@Test
	public void leavingAsksFirst() {
		start(intent(CourseAddActivity.class));
		phone.back();
		// Back asks for confirmation first: 取消 keeps the form, while the header back button
		// followed by 确认 leaves it. If no screen remains after that, current is null.
		assertTrue(phone.shows("确认取消创建直播？"));
		phone.tap("取消");
		assertEquals(CourseAddActivity.class, phone.current().getClass());
		phone.tap("course_btn_back");
		phone.tap("确认");
		assertTrue(phone.current() == null || phone.current().getClass() != CourseAddActivity.class);
	}
}
