package com.dorbedor.niulailexdd.orders;

import org.junit.Test;

public class ProbeTest extends OrderPhoneTest {
	@Test
	public void probe() {
		launch();
		phone.tap("我的").tap("我的订单").idle();
		phone.swipe("meorder_viewpager", "left").idle();
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) phone.current()).getSupportFragmentManager().getFragments())
			System.out.println(f + " hint=" + f.getUserVisibleHint());
		phone.waitFor(3000).idle();
		System.out.println(phone.screen());
	}
}
