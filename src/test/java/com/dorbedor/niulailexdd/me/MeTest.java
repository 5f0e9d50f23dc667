/*
 * Drives the Me tab and the screens reached from it with the account helpers of AccountTestBase.
 * After logging in with a fixture account, each test checks the views and also the server's copy
 * of the user, read with serverUser, so that edits and applications are seen to reach the server.
 * One account is a plain user and the other a certified organisation, which decides whether the
 * organisation-only entries are shown. Screens are identified by their class name from screen(),
 * and each is closed again so that the next step starts from MainTabActivity.
 */
package com.dorbedor.niulailexdd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.account.AccountTestBase;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.google.gson.JsonObject;
import org.junit.Test;

/** Tests of the Me screens: the Me tab, profile, settings, organisation certification. */
public class MeTest extends AccountTestBase {

	@Test
	public void meTabShowsProfileKbAndFollowCounts() {
		// Likes product 202 as type 1 before logging in, so the followed-lives count includes it;
		// the server's status must be 1 before the test goes on.
		assertEquals(1, serverPost("?m=Course&a=dotv_product_like", "user_id", "10001", "apikey", "ak10001test", "type", "1",
				"product_id", "202").get("status").getAsInt());
		loginFromMeTab("13800000000", "123456");
		assertEquals("张小明", phone.text("space_user_name"));
		assertEquals("0", phone.text("space_kb"));
		assertEquals("2", phone.text("zhibo_count")); // followed lives (type 1)
		assertEquals("1", phone.text("huifang_count")); // followed playbacks (type 0)
		assertEquals("1", phone.text("jigou_count"));
		assertNull(phone.find("rl_my_coursetable")); // sign-up management: organisations only
	}

	@Test
	public void entriesNeedALoginFirst() {
		launch();
		phone.tap("我的");
		// While logged out, each entry must open LoginActivity with login_type "11111", and back
		// must return to the main screen.
		for (String entry : new String[] { "rl_sapce_kb", "rl_find_collect", "me_find_collect", "space_user_name" }) {
			phone.tap(entry);
			assertEquals(entry, "LoginActivity", screen());
			assertEquals("11111", phone.current().getIntent().getStringExtra("login_type"));
			phone.back();
			assertEquals(entry, "MainTabActivity", screen());
		}
	}

	/**
	 * Taps an entry and checks the screen's class name and, when extra is given, one string extra;
	 * it then finishes the screen directly instead of pressing back, and waitFor(0) lets the
	 * finish run before MainTabActivity is checked.
	 */
	private void opens(String entry, String activity, String extra, String value) {
		phone.tap(entry);
		assertEquals(entry, activity, screen());
		if (extra != null)
			assertEquals(entry, value, phone.current().getIntent().getStringExtra(extra));
		phone.current().finish();
		phone.waitFor(0);
		assertEquals(entry, "MainTabActivity", screen());
	}

	@Test
	public void entriesOpenTheirScreens() {
		loginFromMeTab("13800000002", "123456");
		opens("rl_my_coursetable", "SignUpManagement", null, null);
		opens("rl_sapce_kb", "SpaceWalletActivity", null, null);
		// The same activity serves two lists, told apart by orderModetype "111" and "222".
		opens("me_find_collect", "MeOrderActivity", "orderModetype", "111");
		opens("rl_buy_order", "MeOrderActivity", "orderModetype", "222");
		opens("rl_find_collect", "MeCourseActivity", null, null);
		opens("rl_find_activity", "SpaceMyCourseZhiBoActivity", null, null);
		opens("layout_zhibo", "MeCourseFollowActivity", null, null);
		opens("layout_huifang", "MeActivityFollow", null, null);
		opens("layout_sch", "MeSchoolFollowActivity", null, null);
		opens("niutv_search", "UserSettingActivity", null, null);
	}

