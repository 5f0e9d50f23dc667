/*
 * Robolectric tests that drive the activity detail page and the screens it leads to: the package
 * popup, the sign-up form, the success page, the live room and the applicants list. Each test
 * fetches a seed course row from the server with course() and hands it over in the "courseInfo"
 * extra, as the lists do. Where a screen needs a user, the test logs in a seed user first. Results
 * are checked on screen and again in server rows read back with serverPost and newestOrder, so the
 * order checks rely on the order just placed being that user's newest row.
 */
package com.dorbedor.niulailexdd.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.CoursePaySUCC;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.activity.SignUpActivity;
import com.dorbedor.niulailexdd.activity.SignUpDetailActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.google.gson.JsonObject;
import org.junit.Test;

/** Activity page (ActivityCatDetail and its tabs), package popup, sign-up form, success page, applicants. */
public class ActivityPageTest extends DetailTest {

	@Test
	public void viewsAnActivityInTabsAndReturnsTheCountedItem() {
		// Course 105 is the seed activity, and its title, view count, price range and live product
		// all come from its server row.
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		assertEquals("少儿舞蹈大赛", phone.text("bisai_top"));
		assertEquals("浏览:\t301次", phone.text("look_number"));
		assertTrue(phone.text("baoming_cost").contains("￥50-80"));
		assertEquals("舞蹈大赛现场直播", phone.text("jiben_childe_productname"));
		phone.tap("活动详情");
		assertTrue(phone.text("activity_detail_info").startsWith("个人组与团体组"));
		phone.tap("活动评价");
		assertEquals("去年参加过，组织得很好。", phone.text("course_body"));
		// The page is kept before back() because afterwards the phone's current screen is another
		// one, and the result must be read from the closed page's shadow.
		Activity page = phone.current();
		phone.back();
		// The page closes with result code 20000 and returns the course under "newid", still
		// carrying its view count of 301.
		assertEquals(20000, shadowOf(page).getResultCode());
		assertEquals("301", ((CourseInfo) shadowOf(page).getResultIntent().getSerializableExtra("newid")).view_num);
	}

	@Test
	public void activityPageAfterTheScreenTurns() {
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		// Rotating recreates the activity, so the header must be filled again after the
		// configuration change.
		phone.rotate();
		assertEquals("少儿舞蹈大赛", phone.text("bisai_top"));
	}

	@Test
	public void collectsAnActivityAfterLogin() {
		CourseInfo c = course("105");
		c.collect = null; // as ActivityDetail hands it on
		open(ActivityCatDetail.class, extras("courseInfo", c));
		// While logged out, the collect tap must open the login screen instead of posting.
		phone.tap("tx_collect");
		assertTrue(phone.current() instanceof LoginActivity);
		phone.back();
		// Login happens after the page is open, so the second tap has to pick up the login that
		// was saved meanwhile.
		login(USER, USER_KEY, "0");
		phone.tap("tx_collect");
		assertEquals("收藏成功", phone.toast());
		assertEquals("已收藏", phone.text("tx_collect"));
		// The server's row for this user reports collect "1", which shows the collect reached the
		// server and was not only shown.
		assertEquals("1", str(serverPost("?m=Course&a=dotv_course_detail", "course_id", "105", "user_id", USER)
				.getAsJsonObject("data"), "collect"));
	}

	@Test
	public void sharesAnActivity() {
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		phone.tap("tx_share");
		// The share is checked through the intents the phone records, by the subject that carries
		// the activity title.
		assertTrue(phone.news().contains("SUBJECT=少儿舞蹈大赛"));
	}

	@Test
	public void signsUpWithAChosenPackageAndGoesToPayment() {
		login(USER, USER_KEY, "0");
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		// btn_submit opens the package popup, and going on without a package is refused with a
		// toast.
		phone.tap("btn_submit");
		phone.tap("btn_next_step");
		assertEquals("请选择收费项", phone.toast());
		phone.tap("团体组").tap("btn_next_step");
		assertTrue(phone.current() instanceof SignUpActivity);
		phone.type("孩子姓名", "小明").tap("btn_sginup");
		assertEquals("请输入年龄", phone.toast());
		// Typing "" into the field that shows 小明 empties the child name again, so the later submit
		// must fail on the name even though the age is now filled.
		phone.type("小明", "").type("孩子年龄", "7").tap("女").type("联系人", "王女士").type("联系电话", "13800000000");
		phone.type("节目简介", "街舞独舞");
		// "#1" picks the second view with that text.
		phone.tap("所在城市").tap("广东省#1").tap("深圳市#1").tap("南山区");
		assertTrue(phone.shows("\"广东省深圳市南山区\""));
		// On an empty count, plus sets it to 1, so the fee below is 1 × the 团体组 price of 80.
		phone.tap("plus").tap("btn_sginup");
		assertEquals("请输入真实姓名", phone.toast()); // the emptied name, not the one of the first tap
		assertTrue(phone.current() instanceof SignUpActivity);
		phone.type("孩子姓名", "小明").tap("btn_sginup");
		// Once the name is restored, the submit reaches payment at 1 × 80 = ￥80.00.
		assertEquals("￥80.00", phone.text("course_pay_fee"));
		JsonObject o = newestOrder(USER, USER_KEY);
		assertEquals("105", str(o, "courseid"));
		assertEquals("1", str(o, "app_gender")); // 女
		assertEquals("1", str(o, "app_origin")); // 是, as shown checked
		assertEquals("广东省深圳市南山区", str(o, "app_city1"));
		assertEquals("街舞独舞", str(o, "app_info"));
		assertEquals("13800000000", str(o, "app_linktel"));
	}

