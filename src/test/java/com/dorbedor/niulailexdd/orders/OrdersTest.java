/*
 * Exercises the order screens as seed user 10001. A screen is opened either directly with start
 * and an order id extra, or through the Me tab with openOrders. The tests tap through lists,
 * detail, pay and comment screens and compare the UI with the server's copy of the order, read by
 * order(). A confirm tap without PayTask.answerNextPaid just before it ends in the payment failure
 * screen. The private helpers rows and loadMore read and page the "me_order_list" list.
 */
package com.dorbedor.niulailexdd.orders;

import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.activity.ActivityDetail;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.activity.CourseDetailActivity;
import com.dorbedor.niulailexdd.activity.CourseOrderPayActivity;
import com.dorbedor.niulailexdd.activity.CoursePayActivity;
import com.dorbedor.niulailexdd.activity.EduFragmentPublicDetail;
import com.dorbedor.niulailexdd.activity.MeOrderActivity;
import com.dorbedor.niulailexdd.activity.MeOrderDetailActivity;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.MeWholeOrderAdapter;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tests of the order screens: order lists, order detail, paying (online payment stand-in), sign-up orders. */
public class OrdersTest extends OrderPhoneTest {

	private int rows() {
		return ((ListView) phone.findView("me_order_list")).getCount();
	}

	/** Scrolls the order list to its end, pulls up there and waits out the list's 2 s delay: the rows then. */
	private int loadMore() {
		ListView list = (ListView) phone.findView("me_order_list");
		// Selecting the last row puts the list at its end, so the swipe that follows pulls for the
		// next page instead of scrolling.
		list.setSelection(list.getCount() - 1);
		// The 2500 ms wait outlasts the list's 2 s delay before loading, so rows() counts the
		// appended page.
		phone.waitFor(100).swipe("me_order_list", "up").waitFor(2500);
		return rows();
	}

	private void openOrders(String entry) {
		launch();
		phone.tap("我的").tap(entry).idle();
	}

	@Test
	public void unpaidAnswerShowsFailureAndRetryPays() {
		for (int i = 0; i < 11; i++) // course 101 gets a second page of comments
			serverPost("?m=Course&a=doaddcomments", "user_id", UID, "apikey", KEY, "courseid", "101", "comment_body", "c" + i, "stars", "5");
		start(intent(MeOrderDetailActivity.class).putExtra("order_id", "501").putExtra("type", "1")).idle();
		assertEquals("待付款", phone.text("order_detail_status"));
		phone.tap("继续支付").idle();
		assertTrue(phone.current() instanceof CoursePayActivity);
		assertEquals("￥199.00", phone.text("course_pay_fee"));
		phone.tap("去支付").tap("确认支付").idle();
		assertEquals("支付未完成", phone.toast());
		assertTrue(phone.shows("支付失败"));
		// The failed answer leaves statuspay at "0" on the server, so the order can still be paid.
		assertEquals("0", order("501").get("statuspay").getAsString());

		// Retry leads to CourseOrderPayActivity rather than CoursePayActivity; answerNextPaid is
		// set after "去支付" so only the following confirm is answered paid.
		phone.tap("重新支付").idle();
		assertTrue(phone.current() instanceof CourseOrderPayActivity);
		phone.tap("去支付");
		PayTask.answerNextPaid();
		phone.tap("确认支付").idle();
		assertTrue(phone.shows("支付成功"));
		assertEquals("1", order("501").get("statuspay").getAsString());
		phone.tap("去学习").idle();
		assertTrue(phone.current() instanceof EduFragmentPublicDetail);
		phone.tap("course_view3"); // 评价, on a course page opened without its teacher's UserInfo
		// The comment adapter holds two rows besides the comments, so 10 means one full first
		// page.
		assertEquals(10, ((ListView) phone.findView("list")).getAdapter().getCount() - 2);
		// Six swipes up reach the end of the comment list and pull there; the wait below then
		// covers the load delay.
		for (int i = 0; i < 6; i++)
			phone.swipe("list", "up");
		phone.waitFor(2500);
		assertTrue(phone.current() instanceof EduFragmentPublicDetail);
		assertTrue(((ListView) phone.findView("list")).getAdapter().getCount() - 2 > 10); // page 2 appended
		assertTrue(phone.shows("老师很专业，孩子每节课都很期待。")); // the course's oldest comment, on page 2
	}

	@Test
	public void paidOrderReloadsTheDetailScreen() {
		start(intent(MeOrderDetailActivity.class).putExtra("order_id", "503").putExtra("type", "2")).idle();
		phone.tap("继续支付").idle().tap("去支付");
		assertEquals("30.00", phone.text("pay_amount"));
		PayTask.answerNextPaid();
		phone.tap("确认支付").idle();
		assertTrue(phone.shows("支付成功"));
		// Back from the pay result returns to the detail screen, which has to reload to show the
		// finished status and the review button.
		phone.back().idle();
		assertTrue(phone.current() instanceof MeOrderDetailActivity);
		assertEquals("已完成", phone.text("order_detail_status"));
		assertEquals("立即评价", phone.text("btn_order_button2"));
		phone.tap("btn_message").idle();
		assertTrue(phone.current() instanceof ChatActivity);
	}

