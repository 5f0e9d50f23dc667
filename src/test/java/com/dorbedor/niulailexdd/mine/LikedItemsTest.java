/*
 * Drives the liked-lives screen as the seed plain user. Each test logs in first, then opens the
 * screen through the Me tab. It checks the list against likes the server holds, which the
 * MinePhoneTest helpers add, count and remove through the server's API.
 */
package com.dorbedor.niulailexdd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbedor.niulailexdd.meet.MeetActivity;

import org.junit.Before;
import org.junit.Test;

/** MeCourseActivity ("我的收藏" on the Me tab): my liked lives. */
public class LikedItemsTest extends MinePhoneTest {
	@Before
	public void user() throws Exception {
		logIn(USER);
	}

	@Test
	public void listsLikedLiveAndOpensItsRoom() {
		openFromMe("rl_find_collect");
		assertTrue(phone.shows("街舞第1课：基本律动"));
		phone.tap("街舞第1课：基本律动");
		assertEquals(MeetActivity.class, phone.current().getClass());
	}

	@Test
	public void unlikeRemovesTheRowOnTheServerAndShowsTheEmptyView() {
		openFromMe("rl_find_collect");
		phone.tap("已收藏");
		assertEquals("取消收藏", phone.toast());
		// likes("1") asks the server for type "1" likes, so zero shows the unlike reached the
		// server and did not only change the screen.
		assertEquals(0, likes("1"));
		assertTrue(phone.findView("no_content").isShown());
		assertEquals("暂无活动", phone.text("no_content"));
	}

	@Test
	public void pullUpAddsTheNextPage() {
		like("1", "202", "203", "204", "205", "206", "207", "208", "209", "210", "17001");
		openFromMe("rl_find_collect");
		// Ten of the eleven liked lives arrive on page 1, and the list adds two rows of its own,
		// so 10 + 2 = 12.
		assertEquals(10 + 2, rows("list")); // header and footer rows of the pull list
		assertEquals(11 + 2, pullUpAtEnd("list"));
		assertEquals(11 + 2, pullUpAtEnd("list")); // an empty page 3 changes nothing
		serverPost("?m=Course&a=dotv_del_product_like", "user_id", app().getLoginUid(), "apikey", app().getLoginApiKey(),
				"product_id", "17001", "type", "1"); // un-liked on another device
		// The pull down reloads page 1, which now holds the remaining ten likes, so the row count
		// falls from 13 back to 12.
		assertEquals(10 + 2, pullAtEnd("list", "down"));
	}
}
