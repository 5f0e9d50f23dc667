/*
 * Checks the rules the chat screen tests rest on, mostly below the UI. It covers what the relay on
 * the test server accepts and hands out, how MessageManager and NoticeManager keep conversations
 * and unread counts, which texts count as tappable notices, that a short voice press sends
 * nothing, and that a second incoming call is rejected. Other users' phones are played by calling
 * the server directly through relay, post and inbox from ChatBase. The @Before method in ChatBase
 * clears both stores and the local database between tests. The call test polls with real sleeps
 * because the app polls the server on its own.
 */
package com.dorbedor.niulailexdd.chat;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorbedor.niulailexdd.MessageManager;
import com.dorbedor.niulailexdd.NoticeManager;
import com.dorbedor.niulailexdd.activity.UserSettingActivity;
import com.dorbedor.niulailexdd.entity.HistoryChatBean;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.Notice;
import com.dorbedor.niulailexdd.message.TextMessageItem;
import com.dorbedor.niulailexdd.ui.incall.InCallAnswerActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the chat tests rest on: the relay, the local store, notices in chat, voice and busy calls. */
public class ChatRulesTest extends ChatBase {

	@Test
	public void relayChecksSenderRecipientAndContent() throws Exception {
		// Each refused send is told apart by its reply: a wrong api key gives status -1, and a
		// blank text, an unknown recipient, the sender itself, an unknown type and a group the
		// sender is not in each get their own message.
		assertTrue(relay("10001", "wrong", "text", "10002", "hi").contains("\"status\":-1"));
		assertTrue(relay("10001", "ak10001test", "text", "10002", " ").contains("不能发送空消息"));
		assertTrue(relay("10001", "ak10001test", "text", "99999", "hi").contains("该用户不存在"));
		assertTrue(relay("10001", "ak10001test", "text", "10001", "hi").contains("该用户不存在"));
		assertTrue(relay("10001", "ak10001test", "wave", "10002", "hi").contains("未知的消息类型"));
		assertTrue(post("?m=Relay&a=dosend", "user_id", "10001", "apikey", "ak10001test", "type", "text", "group", "302",
				"content", "hi").contains("你不是该群成员"));
		assertTrue(relay("10001", "ak10001test", "text", "10002", "hi").contains("\"status\":1"));
		// A good send queues the text for 10002. Polling hands it out and a second poll no longer
		// has it, so a test that reads an inbox uses up what it reads.
		assertTrue(inbox("10002", "ak10002org").contains("\"content\":\"hi\""));
		assertFalse("handed out once", inbox("10002", "ak10002org").contains("\"content\":\"hi\""));
		// dobuygift refuses an order of 51 that exceeds the buyer's balance, the same check the
		// gift tests in ChatTest meet through the UI.
		assertTrue(post("?m=Orders&a=dobuygift", "user_id", "18002", "apikey", "ak18002test", "product_id", "18102",
				"seller_id", "10001", "ordbuynum", "51").contains("余额不足"));
	}