	@Test
	public void orderListsCancelAndContinuePaying() {
		openOrders("我的订单");
		assertEquals("已购买课程", phone.text("widget_header_title"));
		assertEquals(3, rows());
		// The "#0" suffix picks the button of row 0; order 15004 is that row, and order()
		// returning null shows the server deleted it.
		phone.tap("取消订单#0").idle();
		assertEquals("订单已取消", phone.toast());
		assertNull(order("15004"));
		assertEquals(2, rows());
		// A pull down reloads from the server, and the count staying at 2 shows the cancel was not
		// only local.
		phone.swipe("me_order_list", "down").waitFor(500).idle();
		assertEquals(2, rows());
		phone.tap("待付款").idle();
		assertEquals(1, rows());
		phone.tap("继续付款").idle();
		assertTrue(phone.current() instanceof CoursePayActivity);
		assertEquals("￥199.00", phone.text("course_pay_fee"));
		phone.back().tap("已购买").idle();
		assertEquals(1, rows());
		phone.tap("订单详情").idle();
		assertEquals("已完成", phone.text("order_detail_status"));
		phone.tap("layout_order_detail").idle();
		assertTrue(phone.current() instanceof CourseDetailActivity);
	}

	@Test
	public void tabShownAgainStartsFromItsFirstPage() {
		// Nine unpaid sign-ups added to the seeded orders give 12 under "全部" (pages of 10 and 2)
		// and 11 under "待付款" (pages of 10 and 1).
		for (int i = 0; i < 9; i++)
			signUp("101", "199");
		openOrders("我的订单");
		assertEquals(12, loadMore());
		// Leaving a tab and showing it again must reset it to page 1, so the 12 rows drop back to
		// 10.
		phone.tap("待付款").tap("全部").idle();
		assertEquals(10, rows());
		phone.tap("待付款").idle();
		assertEquals(11, loadMore());
		phone.tap("全部").tap("待付款").idle();
		assertEquals(10, rows());
	}

	@Test
	public void cancelInDetailRemovesThatOrderOnlyFromTheUnpaidList() {
		openOrders("学习订单");
		phone.tap("待付款").idle();
		assertEquals(2, rows());
		// Row 1 of the unpaid study orders is order 503, whose detail shows its product name.
		phone.tap("订单详情#1").idle();
		assertEquals("水彩第1课：调色", phone.text("order_detail_productname"));
		phone.tap("取消订单").idle();
		// Cancelling in the detail screen returns to the list, which no longer holds 503 while the
		// other unpaid row stays.
		assertTrue(phone.current() instanceof MeOrderActivity);
		assertEquals(1, rows());
		assertTrue(phone.shows("水彩入门回放"));
		assertNull(order("503"));
		phone.tap("全部").idle();
		assertEquals(3, rows());
		// The first row of "全部" is order 15005, and cancelling it from its detail leaves two rows.
		phone.tap("订单详情#0").idle().tap("取消订单").idle();
		assertEquals(2, rows());
		assertNull(order("15005"));
	}

	@Test
	public void reviewAPurchasedLiveOrder() {
		openOrders("学习订单");
		phone.swipe("me_order_list", "up").waitFor(2500).tap("评价#0").idle();
		phone.type("edt_text_comment", "很好").tap("btn_submit_comment").idle();
		assertEquals("评论成功", phone.toast());
		phone.tap("已购买").idle();
		// The first purchased order's id is read from the adapter, so the server check below
		// follows whatever order the list shows.
		String first = ((OrderListInfo) ((ListView) phone.findView("me_order_list")).getItemAtPosition(0)).order_id;
		phone.tap("评价#0").idle();
		phone.type("edt_text_comment", "老师讲得很好").tap("btn_submit_comment").idle();
		assertEquals("评论成功", phone.toast());
		// statuscomment "1" shows the review was stored against that order on the server.
		assertEquals("1", order(first).get("statuscomment").getAsString());
		phone.tap("订单详情#0").idle();
		// A second review of the same order, from the detail screen, is still accepted.
		phone.tap("立即评价").type("edt_text_comment", "再评一次").tap("btn_submit_comment").idle();
		assertEquals("评论成功", phone.toast());
	}

