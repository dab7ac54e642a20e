/*
 * Drives placing an order from start to finish: yueDan opens the invitee's profile and follows its
 * order button, and fill and pickRange enter a title, type, payer, time range and place. Each test
 * then submits and checks the confirm dialog, the toasts and the next screen. It also reads the
 * orders and coin balance back from the backend. Each test first creates its own inviter/invitee
 * pair under a separate number block, sets the invitee's price for a type and signs in as the
 * inviter, so the tests do not share users.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Calendar;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J21 约单: NearByInfo 的"约单" → NearByYueDan(主题、类型、谁买单、起止时间、地点) → 付金币 */
public class OrderPlaceTest extends OrderTestBase {

	/** 从对方资料页打开约单界面 */
	static NearByYueDan yueDan(String inviteeId) {
		NearByInfo info = open(NearByInfo.class, new Intent().putExtra("USERID", inviteeId));
		// Waits for the username to be filled, meaning the profile has loaded, before clicking the
		// order button.
		waitFor("the profile", () -> !text(info.getWindow().getDecorView(), R.id.nearInfo_username).isEmpty());
		info.findViewById(R.id.nearInfo_yueDan).performClick();
		// The click starts a new screen; its intent is opened as the order screen.
		return open(NearByYueDan.class, nextScreen());
	}

	/** 在日期对话框里选 今天+days 的 h1:m1 到 今天+days2 的 h2:m2, 点确定 */
	static void pickRange(NearByYueDan y, int days, int h1, int m1, int days2, int h2, int m2) {
		// Opening the date field shows a dialog fragment tagged dialogTag, whose pickers take
		// indices, not values.
		y.findViewById(R.id.nearYueDan_date_day).performClick();
		View d = dialog(y, "dialogTag");
		Calendar b = Calendar.getInstance();
		b.add(Calendar.DAY_OF_MONTH, days);
		Calendar e = Calendar.getInstance();
		e.add(Calendar.DAY_OF_MONTH, days2);
		// Indices come from the calendar: year minus 1900, the month as Calendar stores it
		// (zero-based), and day of month minus one. For example, the 5th of a month picks day
		// index 4.
		pick(d, R.id.dialogDate_begin_Year, b.get(Calendar.YEAR) - 1900);
		pick(d, R.id.dialogDate_begin_Month, b.get(Calendar.MONTH));
		pick(d, R.id.dialogDate_begin_Day, b.get(Calendar.DAY_OF_MONTH) - 1);
		pick(d, R.id.dialogDate_begin_Hour, h1);
		pick(d, R.id.dialogDate_begin_Min, m1);
		pick(d, R.id.dialogDate_end_Year, e.get(Calendar.YEAR) - 1900);
		pick(d, R.id.dialogDate_end_Month, e.get(Calendar.MONTH));
		pick(d, R.id.dialogDate_end_Day, e.get(Calendar.DAY_OF_MONTH) - 1);
		pick(d, R.id.dialogDate_end_Hour, h2);
		pick(d, R.id.dialogDate_end_Min, m2);
		// Confirming runs the screen's range check; a rejected range shows a toast, which the
		// caller checks after return.
		d.findViewById(R.id.cycleWheelView_ok).performClick();
		// Waits for the fragment to go, so the next dialog lookup cannot find this one.
		waitFor("the dialog to close", () -> y.getFragmentManager().findFragmentByTag("dialogTag") == null);
	}

	static void fill(NearByYueDan y, int type, int payer) {
		((EditText) y.findViewById(R.id.nearYueDan_title)).setText("一起吃个饭吧!");
		((CheckBox) y.findViewById(type)).performClick();
		((CheckBox) y.findViewById(payer)).performClick();
		// Tomorrow 10:00 to 12:30 is two and a half hours; at the price of 20 the tests set, that
		// is the 50 coins the confirm dialog asks for.
		pickRange(y, 1, 10, 0, 1, 12, 30);
		((EditText) y.findViewById(R.id.nearYueDan_place)).setText("人民广场");
	}