	@Test
	public void storeKeepsConversationsPerUserWithUnreadCounts() throws Exception {
		// The logged-in user decides whose store MessageManager opens. After switching to another
		// user at the end, the recent-contact list is empty.
		login("13800000007");
		MessageManager store = MessageManager.getInstance(app());
		// There are 25 messages with times 1000 to 25000 ms. Page 1 of size 20 holds the newest 20
		// in ascending order, m6 to m25, and page 2 holds m1 to m5, so its index 4 is m5.
		for (int i = 1; i <= 25; i++)
			store.saveIMMessage(message("u10002", "10002", "m" + i, i * 1000L));
		// A second conversation, guid 301, with the older time 500 makes two rows, with u10002
		// first.
		store.saveIMMessage(message("301", "10002", "group", 500L));
		List<IMMessage> last = store.getMessageListByFrom("u10002", 1, 20);
		assertEquals(20, last.size());
		assertEquals("m6", last.get(0).getContent());
		assertEquals("m25", last.get(19).getContent());
		assertEquals("m5", store.getMessageListByFrom("u10002", 2, 20).get(4).getContent());
		// Saving the same Notice twice counts as two unread notices on u10002's row, whose notice
		// time is expected to read 25.
		Notice n = new Notice();
		n.setTo("u10002");
		NoticeManager.getInstance(app()).saveNotice(n);
		NoticeManager.getInstance(app()).saveNotice(n);
		List<HistoryChatBean> rows = store.getRecentContactsWithLastMsg();
		assertEquals(2, rows.size());
		assertEquals("m25", rows.get(0).getContent());
		assertEquals(Integer.valueOf(2), rows.get(0).getNoticeSum());
		assertEquals("25", rows.get(0).getNoticeTime());
		// Deleting a conversation also clears its unread notices and removes its row, leaving only
		// 301.
		store.delChatHisWithSb("u10002");
		assertEquals(0, NoticeManager.getInstance(app()).getUnReadNoticeCountByTo("u10002"));
		assertEquals(1, store.getRecentContactsWithLastMsg().size());
		login("13800000004");
		assertTrue(MessageManager.getInstance(app()).getRecentContactsWithLastMsg().isEmpty());
	}

	/**
	 * Builds a stored message whose guid names the conversation and whose time orders it in pages
	 * and rows.
	 */
	static IMMessage message(String guid, String from, String content, long time) {
		IMMessage m = new IMMessage();
		m.setGuid(guid);
		m.setFromSubJid(from);
		m.setContent(content);
		m.setTime(time);
		return m;
	}

	@Test
	public void onlyWellFormedNoticesAreTappable() throws Exception {
		// A notice needs a title, a * or & separator and a non-empty id after |. Texts without |,
		// or with nothing after it, are plain text.
		assertTrue(TextMessageItem.isNotice("订单提醒*您的订单已生成|502"));
		assertTrue(TextMessageItem.isNotice("您有一个订单尚未支付&未支付|501"));
		assertFalse(TextMessageItem.isNotice("价格*2"));
		assertFalse(TextMessageItem.isNotice("你&我"));
		assertFalse(TextMessageItem.isNotice("a&b|"));
		openSupportChat("13800000000");
		// A malformed text like 标题* still shows, and tapping it leaves the user in ChatActivity.
		relay("18001", "ak18001kefu", "text", "10001", "标题*");
		await("标题*");
		phone.tap("标题*");
		assertTrue(phone.current() instanceof com.dorbedor.niulailexdd.message.ChatActivity);
	}

	@Test
	public void shortVoicePressIsNotSent() throws Exception {
		openSupportChat("13800000000");
		phone.tap("chat_textditor_iv_audio");
		View button = phone.findView("chat_btn_record");
		// Down at t and up at t+400 ms is too short a press. The phone logs the too-short message
		// and no [VOICE] reaches the support inbox.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5, 5, 0));
		phone.idle();
		assertTrue(phone.news().contains("录音时间太短"));
		assertFalse(inbox("18001", "ak18001kefu").contains("[VOICE]"));
	}

	@Test
	public void secondCallWhileRingingIsRejected() throws Exception {
		login("13800000000");
		start(new Intent(app(), UserSettingActivity.class));
		// The first call opens InCallAnswerActivity. The second, arriving while it rings, must be
		// answered by a reject relayed to 10007 within 40 polls of 100 ms.
		relay("10006", "ak10006tea", "call", "10001", "");
		awaitScreen(InCallAnswerActivity.class);
		relay("10007", "ak10007tea", "call", "10001", "");
		boolean rejected = false;
		for (int i = 0; i < 40 && !rejected; i++) {
			Thread.sleep(100);
			phone.idle();
			rejected = inbox("10007", "ak10007tea").contains("\"type\":\"reject\"");
		}
		assertTrue(rejected);
		// The answer screen still holds the first caller's session, id 10006.
		assertEquals(10006, ((com.dorbedor.niulailexdd.SipCallSession) phone.current().getIntent()
				.getParcelableExtra("call_info")).getCallId());
	}
}
