/*
 * Exercises a refund request. An order is pushed on the backend into a state that shows a refund
 * button, and the inviter opens it from My Orders. The inviter picks a reason in a separate dialog
 * activity and writes an explanation. The test then checks the toasts, the backend state and what
 * each party's order row shows afterwards.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.junit.Test;

/** J30 申请退款: 订单行 → RebackMoneyActivity, 原因在 RebackMoneyDialogActivity 里选, 说明自己写 */
public class OrderRefundTest extends OrderTestBase {

	/** 点退款原因, 在对话框里点第 n 个原因(0 起)再点确定; 返回对话框打开时勾着的是哪几个 */
	static String chooseReason(RebackMoneyActivity refund, int n) {
		refund.findViewById(R.id.reback_money_reason_edittext).performClick();
		Intent next = nextScreen();
		assertEquals(RebackMoneyDialogActivity.class.getName(), next.getComponent().getClassName());
		RebackMoneyDialogActivity d = open(RebackMoneyDialogActivity.class, next);
		int[] boxes = { R.id.reason_checkbox1, R.id.reason_checkbox2, R.id.reason_checkbox3, R.id.reason_checkbox4,
				R.id.reason_checkbox5, R.id.reason_checkbox6 };
		// Collects the indices of boxes checked on opening as digits: "2" if reason index 2 was
		// chosen before, empty if none.
		StringBuilder checked = new StringBuilder();
		for (int i = 0; i < boxes.length; i++) {
			checked.append(((CheckBox) d.findViewById(boxes[i])).isChecked() ? i : "");
		}
		// A negative n confirms without changing the selection.
		if (n >= 0) {
			d.findViewById(boxes[n]).performClick();
		}
		d.findViewById(R.id.sure).performClick();
		// Confirming must close the dialog activity.
		assertTrue(d.isFinishing());
		return checked.toString();
	}

	@Test
	public void theInviterAsksForARefundWithAReasonAndTheOrderWaitsForReview() {
		String[] ids = pair(20);
		setPrice(ids[1], 1, "20");
		payCoins(ids[0], 40);
		String o = order(ids, "1", "2030-01-01 10:00", "2030-01-01 12:00", "0102", "0200");
		MyOrderActivity m = myOrders(20, 1);
		m.findViewById(R.id.order_ing).performClick();
		row(m, 1, 0, "0200").findViewById(R.id.order_er_backMoney).performClick();
		RebackMoneyActivity refund = open(RebackMoneyActivity.class, nextScreen());

		refund.findViewById(R.id.reback_money_btn).performClick();
		assertEquals("退款原因不能为空！", toast());
		// On first open index 0 is already checked; clicking index 2 fills the reason field.
		assertEquals("0", chooseReason(refund, 2));
		assertEquals("想约别人", text(refund.getWindow().getDecorView(), R.id.reback_money_reason_edittext));
		assertEquals("2", chooseReason(refund, -1)); // 再打开时勾着上次的原因, 直接确定不改
		assertEquals("想约别人", text(refund.getWindow().getDecorView(), R.id.reback_money_reason_edittext));
		refund.findViewById(R.id.reback_money_btn).performClick();
		// A reason alone is not enough; the explanation is checked next.
		assertEquals("退款理由不能为空！", toast());
		((EditText) refund.findViewById(R.id.reback_money_explain_edittext)).setText("临时出差");
		refund.findViewById(R.id.reback_money_btn).performClick();
		waitFor("the answer", refund::isFinishing);
		assertEquals("申请退款成功，请等待3-5个工作日进行审核！", toast());
		// The order now carries the under-review state on the backend.
		assertEquals("0203", state(ids[0], o));

		// 下拉刷新后: 邀请人看到审核中且没有退款按钮, 被邀请人看到对方在申请退款
		MyOrderActivity.refreshList(1);
		// Rows are looked up on page 1, the ongoing tab.
		android.view.View r = row(m, 1, 0, "0203");
		assertEquals("退款申请正在审核中,请耐心等待!", text(r, R.id.order_sysMsg));
		assertTrue(shown(r, R.id.order_youInvite_access));
		assertFalse(shown(r, R.id.order_er_backMoney));
		// Signs in as the invitee and opens their own My Orders.
		m = myOrders(20, 2);
		m.findViewById(R.id.order_ing).performClick();
		r = row(m, 1, 0, "0203");
		assertEquals("对方正在申请退款!", text(r, R.id.order_sysMsg));
		assertTrue(shown(r, R.id.order_cuiD_layout));
		// 被邀请人催单: 退款仍在审核中
		r.findViewById(R.id.order_cuiD).performClick();
		waitFor("the nudge", () -> MyPublicInfos.ORDER_CUI_ER.equals(toast()));
		// Nudging does not move the order out of review.
		assertEquals("0203", state(ids[0], o));
	}
}
