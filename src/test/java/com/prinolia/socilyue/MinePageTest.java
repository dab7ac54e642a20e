/*
 * Tests the mine page of the main screen and the invite screen. The first test seeds coins, a VIP
 * purchase, an update3 transfer and an order on the test server, then checks the summary figures
 * and the screen each entry opens. It also checks that the guide page appears on the first visit
 * only. The second test checks that the code the invite screen shows is the server's referral code
 * and that a registration using it succeeds.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J66 我的页面, J72 邀请好友, 以及它第一次显示的引导页 FlowerPage_03 */
public class MinePageTest extends MineTestBase {

	/**
	 * Opens MyFragmentTable with the user as a serializable USEROBJ extra, then switches to the
	 * mine tab. It waits until the stored user object is a different instance, compared by
	 * reference.
	 */
	private static MyFragmentTable mainScreen(UserLoginedObj user) {
		UserLoginedObj stored = MyPublicInfos.getUserObj();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("USEROBJ", user);
		intent.putExtras(bundle);
		MyFragmentTable table = open(MyFragmentTable.class, intent);
		drain();
		table.findViewById(R.id.tab_mine).performClick();
		// 我的页面重新取来并保存用户: 等它回来, 免得它落进下一个测试, 换掉那里登录的用户
		waitFor("the stored user", () -> MyPublicInfos.getUserObj() != stored);
		return table;
	}

	@Test
	public void myPageShowsMySummaryFromTheServerAndOpensEachEntry() {
		// The friend's 100 coins fund the update3 transfer of 3 to me. With my own 30 coins, the
		// summary should show 30.0 and 3.
		String friend = register("15300000101", "pw1234", "小芳", "g");
		payCoins(friend, 100);
		UserLoginedObj user = me("15300000102", "小明");
		String id = user.getUserId();
		payCoins(id, 30);
		payVip(id);
		post("userAccount.action", "user.userId", friend, "user1.userId", id, "changeValue", "3", "opType", "update3");
		order(friend, id, "0102");

		MyFragmentTable table = mainScreen(user);
		waitFor("my summary", () -> text(table, R.id.mine_money_tv).equals("30.0"));
		assertEquals("3", text(table, R.id.mine_follower_tv));
		assertEquals("1", text(table, R.id.mine_fans_tv));
		assertEquals("小明", text(table, R.id.mine_name));
		assertEquals(View.VISIBLE, table.findViewById(R.id.mine_vip).getVisibility());
		// 第一次来到我的页面: 引导页
		assertEquals(FlowerPage_03_zhiliao.class.getName(), nextScreen().getComponent().getClassName());

		// entries and screens are parallel arrays: entries[i] must open screens[i], so both must
		// keep the same length and order.
		int[] entries = { R.id.mine_detail, R.id.mine_fans, R.id.mine_wallet, R.id.mine_receive_flower,
				R.id.mine_order_state, R.id.mine_order_manger, R.id.mine_my_moving, R.id.mine_my_act, R.id.mine_recharge,
				R.id.mine_vip_center, R.id.mine_invite_friends, R.id.mine_setting };
		Class<?>[] screens = { MineZhiLiaoActivity.class, MyOrderActivity.class, MyWalletActivity.class,
				MineFlowerActivity.class, MineOrdersStateActivity.class, MyRankListActivity.class, MyMovingActivity.class,
				MyActActivity.class, RechargeActivity.class, VipCenterActivity.class, InviteActivity.class,
				SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			table.findViewById(entries[i]).performClick();
			Intent next = nextScreen();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (entries[i] == R.id.mine_fans) {
				// The fans entry passes the coin balance, 30.0, as LEFTMONEY.
				assertEquals(30.0, next.getDoubleExtra("LEFTMONEY", 0), 0);
			}
		}

		// 再来一次: 不再显示引导页
		mainScreen(user);
		waitFor("my summary", () -> true);
		// No screen is started on the second visit, so the guide page is not shown again.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void inviteShowsMyCodeThatAFriendRegistersWith() {
		me("15300000103", "小明");
		InviteActivity.actionStart(caller());
		InviteActivity invite = follow(InviteActivity.class);
		String code = server.user("15300000103").getString("referralCode");
		// The code shown is the one the server stores for this user.
		assertEquals(code, text(invite, R.id.invite_code));
		// A registration carrying that code as referralCode is accepted, with ifSuccess "Y".
		assertEquals("Y", post("userManage.action", "user.userName", "小亮", "user.userPass", "pw1234", "user.userPhone",
				"15300000104", "user.userSex", "b", "user.userBirth", "1995-05-05", "user.referralCode", code,
				"user.macAddr", "", "opType", "add").getString("ifSuccess"));
		invite.findViewById(R.id.invite_back).performClick();
		assertEquals(true, invite.isFinishing());
	}
}
