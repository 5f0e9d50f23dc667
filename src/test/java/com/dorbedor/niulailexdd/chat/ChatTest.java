/*
 * Runs the chat screens end to end. Each test logs a user in, opens the support chat, a settings
 * screen or the conversation list, and plays the other side by relaying texts and call signals
 * from other accounts through the test server. It then reads that account's inbox to see what the
 * app sent. Incoming messages show only after the app's next poll, so most steps wait with await,
 * awaitScreen or sleep-and-idle loops rather than one idle. Notices in chat show their title and
 * open a screen chosen by the rest of the text: an order, a group chat, a share page, a live
 * lecture or a course.
 */
package com.dorbedor.niulailexdd.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import com.dorbedor.niulailexdd.activity.MeOrderDetailActivity;
import com.dorbedor.niulailexdd.activity.ShareActivity;
import com.dorbedor.niulailexdd.activity.UserSettingActivity;
import com.dorbedor.niulailexdd.maintabs.TabChatMessageActivity;
import com.dorbedor.niulailexdd.maintabs.TabMessageActivity;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.ui.incall.InCallAnswerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tests of the chat screens: chat, system notices in chat, gifts, voice, calls, the conversation list. */
public class ChatTest extends ChatBase {

	@Test
	public void chatSendsAndReceivesText() throws Exception {
		// Sent text appears on screen and in support account 18001's inbox. A reply relayed from
		// 18001 appears after a poll, and the edit box must then be empty.
		openSupportChat("13800000000");
		phone.type("chat_textditor_eet_editer", "你好，客服");
		phone.tap("chat_textditor_btn_send").idle();
		assertTrue(phone.shows("你好，客服"));
		assertTrue(inbox("18001", "ak18001kefu").contains("你好，客服"));
		relay("18001", "ak18001kefu", "text", "10001", "您好，请问有什么可以帮您");
		await("您好，请问有什么可以帮您");
		assertEquals("", phone.text("chat_textditor_eet_editer"));
	}

	@Test
	public void chatTextWithEmoticon() throws Exception {
		openSupportChat("13800000000");
		// Tapping an emoticon puts its code [微笑] into the edit box, so the sent text is the code
		// followed by the typed character.
		phone.tap("chat_textditor_ib_emote");
		phone.tap("[微笑]");
		phone.type("chat_textditor_eet_editer", phone.text("chat_textditor_eet_editer") + "好");
		phone.tap("chat_textditor_btn_send").idle();
		assertTrue(inbox("18001", "ak18001kefu").contains("[微笑]好"));
	}

	@Test
	public void chatSendsPictureFromGallery() throws Exception {
		openSupportChat("13800000000");
		// The picked picture is uploaded first, and the relayed text carries the server path after
		// [IMG]; the image item shows locally too.
		phone.tap("chat_textditor_ib_plus").tap("图片").idle();
		assertTrue(phone.screen(), phone.find("chat_item_image") != null);
		String got = inbox("18001", "ak18001kefu");
		assertTrue(got, got.contains("[IMG]Public/upload/"));
	}

	@Test
	public void noticeShowsTitleAndOpensOrder() throws Exception {
		openSupportChat("13800000000");
		// Only the notice title is shown, not the tail such as 未支付|501. Tapping it opens
		// MeOrderDetailActivity with order_id 501.
		await("您有一个订单尚未支付");
		assertFalse(phone.shows("未支付|501"));
		phone.tap("您有一个订单尚未支付");
		awaitScreen(MeOrderDetailActivity.class);
		assertEquals("501", phone.current().getIntent().getStringExtra("order_id"));
	}

	@Test
	public void groupNoticeOpensGroupChat() throws Exception {
		openSupportChat("13800000000");
		await("您已被邀请加入直播群");
		phone.tap("您已被邀请加入直播群");
		// Leaving the notice for the group chat takes time, so the loop waits up to 5 s for the
		// notice to go before checking the group title. A text sent there reaches member 10002
		// marked with group 301.
		for (int i = 0; i < 50 && phone.shows("您已被邀请加入直播群"); i++)
			phone.waitFor(100);
		assertTrue(phone.screen(), phone.shows("街舞第1课：基本律动"));
		phone.type("chat_textditor_eet_editer", "大家好");
		phone.tap("chat_textditor_btn_send").idle();
		assertTrue(inbox("10002", "ak10002org").contains("\"group\":\"301\""));
	}

