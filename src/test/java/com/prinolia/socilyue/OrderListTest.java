/*
 * Tests for the three tabs of my orders and the row buttons. Each test creates users and orders on
 * the backend, opens the list as one side, clicks row buttons, and checks the new order state, the
 * labels shown, coin balances and the screens that open. Order prices come from the invitee's
 * price and the time span: 20 coins per hour over the two-hour B to E slot is 40 coins.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.junit.Test;

/** J22 我的订单的三页, J23 去支付, J24 取消约单, J25 接受/拒绝, J26 确认付款, J27 约会结束, J28 催单, J29 从订单聊天 */
public class OrderListTest extends OrderTestBase {

	/**
	 * A two-hour slot on a single day.
	 */
	static final String B = "2030-01-01 10:00", E = "2030-01-01 12:00";

	@Test
	public void theThreeTabsShowEachSidesOrdersWithTheButtonsOfTheirState() {
		String a = user(10, 1), b = user(10, 2), c = user(10, 4), d = user(10, 6), e = user(10, 8);
		for (String x : new String[] { b, c, d, e }) {
			setPrice(x, 1, "20");
		}
		// 200 coins are enough for the four orders that get past 0101, at 40 each.
		payCoins(a, 200);
		order(a, b, "1", B, E, "0101");
		order(a, c, "1", B, E, "0102");
		order(a, d, "1", B, E, "0102", "0200");
		order(a, e, "1", B, E, "0102", "0304");
		order(a, user(10, 10), "1", B, E); // 0100: 谁都看不到

		MyOrderActivity m = myOrders(10, 1);
		// In tab 0 the 0102 order with c comes first and the 0101 order with b second.
		View r = row(m, 0, 0, "0102", "0101");
		assertEquals("用户10-4", text(r, R.id.order_username));
		assertEquals("等待对方接受", text(r, R.id.order_sysMsg));
		// A row waiting for the other side's answer shows none of the action buttons.
		for (int id : new int[] { R.id.order_youInvite_fc, R.id.order_inviteYou_isReceive, R.id.order_youInvite_access,
				R.id.order_inviteYou_received, R.id.order_cuiD_layout, R.id.order_pj }) {
			assertFalse(shown(r, id));
		}
		r = row(m, 0, 1, "0102", "0101");
		assertEquals("用户10-2", text(r, R.id.order_username));
		assertEquals("待付款", text(r, R.id.order_sysMsg));
		assertEquals("约吃饭", text(r, R.id.order_yueType));
		assertEquals("我请客", text(r, R.id.order_payType));
		assertEquals(B, text(r, R.id.order_yueTime_start));
		assertEquals("人民广场", text(r, R.id.order_place));
		assertTrue(shown(r, R.id.order_youInvite_fc));
		m.findViewById(R.id.order_ing).performClick();
		r = row(m, 1, 0, "0200");
		assertEquals("进行中", text(r, R.id.order_sysMsg));
		assertTrue(shown(r, R.id.order_youInvite_access) && shown(r, R.id.order_er_backMoney));
		m.findViewById(R.id.order_complete).performClick();
		// An order in 0304 appears in the completed tab as "已取消(未接受)".
		assertEquals("已取消(未接受)", text(row(m, 2, 0, "0304"), R.id.order_sysMsg));

		// 被邀请人: 等他接受的邀请; 待付款的不给他看
		m = myOrders(10, 4);
		r = row(m, 0, 0, "0102");
		assertEquals("用户10-1", text(r, R.id.order_username));
		assertEquals("对方发出邀请是否接受", text(r, R.id.order_sysMsg));
		assertTrue(shown(r, R.id.order_inviteYou_isReceive));
		MyOrderActivity mb = myOrders(10, 2);
		PullToRefreshLayout list = (PullToRefreshLayout) mb.findViewById(R.id.refresh_order_new_listview);
		// b's only order is still unpaid (0101), which the invitee is not shown, so the list is
		// hidden and row returns null.
		waitFor("the empty page", () -> list.getVisibility() == View.GONE);
		assertEquals(null, row(mb, 0, 0));
	}

