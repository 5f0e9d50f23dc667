/*
 * Robolectric tests of the course detail screen and of EduFragmentPublicDetail, the tabbed course
 * page. They cover what these screens show, dialing, sharing, comment paging, lesson access by
 * login and purchase, adding the teacher, and buying lessons through CourseAffirmOrderActivity to
 * payment. Course rows come from the server through course(). openCoursePage adds a UserInfo for
 * the course's owner, because the page takes the course and the teacher as separate extras. Each
 * outcome is checked on screen and, where something is stored, in the server rows read back with
 * serverPost and newestOrder.
 */
package com.dorbedor.niulailexdd.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.dorbedor.niulailexdd.activity.CourseAffirmOrderActivity;
import com.dorbedor.niulailexdd.activity.CourseDetailActivity;
import com.dorbedor.niulailexdd.activity.CoursePayActivity;
import com.dorbedor.niulailexdd.activity.CoursePaySUCC;
import com.dorbedor.niulailexdd.activity.EduFragmentPublicDetail;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;

/** Course detail (CourseDetailActivity), the tabbed course page with its products, intro and comments, and ordering. */
public class CoursePageTest extends DetailTest {

	/** EduFragmentPublicDetail as CourseOrderSuccessActivity opens it. */
	void openCoursePage(String id, String teacher, String courseType) {
		// The teacher object gets only the owner's id, the given display name and a guid of "u"
		// followed by that id.
		CourseInfo c = course(id);
		UserInfo u = new UserInfo();
		u.user_id = c.user_id;
		u.realname = teacher;
		u.guid = "u" + c.user_id;
		// With no course_type the key is left out entirely; "112" switches the page to package
		// tabs, as packageModeTabsPointAtItsTwoPages checks.
		open(EduFragmentPublicDetail.class, courseType == null ? extras("CourseInfo", c, "UserInfo", u)
				: extras("CourseInfo", c, "UserInfo", u, "course_type", courseType));
	}

	@Test
	public void courseDetailShowsContactDialsAndOpensARelatedCourse() {
		open(CourseDetailActivity.class, extras("courseInfo", course("101")));
		assertEquals("少儿街舞入门班", phone.text("course_detail_coursename"));
		assertEquals("￥199", phone.text("course_detail_price"));
		// The phone number is read from the server row rather than written in, so the shown label
		// and the dial intent are both compared against the same value.
		String tel = str(serverPost("?m=Course&a=dotv_course_detail", "course_id", "101").getAsJsonObject("data"), "parent_tel");
		assertEquals("联系电话:" + tel, phone.text("course_detail_telephone"));
		phone.tap("lianxi_phone");
		assertTrue(phone.news().contains("DIAL tel:" + tel));
		// The related course comes from the same school, and its price of ￥159 tells it apart from
		// this course's ￥199.
		assertEquals("￥159", phone.text("course_price")); // 相关课程: the school's other course
		phone.tap("少儿中国舞基础班");
		assertTrue(phone.current() instanceof CourseDetailActivity);
		assertEquals("少儿中国舞基础班", phone.text("course_detail_coursename"));
	}

	@Test
	public void buysACourseOrSignsUpForAFreeOne() {
		open(CourseDetailActivity.class, extras("courseInfo", course("101")));
		// Paying while logged out must open login, and only after login does the same tap reach
		// payment at ￥199.00.
		phone.tap("btn_course_pay");
		assertTrue(phone.current() instanceof LoginActivity);
		phone.back();
		login(USER, USER_KEY, "0");
		phone.tap("btn_course_pay");
		assertTrue(phone.current() instanceof CoursePayActivity);
		assertEquals("￥199.00", phone.text("course_pay_fee"));
		// Course 102 is free, so the same button goes straight to the success page and stores an
		// order for 102.
		open(CourseDetailActivity.class, extras("courseInfo", course("102")));
		phone.tap("btn_course_pay");
		assertTrue(phone.current() instanceof CoursePaySUCC);
		assertEquals("钢琴启蒙公开课", phone.text("succ_coursename"));
		assertEquals("102", str(newestOrder(USER, USER_KEY), "courseid"));
	}

