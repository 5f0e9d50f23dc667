/*
 * Tests an organisation's detail page, reached from the Organisations tab through openSchool, and
 * the province and city pickers started directly. Collecting is checked by counting "HttpUtils"
 * log lines that mention dotv_product_like, so a request sent while logged out would show. Sharing
 * and dialling are checked through the intents phone.news() reports. The picker tests read the
 * result code and intent the picker finishes with.
 */
package com.dorbedor.niulailexdd.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.CityActivity;
import com.dorbedor.niulailexdd.activity.CourseDetailActivity;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.activity.ProvinceActivity;
import com.dorbedor.niulailexdd.activity.SchoolDetailActivity;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.RegionInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.phone.PhoneTest;

/** An organisation's page (profile, lists, collect, share, dial) and the region pickers. */
public class SchoolDetailTest extends PhoneTest {

	private int likeRequests() {
		int n = 0;
		// The count is compared before and after a tap rather than used as an absolute number.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("HttpUtils"))
			if (l.msg.contains("dotv_product_like"))
				n++;
		return n;
	}

	private void openSchool() {
		launch().tap("机构").tap("星光舞蹈学校");
		assertTrue(phone.current() instanceof SchoolDetailActivity);
	}

	@Test
	public void profileAndListsOpenTheirItems() {
		openSchool();
		assertEquals("教学内容：舞蹈", phone.text("school_content"));
		assertEquals("机构地址：深圳市南山区科技园路1号", phone.text("activity_address"));
		assertEquals("联系电话：0755-26000001", phone.text("telephone"));
		assertTrue(phone.shows("专注少儿街舞"));
		ExpandableListView lists = (ExpandableListView) phone.findView("jiben_list");
		// The page's three groups are an expandable list, and the taps below open one item from
		// each group.
		assertEquals(3, lists.getExpandableListAdapter().getGroupCount()); // 体验课程, 机构活动, 更多机构
		phone.tap("少儿街舞入门班");
		assertTrue(phone.current() instanceof CourseDetailActivity);
		phone.back().tap("少儿舞蹈大赛");
		assertTrue(phone.current() instanceof ActivityCatDetail);
		phone.back().tap("和弦音乐中心");
		assertEquals("和弦音乐中心", phone.text("schoole_detail_name"));
	}

	@Test
	public void collectAsksForLoginFirstThenCollects() {
		openSchool();
		int before = likeRequests();
		phone.tap("layout_activity");
		assertTrue(phone.current() instanceof LoginActivity);
		assertEquals("nothing is sent while logged out", before, likeRequests());
		// A successful login on the login screen returns to the detail page, where the collect tap
		// is repeated.
		phone.type("login_et_phone", "13800000000").type("login_et_pwd", "123456").tap("login_btn_login");
		assertTrue(phone.current() instanceof SchoolDetailActivity);
		phone.tap("layout_activity");
		assertEquals("收藏成功", phone.toast());
		// The collected state is read from the image's content description.
		assertEquals("已收藏", phone.findView("img_activity").getContentDescription());
		// Leaving the school and opening it again shows the state as loaded from the server.
		phone.back().tap("星光舞蹈学校");
		assertEquals("the server keeps it", "已收藏", phone.findView("img_activity").getContentDescription());
	}

	@Test
	public void shareAndDial() {
		openSchool();
		// The result is dropped so that the next call reports only the share.
		phone.news();
		phone.tap("img_share");
		String shared = phone.news();
		assertTrue(shared, shared.contains("android.intent.action.SEND") && shared.contains("星光舞蹈学校"));
		phone.tap("btn_telephone");
		assertTrue(phone.news().contains("android.intent.action.DIAL tel:0755-26000001"));
	}

	@Test
	public void provincePickerReturnsProvinceAndCityPickedInCityActivity() {
		Activity picker = start(new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class)).current();
		// The province list is swiped until the row is on screen, since it is not among the first
		// rows.
		while (phone.find("浙江") == null)
			phone.swipe("province_list", "up");
		phone.tap("浙江");
		assertTrue(phone.current() instanceof CityActivity);
		// Province, city and district are picked in CityActivity, which finishes the province
		// picker as well.
		phone.tap("浙江省").tap("杭州市").tap("西湖区");
		assertTrue(picker.isFinishing());
		// The province picker returns the province and the city in its result intent with this
		// result code.
		assertEquals(40001, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("浙江", ((RegionInfo) result.getSerializableExtra("province")).name);
		City city = (City) result.getSerializableExtra("city");
		assertEquals("杭州市", city.getCity());
		assertEquals("330100", city.getCityCode());
		assertEquals("西湖区", city.getDistrict());
	}

	@Test
	public void cityPickerTabsNeedTheLevelAbove() {
		Activity picker = start(new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)).current();
		// A city is needed before the district tab, so the toast shows and the picker stays open.
		phone.tap("四川省").tap("rb_district");
		assertEquals("您还没有选择城市", phone.toast());
		assertFalse(picker.isFinishing());
		phone.tap("rb_province").tap("广东省").tap("深圳市").tap("南山区");
		City city = (City) shadowOf(picker).getResultIntent().getSerializableExtra("city");
		// The result's province, city and district join into the full place name.
		assertEquals("广东省深圳市南山区", city.getProvince() + city.getCity() + city.getDistrict());
		assertEquals("440305", city.getDistrictCode());
	}
}
