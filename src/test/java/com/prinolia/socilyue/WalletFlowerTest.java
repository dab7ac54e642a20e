/*
 * Checks flowers and coins: sending flowers from a profile and from a post, the low-balance path
 * to recharge, the flower balance in the send dialog, exchanging flowers for coins, and the list
 * of flowers received. The helpers read wallets from the backend and give flowers with the same
 * request the app sends, so tests can set up balances without the UI. The numbers checked show one
 * coin per flower sent (10 − 3 = 7) and one coin per flower exchanged (5 flowers become 5.0).
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.jsonbean.MovingMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J33 送花, J36 鲜花兑换金币, J40 送花对话框的鲜花余额, J41 收到的鲜花 */
public class WalletFlowerTest extends AppTestBase {

	/** 这个用户的钱包(userAccount query 的 account) */
	static JSONObject wallet(String userId) {
		// Returns the account object from the wallet query, which holds goldcoinValue and
		// flowerValue.
		return post("userAccount.action", "user.userId", userId, "opType", "query").getJSONObject("account");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 忘掉已经打开过的界面, 之后的 nextScreen 只看新的 */
	static void forgetScreens() {
		// Drains every started intent so that the next nextScreen returns only a screen started
		// after this call.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** 送花人带着金币登录, 给收花人送 n 朵花(像应用那样发请求) */
	static String giveFlowers(String fromPhone, String toId, int n) {
		// The name is built from the phone's suffix from index 9: for "13900000010" it is "送花10",
		// which the received-flowers list checks later.
		String from = register(fromPhone, "pw" + fromPhone, "送花" + fromPhone.substring(9), "b");
		// Pays exactly n coins, enough for n flowers at one coin each.
		payCoins(from, n);
		// Sends the flowers with the update3 request and asserts that the server answers ifSuccess
		// "Y".
		assertEquals("Y", post("userAccount.action", "user.userId", from, "user1.userId", toId,
				"changeValue", "" + n, "opType", "update3").getString("ifSuccess"));
		return from;
	}

	@Test
	public void flowersSentFromAProfileGrowTheCountAndCostCoins() {
		String to = register("13900000002", "pw0002", "收花人", "g");
		String from = register("13900000001", "pw0001", "送花人", "b");
		signIn("13900000001", "pw0001");
		payCoins(from, 10);
		NearByInfo info = open(NearByInfo.class, new Intent().putExtra("USERID", to));
		waitFor("the flower count", () -> "0".equals(text(info, R.id.nearInfo_flower)));
		info.findViewById(R.id.nearInfo_sendFlower).performClick();
		NearBySendFollower send = open(NearBySendFollower.class, nextScreen());
		type(send, R.id.sendFollower_nums, "3");
		send.findViewById(R.id.sendFollower_ok).performClick();
		waitFor("the answer", send::isFinishing);
		assertEquals("发送成功", toast());
		// The profile's count goes up to 3 without being reloaded.
		assertEquals("3", text(info, R.id.nearInfo_flower));
		assertEquals(7.0, wallet(from).getDoubleValue("goldcoinValue"), 0);
		assertEquals(3, wallet(to).getIntValue("flowerValue"));
		// 进程被回收后重建的送花框: 没有谁等数目, 花照样送出
		ActTest.setStatic(NearBySendFollower.class, "sendFollower", null);
		NearBySendFollower again = open(NearBySendFollower.class, send.getIntent());
		type(again, R.id.sendFollower_nums, "1");
		again.findViewById(R.id.sendFollower_ok).performClick();
		waitFor("the answer", again::isFinishing);
		assertEquals(4, wallet(to).getIntValue("flowerValue"));
	}

	@Test
	public void flowersFromAPostAreCheckedAndTooFewCoinsLeadToRecharge() {
		String to = register("13900000004", "pw0004", "发动态的人", "g");
		String from = register("13900000003", "pw0003", "看动态的人", "b");
		signIn("13900000003", "pw0003");
		payCoins(from, 5);
		post("userMovement.action", "movement.userId.userId", to, "movement.content", "今天天气好", "opType", "add");
		// Parses the first post the backend returns into a MovingMain, the object the detail
		// screen expects under "moving".
		MovingMain moving = JSON.parseObject(post("userMovement.action", "movement.userId.userId", to, "movement.id", from,
				"pageNumber", "1", "pageSize", "10", "opType", "query1").getJSONArray("movements").getString(0), MovingMain.class);
		MovingDetailActivity detail = open(MovingDetailActivity.class, new Intent().putExtra("moving", moving)
				.putExtra("type", 1).putExtra("position", 0));
		detail.findViewById(R.id.btn_flower).performClick();
		NearBySendFollower send = open(NearBySendFollower.class, nextScreen());
		// An empty or zero count is refused before any request is made.
		for (String wrong : new String[] { "", "0" }) {
			type(send, R.id.sendFollower_nums, wrong);
			send.findViewById(R.id.sendFollower_ok).performClick();
			assertEquals("鲜花数必须大于0", toast());
		}
		type(send, R.id.sendFollower_nums, "2");
		send.findViewById(R.id.sendFollower_ok).performClick();
		waitFor("the answer", send::isFinishing);
		assertEquals("发送成功", toast());
		assertEquals(2, wallet(to).getIntValue("flowerValue"));

		// 3 元只够 3 朵: 服务端回答 202, 打开"余额不足"界面, 它的确定去充值
		send = open(NearBySendFollower.class, new Intent().putExtra("USERID", to));
		type(send, R.id.sendFollower_nums, "4");
		// Drains earlier screens so that nextScreen returns the low-balance screen.
		forgetScreens();
		send.findViewById(R.id.sendFollower_ok).performClick();
		NearByNoMoney noMoney = open(NearByNoMoney.class, nextScreen());
		// 5 coins minus 2 sent leaves 3, and the refused send of 4 charges nothing.
		assertEquals(3.0, wallet(from).getDoubleValue("goldcoinValue"), 0);
		noMoney.findViewById(R.id.noMoney_ok).performClick();
		assertEquals(RechargeActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(noMoney.isFinishing());
	}

	@Test
	public void sendFlowerDialogShowsMyFlowers() {
		String me = register("13900000005", "pw0005", "有花的人", "g");
		giveFlowers("13900000006", me, 4);
		signIn("13900000005", "pw0005");
		SendFlowerActivity dialog = open(SendFlowerActivity.class, null);
		waitFor("the balance", () -> "4朵".equals(text(dialog, R.id.send_flower_have)));
	}

	@Test
	public void flowersAreExchangedForCoinsWithinWhatIHave() {
		String me = register("13900000007", "pw0007", "换花的人", "g");
		giveFlowers("13900000008", me, 5);
		signIn("13900000007", "pw0007");
		MyWalletActivity myWallet = open(MyWalletActivity.class, null);
		// The wallet starts with 0.0 coins before the exchange.
		waitFor("the wallet", () -> "0.0".equals(text(myWallet, R.id.tv2)));
		myWallet.findViewById(R.id.my_wallet_flower_exchange).performClick();
		ExchangeFlowerActivity exchange = open(ExchangeFlowerActivity.class, nextScreen());
		assertEquals("5朵", text(exchange, R.id.exchange_follower_have));
		// The checks cover empty, zero, one more than owned (6 of 5), and an eleven-digit number
		// beyond int range, which gets the same over-limit message.
		String[][] checks = { { "", "兑换的鲜花数不能为空！" }, { "0", "兑换的鲜花数不能为0！" },
				{ "6", "兑换的鲜花数不能不能超过您所拥有的鲜花数！" }, { "99999999999", "兑换的鲜花数不能不能超过您所拥有的鲜花数！" } };
		for (String[] c : checks) {
			type(exchange, R.id.exchange_follower_nums, c[0]);
			exchange.findViewById(R.id.exchange_follower__ok).performClick();
			assertEquals(c[1], toast());
		}
		type(exchange, R.id.exchange_follower_nums, "5");
		exchange.findViewById(R.id.exchange_follower__ok).performClick();
		waitFor("the answer", exchange::isFinishing);
		assertEquals("兑换成功", toast());
		assertEquals(0, wallet(me).getIntValue("flowerValue"));
		// 5 flowers become 5.0 coins, and the flower count drops to 0.
		assertEquals(5.0, wallet(me).getDoubleValue("goldcoinValue"), 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void flowersReceivedShowTheTotalAndTheGivers() {
		String me = register("13900000009", "pw0009", "收到花的人", "g");
		String giver = giveFlowers("13900000010", me, 2);
		giveFlowers("13900000011", me, 3);
		// 送花10 的花是 362 天前送的: 还按月算
		for (JSONObject f : (List<JSONObject>) ActTest.field(server, "flowers")) {
			if (giver.equals(f.getString("giverId"))) {
				f.put("buyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 362L * 24 * 3600 * 1000)));
			}
		}
		signIn("13900000009", "pw0009");
		// 我的: 我的界面打开自己的
		MineFlowerActivity mine = open(MineFlowerActivity.class, new Intent().putExtra("USERID", me).putExtra("TAG", "你"));
		ListView list = (ListView) mine.findViewById(R.id.follower_listview);
		// Three items: the header row plus one row for each of the two givers.
		waitFor("the list", () -> list.getAdapter().getCount() == 3);
		View top = list.getAdapter().getView(0, null, list);
		// The header shows the total 2 + 3 = 5, with the TAG extra "你" in its label.
		assertEquals("5", text(top, R.id.mineFlower_top_flowers));
		assertEquals("你共收到", text(top, R.id.mineFlower_top_getPut));
		// Row 2 is the giver from 362 days ago, and the age is still shown in months.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("送花10", text(row, R.id.mineFlower_name));
		assertEquals("2", text(row, R.id.mineFlower_flwers));
		assertEquals("12月前", text(row, R.id.mineFlower_times));
		// Clicking a giver's name opens that giver's profile.
		row.findViewById(R.id.mineFlower_name).performClick();
		Intent next = nextScreen();
		assertEquals(NearByInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(giver, next.getStringExtra("USERID"));

		// 别人的: 从 TA 的资料打开
		NearByInfo info = open(NearByInfo.class, new Intent().putExtra("USERID", me));
		info.findViewById(R.id.nearInfo_follower).performClick();
		MineFlowerActivity hers = open(MineFlowerActivity.class, nextScreen());
		ListView herList = (ListView) hers.findViewById(R.id.follower_listview);
		waitFor("the list", () -> herList.getAdapter().getCount() == 3);
		// Opened from someone's profile, the header reads "TA" instead of "你".
		assertEquals("TA共收到", text(herList.getAdapter().getView(0, null, herList), R.id.mineFlower_top_getPut));
	}
}