	@Test
	public void coursePageShowsProductsIntroAndComments() {
		openCoursePage("101", "星光舞蹈", null);
		assertEquals("少儿街舞入门班", phone.text("edu_detail_content"));
		assertTrue(phone.shows("街舞第1课：基本律动"));
		// "#1" is the second lesson row, the one whose live is running.
		assertEquals("直播中", phone.text("product_status_text#1"));
		phone.tap("course_view2");
		assertTrue(phone.text("course_info_content").startsWith("从基本律动到完整舞段"));
		phone.tap("course_view3");
		assertEquals("老师很专业，孩子每节课都很期待。", phone.text("course_body"));
	}

	@Test
	public void packageModeTabsPointAtItsTwoPages() {
		openCoursePage("101", "星光舞蹈", "112");
		assertEquals("套餐", phone.text("course_view1"));
		// In package mode there is no second tab, and the intro shows without switching tabs.
		assertTrue(phone.find("course_view2") == null);
		assertTrue(phone.shows("course_info_content"));
		phone.tap("course_view3");
		assertEquals("老师很专业，孩子每节课都很期待。", phone.text("course_body"));
	}

	@Test
	public void writesACommentWithStarsAlone() {
		login(USER, USER_KEY, "0");
		openCoursePage("102", "和弦音乐", null);
		phone.tap("我要评价");
		((android.widget.RatingBar) phone.findView("course_pingjia_ratingBar")).setRating(3);
		phone.tap("weibo_btn_send");
		assertEquals("评论成功", phone.toast());
		JsonObject row = serverPost("?m=Course&a=docommentslist", "course_id", "102", "p", "1").getAsJsonArray("data")
				.get(0).getAsJsonObject();
		// The stored body is empty and the stars come back as "3.0", so the joined string is "" +
		// "=" + "3.0" = "=3.0".
		assertEquals("=3.0", str(row, "comment_body") + "=" + str(row, "stars"));
	}

	@Test
	public void commentsLoadMoreAndRefreshFromTheFirstPage() {
		for (int i = 0; i < 11; i++)
			serverPost("?m=Course&a=doaddcomments", "user_id", USER, "apikey", USER_KEY, "courseid", "101", "comment_body", "c" + i, "stars", "5");
		openCoursePage("101", "星光舞蹈", null);
		phone.tap("course_view3");
		ListView list = (ListView) phone.findView("list");
		// The adapter counts two rows besides the comments, hence the -2. The 11 new comments plus
		// the seed one make 12, so the first page of 10 leaves out the oldest, the seed comment.
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertTrue(phone.find("老师很专业，孩子每节课都很期待。") == null);
		drag("list", "up", 6);
		assertEquals(12, ((ListView) phone.findView("list")).getAdapter().getCount() - 2);
		assertTrue(phone.shows("老师很专业，孩子每节课都很期待。")); // the oldest comment
		drag("list", "down", 7);
		assertEquals(10, ((ListView) phone.findView("list")).getAdapter().getCount() - 2); // page 1 again
	}

	@Test
	public void lessonsOpenForFreeOrPaidOnlyAndShare() {
		openCoursePage("103", "李老师", null);
		// Course 103's lesson first requires login, then refuses user 10007, who has not bought
		// it, while a lesson of course 101 opens the room for user 10001.
		phone.tap("水彩第1课：调色");
		assertTrue(phone.current() instanceof LoginActivity);
		phone.back();
		login("10007", "ak10007tea", "2");
		phone.tap("水彩第1课：调色");
		assertEquals("需购买才能观看", phone.toast());
		phone.tap("btn_product_share");
		assertTrue(phone.news().contains("SUBJECT=水彩入门回放"));
		login(USER, USER_KEY, "0");
		openCoursePage("101", "星光舞蹈", null);
		phone.tap("街舞第1课：基本律动");
		assertTrue(phone.current() instanceof MeetActivity);
	}