	@Test
	public void editTheProfileAndSubmitIt() {
		loginFromMeTab("13800000000", "123456");
		phone.tap("space_user_name");
		assertEquals("SpaceIdentifyActivity", screen());
		assertEquals("广东深圳", phone.text("tv_address"));
		phone.tap("layout_name").type("edit_text", "张大明").tap("download_agreement");
		phone.tap("layout_info").type("edit_text", "喜欢画画").tap("download_agreement");
		// An age of 120 is refused with a toast, and so is a number too large to parse; the edit
		// screen stays open until 9 is entered.
		phone.tap("layout_domain").type("edit_text", "120").tap("download_agreement");
		assertEquals("你的活不了这么长的...", phone.toast());
		phone.type("edit_text", "99999999999").tap("download_agreement"); // too long for an int
		assertEquals("你的活不了这么长的...", phone.toast());
		assertEquals("UserEditActivity", screen());
		phone.type("edit_text", "9").tap("download_agreement");
		assertEquals("9", phone.text("tv_domain"));
		// The typed name has 23 characters (two runs of ten plus three), but only 21 remain in the
		// field, so the field caps the length at 21.
		phone.tap("layout_schoolname").type("edit_text", "一二三四五六七八九十一二三四五六七八九十一二三");
		assertEquals(21, phone.text("edit_text").length());
		phone.tap("download_agreement");
		phone.tap("layout_sex").tap("男");
		// Names with #1 tap a second view carrying the same text, here the city 北京 after the
		// province 北京.
		phone.tap("layout_address").tap("北京").tap("北京#1").tap("东城区");
		phone.tap("btn_space_apply");
		assertEquals("保存成功", phone.toast());
		assertEquals("MainTabActivity", screen());
		assertEquals("张大明", phone.text("space_user_name"));

		JsonObject u = serverUser("10001");
		assertEquals("张大明", u.get("realname").getAsString());
		assertEquals("喜欢画画", u.get("user_info").getAsString());
		// The street address is left as it was, while region and block come from the 北京 / 东城区
		// pick; block is stored as 东城, and 男 is stored as user_gender "0".
		assertEquals("深圳市南山区桃园路8号", u.get("address").getAsString());
		assertEquals("9", u.get("user_age").getAsString());
		assertEquals(21, u.get("nickname").getAsString().length());
		assertEquals("0", u.get("user_gender").getAsString());
		assertEquals("北京", u.get("region").getAsString());
		assertEquals("东城", u.get("block").getAsString());
	}

	@Test
	public void aProfileSubmittedUnchangedKeepsTheRegion() {
		loginFromMeTab("13800000000", "123456");
		// A submit with no field touched must keep the stored province and region rather than
		// overwrite them.
		phone.tap("space_user_name").tap("btn_space_apply");
		JsonObject u = serverUser("10001");
		assertEquals("广东", u.get("province").getAsString());
		assertEquals("深圳", u.get("region").getAsString());
	}

	@Test
	public void changeTheAvatarFromTheGalleryAndTheCamera() {
		loginFromMeTab("13800000000", "123456");
		String before = serverUser("10001").get("user_head").getAsString();
		// Each save must change the stored head on the server: first from the gallery, then from
		// the camera, each compared with the value before it.
		phone.tap("space_user_head").tap("layout_logo").tap("手机相册").tap("btn_space_apply");
		assertEquals("保存成功", phone.toast());
		String gallery = serverUser("10001").get("user_head").getAsString();
		assertNotEquals(before, gallery);
		phone.tap("space_user_head").tap("layout_logo").tap("手机拍照").tap("btn_space_apply");
		assertNotEquals(gallery, serverUser("10001").get("user_head").getAsString());
	}

	@Test
	public void checkForAnUpdate() {
		loginFromMeTab("13800000000", "123456");
		phone.tap("space_user_head").tap("btn_space_update");
		// Polls up to 100 times at 100 ms, about 10 s in all, before the final assert decides.
		for (int i = 0; i < 100 && !phone.shows("您当前已经是最新版本"); i++)
			phone.waitFor(100); // the check runs on a thread of its own
		assertTrue(phone.shows("您当前已经是最新版本"));
	}