	@Test
	public void enoughCoinsHoldThePriceAndTheOrderWaitsForTheInvitee() {
		String[] ids = pair(1);
		// Type 1 is the food type; the order read back below has orderType "1".
		setPrice(ids[1], 1, "20");
		signIn(phone(1, 1), "pw1");
		payCoins(ids[0], 80);
		NearByYueDan y = yueDan(ids[1]);
		fill(y, R.id.nearYueDan_food, R.id.nearYueDan_myPay);
		y.findViewById(R.id.nearYueDan_submit).performClick();
		y.findViewById(R.id.nearYueDan_submit).performClick(); // 第二次点击不再提交
		View d = dialog(y, "orderDialog");
		// 50.0 = 2.5 hours × 20 per hour.
		assertEquals("你需要支付50.0金币,是否确定?", text(d, R.id.dialogSimple_msgInfo));
		d.findViewById(R.id.dialogSimple_rightBtn).performClick();
		waitFor("the screen to close", y::isFinishing);
		// No toast means no validation or server error showed along the way.
		assertEquals(0, ShadowToast.shownToastCount());
		// The invitee's "01" list holds the new order, in the state a paid order is expected to
		// have.
		JSONObject o = orders(ids[1], "01").getJSONObject(0);
		assertEquals("0102", o.getString("orderState"));
		assertEquals("一起吃个饭吧!", o.getString("orderTitle"));
		assertEquals("1", o.getString("orderType"));
		assertEquals("人民广场", o.getString("orderPlace"));
		assertEquals(1, orders(ids[0], "01").size());
		// 80 coins minus the 50 held leaves 30.
		assertEquals(30.0, coins(ids[0]), 0);
	}

	@Test
	public void tooFewCoinsLeaveTheOrderUnpaidAndOfferARecharge() {
		String[] ids = pair(2);
		setPrice(ids[1], 1, "20");
		signIn(phone(2, 1), "pw1");
		payCoins(ids[0], 30);
		NearByYueDan y = yueDan(ids[1]);
		fill(y, R.id.nearYueDan_food, R.id.nearYueDan_aaPay);
		y.findViewById(R.id.nearYueDan_submit).performClick();
		// Confirming tries to pay; the same dialog tag is reused for the recharge question, so the
		// wait below polls its text.
		dialog(y, "orderDialog").findViewById(R.id.dialogSimple_rightBtn).performClick();
		waitFor("the recharge question", () -> text(dialog(y, "orderDialog"), R.id.dialogSimple_msgInfo).contains("余额不足"));
		View d = dialog(y, "orderDialog");
		assertEquals("您的余额不足,还差20金币,是否前往充值界面?", text(d, R.id.dialogSimple_msgInfo));
		d.findViewById(R.id.dialogSimple_rightBtn).performClick();
		Intent recharge = nextScreen();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// The shortfall reaches RechargeActivity as a string extra: 50 − 30 = 20.
		assertEquals("20", recharge.getStringExtra("MONEY"));
		// The order stays unpaid on the inviter's list, the invitee's list stays empty and no
		// coins are taken.
		waitFor("the unpaid order", () -> "0101".equals(orders(ids[0], "01").getJSONObject(0).getString("orderState")));
		assertEquals(0, orders(ids[1], "01").size());
		assertEquals(30.0, coins(ids[0]), 0);
	}

	@Test
	public void aTourIsPricedByWholeDays() {
		String[] ids = pair(4);
		setPrice(ids[1], 4, "100");
		signIn(phone(4, 1), "pw1");
		payCoins(ids[0], 200);
		NearByYueDan y = yueDan(ids[1]);
		((EditText) y.findViewById(R.id.nearYueDan_title)).setText("想要去旅游,就是缺个伴!");
		((CheckBox) y.findViewById(R.id.nearYueDan_trance)).performClick();
		((CheckBox) y.findViewById(R.id.nearYueDan_youPay)).performClick();
		// Tomorrow 08:00 to the day after next 20:00; the expected 200 is two days at 100, not the
		// 2.5 days that 60 hours would make.
		pickRange(y, 1, 8, 0, 3, 20, 0);
		((EditText) y.findViewById(R.id.nearYueDan_place)).setText("黄山");
		y.findViewById(R.id.nearYueDan_submit).performClick();
		View d = dialog(y, "orderDialog");
		assertEquals("你需要支付200.0金币,是否确定?", text(d, R.id.dialogSimple_msgInfo));
		d.findViewById(R.id.dialogSimple_rightBtn).performClick();
		waitFor("the screen to close", y::isFinishing);
		assertEquals("0102", orders(ids[1], "01").getJSONObject(0).getString("orderState"));
		// 200 − 200 leaves nothing.
		assertEquals(0.0, coins(ids[0]), 0);
	}