	@Test
	public void anUnpaidOrderIsPaidOnceTheCoinsSufficeOrIsCancelled() {
		String a = user(11, 1), b = user(11, 2), c = user(11, 4);
		setPrice(b, 1, "20");
		setPrice(c, 1, "20");
		String o1 = order(a, b, "1", B, E, "0101");
		String o2 = order(a, c, "1", B, E, "0101");
		MyOrderActivity m = myOrders(11, 1);
		row(m, 0, 1, "0101", "0101").findViewById(R.id.order_toPay).performClick();
		View d = dialog(m, "orderDialog");
		// 40.0 = a price of 20 × 2 hours.
		assertEquals("你需要支付40.0金币,是否确定?", text(d, R.id.dialogSimple_msgInfo));
		d.findViewById(R.id.dialogSimple_rightBtn).performClick();
		Intent recharge = nextScreen();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// a has no coins yet, so the whole 40 is missing and passed to the recharge screen under
		// "MONEY".
		assertEquals("40", recharge.getStringExtra("MONEY"));
		assertEquals("您的余额不足,还差40金币", toast());
		assertEquals("0101", state(a, o1));

		payCoins(a, 50);
		row(m, 0, 1, "0101", "0101").findViewById(R.id.order_toPay).performClick();
		dialog(m, "orderDialog").findViewById(R.id.dialogSimple_rightBtn).performClick();
		assertEquals("等待对方接受", text(row(m, 0, 1, "0101", "0102"), R.id.order_sysMsg));
		assertEquals("0102", state(a, o1));
		// 50 coins minus the 40 paid leaves 10.
		assertEquals(10.0, coins(a), 0);

		row(m, 0, 0, "0101", "0102").findViewById(R.id.order_cancel).performClick();
		row(m, 0, 0, "0102");
		// After cancelling, the backend no longer returns a state for o2.
		assertEquals(null, state(a, o2));

		// 旅游按日历天数计价, 与下单时一样: 3日20:00到5日08:00是两天, 200 金币
		String t = user(11, 6);
		setPrice(t, 4, "100");
		// 10 left over plus 140 makes 150, 50 short of the 200 trip, which matches the toast.
		payCoins(a, 140);
		order(a, t, "4", "2030-01-03 20:00", "2030-01-05 08:00", "0101");
		m = myOrders(11, 1);
		row(m, 0, 0, "0101", "0102").findViewById(R.id.order_toPay).performClick();
		d = dialog(m, "orderDialog");
		assertEquals("你需要支付200.0金币,是否确定?", text(d, R.id.dialogSimple_msgInfo));
		d.findViewById(R.id.dialogSimple_rightBtn).performClick();
		assertEquals(RechargeActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("您的余额不足,还差50金币", toast());
	}

	@Test
	public void theInviteeAcceptsOneInvitationAndDeclinesAnother() {
		String b = user(12, 2), a1 = user(12, 1), a2 = user(12, 3);
		setPrice(b, 1, "20");
		payCoins(a1, 40);
		payCoins(a2, 40);
		String o1 = order(a1, b, "1", B, E, "0102");
		String o2 = order(a2, b, "1", B, E, "0102");
		MyOrderActivity m = myOrders(12, 2);
		// Accepting the order at index 1 (o1) leaves o2 as the only waiting row.
		row(m, 0, 1, "0102", "0102").findViewById(R.id.order_ee_okit).performClick();
		row(m, 0, 0, "0102");
		assertEquals("操作成功!", toast());
		assertEquals("0200", state(a1, o1));
		row(m, 0, 0, "0102").findViewById(R.id.order_ee_cancelit).performClick();
		waitFor("the decline", () -> "0304".equals(state(a2, o2)));
		// The declined invitation's 40 coins go back to a2, while a1's 40 stay spent on the
		// accepted order.
		assertEquals(40.0, coins(a2), 0);
		assertEquals(0.0, coins(a1), 0);
	}

	@Test
	public void aDateRunsFromAcceptedToFinishedToPaidWithChatFromTheRow() {
		String[] ids = pair(13);
		setPrice(ids[1], 1, "20");
		payCoins(ids[0], 40);
		String o = order(ids, "1", B, E, "0102", "0200");

		MyOrderActivity m = myOrders(13, 2);
		m.findViewById(R.id.order_ing).performClick();
		View r = row(m, 1, 0, "0200");
		assertEquals("进行中", text(r, R.id.order_sysMsg));
		r.findViewById(R.id.order_ee_talk).performClick();
		Intent chat = nextScreen();
		assertEquals(MsgChitChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ids[0], chat.getStringExtra("TOCHATUSERID"));
		assertEquals("用户13-1", chat.getStringExtra("TOCHATNICKNAME"));
		r.findViewById(R.id.order_yue_over).performClick();
		// The invitee ending the date moves the order to 0202.
		row(m, 1, 0, "0202");
		assertEquals("0202", state(ids[0], o));

		m = myOrders(13, 1);
		m.findViewById(R.id.order_ing).performClick();
		r = row(m, 1, 0, "0202");
		r.findViewById(R.id.order_er_talk).performClick();
		chat = nextScreen();
		assertEquals(ids[1], chat.getStringExtra("TOCHATUSERID"));
		assertEquals("用户13-2", chat.getStringExtra("TOCHATNICKNAME"));
		// The inviter confirming payment moves the order to 0201, and the invitee receives the 40
		// coins.
		r.findViewById(R.id.order_er_payed).performClick();
		assertTrue(shown(row(m, 1, 0, "0201"), R.id.order_pj));
		assertEquals(40.0, coins(ids[1]), 0);
		assertEquals(0.0, coins(ids[0]), 0);
	}

	@Test
	public void theInviteeRemindsOnceInTenMinutes() {
		String[] ids = pair(14);
		setPrice(ids[1], 1, "20");
		payCoins(ids[0], 40);
		String o = order(ids, "1", B, E, "0102", "0200", "0202");
		MyOrderActivity m = myOrders(14, 2);
		m.findViewById(R.id.order_ing).performClick();
		View cui = row(m, 1, 0, "0202").findViewById(R.id.order_cuiD);
		cui.performClick();
		waitFor("the reminder", () -> MyPublicInfos.ORDER_CUI_ER.equals(toast()));
		// A second reminder right after the first gets the ORDER_CUI_TIME toast, and the order
		// state stays 0202.
		cui.performClick();
		assertEquals(MyPublicInfos.ORDER_CUI_TIME, toast());
		assertEquals("0202", state(ids[0], o));
	}
}