	@Test
	public void yesNoAfterGenderIsReadFromItsOwnGroup() {
		login(USER, USER_KEY, "0");
		open(SignUpActivity.class, extras("courseInfo", course("105")));
		phone.type("孩子姓名", "小明").type("孩子年龄", "7").type("联系人", "王").type("联系电话", "139");
		// Tapping 否 then 是 sets only the yes/no group, and the typed 2 participants must reach
		// pay_num unchanged.
		phone.tap("否").tap("是").type("edit_signup", "2").tap("btn_sginup");
		JsonObject o = newestOrder(USER, USER_KEY);
		assertEquals("1", str(o, "app_origin"));
		assertEquals("0", str(o, "app_gender")); // 男 stays
		assertEquals("2", str(o, "pay_num"));
	}

	@Test
	public void participantsCannotGoBelowOne() {
		login(USER, USER_KEY, "0");
		open(SignUpActivity.class, extras("courseInfo", course("106")));
		// Minus on an empty count asks for a number; after plus makes it 1, minus is refused at
		// the floor, and the next plus giving 2 shows the count stayed 1.
		phone.tap("minus");
		assertEquals("请输入数量", phone.toast());
		phone.tap("plus").tap("minus");
		assertEquals("数量不能小于1", phone.toast());
		phone.tap("plus");
		assertEquals("2", phone.text("edit_signup"));
	}

	@Test
	public void freeSignUpShowsSuccessWithTheActivitysLive() {
		login(USER, USER_KEY, "0");
		open(ActivityCatDetail.class, extras("courseInfo", course("106")));
		phone.tap("btn_submit");
		phone.type("孩子姓名", "小明").type("联系电话", "139").type("edit_signup", "1").tap("btn_sginup");
		// Course 106 costs nothing, so submitting skips payment, lands on the success page and
		// stores an order with statuspay "1".
		assertTrue(phone.current() instanceof CoursePaySUCC);
		assertEquals("新年亲子音乐会", phone.text("succ_coursename"));
		assertEquals("1", str(newestOrder(USER, USER_KEY), "statuspay"));
	}

	@Test
	public void successPageOpensALiveRoom() {
		login(USER, USER_KEY, "0");
		// The coursetype extra "1" is passed as the caller does, and tapping the live's name must
		// open the meeting room.
		open(CoursePaySUCC.class, extras("courseInfo", course("105"), "coursetype", "1"));
		phone.tap("舞蹈大赛现场直播");
		assertTrue(phone.current() instanceof MeetActivity);
		assertEquals("直播未开始", phone.text("meet_state"));
	}

	@Test
	public void signUpClosesAfterTheDeadline() {
		open(ActivityCatDetail.class, extras("courseInfo", course("108")));
		// Course 108's sign-up deadline has passed, so the button shows 报名截止 and no longer takes
		// taps.
		assertEquals("报名截止", phone.text("btn_submit"));
		assertFalse(phone.findView("btn_submit").isClickable());
	}

	@Test
	public void basicInfoOpensLiveMySignUpAndDialer() {
		login(USER, USER_KEY, "0");
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		phone.tap("btn_telephone");
		assertTrue(phone.news().contains("DIAL tel:0755-26000001"));
		phone.tap("舞蹈大赛现场直播");
		assertEquals("直播未开始", phone.text("meet_state"));
		phone.back();
		Activity first = phone.current();
		phone.tap("新年亲子音乐会"); // my sign-up (seed order 502)
		assertEquals("新年亲子音乐会", phone.text("bisai_top"));
		// The first page may be finishing but not yet destroyed when this runs, so either state
		// counts as closed.
		assertTrue(first.isFinishing() || first.isDestroyed());
	}

	@Test
	public void reviewsPageWithoutRepeatsAndRefresh() {
		// The 11 new comments plus the one seed comment make 12. The first page shows 10, pulling
		// up loads the rest with the seed comment last at index 11, and pulling down refreshes
		// back to 10.
		for (int i = 0; i < 11; i++)
			serverPost("?m=Course&a=doaddcomments", "user_id", "10007", "apikey", "ak10007tea", "courseid", "105",
					"comment_body", "评论" + i, "stars", "4");
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		phone.tap("活动评价");
		assertEquals(10, ((android.widget.ListView) phone.findView("app_list")).getAdapter().getCount());
		drag("app_list", "up", 5);
		android.widget.ListAdapter rows = ((android.widget.ListView) phone.findView("app_list")).getAdapter();
		assertEquals(12, rows.getCount());
		assertEquals("去年参加过，组织得很好。", ((com.dorbedor.niulailexdd.entity.CommentsInfo) rows.getItem(11)).comment_body);
		drag("app_list", "down", 6);
		assertEquals(10, ((android.widget.ListView) phone.findView("app_list")).getAdapter().getCount());
	}

	@Test
	public void ownerSeesTheApplicants() {
		// User 10002 logs in with type "1", and the list must show the seed applicant 陈老师 with 1
		// person at 50.00.
		login("10002", "ak10002org", "1");
		CourseInfo c = course("105");
		open(SignUpDetailActivity.class, extras("ctype", "0", "courseInfo", c));
		assertEquals("陈老师", phone.text("signup_detail_name"));
		assertEquals("1人  50.00牛角", phone.text("signup_detail_price"));
	}
}
