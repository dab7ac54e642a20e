/*
 * Rating a finished, paid order from the inviter's side. Each of the four ratings is checked for
 * its zero-value toast in turn, then the rating is submitted with a comment and two flowers. The
 * test then checks the order's final state, the inviter's coins, the invitee's average score and
 * flower count, and the completed tab.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

/** J31 评价订单: 订单行"评价" → CommentActivity(四项评分、评语、可选送花) */
public class OrderCommentTest extends OrderTestBase {

	@Test
	public void theInviterRatesAPaidOrderAndTheInviteesScoreFollows() {
		String[] ids = pair(30);
		setPrice(ids[1], 1, "20");
		// 45 coins cover the 40 for two hours at 20, leaving 5; two flowers then bring it to the
		// 3.0 checked below.
		payCoins(ids[0], 45);
		String o = order(ids, "1", "2030-01-01 10:00", "2030-01-01 12:00", "0102", "0200", "0201");
		MyOrderActivity m = myOrders(30, 1);
		m.findViewById(R.id.order_ing).performClick();
		View r = row(m, 1, 0, "0201");
		// 行是复用的: 上一行的状态文字(这里"进行中")不留在这一行
		((TextView) r.findViewById(R.id.order_sysMsg)).setText("进行中");
		ListView ing = (ListView) m.findViewById(R.id.order_ing_listview);
		// getView is called with r as the convertView, so the stale "进行中" text must be cleared by
		// the adapter.
		assertEquals("", text(ing.getAdapter().getView(0, r, ing), R.id.order_sysMsg));
		r.findViewById(R.id.order_pingJ).performClick();
		Intent next = nextScreen();
		assertEquals(o, next.getStringExtra("orderId"));
		CommentActivity c = open(CommentActivity.class, next);

		int[] bars = { R.id.comment_ratingbar01, R.id.comment_ratingbar02, R.id.comment_ratingbar03,
				R.id.comment_ratingbar04 };
		String[] checks = { "颜值指数不能为0！", "到达速度不能为0！", "资料匹配不能为0！", "好感指数不能为0！" };
		float[] stars = { 5, 4, 4, 3 };
		// Each submit reports the first rating that is still zero; setting that bar makes the next
		// submit report the next one.
		for (int i = 0; i < 4; i++) {
			c.findViewById(R.id.comment_submit).performClick();
			assertEquals(checks[i], toast());
			((RatingBar) c.findViewById(bars[i])).setRating(stars[i]);
		}
		((EditText) c.findViewById(R.id.comment_edittext)).setText("很准时");
		((EditText) c.findViewById(R.id.comment_followers)).setText("2");
		c.findViewById(R.id.comment_submit).performClick();
		waitFor("the answer", c::isFinishing);
		assertEquals("评论成功!", toast());
		waitFor("the order to end rated", () -> "0303".equals(state(ids[0], o)));
		waitFor("the flowers", () -> coins(ids[0]) == 3.0);
		// The invitee's score is the average of the four stars: (5 + 4 + 4 + 3) / 4 = 4.0.
		assertEquals(4.0, server.user(phone(30, 2)).getDoubleValue("userScore"), 0);
		assertEquals(2, post("userAccount.action", "user.userId", ids[1], "opType", "query").getIntValue("reFlower"));
		m.findViewById(R.id.order_complete).performClick();
		// The rated order moves to the completed tab in state 0303, labelled "已完成".
		assertEquals("已完成", text(row(m, 2, 0, "0303"), R.id.order_sysMsg));
	}
}
