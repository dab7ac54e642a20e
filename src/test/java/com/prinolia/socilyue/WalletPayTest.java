/*
 * Exercises the wallet screen, recharge, withdrawal, coin history and VIP purchase against the
 * in-memory backend. Each test registers its own phone number, signs in and opens an activity. It
 * then clicks that activity's views and checks both the toast and the server state through
 * wallet(me), records(me) or server.user(phone). PayTask and WXAPIFactory answer unpaid until a
 * test calls answerPaidForTest(true). The backend credits recharge coins and extends VIP only in
 * payNotify, so an unpaid attempt must leave the balance, the records and ifVip unchanged.
 */
package com.prinolia.socilyue;

import static com.prinolia.socilyue.WalletFlowerTest.forgetScreens;
import static com.prinolia.socilyue.WalletFlowerTest.text;
import static com.prinolia.socilyue.WalletFlowerTest.type;
import static com.prinolia.socilyue.WalletFlowerTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** J34 钱包, J35 充值, J37 提现, J38 金币记录, J39 开通VIP */
public class WalletPayTest extends AppTestBase {

	/**
	 * Resets both payment answers after every test, so a paid answer set in one test cannot make a
	 * payment in a later test succeed.
	 */
	@After
	public void billingAnswersUnpaidAgain() {
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
	}

	/** 等应用已经排队的 AsyncTask 都做完(串行执行器, 它们的 onPostExecute 也已经跑过) */
	static void finishTasks() {
		boolean[] done = new boolean[1];
		// AsyncTask.execute uses the default serial executor, so this empty task starts only after
		// every task the app queued before it. Once its onPostExecute sets the flag on the main
		// thread, the onPostExecute of each of those tasks has already run.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		waitFor("the app's tasks", () -> done[0]);
	}

	/** VIP 到期时间(yyyy-MM-dd HH:mm:ss)离期望的时刻不到一分钟 */
	static void assertDue(Calendar due, String deadTime) {
		try {
			// Uses the same pattern the backend writes vipDeadTime with. A parse failure becomes
			// an AssertionError, so the test fails instead of needing a throws clause.
			long dead = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(deadTime).getTime();
			// The test computes the expected time shortly after the server wrote its own, and the
			// one-minute window absorbs that gap. For example, a server time of 10:00:05 and a
			// test time of 10:00:20 differ by 15000 ms and pass.
			assertTrue(deadTime, Math.abs(dead - due.getTimeInMillis()) < 60000);
		} catch (java.text.ParseException e) {
			throw new AssertionError(e);
		}
	}

	static JSONArray records(String userId) {
		// query3 returns this user's coin movements newest first, so index 0 is the latest. Each
		// entry has a signed buyTotal and the buyType the backend passed to its coins call.
		return post("userAccount.action", "user.userId", userId, "opType", "query3").getJSONArray("goldcoinDatas");
	}

	@Test
	public void walletShowsTheBalanceFromTheServer() {
		String me = register("13900000020", "pw0020", "看钱包", "g");
		payCoins(me, 120);
		signIn("13900000020", "pw0020");
		MyWalletActivity myWallet = open(MyWalletActivity.class, null);
		// The balance is loaded asynchronously and shown as the text of a double, so 120 coins
		// appear as "120.0".
		waitFor("the balance", () -> "120.0".equals(text(myWallet, R.id.tv2)));
	}

