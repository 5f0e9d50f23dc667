package com.dorbedor.niulailexdd.mine;

import org.junit.Test;

public class DebugTest extends MinePhoneTest {
	@Test
	public void dbg() throws Exception {
		logIn(USER);
		like("1", "202", "203", "204", "205", "206", "207", "208", "209", "210", "17001");
		openFromMe("layout_zhibo");
		for (int i = 0; i < 10; i++) {
			phone.swipe("pullListView", "up");
			phone.waitFor(2500);
			android.widget.ListView l = (android.widget.ListView) phone.findView("pullListView"); System.out.println("DBG rows " + rows("pullListView") + " first " + l.getFirstVisiblePosition() + " last " + l.getLastVisiblePosition() + " " + phone.news());
		}
		System.out.println("DBG " + phone.screen());
	}
}
