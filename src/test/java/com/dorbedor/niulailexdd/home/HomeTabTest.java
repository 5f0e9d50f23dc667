// Home tab: banner, category gallery, grouped home list, activity sign-up page, web pages.
package com.dorbedor.niulailexdd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.ActivityCategorization;
import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.activity.AdvertisementDetail;
import com.dorbedor.niulailexdd.activity.HtmlWebViewProtogenesisApp;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.maintabs.MainTabActivity;
import com.dorbedor.niulailexdd.meet.MeetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import standin.phone.PhoneTest;

public class HomeTabTest extends PhoneTest {

	/**
	 * Compares exact classes, so a subclass of the expected screen fails the check.
	 */
	private void on(Class<?> screen) {
		assertEquals(screen, phone.current().getClass());
	}

	/**
	 * Counts the receivers registered with the application for connectivity changes;
	 * homeTabStillWorksAfterTheScreenTurns compares this count before and after a rotation.
	 */
	private int networkListeners() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION))
				n++;
		return n;
	}

	/**
	 * Logs in through the Live tab's header button, then returns to 首页 and checks that
	 * MainTabActivity is in front, so callers carry on from the home tab.
	 */
	private void login() {
		phone.tap("直播").tap("btn_head_more").type("login_et_phone", "13800000000").type("login_et_pwd", "123456")
				.tap("login_btn_login").tap("首页");
		on(MainTabActivity.class);
	}

	/** Taps the banner's ad with this title (the banner turns by itself: swipe it that way when not shown). */
	private void tapAd(String title, String way) {
		// A null from find means the ad isn't on screen now; one swipe in the given direction is
		// expected to bring it in.
		if (phone.find(title) == null)
			phone.swipe("ad_banner", way);
		phone.tap(title);
	}

	/** Taps the first child of the home list's group with this is_live (rows below the fold too). */
	private CourseInfo openHomeRow(String isLive) {
		// Clicks through performItemClick with a flat position rather than by tapping text, so a
		// child row that is not laid out on screen can still be opened.
		ExpandableListView list = (ExpandableListView) phone.findView("listView_level2");
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Groups are matched by their is_live value, not by index; with groups ordered "1",
			// "0", "-1", a request for "-1" picks group 2.
			if (isLive.equals(((CourseInfo) a.getGroup(g)).is_live)) {
				// getPackedPositionForChild(g, 0) names the first child of group g, and
				// getFlatListPosition turns it into the list position that performItemClick
				// expects, counting the group headers and expanded children above it.
				list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
				// Gives the screen change started by the click time to settle before the caller
				// checks which screen is in front.
				phone.waitFor(500);
				return (CourseInfo) a.getChild(g, 0);
			}
		}
		// Reached when no group has the requested is_live, so the failure message names the value
		// that was missing.
		throw new AssertionError("no home group " + isLive);
	}

	@Test
	public void switchesBetweenHotAndSignUpPages() {
		launch();
		assertTrue(phone.shows("今日直播"));
		phone.tap("活动报名");
		assertEquals(4, ((ListView) phone.findView("public_childer_list")).getAdapter().getCount());
		phone.tap("阳光夏令营七日营");
		on(ActivityCatDetail.class);
		// Swiping the pager right from the sign-up page returns to the hot page, which is
		// recognised by its 今日直播 text.
		phone.back().swipe("viewpager", "right");
		assertTrue(phone.shows("今日直播"));
	}

	@Test
	public void searchIconOpensCourseSearch() {
		launch().tap("niutv_search");
		on(ActivitySearchCourse.class);
	}

	@Test
	public void noNetworkBannerFollowsTheNetwork() {
		launch().network(false);
		assertNotNull(phone.find("layout_no_network"));
		phone.network(true);
		assertEquals(null, phone.find("layout_no_network"));
	}

	@Test
	public void bannerWebPageAdOpensTheInAppPageWithTheUserId() {
		launch();
		login();
		tapAd("暑期舞蹈班火热报名中", "right");
		on(HtmlWebViewProtogenesisApp.class);
		assertEquals("购买详情", phone.text("widget_header_title"));
		WebView web = (WebView) phone.findView("html_webview");
		// getUrl is the ad page for id 901, while the last loaded URL is the javascript call that
		// hands user id 10001 to the page after login; the two are separate loads and both are
		// checked.
		assertEquals(server() + "?s=Appload/advert/id/901", web.getUrl());
		ShadowWebView sw = shadowOf(web);
		assertEquals("javascript:getFromAndroid('10001')", sw.getLastLoadedUrl());
		phone.tap("btn_web");
		assertEquals("javascript:sendToAndroid('')", sw.getLastLoadedUrl());
		// With the network off the tap only shows an error toast and loads no new script, so the
		// last loaded URL stays what the earlier tap left.
		phone.network(false).tap("btn_web");
		assertEquals("网络错误,请重试", phone.toast());
		assertEquals("javascript:sendToAndroid('')", sw.getLastLoadedUrl());
		phone.network(true); // CommonValue.network outlives the test
	}

	@Test
	public void bannerAdPageAdOpensAdvertisementDetailWithHistoryAndReload() {
		launch();
		tapAd("新年亲子音乐会免费报名", "left");
		on(AdvertisementDetail.class);
		assertEquals("新年亲子音乐会免费报名", phone.text("widget_header_title"));
		WebView web = (WebView) phone.findView("ad_view");
		ShadowWebView sw = shadowOf(web);
		assertEquals(server() + "?s=Appload/advert/id/902", sw.getLastLoadedUrl());
		// Without a network the reload button only shows a toast; once the network is back it
		// calls reload exactly once and the button disappears.
		phone.network(false).tap("btn_reload");
		assertEquals("网络未连接", phone.toast());
		phone.network(true).tap("btn_reload");
		assertEquals(1, sw.getReloadInvocations());
		assertEquals(null, phone.find("btn_reload"));
		// Two history entries make the first back go to the WebView, as the single goBack call
		// shows, and the screen stays open; the second back then leaves for MainTabActivity.
		sw.pushEntryToHistory("http://example.com/a");
		sw.pushEntryToHistory("http://example.com/b");
		phone.back();
		on(AdvertisementDetail.class);
		assertEquals(1, sw.getGoBackInvocations());
		phone.back();
		on(MainTabActivity.class);
	}

	@Test
	public void adPageTakesAFullUrlAsItIs() {
		// A full URL in ad_string is loaded unchanged, unlike the banner ads, whose pages are
		// built from server() and the ad id.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AdvertisementDetail.class)
				.putExtra("title", "t").putExtra("ad_string", "https://example.com/x");
		start(i);
		assertEquals("https://example.com/x", shadowOf((WebView) phone.findView("ad_view")).getLastLoadedUrl());
	}

	@Test
	public void categoryGalleryOpensTheCategoryActivities() {
		launch().tap("夏令营");
		on(ActivityCategorization.class);
		assertEquals("夏令营", phone.text("widget_header_title"));
		ListView list = (ListView) phone.findView("pulllistview");
		assertEquals(1, list.getAdapter().getCount());
		phone.tap("阳光夏令营七日营");
		on(ActivityCatDetail.class);
		// The detail screen receives the tapped row as a serialized CourseInfo under courseInfo;
		// course_id 107 is the activity that was tapped.
		assertEquals("107", ((CourseInfo) phone.current().getIntent().getSerializableExtra("courseInfo")).course_id);
	}

	@Test
	public void categoryLoadMoreAsksTheNextPageOfTheSameCategory() {
		launch();
		login();
		LiveCatInfo shows = new LiveCatInfo();
		shows.cat_id = "12";
		shows.catname = "演出展览";
		// Opens the category screen directly with a LiveCatInfo for category 12, a category that
		// has two activities and an empty second page.
		phone.open(new Intent(phone.current(), ActivityCategorization.class).putExtra("liveCatInfo", shows));
		ListView list = (ListView) phone.findView("pulllistview");
		assertEquals(2, list.getAdapter().getCount());
		// waitFor(2500) outlasts the list's load delay before the count is read again.
		phone.swipe("pulllistview", "up").waitFor(2500);
		// page 2 of category 12 is empty: still the same two activities, none of the user's sign-ups added
		assertEquals(2, list.getAdapter().getCount());
		// A pull-down reloads page 1; the list, looked up again, still holds two rows, so
		// refreshing does not append the old rows a second time.
		phone.swipe("pulllistview", "down").waitFor(2500);
		assertEquals(2, ((ListView) phone.findView("pulllistview")).getAdapter().getCount());
	}

	@Test
	public void homeListGroupsByLiveStatusAndOpensEachKind() {
		launch();
		ExpandableListAdapter a = ((ExpandableListView) phone.findView("listView_level2")).getExpandableListAdapter();
		assertEquals(3, a.getGroupCount());
		// Groups must come in this order of is_live, and every child must carry the is_live of its
		// group.
		String[] order = {"1", "0", "-1"};
		for (int g = 0; g < 3; g++) {
			assertEquals(order[g], ((CourseInfo) a.getGroup(g)).is_live);
			for (int c = 0; c < a.getChildrenCount(g); c++)
				assertEquals(order[g], ((CourseInfo) a.getChild(g, c)).is_live);
		}
		CourseInfo live = openHomeRow("1");
		on(MeetActivity.class);
		// 0x111 is 273, the same AudioVideo value that LiveTabTest expects when an upcoming live
		// is opened.
		assertEquals(0x111, phone.current().getIntent().getIntExtra("AudioVideo", 0));
		// The live room receives the row's product as a CourseProductInfo whose id equals the
		// row's product_id.
		assertEquals(live.product_id, ((com.dorbedor.niulailexdd.entity.CourseProductInfo) phone.current().getIntent()
				.getSerializableExtra("courseProductInfo")).id);
		phone.back();
		CourseInfo org = openHomeRow("-1");
		on(SchoolDetailActivity.class);
		// An organisation row opens the school page with a UserInfo that carries the row's
		// user_id.
		assertEquals(org.user_id, ((com.dorbedor.niulailexdd.entity.UserInfo) phone.current().getIntent()
				.getSerializableExtra("userInfo")).user_id);
		phone.back();
	}

	@Test
	public void activityDetailHandsBackTheRowWithItsNewViewCount() {
		launch();
		CourseInfo act = openHomeRow("0");
		// The count is read before the detail screen opens, so the increment it makes shows up as
		// views + 1.
		int views = Integer.parseInt(act.view_num);
		on(ActivityCatDetail.class);
		phone.back();
		on(MainTabActivity.class);
		ExpandableListAdapter a = ((ExpandableListView) phone.findView("listView_level2")).getExpandableListAdapter();
		// getChild(1, 0) is the row opened above: group 1 holds is_live "0" in the order checked
		// by homeListGroupsByLiveStatusAndOpensEachKind.
		assertEquals(String.valueOf(views + 1), ((CourseInfo) a.getChild(1, 0)).view_num);
	}

	@Test
	public void signUpPageRefreshesAndLoadsMoreWithoutDoubling() {
		launch().tap("活动报名");
		ListView list = (ListView) phone.findView("public_childer_list");
		// A pull-up for more rows leaves the count at 4, and so does a later pull-down refresh, so
		// neither step appends rows that are already shown.
		phone.swipe("public_childer_list", "up").waitFor(2500);
		assertEquals(4, list.getAdapter().getCount());
		phone.swipe("public_childer_list", "down").waitFor(2500);
		View shown = phone.findView("public_childer_list");
		assertEquals(4, ((ListView) shown).getAdapter().getCount());
	}

	@Test
	public void homeTabStillWorksAfterTheScreenTurns() {
		launch();
		int listeners = networkListeners();
		phone.rotate(); // MainTabActivity and its tabs come back from the saved state
		assertTrue(phone.shows("今日直播"));
		assertEquals(listeners, networkListeners()); // the old tabs' no-network listeners are gone
		// After the rotation the recreated home list must still open its rows.
		openHomeRow("0");
		on(ActivityCatDetail.class);
		phone.back().doubleTap("首页#1"); // #1: the tab (the page title reads 首页 too)
		on(MainTabActivity.class);
		assertTrue(phone.shows("今日直播"));
	}
}