	@Test
	public void rechargeCreditsCoinsOnlyWhenPaid() throws Exception {
		String me = register("13900000021", "pw0021", "充值的人", "b");
		signIn("13900000021", "pw0021");
		// 从"余额不足"带来的差额向上取整
		RechargeActivity recharge = open(RechargeActivity.class, new Intent().putExtra("MONEY", "12.3"));
		assertEquals("13.0", text(recharge, R.id.recharge_money));
		// Each invalid amount keeps the screen open and gives the same toast.
		for (String wrong : new String[] { "", "0", "." }) {
			type(recharge, R.id.recharge_money, wrong);
			recharge.findViewById(R.id.recharge).performClick();
			assertEquals("金额不能为0或空", toast());
		}
		// 支付宝, 没付款
		type(recharge, R.id.recharge_money, "50");
		recharge.findViewById(R.id.recharge).performClick();
		assertEquals("请耐心等待支付客户端的调起！", toast());
		// The Alipay path finishes the screen right after the click, and the cancelled result
		// arrives later as a toast, hence the wait.
		assertTrue(recharge.isFinishing());
		waitFor("the cancelled answer", () -> "操作取消，支付失败！".equals(toast()));
		assertEquals(0.0, wallet(me).getDoubleValue("goldcoinValue"), 0);
		// 支付宝, 付了款
		PayTask.answerPaidForTest(true);
		// A new screen with an empty MONEY extra is needed because the first one has finished; the
		// amount is typed explicitly.
		RechargeActivity again = open(RechargeActivity.class, new Intent().putExtra("MONEY", ""));
		type(again, R.id.recharge_money, "50");
		again.findViewById(R.id.recharge).performClick();
		waitFor("the paid answer", () -> "支付成功".equals(toast()));
		assertEquals(50.0, wallet(me).getDoubleValue("goldcoinValue"), 0);
		// 微信: 没付款的不加, 付了款的加
		for (boolean paid : new boolean[] { false, true }) {
			WXAPIFactory.answerPaidForTest(paid);
			RechargeActivity wx = open(RechargeActivity.class, new Intent().putExtra("MONEY", ""));
			wx.findViewById(R.id.recharge_wx_pay_ll).performClick();
			type(wx, R.id.recharge_money, "30");
			wx.findViewById(R.id.recharge).performClick();
			// Waits for the app's queued tasks before reading the server. With paid false the
			// balance stays at 50; with paid true, 30 is added, giving 80.
			finishTasks();
			assertEquals(paid ? 80.0 : 50.0, wallet(me).getDoubleValue("goldcoinValue"), 0);
		}
		// 后端说成功却没给订单数据: 不发起支付, 也不出错
		Throwable[] crash = new Throwable[1];
		// Saves the default handler and captures any uncaught exception from app threads, so a
		// crash on the missing order data fails the assertNull below. The finally block restores
		// the saved handler for later tests.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			// The service replies with success but carries no data field, so there is nothing to
			// start a payment with.
			withServiceAnswering("{\"ifSuccess\":\"Y\"}", () -> {
				RechargeActivity wx = open(RechargeActivity.class, new Intent().putExtra("MONEY", ""));
				wx.findViewById(R.id.recharge_wx_pay_ll).performClick();
				type(wx, R.id.recharge_money, "30");
				wx.findViewById(R.id.recharge).performClick();
				finishTasks();
			});
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(crash[0]);
		// The balance is still 80. The newest record is the WeChat recharge (buyType 2), followed
		// by the Alipay one (buyType 1), so neither the unpaid attempts nor the data-less one
		// added a record.
		assertEquals(80.0, wallet(me).getDoubleValue("goldcoinValue"), 0);
		assertEquals(2, records(me).getJSONObject(0).getIntValue("buyType"));
		assertEquals(1, records(me).getJSONObject(1).getIntValue("buyType"));
	}