	@Test
	public void everyInputIsCheckedBeforeTheOrderIsSent() {
		String[] ids = pair(3);
		setPrice(ids[1], 1, "20");
		// Prices exist for types 1 and 4 only, so the movie type below fails the not-priced check.
		setPrice(ids[1], 4, "100");
		signIn(phone(3, 1), "pw1");
		NearByYueDan y = yueDan(ids[1]);
		View submit = y.findViewById(R.id.nearYueDan_submit);
		// The submits below meet the checks one at a time: title, then type and payer, time range,
		// place, and finally the type-specific rules.
		submit.performClick();
		assertEquals("主题不能为空", toast());
		((EditText) y.findViewById(R.id.nearYueDan_title)).setText("看电影");
		// 主题对话框里勾上一个再取消, 确定: 主题不变
		y.findViewById(R.id.nearYueDan_chooseTheme).performClick();
		View themes = dialog(y, "dialogFragment");
		themes.findViewById(R.id.dialogSelect_item1).performClick();
		themes.findViewById(R.id.dialogSelect_item1).performClick();
		themes.findViewById(R.id.dialogSelect_ok).performClick();
		assertEquals("看电影", text(y.getWindow().getDecorView(), R.id.nearYueDan_title));
		CheckBox food = (CheckBox) y.findViewById(R.id.nearYueDan_food);
		food.performClick();
		((CheckBox) y.findViewById(R.id.nearYueDan_youPay)).performClick();
		// Unchecking food leaves only a payer, so submit reports the type-and-cost toast.
		food.performClick();
		submit.performClick();
		assertEquals("请选择约单类型和花费", toast());
		food.performClick();
		submit.performClick();
		assertEquals("请选择日期和时间段", toast());
		// Yesterday's range ends before now and is rejected when confirmed.
		pickRange(y, -1, 10, 0, -1, 12, 0);
		assertEquals("约单结束时间不能小于当前时间,且最小约单时间不能小于30分钟", toast());
		// Twenty minutes is below the 30-minute minimum.
		pickRange(y, 1, 10, 0, 1, 10, 20);
		assertEquals("约单结束时间不能小于当前时间,且最小约单时间不能小于30分钟", toast());
		// Rejected ranges are not kept, so submit still asks for a date.
		submit.performClick();
		assertEquals("请选择日期和时间段", toast());
		pickRange(y, 1, 10, 0, 1, 12, 30);
		// The place is still empty, so the next submit stops at the place check.
		assertEquals("", text(y.getWindow().getDecorView(), R.id.nearYueDan_place));
		submit.performClick();
		assertEquals("约会地点不能为空", toast());
		((EditText) y.findViewById(R.id.nearYueDan_place)).setText("万达影城");
		((CheckBox) y.findViewById(R.id.nearYueDan_trance)).performClick();
		// The tour type needs a start day earlier than the end day; the same-day range fails here
		// and again after a fresh same-day pick.
		submit.performClick();
		assertEquals("约旅游开始日期不能大于等待结束日期", toast());
		pickRange(y, 1, 8, 0, 1, 20, 0);
		assertEquals("约旅游开始日期不能大于等待结束日期", toast());
		((CheckBox) y.findViewById(R.id.nearYueDan_movie)).performClick();
		submit.performClick();
		assertEquals("对方该类型暂未定价", toast());
		// None of the rejected attempts reached the backend.
		assertEquals(0, orders(ids[0], "01").size() + orders(ids[0], "02").size());

		// 两人之间已有进行中的订单: 服务端答 102
		order(ids, "1", "2030-01-01 10:00", "2030-01-01 12:00", "0101");
		// Selects food again so that submit passes the local checks and reaches the server.
		food.performClick();
		submit.performClick();
		waitFor("the answer", () -> "服务端获取请求失败[存在进行中的订单]".equals(toast()));
		// Only the order created directly on the backend exists.
		assertEquals(1, orders(ids[0], "01").size());
	}
}
