/*
 * Checks the order-type settings screen. Switches and price pickers write to the user record on
 * the server, which the test reads directly, through the nearby-people query and through another
 * user's view of the profile. A second test shows that a VIP account may pick a price above the
 * non-VIP limit.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J32 接单类型和价格(MineOrdersStateActivity): 四个开关、价格选择、非VIP的价格上限 */
public class OrderTypesTest extends OrderTestBase {

	/** 附近的人里只要接 type 类约单的: 有没有这个用户 */
	static boolean nearbyFor(String me, int type, String userId) {
		// Filters on a single type switch being Y, at a fixed location, with a page size of 1000.
		String body = get("userSelect.action?user.userId=" + me + "&user.userSex=&user.orderState" + type
				+ "=Y&pageNumber=1&pageSize=1000&user.addrLat=30.0&user.addrLng=120.0&opType=query");
		JSONArray a = JSON.parseObject(body).getJSONArray("nearUsers");
		for (int i = 0; i < a.size(); i++) {
			if (a.getJSONObject(i).getString("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** 点价格, 在选择器里依次选 indexes(price 数组的位置)并点确定 */
	static View pickPrice(MineOrdersStateActivity a, int rowId, int... indexes) {
		a.findViewById(rowId).performClick();
		View d = dialog(a, "pickerViewDialog");
		// Each index is picked and confirmed in turn; the dialog view is returned for when it
		// stays open.
		for (int i : indexes) {
			pick(d, R.id.cycleWheelView, i);
			d.findViewById(R.id.cycleWheelView_ok).performClick();
		}
		return d;
	}

	@Test
	public void switchesAndPricesReachTheServerTheNearbyFilterAndTheProfile() {
		String me = user(40, 1), other = user(40, 2);
		signIn(phone(40, 1), "pw1");
		MineOrdersStateActivity a = open(MineOrdersStateActivity.class, null);
		// Opening the screen also starts a further screen, checked here.
		assertEquals(FlowerPage_07_orderState.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("0.0/时", text(a.getWindow().getDecorView(), R.id.choose_food_price_textview));
		// Keeps the toast count so the test can show that the switch toggle below adds none.
		int toasts = ShadowToast.shownToastCount();
		pickPrice(a, R.id.food_price_rl, 0); // 选原来的价格: 什么也不发
		assertEquals("0.0/时", text(a.getWindow().getDecorView(), R.id.choose_food_price_textview));

		a.findViewById(R.id.mineOrder_chgStreet).performClick();
		// The backend flag for type 2 turns N, then the button tag goes back to 0.
		waitFor("the switch", () -> "N".equals(server.user(phone(40, 1)).getString("orderState2")));
		waitFor("the button", () -> Integer.valueOf(0).equals(a.findViewById(R.id.mineOrder_chgStreet).getTag()));
		assertEquals(toasts, ShadowToast.shownToastCount());
		a.findViewById(R.id.shop_price_rl).performClick();
		assertEquals("请打开对应接单状态后设置接单价格", toast());
		// With the switch off, user 2 no longer finds this user among nearby people for type 2.
		assertFalse(nearbyFor(other, 2, me));

		pickPrice(a, R.id.food_price_rl, 7); // 299: 只有VIP能选
		assertEquals("非VIP用户不能选择", toast());
		// The blocked choice leaves the dialog open; cancel closes it.
		dialog(a, "pickerViewDialog").findViewById(R.id.cycleWheelView_cancel).performClick();
		// Clicking the price text opens the same picker; index 2 gives 100.
		pickPrice(a, R.id.choose_food_price_textview, 2);
		waitFor("the answer", () -> "修改成功".equals(toast()));
		assertEquals("100元/时", text(a.getWindow().getDecorView(), R.id.choose_food_price_textview));
		assertEquals(100.0, server.user(phone(40, 1)).getDoubleValue("userPrice1"), 0);
		a.findViewById(R.id.mineOrder_chgStreet).performClick();
		waitFor("the switch", () -> "Y".equals(server.user(phone(40, 1)).getString("orderState2")));
		// The food switch was never turned off, so the user shows up for type 1 too.
		assertTrue(nearbyFor(other, 2, me) && nearbyFor(other, 1, me));
		// 两个开关接连点下, 各自的回答改各自那一行
		a.findViewById(R.id.mineOrder_chgFood).performClick();
		a.findViewById(R.id.mineOrder_chgMovie).performClick();
		waitFor("both switches", () -> Integer.valueOf(0).equals(a.findViewById(R.id.mineOrder_chgFood).getTag())
				&& Integer.valueOf(0).equals(a.findViewById(R.id.mineOrder_chgMovie).getTag()));

		signIn(phone(40, 2), "pw2");
		NearByInfo info = open(NearByInfo.class, new Intent().putExtra("USERID", me));
		// Another user's view of the profile shows the new food price.
		waitFor("the profile", () -> "100.0/时".equals(text(info.getWindow().getDecorView(), R.id.nearInfo_foodTv)));
	}

	@Test
	public void aVipMayAskMoreThanTheNonVipLimit() {
		String me = user(41, 1);
		payVip(me);
		signIn(phone(41, 1), "pw1");
		MineOrdersStateActivity a = open(MineOrdersStateActivity.class, null);
		// Index 8 on the tour row is 399 per day, more than the non-VIP limit allows.
		pickPrice(a, R.id.tour_price_rl, 8); // 399
		waitFor("the answer", () -> "修改成功".equals(toast()));
		assertEquals("399元/天", text(a.getWindow().getDecorView(), R.id.choose_tour_price_textview));
		// The tour price is stored as userPrice4.
		assertEquals(399.0, server.user(phone(41, 1)).getDoubleValue("userPrice4"), 0);
	}
}