	@Test
	public void withdrawalIsCheckedThenSentAndBackToTheWallet() {
		String me = register("13900000022", "pw0022", "提现的人", "g");
		payCoins(me, 100);
		signIn("13900000022", "pw0022");
		MyWalletActivity myWallet = open(MyWalletActivity.class, null);
		waitFor("the balance", () -> "100.0".equals(text(myWallet, R.id.tv2)));
		myWallet.findViewById(R.id.my_wallet_withdraw).performClick();
		WithdrawActivity withdraw = open(WithdrawActivity.class, nextScreen());
		// Each row gives the amount, the account name, the account and the expected toast. With a
		// balance of 100, "100" is refused as too much and "60" as not a multiple of 50, so "50"
		// is the amount that passes below.
		String[][] checks = { { "", "张三", "a@b.c", "提现的金币数量不能为空！" }, { "50", "", "a@b.c", "账户名不能为空！" },
				{ "50", "张三", "", "支付宝/银行账号不能为空！" }, { "100", "张三", "a@b.c", "提现的金币数量不得大于已拥有金币数量！" },
				{ "60", "张三", "a@b.c", "提现的金币数量必须为50的倍数！" } };
		for (String[] c : checks) {
			type(withdraw, R.id.withdraw_money, c[0]);
			type(withdraw, R.id.withdraw_ali_name, c[1]);
			type(withdraw, R.id.withdraw_ali_account, c[2]);
			withdraw.findViewById(R.id.withdraw_ali).performClick();
			assertEquals(c[3], toast());
		}
		type(withdraw, R.id.withdraw_money, "50");
		forgetScreens();
		withdraw.findViewById(R.id.withdraw_ali).performClick();
		assertEquals(MyWalletActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(toast().startsWith("后台正在紧急处理您的提现申请"));
		assertTrue(withdraw.isFinishing());
		assertEquals(50.0, wallet(me).getDoubleValue("goldcoinValue"), 0);
		// The server's cash operation charged 50 and recorded it as -50 with buyType 8.
		assertEquals(-50.0, records(me).getJSONObject(0).getDoubleValue("buyTotal"), 0);
		assertEquals(8, records(me).getJSONObject(0).getIntValue("buyType"));
	}

	@Test
	public void recordsListEveryCoinMovement() {
		String me = register("13900000023", "pw0023", "看记录", "b");
		String to = register("13900000024", "pw0024", "收花", "g");
		payCoins(me, 100);
		// Sends 2 flowers directly on the server. At one coin per flower, this records -2 with
		// buyType 9, which becomes newer than the +100 purchase.
		post("userAccount.action", "user.userId", me, "user1.userId", to, "changeValue", "2", "opType", "update3");
		signIn("13900000023", "pw0023");
		MyWalletActivity myWallet = open(MyWalletActivity.class, null);
		myWallet.findViewById(R.id.my_wallet_pay_record).performClick();
		RecordActivity records = open(RecordActivity.class, nextScreen());
		ListView list = (ListView) records.findViewById(R.id.record_listview);
		waitFor("the records", () -> list.getAdapter().getCount() == 2);
		// The adapter keeps the server's newest-first order: position 0 is the flower spend and
		// position 1 is the purchase.
		View spend = list.getAdapter().getView(0, null, list);
		assertEquals("金币兑换鲜花", text(spend, R.id.record_item_type));
		assertEquals("-2.0", text(spend, R.id.record_item_money));
		View bought = list.getAdapter().getView(1, null, list);
		assertEquals("支付宝买金币", text(bought, R.id.record_item_type));
		assertEquals("+100.0", text(bought, R.id.record_item_money));
		// buyTime has the form "yyyy-MM-dd HH:mm:ss"; splitting it on the space gives the date and
		// time columns.
		String[] when = records(me).getJSONObject(1).getString("buyTime").split(" ");
		assertEquals(when[0], text(bought, R.id.record_item_date));
		assertEquals(when[1], text(bought, R.id.record_item_time));
	}

	@Test
	public void vipComesOnlyFromAPaidPlan() {
		String me = register("13900000025", "pw0025", "买会员", "g");
		signIn("13900000025", "pw0025");
		VipCenterActivity vip = open(VipCenterActivity.class, null);
		vip.findViewById(R.id.vipCenter_Vip1_layout).performClick();
		vip.findViewById(R.id.center_to_vip).performClick();
		waitFor("the cancelled answer", () -> "操作取消，支付失败！".equals(toast()));
		// The first attempt had no paid answer, so the server still reports ifVip "N".
		assertEquals("N", server.user("13900000025").getString("ifVip"));
		// 一个月, 支付宝, 付了款; 先点六个月的框再点一个月的框, 只留一个月
		vip.findViewById(R.id.center_sixmonth).performClick();
		vip.findViewById(R.id.center_onemonth).performClick();
		assertFalse(((CheckBox) vip.findViewById(R.id.center_sixmonth)).isChecked());
		assertTrue(((CheckBox) vip.findViewById(R.id.center_onemonth)).isChecked());
		PayTask.answerPaidForTest(true);
		vip.findViewById(R.id.center_to_vip).performClick();
		waitFor("the paid answer", () -> "支付成功".equals(toast()));
		assertEquals("Y", server.user("13900000025").getString("ifVip"));
		Calendar due = Calendar.getInstance();
		// One paid month sets vipDeadTime to about now plus one month.
		due.add(Calendar.MONTH, 1);
		assertDue(due, server.user("13900000025").getString("vipDeadTime"));
		// 六个月, 微信, 付了款: 再延长六个月
		WXAPIFactory.answerPaidForTest(true);
		// A six-month plan paid with WeChat; the server updates only after the app's queued tasks
		// run, hence finishTasks.
		vip.findViewById(R.id.vipCenter_Vip2_layout).performClick();
		vip.findViewById(R.id.center_wx_pay_ll).performClick();
		vip.findViewById(R.id.center_to_vip).performClick();
		finishTasks();
		// The server extends from the current deadline while that deadline is still in the future.
		// The six months therefore add to the one-month date, giving seven months from now.
		due.add(Calendar.MONTH, 6);
		assertDue(due, server.user("13900000025").getString("vipDeadTime"));
	}
}
