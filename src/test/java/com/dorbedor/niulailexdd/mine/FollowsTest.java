/*
 * Checks the three follow lists reached from the Me tab, each opened with openFromMe after the
 * @Before step logs in as USER. like and likes from MinePhoneTest add follows on the server and
 * count those left; both take a type first ("1" lives, "0" activities, "-1" organisations, as
 * these tests use them). The lists page ten rows at a time, and a pull-up at the end brings page
 * 2.
 */
package com.dorbedor.niulailexdd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;

import org.junit.Before;
import org.junit.Test;

/** The three follow lists of the Me tab: lives (关注的直播), activities (关注的回放), organisations (关注的机构). */
public class FollowsTest extends MinePhoneTest {
	@Before
	public void user() throws Exception {
		logIn(USER);
	}

	@Test
	public void liveFavourites_openDeleteAndTheCountOnReturn() {
		openFromMe("layout_zhibo");
		phone.tap("街舞第1课：基本律动");
		assertEquals(MeetActivity.class, phone.current().getClass());
		phone.back();
		phone.tap("activity_del");
		assertEquals("取消收藏", phone.toast());
		// likes("1") reading 0 shows that the delete reached the server, not just the list.
		assertEquals(0, likes("1"));
		assertEquals("暂无收藏", phone.text("no_content"));
		phone.tap("btn_back"); // result 12088 makes the Me tab reload its counts
		assertEquals("0", phone.text("zhibo_count"));
	}

	@Test
	public void liveFavourites_pageTwoIsMoreLivesAndShows() {
		// The likes added here push the list past one page of 10, so the pull-up must bring
		// exactly an 11th row, while the organisation liked as -1 must stay out.
		like("1", "202", "203", "204", "205", "206", "207", "208", "209", "210", "17001");
		like("-1", "10003"); // a school: must not turn up among the lives
		openFromMe("layout_zhibo");
		assertEquals(10, rows("pullListView"));
		assertEquals(11, pullUpAtEnd("pullListView"));
		CourseInfo last = (CourseInfo) ((AdapterView<?>) phone.findView("pullListView")).getItemAtPosition(10);
		assertEquals("街舞第1课：基本律动", last.productname); // the oldest like comes last
	}

	@Test
	public void activityFavourites_openAndRemove() {
		openFromMe("layout_huifang");
		phone.tap("少儿舞蹈大赛");
		assertEquals(ActivityCatDetail.class, phone.current().getClass());
		phone.back();
		phone.tap("activity_del");
		assertEquals("取消收藏", phone.toast());
		assertEquals(0, likes("0"));
		assertEquals("暂无收藏", phone.text("no_content"));
	}

	@Test
	public void activityFavourites_pullUpAsksForActivitiesNotSchools() {
		// Ten organisation follows must not turn up in the activity list: it keeps its single
		// activity after a pull-up.
		like("-1", "10003", "10004", "10005", "10006", "10007", "17001", "18001", "18002", "16001", "10001");
		openFromMe("layout_huifang");
		assertEquals(1, rows("pullListView"));
		pull("pullListView", "up");
		assertEquals(1, rows("pullListView"));
	}

	@Test
	public void schoolFollows_openUnfollowAndPageTwo() {
		like("-1", "10003", "10004", "10005", "10006", "10007", "17001", "18001", "18002", "16001", "10001");
		openFromMe("layout_sch");
		phone.tap("user_item_realname"); // the latest follow comes first
		assertEquals(SchoolDetailActivity.class, phone.current().getClass());
		phone.back();
		assertEquals(10, rows("pullListView"));
		assertEquals(11, pullUpAtEnd("pullListView"));
		// Unfollowing one of the 11 leaves 10 rows on screen and 10 organisation follows on the
		// server.
		phone.tap("school_del");
		assertEquals("取消收藏", phone.toast());
		assertEquals(10, rows("pullListView"));
		assertEquals(10, likes("-1"));
	}
}
