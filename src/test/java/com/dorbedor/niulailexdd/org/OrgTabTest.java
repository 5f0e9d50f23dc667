/*
 * Tests the Organisations tab of the main screen without logging in. Each test launches the app
 * and taps "机构". It then drives the "teacher_list" list of UserInfo rows through paging, the
 * category and region filters, and the nearby filter with and without a location. It also covers
 * the banner and search entries, the map page, and a detach and attach of the tab's fragment.
 */
package com.dorbedor.niulailexdd.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.activity.HtmlWebViewProtogenesisApp;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.activity.WebActivity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.maintabs.EduFragmentPublicOrg;

import org.junit.Test;

import standin.phone.PhoneTest;

/** The Organisations tab: list, filters, nearby, banner, search, map page. */
public class OrgTabTest extends PhoneTest {

	private ListView list() {
		return (ListView) phone.findView("teacher_list");
	}

	private UserInfo row(int i) {
		return (UserInfo) list().getItemAtPosition(i);
	}

	@Test
	public void browsePagesAndOpenAnOrganisation() {
		launch().tap("机构");
		// Page 1 of the unfiltered list holds ten organisations.
		assertEquals(10, list().getCount());
		assertEquals("星光舞蹈学校", row(0).schoolname);
		// The swipes stop as soon as the count changes, after at most ten; page 2 adds two rows,
		// giving 12.
		for (int i = 0; i < 10 && list().getCount() == 10; i++)
			phone.swipe("teacher_list", "up");
		assertEquals("page 2 appended", 12, list().getCount());
		for (int i = 0; i < 10 && list().getCount() == 12; i++)
			phone.swipe("teacher_list", "down").waitFor(2500); // scrolls up, then refreshes: page 1 again
		assertEquals(10, list().getCount());
		phone.tap("和弦音乐中心");
		assertTrue(phone.current() instanceof SchoolDetailActivity);
		assertEquals("和弦音乐中心", phone.text("schoole_detail_name"));
	}

	@Test
	public void filterByCategoryThenAll() {
		launch().tap("机构").tap("layout_feilei").tap("音乐");
		assertEquals("音乐", phone.text("feilei_text"));
		assertEquals(3, list().getCount());
		// Every row of the filtered list carries the chosen category.
		for (int i = 0; i < 3; i++)
			assertEquals("音乐", row(i).catname);
		phone.tap("layout_feilei").tap("全部");
		assertEquals(10, list().getCount());
	}

	@Test
	public void filterByRegionProvinceCityDistrict() {
		launch().tap("机构").tap("layout_quyu");
		assertTrue(phone.shows("广东省"));
		phone.tap("北京市").tap("rb_district");
		assertEquals("您还没有选择城市", phone.toast()); // the district tab needs a city first
		// back to the province first shown: its city is chosen afresh
		phone.tap("rb_province").tap("广东省").tap("深圳市").tap("福田区");
		assertEquals("福田区", phone.text("quyu_text"));
		// The district filter leaves a single organisation.
		assertEquals(1, list().getCount());
		assertEquals("和弦音乐中心", row(0).schoolname);
	}

	@Test
	public void nearbyNeedsTheLocationAndSortsByDistance() {
		launch().tap("机构").tap("layout_fujin");
		assertTrue("no fix yet: nothing is near", phone.shows("暂无数据"));
		// With a location set, the tab is left and entered again so the nearby filter loads with
		// the fix.
		phone.location(22.54, 113.96).tap("首页").tap("机构").tap("layout_fujin");
		assertEquals(2, list().getCount());
		assertEquals("星光舞蹈学校", row(0).schoolname);
		// The first row's distance is shown with one decimal and a km unit.
		assertEquals("1.0km", phone.text("user_item_address"));
		assertEquals("灵动形体工作室", row(1).schoolname);
	}

	@Test
	public void bannerAdAndSearchOpen() {
		launch().tap("机构").tap("优质机构入驻招募");
		assertTrue(phone.current() instanceof HtmlWebViewProtogenesisApp);
		WebView page = (WebView) phone.findView("html_webview");
		// The banner opens a web page whose URL ends with the advert's path and id.
		assertTrue(page.getUrl().endsWith("?s=Appload/advert/id/905"));
		phone.back().tap("niutv_search");
		assertTrue(phone.current() instanceof ActivitySearchCourse);
	}

	@Test
	public void locationOpensTheMapPage() {
		launch().location(22.54, 113.95, "广东省", "深圳市", "南山区").tap("机构").tap("位置");
		assertTrue(phone.current() instanceof WebActivity);
		assertEquals("星光舞蹈", phone.text("widget_header_title"));
		// The map page loads a URL that starts with the location's latitude.
		assertTrue(shadowOf((WebView) phone.findView("web_webview")).getLastLoadedUrl().startsWith("http://m.amap.com/?q=22.5"));
	}

	/** A view made again while the tab shows gets the (cached, at once) rows on its own list. */
	@Test
	public void viewMadeAgainWhileVisibleShowsItsRows() {
		launch().tap("机构");
		FragmentActivity main = (FragmentActivity) phone.current();
		Fragment org = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof EduFragmentPublicOrg)
				org = f;
		// Detach then attach rebuild the fragment's view while the tab is shown, and the new list
		// must get its ten rows again.
		main.getSupportFragmentManager().beginTransaction().detach(org).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(org).commitNow();
		phone.idle();
		assertEquals(10, list().getCount());
	}
}