	@Test
	public void addsTheTeacherAndOpensAChat() {
		login("10007", "ak10007tea", "2");
		openCoursePage("103", "李老师", null);
		// Following the teacher opens a chat and makes the course's owner, 10006, the first entry
		// in 10007's friend list.
		phone.tap("space_addfocus");
		assertTrue(phone.current() instanceof ChatActivity);
		JsonArray friends = serverPost("?m=Friends&a=dofriendlist", "user_id", "10007", "apikey", "ak10007tea").getAsJsonArray("data");
		assertEquals("10006", str(friends.get(0).getAsJsonObject(), "user_id"));
	}

	@Test
	public void sharesTheCourse() {
		openCoursePage("101", "星光舞蹈", null);
		phone.tap("btn_weibo");
		assertTrue(phone.news().contains("SUBJECT=少儿街舞入门班"));
	}

	@Test
	public void buysChosenLessonsThroughTheOrderScreen() {
		login(USER, USER_KEY, "0");
		openCoursePage("103", "李老师", null);
		phone.tap("space_buycourse");
		assertTrue(phone.current() instanceof CourseAffirmOrderActivity);
		// sp_user_course must be absent here, and submitting with nothing ticked is refused.
		assertTrue(phone.find("sp_user_course") == null);
		phone.tap("affirm_submit");
		assertEquals("请选择购买的课程", phone.toast());
		// cheched_whole toggles every lesson: two lessons at 30 each give 60.00, and a second tap
		// clears the total back to 0.00.
		phone.tap("cheched_whole");
		assertEquals("60.00", phone.text("affirm_order_price"));
		phone.tap("cheched_whole");
		assertEquals("0.00", phone.text("affirm_order_price"));
		phone.tap("course_product_item_checked#1").tap("affirm_submit");
		assertTrue(phone.current() instanceof CoursePayActivity);
		assertEquals("￥30.00", phone.text("course_pay_fee"));
		assertEquals("211", str(newestOrder(USER, USER_KEY), "product_id")); // 206 costs 30 too
		// Ticking both lessons again gives 60.00, and the order joins their ids and names with
		// commas in list order.
		phone.back().tap("space_buycourse").tap("course_product_item_checked#0").tap("course_product_item_checked#1")
				.tap("affirm_submit");
		assertEquals("￥60.00", phone.text("course_pay_fee"));
		JsonObject o = newestOrder(USER, USER_KEY);
		assertEquals("206,211", str(o, "product_id"));
		assertEquals("水彩第1课：调色,水彩第2课：晕染", str(o, "productname"));
	}

	@Test
	public void buysTheTickedLessonNotAnotherOfItsPrice() {
		login("10007", "ak10007tea", "2");
		// The course is reached from the home screen through search, so the order screen gets its
		// data the way a real session passes it.
		launch().tap("niutv_search").type("niutv_search_edit", "水彩").tap("直播").tap("水彩入门回放").tap("btn_pay");
		// With no "#n", the tap hits the first check box, and the order must carry that row's
		// product even though another lesson has the same price.
		phone.tap("course_product_item_checked").tap("affirm_submit");
		assertTrue(phone.current() instanceof CoursePayActivity);
		assertEquals("207", str(newestOrder("10007", "ak10007tea"), "product_id")); // 206 costs 30 too
	}

	@Test
	public void aLiveCourseWhoseLivesAreOverCannotBeBought() {
		login(USER, USER_KEY, "0");
		CourseInfo c = course("108"); // its only live is over
		// The type and price are forced so the page treats course 108 as a paid live course, and
		// buying is then refused because its live time has passed.
		c.coursetype = "1";
		c.totalprice = "10";
		open(EduFragmentPublicDetail.class, extras("CourseInfo", c, "UserInfo", new UserInfo()));
		phone.tap("space_buycourse");
		assertEquals("抱歉亲，直播时间已过", phone.toast());
	}
}
