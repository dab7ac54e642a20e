/*
 * Tests for the nearby list: people sorted by distance under the image header, pull-up paging to
 * the end (including a failed page load) and pull-down refresh, the sex and date-type filter
 * screen, and tapping rows. Each test puts its own users around its own coordinates, far from the
 * other tests' users, so a page holds only the test's own people.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.prinolia.jsonbean.nearList.NearUser;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;

/** J10 附近的人列表, J11 筛选, J12 点一行打开这个人 */
public class NearbyListTest extends NearbyBase {

	@Test
	public void listShowsPeopleNearestFirstUnderTheImagePager() {
		// 0.0001° of latitude is about 11 m, which gives "11m" for 近一; 0.0005° gives 56 m, and
		// 0.02° about 2.2 km, shown as "2km".
		UserLoginedObj me = me("13701000000", -45, 170);
		person("13701000003", "远三", "b", -45.02, 170);
		person("13701000001", "近一", "g", -45.0001, 170);
		String two = person("13701000002", "近二", "b", -45.0005, 170);
		// Only 近二 gets a signature, so 近一's row shows the placeholder text checked below.
		post("userManage.action", "user.userId", two, "opType", "update", "user.userSign", "周末有空");
		ListView list = openNearby(me);
		List<String> rows = rows(list);
		assertEquals(Arrays.asList("HEADER", "近一 11m", "近二 56m", "远三 2km"), rows.subList(0, 4));
		// 头部行是四张图片的轮播
		assertEquals(4, ((ViewPager) list.getChildAt(0)).getAdapter().getCount());
		assertEquals("他很懒什么都没留下", text(list.getChildAt(1), R.id.tv_explain_near));
		assertEquals("周末有空", text(list.getChildAt(2), R.id.tv_explain_near));
		// The expected age is the whole years from 1995-05-05 to today, so the assertion holds
		// whatever day the test runs.
		assertEquals(Period.between(LocalDate.of(1995, 5, 5), LocalDate.now()).getYears() + "", text(list.getChildAt(1), R.id.tv_age_near));
	}

	@Test
	public void pullUpLoadsTheNextPageUntilNoMoreAndPullDownStartsAgain() {
		UserLoginedObj me = me("13702000000", -50, 160);
		for (int k = 1; k <= 12; k++) {
			// Person k sits k × 0.0001° south of me, about k × 11 m away, with phones 13702000011
			// to 13702000022.
			person("137020000" + (10 + k), "页" + k, "g", -50 - k * 0.0001, 160);
		}
		ListView list = openNearby(me);
		ViewGroup layout = (ViewGroup) list.getParent();
		// 11 items are the header plus a first page of 10 people.
		assertEquals(11, list.getAdapter().getCount());
		// The last row is selected before pulling, so the pull-up counts as a pull at the bottom
		// of the list.
		list.setSelection(10);
		settle(layout);
		pull(layout, -400);
		await("page 2", () -> list.getAdapter().getCount() > 11);
		List<String> rows = rows(list);
		// Indexes 10 to 12 are people 10 to 12, at 111, 122 and 133 m.
		assertEquals(Arrays.asList("页10 111m", "页11 122m", "页12 133m"), rows.subList(10, 13));
		// 下一页连不上服务器: 提示连接错误, 列表不变(没有空行, 上一页也没再加一遍)
		int loaded = list.getAdapter().getCount();
		// The pull runs inside withServiceAt(1, ...); the test expects a toast starting "服务器端错误["
		// and an unchanged item count afterwards.
		withServiceAt(1, () -> {
			list.setSelection(loaded - 1);
			settle(layout);
			pull(layout, -400);
			await("the connection error", () -> ("" + toast()).startsWith("服务器端错误["));
		});
		assertEquals(loaded, list.getAdapter().getCount());
		// 别的列表(我的鲜花)刷新, 附近列表接着上拉还是它自己的下一页: 没有一个人出现两次
		MineFlowerActivity flowers = open(MineFlowerActivity.class, new Intent().putExtra("USERID", me.getUserId()).putExtra("TAG", "你"));
		// The flower list is loaded between nearby pages; the distinct-id check below shows that
		// nearby paging was not disturbed by it.
		await("the flowers", () -> ((ListView) flowers.findViewById(R.id.follower_listview)).getAdapter().getCount() > 0);
		// 一页一页往上拉, 直到服务端没有更多的人: 列表不再变长
		int count;
		do {
			count = list.getAdapter().getCount();
			// before copies count because the lambda needs an effectively final value.
			int before = count;
			list.setSelection(count - 1);
			settle(layout);
			pull(layout, -400);
			await("the next page", () -> list.getAdapter().getCount() > before || "没有更多的数据了".equals(toast()));
		} while (!"没有更多的数据了".equals(toast()));
		assertEquals(count, list.getAdapter().getCount());
		// Item 0 is the header, so ids are read from 1 to count - 1; distinct ids equal to count -
		// 1 means no person appears twice.
		assertEquals(count - 1, IntStream.range(1, count).mapToObj(i -> ((NearUser) list.getAdapter().getItem(i)).getUserId()).distinct().count());
		// 下拉: 从第一页重新开始
		list.setSelection(0);
		settle(layout);
		pull(layout, 400);
		// After a pull-down the list is back to header plus 10 people.
		await("page 1 again", () -> list.getAdapter().getCount() == 11);
		assertEquals(Arrays.asList("HEADER", "页1 11m"), rows(list).subList(0, 2));
	}