	@Test
	public void settingsCacheAboutServiceAndLogOut() {
		loginFromMeTab("13800000000", "123456");
		phone.tap("niutv_search");
		// Before clearing, the bracket must hold a size with at least one non-zero digit; after
		// clearing it reads 0KB.
		assertTrue(phone.text("clean_cache"), phone.text("clean_cache").matches("清除缓存\t\\(.*[1-9].*\\)"));
		phone.tap("clean_cache");
		assertEquals("缓存清理成功", phone.toast());
		assertEquals("清除缓存\t(0KB)", phone.text("clean_cache"));

		phone.tap("关于我们");
		assertEquals("AboutTabsActivity", screen());
		assertEquals("版本 " + app().getVersionName(), phone.text("about_version"));
		phone.back();

		phone.tap("在线客服");
		assertEquals("ChatActivity", screen());
		// The chat screen receives a FriendInfo under the key UserInfo whose friendid is the
		// customer-service id from CommonValue.
		FriendInfo kefu = (FriendInfo) phone.current().getIntent().getSerializableExtra("UserInfo");
		assertEquals(CommonValue.KEFU_USER_ID, kefu.friendid);
		phone.current().finish();
		phone.waitFor(0);

		// Logging out opens the login screen and clears the login state, so back on the Me tab the
		// login button shows.
		phone.tap("space_exit");
		assertEquals("LoginActivity", screen());
		assertFalse(app().isLogin());
		phone.back();
		assertEquals("MainTabActivity", screen());
		phone.tap("我的");
		assertNotNull(phone.find("btn_login"));
	}

	@Test
	public void applyForOrganisationCertificationThenSeeItUnderReview() {
		loginFromMeTab("13800000000", "123456");
		phone.tap("rl_school_my_coursetable");
		assertEquals("JiGouRenZhengActivity", screen());
		// Submitting checks the fields in order (name, then phone, then region); each missing or
		// wrong one shows its own toast and stops the submit.
		phone.tap("jigou_btn_submit");
		assertEquals("请输入机构名称", phone.toast());
		phone.type("jigou_et_schoolname", "小明美术").type("jigou_et_parent_name", "张女士").type("jigou_et_parent_tel", "1380000");
		phone.tap("jigou_btn_submit");
		assertEquals("请输入正确的联系电话", phone.toast());
		phone.type("jigou_et_parent_tel", "13800000000").tap("jigou_btn_submit");
		assertEquals("请选择所在地区", phone.toast());
		phone.tap("jigou_tv_region").tap("广东省#1").tap("深圳市#1").tap("南山区");
		phone.tap("jigou_tv_license");
		assertEquals(View.VISIBLE, phone.findView("jigou_img_license").getVisibility());
		phone.tap("jigou_btn_submit");
		assertEquals("提交成功,请等待审核", phone.toast());
		assertEquals("MainTabActivity", screen());
		// After submitting, both the app's user_auth and the server's are "-1", and the same entry
		// then opens the under-review screen.
		assertEquals("-1", app().getLoginUserAuth());

		JsonObject u = serverUser("10001");
		assertEquals("小明美术", u.get("schoolname").getAsString());
		assertEquals("-1", u.get("user_auth").getAsString());
		assertTrue(u.get("IDcard_img").getAsString().length() > 0);
		phone.tap("rl_school_my_coursetable");
		assertEquals("SchoolDaiShenHe", screen());
		assertEquals("正在审核", phone.text("shenhe_status"));
	}

	@Test
	public void aCertifiedOrganisationSeesItApproved() {
		loginFromMeTab("13800000002", "123456");
		phone.tap("rl_school_my_coursetable");
		assertEquals("审核通过", phone.text("shenhe_status"));
	}
}
