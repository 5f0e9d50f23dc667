// Live tab: upcoming and playback lists, filters, banner, header button, collect, live room.
package com.dorbedor.niulailexdd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.activity.AdvertisementDetail;
import com.dorbedor.niulailexdd.activity.HtmlWebViewProtogenesisApp;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.maintabs.MainTabActivity;
import com.dorbedor.niulailexdd.meet.MeetActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import standin.phone.PhoneTest;

public class LiveTabTest extends PhoneTest {

	private void on(Class<?> screen) {
		assertEquals(screen, phone.current().getClass());
	}

	/**
	 * Reads the adapter of the list now on screen on every call, so after switching between 预告 and
	 * 回放 it reflects the page that is shown.
	 */
	private ListAdapter rows() {
		return ((ListView) phone.findView("pullListView")).getAdapter();
	}

	private CourseInfo row(int i) {
		return (CourseInfo) rows().getItem(i);
	}

	/**
	 * Opens the filter menu and picks an option by its text or id; the menu label tv_filter_others
	 * then shows the choice.
	 */
	private void filter(String option) {
		phone.tap("tv_filter_others").tap(option);
	}

	/**
	 * Expects the login screen to be opened by the Live tab's header button, and checks that
	 * MainTabActivity is in front after it closes.
	 */
	private void login() {
		phone.tap("btn_head_more").type("login_et_phone", "13800000000").type("login_et_pwd", "123456").tap("login_btn_login");
		on(MainTabActivity.class);
	}

	/** Scrolls the list to its end and pulls up (load more), waits out the list's 2 s delay, scrolls back up. */
	private void loadMore() {
		ListView list = (ListView) phone.findView("pullListView");
		// Selecting the last row puts the list at its end, which the pull-up for more needs;
		// afterwards, selecting row 0 brings the first rows back on screen for later row taps.
		list.setSelection(list.getCount() - 1);
		phone.waitFor(100).swipe("pullListView", "up").waitFor(2500);
		list.setSelection(0);
		phone.waitFor(100);
	}

	@Before
	public void noFiltersLeft() {
		// the filters are statics: a new app process starts without them
		((BaseApplication) RuntimeEnvironment.getApplication()).clearFilters();
	}

	/** An organisation adds an upcoming live through the server (as its own app would). */
	private static void addLive(String name, int daysAhead) throws Exception {
		// The start time is in seconds since the epoch, daysAhead whole days from now; daysAhead 3
		// puts it 259200 s ahead, and the live ends 3600 s after it starts.
		long start = System.currentTimeMillis() / 1000 + daysAhead * 86400L;
		// Posts as user 10002 with that account's apikey, so the new live belongs to that
		// organisation.
		serverPost("?m=Course&a=dotv_addproduct", "user_id", "10002", "apikey", "ak10002org", "productname", name,
				"date_start", String.valueOf(start), "date_end", String.valueOf(start + 3600));
	}

	@Test
	public void rowsShowCollectAndOneShareButNoDelete() {
		launch().tap("直播");
		assertTrue(phone.find("img_activity") != null && phone.find("img_share") != null);
		assertEquals(null, phone.find("activity_del"));
		assertEquals(null, phone.find("img_share_1"));
	}

	@Test
	public void switchesBetweenUpcomingAndPlayback() {
		launch().tap("直播");
		for (int i = 0; i < rows().getCount(); i++)
			assertTrue(row(i).live_in.equals("1") || row(i).live_in.equals("2"));
		phone.tap("回放");
		assertTrue(rows().getCount() > 0);
		for (int i = 0; i < rows().getCount(); i++)
			assertEquals("3", row(i).live_in);
		// Swiping the pager right returns to the upcoming page, which shows in the first row's
		// live_in.
		phone.swipe("viewpager", "right");
		assertEquals("1", row(0).live_in);
	}

	@Test
	public void playbackAfterTheScreenTurns() {
		launch().tap("直播");
		// Rotating before switching pages checks that the recreated tab still loads the playback
		// list.
		phone.rotate();
		phone.tap("回放");
		assertTrue(rows().getCount() > 0);
		assertEquals("3", row(0).live_in);
	}

	@Test
	public void filtersByFreePaidCategoryAndAll() {
		launch().tap("直播");
		int all = rows().getCount();
		filter("免费");
		assertEquals("免费", phone.text("tv_filter_others"));
		int free = rows().getCount();
		for (int i = 0; i < free; i++)
			assertEquals(0, Double.parseDouble(row(i).price), 0.001);
		filter("收费");
		int paid = rows().getCount();
		for (int i = 0; i < paid; i++)
			assertTrue(Double.parseDouble(row(i).price) > 0);
		assertEquals(all, free + paid);
		// sort_all resets the filter, so the label returns to 筛选 and the full count comes back.
		filter("sort_all");
		assertEquals("筛选", phone.text("tv_filter_others"));
		assertEquals(all, rows().getCount());
		filter("音乐");
		assertEquals("音乐", phone.text("tv_filter_others"));
		assertTrue(rows().getCount() > 0 && rows().getCount() < all);
		for (int i = 0; i < rows().getCount(); i++)
			assertTrue(row(i).productname.startsWith("钢琴"));
	}