	@Test
	public void filterBySexAndDateTypeReloadsTheList() {
		UserLoginedObj me = me("13703000000", -55, 150);
		person("13703000001", "饭女", "g", -55.0001, 150);
		String noFood = person("13703000002", "不约饭女", "g", -55.0002, 150);
		post("userManage.action", "user.userId", noFood, "opType", "update", "user.orderState1", "N");
		person("13703000003", "饭男", "b", -55.0003, 150);
		ListView list = openNearby(me);
		assertEquals(Arrays.asList("HEADER", "饭女 11m", "不约饭女 22m", "饭男 33m"), rows(list).subList(0, 4));

		MyFragmentTable table = (MyFragmentTable) MyFragmentTable.getInstance();
		NearBySearch search = open(NearBySearch.class, tap(table, R.id.near_right_search));
		// Both "all" boxes start checked; checking a specific sex or date type clears them, as the
		// next asserts show.
		assertTrue(box(search, R.id.search_chkA).isChecked());
		assertTrue(box(search, R.id.search_yue_chkAll).isChecked());
		box(search, R.id.search_chkG).performClick();
		box(search, R.id.search_yue_chkFood).performClick();
		assertFalse(box(search, R.id.search_chkA).isChecked());
		assertFalse(box(search, R.id.search_yue_chkAll).isChecked());
		search.findViewById(R.id.search_ok).performClick();
		assertTrue(search.isFinishing());
		// 饭男 disappears once the filter for girls who accept meals applies, and 不约饭女 is left out
		// because her orderState1 was set to "N".
		await("the filtered list", () -> !rows(list).contains("饭男 33m"));
		List<String> rows = rows(list);
		assertTrue(rows.toString(), rows.contains("饭女 11m"));
		assertFalse(rows.contains("不约饭女 22m"));

		// 再打开: 勾着现在的条件; 取消不改列表
		search = open(NearBySearch.class, tap(table, R.id.near_right_search));
		assertTrue(box(search, R.id.search_chkG).isChecked());
		assertTrue(box(search, R.id.search_yue_chkFood).isChecked());
		assertFalse(box(search, R.id.search_chkM).isChecked());
		box(search, R.id.search_chkM).performClick();
		search.findViewById(R.id.search_cancel).performClick();
		assertTrue(search.isFinishing());
		// Idling the main looper lets anything the cancel posted run before the rows are compared,
		// so an unchanged list is a real result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(rows, rows(list));

		// 只看男的, 不限约会
		search = open(NearBySearch.class, tap(table, R.id.near_right_search));
		box(search, R.id.search_chkM).performClick();
		box(search, R.id.search_yue_chkAll).performClick();
		search.findViewById(R.id.search_ok).performClick();
		await("the men", () -> rows(list).contains("饭男 33m"));
		assertFalse(rows(list).contains("饭女 11m"));
		// 进程被回收后重建的筛选框: 没有谁等条件, 确定只关掉它
		ActTest.setStatic(NearBySearch.class, "searchInterface", null);
		search = open(NearBySearch.class, search.getIntent());
		search.findViewById(R.id.search_ok).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void tappingARowOpensThatPersonsProfile() {
		UserLoginedObj me = me("13704000000", -40, 175);
		String one = person("13704000001", "点我", "g", -40.0001, 175);
		ListView list = openNearby(me);
		rows(list);
		// 头部行不是人
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Position 1 is the only person, so the profile intent must carry that person's id under
		// "USERID".
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = nextScreen();
		assertEquals(NearByInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(one, next.getStringExtra("USERID"));
		NearByInfo info = open(NearByInfo.class, next);
		await("the profile", () -> text(info, R.id.nearInfo_username).equals("点我"));
	}

	private static CheckBox box(NearBySearch search, int id) {
		return (CheckBox) search.findViewById(id);
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