	@Test
	public void approvedLectureNoticeOpensSharePage() throws Exception {
		// Account 13800000006 gets an approved-lecture notice. Its share page quotes the lecture
		// title, and sharing sends an ACTION_SEND intent carrying it.
		openSupportChat("13800000006");
		await("您的讲座已审核通过");
		phone.tap("您的讲座已审核通过");
		awaitScreen(ShareActivity.class);
		assertTrue(phone.screen(), phone.shows("\"创意水彩画\""));
		phone.tap("分享给好友");
		String news = phone.news();
		assertTrue(news, news.contains("android.intent.action.SEND") && news.contains("创意水彩画"));
	}

	@Test
	public void bookingNoticeOpensLiveLecture() throws Exception {
		openSupportChat("13800000000");
		await("您预约的直播即将开始");
		phone.tap("您预约的直播即将开始");
		awaitScreen(com.dorbedor.niulailexdd.meet.MeetActivity.class);
		// The live lecture screen gets a Serializable LiveInfo whose groupid is 302.
		assertEquals("302", ((com.dorbedor.niulailexdd.entity.LiveInfo) phone.current().getIntent()
				.getSerializableExtra("LiveInfo")).groupid);
	}

	@Test
	public void courseOpenedNoticeOpensCourseDetailAndChatWithItsTeacher() throws Exception {
		openSupportChat("13800000000");
		await("您购买的课程已开通");
		phone.tap("您购买的课程已开通");
		awaitScreen(com.dorbedor.niulailexdd.activity.EduFragmentPublicDetail.class);
		// The course page gets CourseInfo 103. space_addfocus opens a chat with its teacher, and
		// going back and reopening must still show both sent lines, read from the local store,
		// before the teacher's reply arrives.
		assertEquals("103", ((com.dorbedor.niulailexdd.entity.CourseInfo) phone.current().getIntent()
				.getSerializableExtra("CourseInfo")).course_id);
		phone.tap("space_addfocus");
		for (String text : new String[] {"老师好", "想请教调色"})
			phone.type("chat_textditor_eet_editer", text).tap("chat_textditor_btn_send").idle();
		phone.back().tap("space_addfocus").idle();
		assertTrue(phone.screen(), phone.shows("老师好") && phone.shows("想请教调色"));
		relay("10006", "ak10006tea", "text", "10001", "可以，先从三原色开始");
		await("可以，先从三原色开始");
	}

	@Test
	public void freeCourseNoticeOpensItsPageToComment() throws Exception {
		login("13800000000");
		// Buying the free course through the tabs adds a course-opened notice, and the loop waits
		// up to 8 s for it to appear in the support chat.
		launch().tap("机构").tap("layout_feilei").tap("音乐").tap("和弦音乐中心").tap("钢琴启蒙公开课").tap("立即购买");
		phone.back().back().back().tap("我的").tap("niutv_search").tap("在线客服");
		for (int i = 0; i < 80 && phone.find("您购买的课程已开通#1") == null; i++)
			phone.waitFor(100);
		phone.tap("您购买的课程已开通#1");
		awaitScreen(com.dorbedor.niulailexdd.activity.EduFragmentPublicDetail.class);
		// The comment button is absent until 我要评价 is tapped. An empty comment with no stars is
		// refused, then rating 4 with text is saved and shown on the course page with 4 stars
		// selected.
		phone.tap("course_view3");
		assertTrue(phone.find("weibo_btn_send") == null);
		phone.tap("我要评价").tap("weibo_btn_send");
		assertEquals("请输入评论内容或星级", phone.toast());
		((android.widget.RatingBar) phone.findView("course_pingjia_ratingBar")).setRating(4);
		phone.type("comments_editer", "很好的课").tap("weibo_btn_send");
		assertEquals("评论成功", phone.toast());
		assertEquals("很好的课", phone.text("course_body"));
		assertEquals(4, ((com.dorbedor.niulailexdd.xlhratingbar_lib.XLHRatingBar) phone.findView("starts_ratingBar"))
				.getCountSelected());
	}

