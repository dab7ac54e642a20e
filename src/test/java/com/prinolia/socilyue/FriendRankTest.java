/*
 * Tests the popularity and wealth rank lists. One user is paid coins and an update3 account post
 * moves 8000000 from that user to a second one. The test signs in as the second user and goes from
 * the main screen's mine tab to the rank screen. It checks the first row of each list, the "my
 * place" line, and that tapping a hot-list row starts NearByInfo with that row's user id.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J73 人气榜(收到的鲜花)与财富榜(金币), 我的名次, 点一行打开对方资料 */
public class FriendRankTest extends FriendBase {

	@Test
	public void rankListsShowFlowersCoinsAndMyPlace() {
		String rich = user(201, "富二零一"), hot = user(202, "红二零二");
		// 9000000 covers the 8000000 moved below and leaves 1000000, the figure the rich list
		// shows.
		payCoins(rich, 9000000);
		post("userAccount.action", "user.userId", rich, "user1.userId", hot, "changeValue", "8000000", "opType", "update3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class);
		intent.putExtra("USEROBJ", signIn(phone(202), "123456"));
		MyFragmentTable table = open(MyFragmentTable.class, intent);
		table.findViewById(R.id.tab_mine).performClick();
		// Runs the tab switch's queued main-thread work so the mine page's rank entry exists
		// before it is clicked.
		shadowOf(getMainLooper()).idle();
		table.findViewById(R.id.mine_order_manger).performClick();
		MyRankListActivity screen = open(MyRankListActivity.class, started(MyRankListActivity.class));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.rankList_vpage);
		// The pager's child 0 is the hot page and child 1 the rich page, so both pages must
		// already be built.
		View hotPage = pager.getChildAt(0);
		ListView hotList = (ListView) hotPage.findViewById(R.id.rankList_hotList);
		// The list fills asynchronously, so the test polls until the adapter has at least one row
		// before reading it.
		waitFor("the hot list", () -> hotList.getAdapter().getCount() > 0);
		assertEquals("您当前排在1位,继续努力哦!",
				((TextView) hotPage.findViewById(R.id.rankList_mineHotNum)).getText().toString());
		List<String> names = texts(hotList, R.id.tv_name_near);
		assertEquals("红二零二", names.get(0));
		// The hot value is the whole number as sent, with no decimal part.
		assertEquals("8000000", ((TextView) hotList.getChildAt(0).findViewById(R.id.rankList_shoY)).getText().toString());
		click(hotList, 0);
		assertEquals(hot, started(NearByInfo.class).getStringExtra("USERID"));

		screen.findViewById(R.id.rankList_rich).performClick();
		View richPage = pager.getChildAt(1);
		ListView richList = (ListView) richPage.findViewById(R.id.rankList_richList);
		waitFor("the rich list", () -> richList.getAdapter().getCount() > 0);
		assertEquals("富二零一", texts(richList, R.id.tv_name_near).get(0));
		// Coins show as a double: 9000000 paid minus 8000000 given is 1000000, shown as
		// "1000000.0".
		assertEquals("1000000.0", ((TextView) richList.getChildAt(0).findViewById(R.id.rankList_shoY)).getText().toString());
		// Only the prefix is checked, because the signed-in user's coin rank depends on every
		// other user on the server.
		assertTrue(((TextView) richPage.findViewById(R.id.rankList_mineHotNum)).getText().toString().startsWith("您当前排在"));
		// The hot list holds at most 20 rows.
		assertTrue(hotList.getAdapter().getCount() <= 20);
	}
}
