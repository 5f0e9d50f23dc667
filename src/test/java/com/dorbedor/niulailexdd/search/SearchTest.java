/*
 * Drives search through the phone helper: it opens ActivitySearchCourse from the main screen,
 * enters keywords by tapping a hot word or typing, and reads the grouped results. It then follows
 * a group into SearchChilderActivity and a row into MeetActivity, ActivityCatDetail or
 * SchoolDetailActivity. group(i) renders result row i as its title followed by its count, so an
 * assertion such as "机构11" checks both the group and how many hits it holds.
 */
package com.dorbedor.niulailexdd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.ActivitySearchCourse;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.activity.SearchChilderActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.phone.PhoneTest;

/** Search: hot keywords, search as you type, result groups and their items. */
public class SearchTest extends PhoneTest {

	private ListView list(String id) {
		// The cast fails with ClassCastException if the id names a view that is not a ListView.
		return (ListView) phone.findView(id);
	}

	private String group(int i) {
		// For example, a row with se_title "直播" and se_num 3 gives "直播3".
		CourseInfo c = (CourseInfo) list("course_search_list").getItemAtPosition(i);
		return c.se_title + c.se_num;
	}

	@Test
	public void hotKeywordShowsGroupsAndALiveOpensItsRoom() {
		launch().tap("niutv_search");
		assertTrue(phone.current() instanceof ActivitySearchCourse);
		phone.tap("街舞");
		assertEquals("街舞", phone.text("niutv_search_edit"));
		// The classify panel is hidden once a keyword is in the search box.
		assertEquals(View.GONE, phone.current().findViewById(com.dorbedor.niulailexdd.R.id.layout_classify).getVisibility());
		assertEquals("直播3", group(0));
		assertEquals("活动0", group(1));
		assertEquals("机构1", group(2));
		phone.tap("活动");
		// The "活动" group holds 0 hits, so opening it only shows a toast.
		assertEquals("内容不存在...", phone.toast());
		phone.tap("直播");
		assertTrue(phone.current() instanceof SearchChilderActivity);
		// The group list holds the 3 hits its count announced.
		assertEquals(3, list("pullListView").getCount());
		phone.tap("街舞第1课：基本律动");
		assertTrue(phone.current() instanceof MeetActivity);
	}

	@Test
	public void typedKeywordAfterALoadMoreStartsAtPageOne() {
		launch().tap("机构").tap("niutv_search").type("niutv_search_edit", "街舞");
		assertEquals(3, list("course_search_list").getCount());
		phone.swipe("course_search_list", "up"); // asks for page 2: nothing more
		phone.type("niutv_search_edit", "音乐");
		// The new keyword gives 3 rows rather than adding to the earlier ones, because the
		// load-more before it does not carry its page number over to the new search.
		assertEquals(3, list("course_search_list").getCount());
		assertEquals("机构3", group(2)); // one by its name, all three by their category
		// Clearing the box brings the classify panel back.
		phone.tap("search_del");
		assertEquals(View.VISIBLE, phone.current().findViewById(com.dorbedor.niulailexdd.R.id.layout_classify).getVisibility());
		phone.type("niutv_search_edit", "大赛").enter("niutv_search_edit", "search");
		assertEquals("活动1", group(1));
		phone.tap("活动").tap("少儿舞蹈大赛");
		assertTrue(phone.current() instanceof ActivityCatDetail);
	}

	@Test
	public void hotKeywordsAsTheFirstCachedCall() throws Exception {
		// mCache is a static field, so it is set on a null target; clearing it makes the
		// hot-keyword request run first with no cache in place.
		java.lang.reflect.Field cache = BaseApiClient.class.getDeclaredField("mCache");
		cache.setAccessible(true);
		cache.set(null, null);
		start(new Intent(RuntimeEnvironment.getApplication(), ActivitySearchCourse.class));
		assertTrue(phone.shows("夏令营"));
	}

	@Test
	public void organisationResultsPageAndOpenTheTappedOne() {
		launch().tap("niutv_search").type("niutv_search_edit", "课");
		assertEquals("机构11", group(2));
		phone.tap("机构");
		ListView rows = list("pullListView");
		// The first page holds 10 of the 11 hits.
		assertEquals(10, rows.getCount());
		// Swipes at most 10 times, stopping as soon as the count changes. The next line expects
		// 11, which is the second page adding its single row.
		for (int i = 0; i < 10 && list("pullListView").getCount() == 10; i++)
			phone.swipe("pullListView", "up");
		assertEquals("page 2 shown", 11, list("pullListView").getCount());
		// Keeps swiping until the named row can be found.
		while (phone.find("灵动形体工作室") == null)
			phone.swipe("pullListView", "up");
		phone.tap("灵动形体工作室");
		assertTrue(phone.current() instanceof SchoolDetailActivity);
		assertEquals("灵动形体工作室", phone.text("schoole_detail_name"));
		phone.back().type("niutv_search_edit", "音乐");
		// Typing a new keyword on the group screen replaces its 11 rows with the 3 matches for
		// "音乐".
		assertEquals("a new keyword replaces the rows", 3, list("pullListView").getCount());
		phone.tap("和弦音乐中心");
		assertEquals("和弦音乐中心", phone.text("schoole_detail_name"));
	}
}