	@Test
	public void approvedProductNoticeOpensSharePage() throws Exception {
		// Account 13800000003 gets an approved-product notice, and its share page quotes the
		// product name.
		openSupportChat("13800000003");
		await("您的理财产品已审核通过");
		phone.tap("您的理财产品已审核通过");
		awaitScreen(ShareActivity.class);
		assertTrue(phone.screen(), phone.shows("\"教育金储备计划\""));
	}

	@Test
	public void receivedGiftAndVoiceShowAndPlay() throws Exception {
		openSupportChat("13800000000");
		// A gift text is [GIF], then the sender name, image path and amount joined by |, and the
		// chat shows the name and the amount 88.
		relay("18001", "ak18001kefu", "text", "10001", "[GIF]小助手|Public/img/gift_flower.png|88");
		await("小助手");
		assertTrue(phone.shows("88"));
		// 250 AMR frames of 20 ms: a 5-second voice message
		File amr = File.createTempFile("voice", ".amr");
		FileOutputStream out = new FileOutputStream(amr);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		byte[] frame = new byte[32];
		frame[0] = 0x3C; // mode 7: 31 bytes after the header byte
		for (int i = 0; i < 250; i++)
			out.write(frame);
		out.close();
		// The voice file is uploaded as 18001 would with xUtils HttpUtils. The reply is read only
		// after phone.idle(), which lets the callback run.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", "18001");
		params.addBodyParameter("apikey", "ak18001kefu");
		params.addBodyParameter("file", amr);
		final String[] reply = new String[1];
		new HttpUtils().send(HttpRequest.HttpMethod.POST, server() + "?m=Relay&a=doupload", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> r) {
				reply[0] = r.result;
			}

			public void onFailure(HttpException e, String m) {
			}
		});
		phone.idle();
		// The regex keeps only the path value from the upload reply. Relayed after [VOICE], it
		// makes the app fetch the file and show its length as 5.0".
		String path = reply[0].replaceAll(".*\"path\":\"([^\"]+)\".*", "$1");
		relay("18001", "ak18001kefu", "text", "10001", "[VOICE]" + path);
		await("5.0\"");
		String local = new File(com.dorbedor.niulailexdd.CommonValue.FILE_CHAT_CONTENT, new File(path).getName()).getPath();
		// The Robolectric media player only plays sources with registered info, here the local
		// copy at 5000 ms. Tapping starts the receiver animation, and 6 s later it has stopped.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(5000, 0));
		phone.tap("layoutLength_RECEIVER");
		assertTrue(phone.findView("voiceAnim_RECEIVER").getBackground() instanceof AnimationDrawable);
		phone.waitFor(6000);
		assertFalse(phone.findView("voiceAnim_RECEIVER").getBackground() instanceof AnimationDrawable);
	}

	@Test
	public void receivedPictureThatCannotBeFetchedIsStillShown() throws Exception {
		openSupportChat("13800000000");
		// A picture whose path cannot be fetched still gets an image item. In the conversation
		// list, a second unfetchable one from 10006 still brings up that sender's row.
		relay("18001", "ak18001kefu", "text", "10001", "[IMG]Public/uploads/gone.jpg");
		for (int i = 0; i < 80 && phone.find("chat_item_image") == null; i++) {
			Thread.sleep(100);
			phone.idle();
		}
		assertTrue(phone.screen(), phone.find("chat_item_image") != null);
		start(new Intent(app(), TabChatMessageActivity.class));
		relay("10006", "ak10006tea", "text", "10001", "[IMG]Public/uploads/gone2.jpg");
		await("李老师");
	}

	@Test
	public void giftPickedFromPopupIsPaidAndSent() throws Exception {
		// Account 13800018002 can pay. Picking 10 sends a gift text with amount 10 to 18001, and
		// the server then shows 18001's KB as 10.00.
		openSupportChat("13800018002");
		phone.tap("chat_giving_popu_img").tap("10").idle();
		assertTrue(phone.screen(), phone.shows("周小宇"));
		assertTrue(inbox("18001", "ak18001kefu").contains("[GIF]周小宇|Public/img/gift_flower.png|10"));
		assertTrue(post("?m=Index&a=dogetuser", "user_id", "18001").contains("\"KB\":\"10.00\""));
	}

	@Test
	public void giftRefusedWithoutBalance() throws Exception {
		openSupportChat("13800000000");
		// An amount of 888 exceeds this account's balance, so the app reports it and no gift text
		// reaches 18001.
		phone.tap("chat_giving_popu_img").tap("888").idle();
		assertTrue(phone.news().contains("余额不足"));
		assertFalse(inbox("18001", "ak18001kefu").contains("[GIF]"));
	}

	@Test
	public void chatOptionsPopup() throws Exception {
		openSupportChat("13800000000");
		// The options popup answers the record sync with a membership prompt. Its sound-mode
		// choice switches to earpiece, reported in the phone's news.
		phone.tap("btn_weibo").tap("同步聊天记录");
		assertTrue(phone.shows("成为看见会员即可同步好友聊天记录"));
		phone.tap("取消").tap("btn_weibo").tap("声音模式").tap("听筒模式");
		assertTrue(phone.news().contains("已切换为听筒模式"));
	}

	@Test
	public void incomingCallAnswered() throws Exception {
		login("13800000000");
		start(new Intent(app(), UserSettingActivity.class));
		// A video call, video 1, from 10002 opens the answer screen showing the caller's name.
		// Answering closes it and relays accept to the caller.
		post("?m=Relay&a=dosend", "user_id", "10002", "apikey", "ak10002org", "type", "call", "to", "10001", "group", "0",
				"content", "", "video", "1");
		awaitScreen(InCallAnswerActivity.class);
		await("星光舞蹈");
		phone.tap("TAKE_CALL");
		assertFalse(phone.current() instanceof InCallAnswerActivity);
		assertTrue(inbox("10002", "ak10002org").contains("\"type\":\"accept\""));
	}

	@Test
	public void incomingCallRejected() throws Exception {
		login("13800000000");
		start(new Intent(app(), UserSettingActivity.class));
		// Rejecting closes the answer screen and relays reject back to 10006.
		relay("10006", "ak10006tea", "call", "10001", "");
		awaitScreen(InCallAnswerActivity.class);
		phone.tap("REJECT_CALL");
		assertFalse(phone.current() instanceof InCallAnswerActivity);
		assertTrue(inbox("10006", "ak10006tea").contains("\"type\":\"reject\""));
	}

	@Test
	public void incomingCallClosesWhenCallerHangsUp() throws Exception {
		login("13800000000");
		start(new Intent(app(), UserSettingActivity.class));
		relay("10006", "ak10006tea", "call", "10001", "");
		awaitScreen(InCallAnswerActivity.class);
		// A hangup from the caller closes the answer screen and returns to UserSettingActivity.
		relay("10006", "ak10006tea", "hangup", "10001", "");
		awaitScreen(UserSettingActivity.class);
	}

	@Test
	public void outgoingCallUnansweredIsHungUp() throws Exception {
		login("13800000000");
		start(new Intent(app(), UserSettingActivity.class));
		// makeCall relays a call signal to 10006. After 31 s with no answer, the app shows
		// no-answer and relays hangup.
		app().getKanBinder().makeCall(10006, false, false);
		phone.idle();
		assertTrue(inbox("10006", "ak10006tea").contains("\"type\":\"call\""));
		phone.waitFor(31000);
		assertTrue(phone.news().contains("对方无应答"));
		assertTrue(inbox("10006", "ak10006tea").contains("\"type\":\"hangup\""));
	}

	@Test
	public void conversationListOpensAndDeletes() throws Exception {
		login("13800000000");
		start(new Intent(app(), TabChatMessageActivity.class));
		await("牛来了客服");
		// The support row's unread badge, paopao, is polled until it reads 6. Opening the chat and
		// coming back clears it, and deleting via a long tap removes the row.
		for (int i = 0; i < 50 && !"6".equals(phone.text("paopao")); i++) {
			Thread.sleep(100);
			phone.idle();
		}
		assertEquals(phone.screen(), "6", phone.text("paopao"));
		phone.tap("牛来了客服");
		assertTrue(phone.current() instanceof ChatActivity);
		phone.back().idle();
		assertTrue(phone.screen(), phone.find("paopao") == null);
		phone.longTap("牛来了客服").tap("删除").idle();
		assertFalse(phone.shows("牛来了客服"));
		// Tapping btn_news_notice must keep the user on TabMessageActivity.
		start(new Intent(app(), TabMessageActivity.class));
		phone.tap("btn_news_notice");
		assertTrue(phone.current() instanceof TabMessageActivity);
	}
}
