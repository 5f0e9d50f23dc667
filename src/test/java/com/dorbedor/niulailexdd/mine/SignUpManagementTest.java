/*
 * Checks the sign-up management screen as the seed organisation account, logging in before each
 * test and opening the screen from the Me tab. It reads the summary fields of the first row of the
 * activity and course sign-up lists, and checks paging by pulls. It also checks the empty view
 * left by a failed first load.
 */
package com.dorbedor.niulailexdd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.activity.SignUpDetailActivity;
import com.dorbedor.niulailexdd.fragment.ActivitySignUpFragment;

import org.junit.Before;
import org.junit.Test;

/** SignUpManagement (报名管理 on the Me tab of an organisation) with its two sign-up lists. */
public class SignUpManagementTest extends MinePhoneTest {
	@Before
	public void org() throws Exception {
		logIn(ORG);
	}

	@Test
	public void switchesTabsAndOpensTheApplicants() {
		openFromMe("rl_my_coursetable");
		assertEquals("少儿舞蹈大赛", phone.text("signup_name"));
		assertEquals("报名人数: 1", phone.text("signup_number"));
		assertEquals("收藏人数: 2", phone.text("shoucang_number"));
		assertEquals("报名总额: 50.00", phone.text("signup_totalprice"));
		// The course tab swaps the list's content, so the same field ids now show the course's row
		// and its total.
		phone.tap("课程报名");
		assertEquals("少儿街舞入门班", phone.text("signup_name"));
		assertEquals("报名总额: 228.00", phone.text("signup_totalprice"));
		phone.tap("报名名单");
		assertEquals(SignUpDetailActivity.class, phone.current().getClass());
		assertTrue(phone.shows("张小明"));
		// The Home tab's double-tap refresh still reaches a Home page, not this screen's fragment.
		assertFalse(CommonValue.homeTabCurrentPage instanceof ActivitySignUpFragment);
	}

	@Test
	public void pullToRefreshAndAnEmptyNextPage() {
		openFromMe("rl_my_coursetable");
		pull("public_childer_list", "down");
		assertEquals(1, rows("public_childer_list"));
		// Page 2 is empty, so the pull up leaves the single row and its content in place.
		pull("public_childer_list", "up");
		assertEquals(1, rows("public_childer_list"));
		assertEquals("少儿舞蹈大赛", phone.text("signup_name"));
	}

	@Test
	public void aFailedFirstLoadShowsTheEmptyViewUntilARefresh() {
		launch().tap("我的");
		String server = CommonValue.BASE_URL;
		// A closed local port makes the first load fail; the finally block restores the address so
		// later pulls and tests reach the server again.
		CommonValue.BASE_URL = "http://localhost:1/";
		try {
			phone.tap("rl_my_coursetable");
		} finally {
			CommonValue.BASE_URL = server;
		}
		assertEquals("暂无报名", phone.text("no_content"));
		// A pull up after the failed load keeps the empty view; only the pull down below loads
		// page 1.
		pull("public_childer_list", "up");
		assertEquals("暂无报名", phone.text("no_content"));
		pull("public_childer_list", "down");
		assertEquals("少儿舞蹈大赛", phone.text("signup_name"));
	}
}