	@Test
	public void rowsShowTheProductImageAndRateButtonAgainWhenReused() {
		// Reviewing order 15003 on the server beforehand makes one of the two purchased rows a
		// reviewed one.
		serverPost("?m=Course&a=doaddcomments", "user_id", UID, "apikey", KEY, "order_id", "15003", "stars", "5", "comment_body", "好");
		openOrders("学习订单");
		phone.tap("已购买").idle();
		ListView list = (ListView) phone.findView("me_order_list");
		// The reviewed row's position is found by its id rather than assumed.
		int reviewed = ((OrderListInfo) list.getItemAtPosition(0)).order_id.equals("15003") ? 0 : 1;
		// A null convertView makes the adapter inflate a fresh row, and the rate button is hidden
		// for the reviewed order.
		View row = list.getAdapter().getView(reviewed, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.btn_wait_teach).getVisibility());
		// Reusing that row for the unreviewed order must show the button again, so getView has to
		// reset its visibility on a reused view.
		row = list.getAdapter().getView(1 - reviewed, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_wait_teach).getVisibility());

		// Two hand-made unpaid orders, a course then a live, check the same reuse for the product
		// image in MeWholeOrderAdapter.
		OrderListInfo course = new OrderListInfo(), live = new OrderListInfo();
		course.order_type = "1";
		live.order_type = "2";
		course.statuspay = live.statuspay = "0";
		MeWholeOrderAdapter all = new MeWholeOrderAdapter((BaseApplication) RuntimeEnvironment.getApplication(),
				phone.current(), Arrays.asList(course, live));
		// The row made for position 0 is passed back as convertView for position 1, and order_img
		// must be visible there.
		row = all.getView(1, all.getView(0, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_img).getVisibility());
	}

	private String signUp(String course, String price) {
		// Posts a type "0" sign-up order straight to the server and returns the new order's id.
		return serverPost("?m=Orders&a=dotv_buycourseproduct", "stu_id", UID, "courseid", course, "course_price", price,
				"apikey", KEY, "type", "0", "app_realname", "张小明").get("newid").getAsString();
	}

	@Test
	public void signUpOrdersCancelPayAndRate() {
		String cancelled = signUp("105", "50");
		signUp("107", "1200");
		openOrders("我的直播");
		// Three rows: the two sign-ups just posted and one the server already holds.
		assertEquals(3, ((ListView) phone.findView("pullList")).getCount());
		phone.tap("少儿舞蹈大赛").idle();
		assertTrue(phone.current() instanceof ActivityDetail);
		assertEquals("待付款", phone.text("order_detail_status"));
		phone.tap("telephone_img");
		assertEquals("暂无联系电话", phone.toast());
		phone.tap("btn_telephone");
		assertTrue(phone.news().contains("tel:0755-26000001"));
		phone.tap("order_detail_productname").idle();
		assertTrue(phone.current() instanceof ActivityCatDetail);
		// Back from the category page to the detail, btn_cancel cancels this order and returns to
		// a list one row shorter.
		phone.back().tap("btn_cancel").idle();
		assertEquals(2, ((ListView) phone.findView("pullList")).getCount());
		assertNull(order(cancelled));

		phone.tap("阳光夏令营七日营").idle().tap("btn_submit").idle();
		assertEquals("￥1200.00", phone.text("course_pay_fee"));
		phone.tap("去支付");
		PayTask.answerNextPaid();
		phone.tap("确认支付").idle().tap("去学习").idle();
		assertTrue(phone.current() instanceof ChatActivity);
		phone.back().back().idle().tap("新年亲子音乐会").idle();
		assertEquals("评价", phone.text("btn_submit"));
		phone.tap("btn_submit").tap("btn_submit_comment").idle();
		assertEquals("评论成功", phone.toast());
	}

	@Test
	public void serverMarksPaidOnlyOnThePaidAnswerOfTheOwner() {
		// An answer with status "0" does not mark the order paid, and the reply's status is 0.
		assertEquals(0, serverPost("?m=Orders&a=alipay_orderstatus", "apikey", KEY, "user_id", UID, "status", "0", "order_id", "501")
				.get("status").getAsInt());
		// Another user's id and key for this order are refused with status 0.
		assertEquals(0, serverPost("?m=Orders&a=alipay_orderstatus", "apikey", "ak10007tea", "user_id", "10007", "status", "1",
				"order_id", "501").get("status").getAsInt());
		// A wrong apikey gives -1, and the order below is still unpaid.
		assertEquals(-1, serverPost("?m=Orders&a=alipay_orderstatus", "apikey", "x", "user_id", UID, "status", "1", "order_id", "501")
				.get("status").getAsInt());
		assertEquals("0", order("501").get("statuspay").getAsString());
		// Only the owner's paid answer returns 1, and the same answer again returns 0.
		assertEquals(1, serverPost("?m=Orders&a=alipay_orderstatus", "apikey", KEY, "user_id", UID, "status", "1", "order_id", "501")
				.get("status").getAsInt());
		assertEquals(0, serverPost("?m=Orders&a=alipay_orderstatus", "apikey", KEY, "user_id", UID, "status", "1", "order_id", "501")
				.get("status").getAsInt());
		// Two calls to getOutTradeNo must give different numbers.
		assertFalse(PayActivity.getOutTradeNo().equals(PayActivity.getOutTradeNo()));
	}
}