	@Test
	public void aFilteredListIsNotServedAgainUnfiltered() {
		launch().tap("直播");
		int all = rows().getCount();
		filter("收费");
		assertTrue(rows().getCount() < all);
		// changing page clears the filters and searches again: the whole list comes back
		phone.tap("回放").tap("预告");
		assertEquals("筛选", phone.text("tv_filter_others"));
		assertEquals(all, rows().getCount());
	}

	@Test
	public void bannerAdsOpenTheirPages() {
		launch().tap("直播");
		if (phone.find("今晚直播：Scratch 小猫走路") == null)
			phone.swipe("ad_banner", "right");
		phone.tap("今晚直播：Scratch 小猫走路");
		on(HtmlWebViewProtogenesisApp.class);
		assertEquals(server() + "?s=Appload/advert/id/903", phone.current().getIntent().getStringExtra("ad_string"));
		phone.back();
		if (phone.find("名师水彩课程上线") == null)
			phone.swipe("ad_banner", "left");
		phone.tap("名师水彩课程上线");
		on(AdvertisementDetail.class);
		assertEquals("名师水彩课程上线", phone.text("widget_header_title"));
	}

	@Test
	public void searchIconAndNoNetworkBar() {
		launch().tap("直播").tap("niutv_search");
		on(ActivitySearchCourse.class);
		phone.back().network(false);
		// news() is read once before the tap; the result read after the tap must include the
		// system settings action started by the no-network bar.
		phone.news();
		phone.tap("layout_no_network");
		assertTrue(phone.news().contains("android.settings.SETTINGS"));
		phone.network(true); // CommonValue.network outlives the test
	}

	@Test
	public void headerButtonLogsInThenRefreshesTheUserType() {
		launch().tap("直播").tap("btn_head_more");
		on(LoginActivity.class);
		assertEquals("1", phone.current().getIntent().getStringExtra("login_type"));
		phone.back();
		login();
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The user type is set to "2" locally; a tap on the header button while logged in reloads
		// it, and the logged-in account's type comes back as "0".
		app.updateUsertype("2");
		phone.tap("btn_head_more");
		assertEquals("0", app.getUserType());
	}

	@Test
	public void upcomingRowEntersTheLiveRoomAndPagesOn() throws Exception {
		// Eleven lives starting 3 to 13 days ahead give the upcoming list more than one page of 10
		// rows.
		for (int i = 1; i <= 11; i++)
			addLive("周末公开课" + i, 2 + i);
		launch().tap("直播");
		assertEquals(10, rows().getCount());
		loadMore();
		int total = rows().getCount();
		assertTrue(total > 10);
		java.util.Set<String> ids = new java.util.HashSet<String>();
		// HashSet.add returns false on a repeat, so every product id must be distinct: page 2 must
		// not repeat rows from page 1.
		for (int i = 0; i < total; i++)
			assertTrue(ids.add(row(i).product_id));
		CourseInfo first = row(0);
		phone.tap(first.productname);
		on(MeetActivity.class);
		// 273 is the same value HomeTabTest writes as 0x111 for a live row.
		assertEquals(273, phone.current().getIntent().getIntExtra("AudioVideo", 0));
		CourseProductInfo p = (CourseProductInfo) phone.current().getIntent().getSerializableExtra("courseProductInfo");
		assertEquals(first.product_id, p.id);
		// An upcoming row opens the live room with type CHECK.
		assertEquals("CHECK", p.type);
	}

	@Test
	public void playbackPagesOnAndOpensInTheLiveRoom() {
		launch().tap("直播").tap("回放");
		int n = rows().getCount();
		loadMore();
		// A load more on the playback list leaves its count unchanged.
		assertEquals(n, rows().getCount());
		String name = row(0).productname;
		phone.tap(name);
		on(MeetActivity.class);
		assertEquals(name, phone.text("meet_title"));
		phone.back();
		on(MainTabActivity.class);
		// Returning from the playback room must leave no toast behind.
		assertEquals(null, phone.toast());
	}

	@Test
	public void collectAndUncollectToggleWithoutCrashing() {
		launch().tap("直播");
		login();
		for (String page : new String[] {"预告", "回放"}) {
			// On each page the first row is collected and then uncollected; its collect field
			// becomes "1", and after uncollecting the adapter is redrawn so the icon's content
			// description reads 收藏 again.
			phone.tap(page).tap("layout_activity");
			assertEquals("收藏成功", phone.toast());
			assertEquals("1", row(0).collect);
			phone.tap("layout_activity");
			assertEquals("取消收藏", phone.toast());
			((android.widget.BaseAdapter) rows()).notifyDataSetChanged();
			phone.waitFor(100);
			assertEquals("收藏", phone.findView("img_activity").getContentDescription());
		}
	}
}
