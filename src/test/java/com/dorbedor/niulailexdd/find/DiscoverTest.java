/*
 * Walks the Discover tab from its category list into one category's article list and then into
 * single articles, using the phone helper of PhoneTest. Each screen on the way has its own
 * pull-to-refresh list with the id pullListView. The counts and titles asserted are those the
 * server returns: 3 categories, 10 articles on a page and one more on page 2.
 */
package com.dorbedor.niulailexdd.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorbedor.niulailexdd.activity.ConsultlistDeatilActivity;
import com.dorbedor.niulailexdd.entity.ConsultlistInfo;
import com.dorbedor.niulailexdd.maintabs.MessageFragmentNews;

import org.junit.Test;

import standin.phone.PhoneTest;

/** The Discover tab, a category's articles and an article. */
public class DiscoverTest extends PhoneTest {

	/**
	 * Looked up anew on each call because every screen that opens has its own list with this id.
	 */
	private ListView list() {
		return (ListView) phone.findView("pullListView");
	}

	@Test
	public void categoriesRefreshAndOpenTheirArticles() {
		launch().tap("发现");
		assertEquals(3, list().getCount());
		phone.swipe("pullListView", "down").waitFor(2500);
		assertEquals("refreshed", 3, list().getCount());
		phone.tap("育儿知识");
		assertTrue(phone.current() instanceof MessageFragmentNews);
		assertEquals("育儿知识", phone.text("widget_header_title"));
		assertEquals(3, list().getCount());
		assertEquals("家长圈热帖：孩子的第一堂兴趣课", ((ConsultlistInfo) list().getItemAtPosition(0)).title);
	}

	@Test
	public void articleListStartsAtPageOneAndLoadsMore() {
		launch().tap("发现").tap("教育资讯");
		assertEquals(10, list().getCount());
		assertEquals("秋季学期课外培训新规要点", ((ConsultlistInfo) list().getItemAtPosition(0)).title);
		// Pulls up at most ten times and stops as soon as the count moves past 10, so a slow load
		// gets more tries and a list that never grows ends after ten swipes.
		for (int i = 0; i < 10 && list().getCount() == 10; i++)
			phone.swipe("pullListView", "up");
		assertEquals("page 2 shown", 11, list().getCount());
		assertEquals("培训机构退费常见问题解答", ((ConsultlistInfo) list().getItemAtPosition(10)).title);
	}

	@Test
	public void articleOpensTheServersPage() {
		launch().tap("发现").tap("教育资讯").tap("秋季学期课外培训新规要点");
		assertTrue(phone.current() instanceof ConsultlistDeatilActivity);
		WebView page = (WebView) phone.findView("com_content_news");
		// Only the end of the URL is checked, so the test doesn't depend on the server address;
		// consult_id 401 belongs to the article tapped.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?s=Appload/consult/consult_id/401"));
	}

	@Test
	public void stockArticleShowsItsOwnBody() {
		launch().tap("发现").tap("育儿知识").tap("家长圈热帖");
		// This article carries its own body, so the page view is hidden and the body is loaded as
		// data into com_content instead of by URL.
		assertEquals(View.GONE, phone.current().findViewById(com.dorbedor.niulailexdd.R.id.com_content_news).getVisibility());
		assertEquals("家长圈热帖：孩子的第一堂兴趣课", phone.text("text_news_title"));
		assertEquals("家长圈", phone.text("text_news_type"));
		// posted two hours ago: yesterday during the first two hours of a day
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) >= 2 ? "2小时前" : "昨天",
				phone.text("text_news_posttime"));
		assertTrue(shadowOf((WebView) phone.findView("com_content")).getLastLoadDataWithBaseURL().data.contains("第一堂课别急着看成果"));
	}
}
