/*
 * Opens three picker screens directly with the intent extras they read, drives them with the phone
 * helper of MinePhoneTest, and checks what each hands back. Results are read either from the
 * Robolectric shadow of the screen (result code and result extras) or from the static search
 * fields of CommonValue. The search-mode test relies on CommonValue keeping its values between the
 * two starts within one test.
 */
package com.dorbedor.niulailexdd.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.activity.FiltersActivity;
import com.dorbedor.niulailexdd.activity.JigouFiltersActivity;
import com.dorbedor.niulailexdd.activity.SelectLiveActivity;
import com.dorbedor.niulailexdd.mine.MinePhoneTest;

import org.junit.Test;

/** The pickers that nothing in the app starts (or starts in this mode): they are opened with the extras they read. */
public class PickersTest extends MinePhoneTest {
	@Test
	public void filtersSearchModeSetsAndClearsTheKeyword() {
		start(intent(FiltersActivity.class).putExtra("FROM", "SEARCH"));
		Activity screen = phone.current();
		phone.type("search_keywords", "街舞");
		phone.tap("search_btn_ok");
		assertEquals("街舞", CommonValue.SEARCH_KEYWORDS);
		assertEquals(60001, shadowOf(screen).getResultCode());
		// A category is set first so that the clear button is seen to reset SEARCH_CATID as well
		// as the keyword, rather than leaving a value that was already empty.
		CommonValue.SEARCH_CATID = "1";
		start(intent(FiltersActivity.class).putExtra("FROM", "SEARCH"));
		phone.tap("search_btn_clear");
		assertEquals("", CommonValue.SEARCH_KEYWORDS);
		assertEquals("", CommonValue.SEARCH_CATID);
	}

	@Test
	public void jigouFiltersReturnsTheSelectedCategories() {
		start(intent(JigouFiltersActivity.class));
		Activity screen = phone.current();
		phone.tap("niutv_search");
		assertEquals("亲选择分类", phone.toast());
		phone.tap("舞蹈");
		phone.tap("美术");
		phone.tap("音乐");
		phone.tap("美术"); // a second tap takes it back
		phone.tap("niutv_search");
		assertEquals(10001, shadowOf(screen).getResultCode());
		// 美术 was tapped twice and so drops out, which leaves 舞蹈 and 音乐 in tap order; the catid and
		// catname lists must line up in that same order.
		assertEquals("1,2", shadowOf(screen).getResultIntent().getStringExtra("catid"));
		assertEquals("舞蹈,音乐", shadowOf(screen).getResultIntent().getStringExtra("catname"));
	}

	@Test
	public void selectLiveReturnsTheRoom() throws Exception {
		logIn(ORG);
		start(intent(SelectLiveActivity.class));
		Activity screen = phone.current();
		phone.tap("街舞第2课：地板动作");
		assertEquals(10010, shadowOf(screen).getResultCode());
		assertEquals("302", shadowOf(screen).getResultIntent().getStringExtra("SELECT_LIVE_ID"));
		assertEquals("街舞第2课：地板动作", shadowOf(screen).getResultIntent().getStringExtra("SELECT_LIVE_NAME"));
	}
}
