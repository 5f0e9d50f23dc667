/*
 * Tests the wallet through the Me tab as a logged-in user. openWallet reaches SpaceWalletActivity,
 * and topUp enters an amount, primes PayTask to answer the next payment as paid, and confirms it.
 * Balances are checked on screen (space_KB, in 牛角) and by kb() from OrderPhoneTest. The withdrawal
 * amounts both fit a rate of 0.7 牛角 per yuan: 70 牛角 shows as ￥100.00, and a balance of 100 shows
 * as ￥142.86.
 */
package com.dorbedor.niulailexdd.wallet;

import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorbedor.niulailexdd.activity.BankCardActivity;
import com.dorbedor.niulailexdd.activity.CashActivity;
import com.dorbedor.niulailexdd.activity.SpaceWalletActivity;
import com.dorbedor.niulailexdd.activity.SpaceWalletDetailActivity;
import com.dorbedor.niulailexdd.orders.OrderPhoneTest;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tests of the wallet screens: balance and records, top-up through the payment stand-in, bank cards, withdrawal. */
public class WalletTest extends OrderPhoneTest {

	private int records() {
		return ((ListView) phone.findView("kblogs_list")).getCount();
	}

	private void openWallet() {
		launch();
		// idle() lets queued work finish before the screen is checked.
		phone.tap("我的").tap("我的钱包").idle();
		assertTrue(phone.current() instanceof SpaceWalletActivity);
	}

	private void topUp(String amount) {
		phone.tap("充值").type("pay_amount", amount);
		// answerNextPaid must come before the confirm. Without it the payment is reported as
		// unfinished and no credit is made.
		PayTask.answerNextPaid();
		phone.tap("确认支付").idle();
	}

	@Test
	public void balanceRecordsAndARecordsDetail() {
		openWallet();
		assertEquals("0牛角", phone.text("space_KB"));
		assertEquals(3, records());
		phone.tap("礼物支出").idle();
		assertTrue(phone.current() instanceof SpaceWalletDetailActivity);
		assertEquals("李老师", phone.text("zeng_name"));
		assertEquals("5", phone.text("zeng_number"));
		assertEquals("50.00", phone.text("zeng_total"));
	}

	@Test
	public void topUpCreditsOnlyAPaidAnswer() {
		openWallet();
		// Confirming with an empty amount stops at a toast.
		phone.tap("充值").tap("确认支付");
		assertEquals("请输入充值金额", phone.toast());
		phone.type("pay_amount", "100").tap("确认支付").idle();
		// With no paid answer primed, the screen stays on PayActivity and kb() stays "0".
		assertEquals("支付未完成", phone.toast());
		assertTrue(phone.current() instanceof PayActivity);
		assertEquals("0", kb());
		PayTask.answerNextPaid();
		phone.tap("确认支付").idle();
		assertEquals("充值成功", phone.toast());
		assertTrue(phone.current() instanceof SpaceWalletActivity);
		assertEquals("100.00", kb());
		assertEquals("100.00牛角", phone.text("space_KB"));
		// A successful top-up adds one record, taking the count from 3 to 4.
		assertEquals(4, records());
		topUp("20");
		// 100 + 20 gives 120.00.
		assertEquals("120.00牛角", phone.text("space_KB"));
	}

	@Test
	public void addACardThenWithdrawWithinTheBalance() {
		openWallet();
		phone.tap("提现").idle();
		assertTrue(phone.current() instanceof CashActivity);
		assertTrue(phone.shows("您还没有添加银行卡"));
		// The withdrawal amount field only appears once a card exists.
		assertTrue(phone.find("add_price") == null);
		phone.tap("bank_no").idle();
		assertTrue(phone.current() instanceof BankCardActivity);
		phone.tap("btn_add_card");
		assertEquals("请输入所有信息", phone.toast());
		// Each pair is a form row to tap and the text to enter in it.
		String[][] fields = {{"layout_realname", "张小明"}, {"layout_mobile", "13800000000"}, {"layout_card", "6225880000001234"},
				{"layout_address", "深圳南山支行"}, {"layout_bankname", "招商银行"}};
		for (String[] f : fields) {
			// Each row opens an edit_text; the download_agreement tap ends that entry.
			phone.tap(f[0]).type("edit_text", f[1]).tap("download_agreement").idle();
		}
		phone.tap("btn_add_card").idle();
		assertEquals("添加成功", phone.toast());
		assertTrue(phone.current() instanceof CashActivity);
		assertEquals(1, ((ListView) phone.findView("cash_list")).getCount());
		assertFalse(phone.shows("您还没有添加银行卡"));

		// An amount with no card ticked is refused.
		phone.type("add_price", "70").tap("下一步");
		assertEquals("请选择银行卡", phone.toast());
		((CheckBox) phone.findView("item_checked")).setChecked(true);
		phone.tap("下一步").idle();
		assertEquals("招商银行(尾号1234)", phone.text("bank_number"));
		// 70 牛角 entered shows as ￥100.00, since 70 / 0.7 = 100.
		assertEquals("￥100.00", phone.text("niubi_number"));
		phone.tap("addbankcard").idle();
		// Withdrawing from a zero balance is refused, and the balance does not change.
		assertEquals("余额不足", phone.toast());
		assertEquals("0", kb());

		phone.back().idle();
		topUp("100");
		phone.tap("提现").idle();
		// A balance of 100 shows as ￥142.86, since 100 / 0.7 = 142.857 rounded.
		assertEquals("￥142.86", phone.text("tixian_balance"));
		((CheckBox) phone.findView("item_checked")).setChecked(true);
		// Withdrawing all 100 牛角 leaves a balance of 0.00.
		phone.type("add_price", "100").tap("下一步").idle().tap("addbankcard").idle(); // ￥142.86 takes 100 牛角
		assertEquals("提现申请已提交", phone.toast());
		assertEquals("0.00", kb());
	}
}
