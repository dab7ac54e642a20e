/*
 * Robolectric tests for the activity features: browsing the list, the detail screen and its button
 * states, signing up and cancelling, the organiser's participant list, publishing, and the
 * my-activities screens. Each test starts with three registered users from users(). It creates
 * activities and sign-ups directly on the backend with seed and people. It then drives the screens
 * and checks their texts, toasts and next intents against what joined reads back from the backend.
 * Times are relative to now through at(), and reflection helpers read private fields to wait for
 * loaded data or to move a stored deadline into the past.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.dialogFragment.MyDialog_date_beginTo;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.viewUI.MyPickerView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J50–J55 活动: 浏览, 详情和按钮的五种状态, 报名/取消, 发起人看报名者并聊天, 发布, 我的活动 */
public class ActTest extends AppTestBase {

	static final String ORG = "15100000001", GIRL = "15100000002", BOY = "15100000003";
	String org, girl, boy;

	@Before
	public void users() {
		// The returned strings are kept as user ids, which the sign-up calls and the chat intent
		// check use. The phone constants are what joined reports.
		org = register(ORG, "123456", "阿发", "b");
		girl = register(GIRL, "123456", "小美", "g");
		boy = register(BOY, "123456", "小刚", "b");
	}

	/** 现在往后 minutes 分钟, "yyyy-MM-dd HH:mm" */
	static String at(long minutes) {
		// Negative minutes give past times, so at(-1) is one minute ago. The format keeps only
		// minute precision.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000));
	}

	/** 准备: 直接在后端发起一个活动, 返回活动id */
	String seed(String title, String begin, String dead, String pay, String max, String obj) {
		// Posts the form fields with the organiser as owner and reads the new id back from
		// activeId. Every seeded activity uses the same place.
		return post("userActive.action", "active.userId.userId", org, "active.activeTitle", title, "active.activeTime", begin,
				"active.activeDeadTime", dead, "active.activeType", pay, "active.activePeople", max, "active.activeObj", obj,
				"active.activePlace", "西湖", "opType", "add").getString("activeId");
	}

	static JSONObject people(String activeId, String userId, String op) {
		// The op values used here are add and query; the user id is left empty for query.
		return JSON.parseObject(get("userActivePeople.action?active.id=" + activeId + "&user.userId=" + userId + "&opType=" + op));
	}

	/** 后端所记的报名者(手机号) */
	static String joined(String activeId) {
		StringBuilder b = new StringBuilder();
		// Each participant entry nests the user under userId, whose phone is collected. An empty
		// list yields an empty string.
		for (Object o : people(activeId, "", "query").getJSONArray("queryActivepeoples")) {
			b.append(((JSONObject) o).getJSONObject("userId").getString("userPhone")).append(' ');
		}
		return b.toString().trim();
	}

	/** 私有字段(o 为 Class 时是静态字段): 只用来知道回答到了, 让时间过去, 断网 */
	static Object field(Object o, String name) {
		try {
			// A Class argument selects a static field declared on that class. Otherwise the
			// instance's own class is searched, so getDeclaredField does not find fields declared
			// on superclasses.
			Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			// Reflection failures surface as test failures rather than checked exceptions.
			throw new AssertionError(e);
		}
	}

	static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 时间过去了: 后端所存的这个活动的报名截止时间已到 */
	@SuppressWarnings("unchecked")
	static void deadlinePasses(String activeId) {
		((Map<String, JSONObject>) field(server, "actives")).get(activeId).put("activeDeadTime", at(-1));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 等列表里出现这个标题的活动, 点开它, 返回打开的详情页(报名者已拿到) */
	static ActDetailActivity tap(ListView list, String title) {
		int[] pos = { -1 };
		// The lambda records the row as a side effect, so pos holds its index once the wait
		// succeeds.
		waitFor(title, () -> (pos[0] = row(list, title)) >= 0);
		// populateItems makes the ListView create its child views under Robolectric, so getChildAt
		// returns the row.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(pos[0]), pos[0], pos[0]);
		Intent next = nextScreen();
		// The click must start ActDetailActivity, which is checked through the next intent before
		// that screen is opened.
		assertEquals(ActDetailActivity.class.getName(), next.getComponent().getClassName());
		ActDetailActivity detail = open(ActDetailActivity.class, next);
		// A non-null userlist is taken as the sign that the participants have arrived.
		waitFor("the participants", () -> field(detail, "userlist") != null);
		return detail;
	}

	static int row(ListView list, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Items are cast to ActivityReBean and the first matching title wins, which is why
			// each test seeds distinct titles.
			if (title.equals(((ActivityReBean) list.getAdapter().getItem(i)).getActiveObj().getActiveTitle())) {
				return i;
			}
		}
		return -1;
	}

	/** 从全部活动的列表打开这个活动 */
	static ActDetailActivity detail(String title) {
		ActActivity acts = open(ActActivity.class, null);
		return tap((ListView) acts.findViewById(R.id.act_listview), title);
	}

	static String button(ActDetailActivity d) {
		return text(d, R.id.act_detail_release);
	}

	@Test
	public void browseAllActivitiesInTheNearTab() {
		// The deadline is an hour before the start, and both lie a day ahead. The row texts
		// checked below come from these seeded values.
		seed("周末爬山", at(60 * 24), at(60 * 23), "ma", "5", "men");
		UserLoginedObj me = signIn(GIRL, "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class);
		intent.putExtra("USEROBJ", me);
		MyFragmentTable table = open(MyFragmentTable.class, intent);
		table.findViewById(R.id.near_act).performClick();
		// 活动页签的右上角是"我的活动"入口
		assertEquals(View.VISIBLE, table.findViewById(R.id.near_right_act).getVisibility());
		ListView list = (ListView) table.findViewById(R.id.act_listview);
		ActDetailActivity d = tap(list, "周末爬山");
		// The row is looked up again after tap, since tap built the list's children through
		// populateItems.
		View row = list.getChildAt(row(list, "周末爬山"));
		assertEquals("阿发", text(row, R.id.activity_name));
		assertEquals("我请客", text(row, R.id.activity_pay));
		assertEquals("0人报名", text(row, R.id.activity_havecount));
		assertEquals("5人", text(row, R.id.activity_maxcount));
		assertEquals("刚刚", text(row, R.id.activity_timeago));

		assertEquals("周末爬山", text(d, R.id.act_detail_content));
		d.findViewById(R.id.act_detail_back).performClick();
		assertTrue(d.isFinishing());

		// ActActivity 的 "我的活动" 打开 MyActActivity 并关闭自己
		ActActivity acts = open(ActActivity.class, null);
		// The menu button opens MyActActivity and finishes the list screen.
		acts.findViewById(R.id.activity_menu_btn).performClick();
		assertEquals(MyActActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(acts.isFinishing());
	}

	@Test
	public void detailShowsTheActivityAndTheButtonsStates() {
		signIn(GIRL, "123456");
		// A start 48 hours ahead and a deadline 24 hours ahead give the open sign-up state.
		String begin = at(60 * 48), dead = at(60 * 24);
		seed("打羽毛球", begin, dead, "aa", "4", "all");
		ActDetailActivity d = detail("打羽毛球");
		assertEquals("阿发", text(d, R.id.act_detail_name));
		assertEquals("该用户很懒，什么也没有留下！", text(d, R.id.act_detail_sign));
		assertEquals("AA制", text(d, R.id.act_detail_pay));
		assertEquals(begin, text(d, R.id.act_detail_bdate));
		assertEquals(dead, text(d, R.id.act_detail_edate));
		assertEquals("4人", text(d, R.id.act_detail_max));
		assertEquals("0", text(d, R.id.act_detail_have));
		assertEquals("所有", text(d, R.id.act_detail_obj));
		assertEquals("西湖", text(d, R.id.act_detail_place));
		assertEquals("立即报名", button(d));
		assertEquals(View.GONE, d.findViewById(R.id.act_detail_listview).getVisibility());

		// Both times in the past give the ended state, and the button is then not clickable.
		seed("看日出", at(-60), at(-120), "ba", "4", "man");
		d = detail("看日出");
		assertEquals("男A女免", text(d, R.id.act_detail_pay));
		assertEquals("仅限男性", text(d, R.id.act_detail_obj));
		assertEquals("活动已结束", button(d));
		assertFalse(d.findViewById(R.id.act_detail_release).isClickable());

		// A start ahead with a deadline one minute ago gives the closed-sign-up state.
		seed("晚来了", at(60 * 24), at(-1), "aa", "4", "all");
		d = detail("晚来了");
		assertEquals("已截止报名", button(d));
		assertFalse(d.findViewById(R.id.act_detail_release).isClickable());

		// A capacity of 1, filled on the backend by another user before the screen opens, gives
		// the full state.
		String full = seed("只要一人", at(60 * 24), at(60), "aa", "1", "all");
		assertEquals("Y", people(full, boy, "add").getString("ifSuccess"));
		d = detail("只要一人");
		assertEquals("1", text(d, R.id.act_detail_have));
		assertEquals("报名人数已满", button(d));
		assertFalse(d.findViewById(R.id.act_detail_release).isClickable());
	}

	@Test
	public void signUpAndCancel() throws Exception {
		signIn(GIRL, "123456");
		String id = seed("包饺子", at(60 * 24), at(60), "ma", "3", "all");
		ActDetailActivity d = detail("包饺子");
		d.findViewById(R.id.act_detail_release).performClick();
		// The count is checked straight after the click, while the success toast is waited for
		// separately.
		assertEquals("1", text(d, R.id.act_detail_have));
		waitFor("the sign-up", () -> "报名成功！".equals(toast()));
		assertEquals("取消报名", button(d));
		assertEquals(GIRL, joined(id));

		d.findViewById(R.id.act_detail_release).performClick();
		assertEquals("0", text(d, R.id.act_detail_have));
		waitFor("the cancel", () -> "取消报名成功！".equals(toast()));
		assertEquals("立即报名", button(d));
		assertEquals("", joined(id));

		// 再进来时, 已报名的人看到 "取消报名"
		d.findViewById(R.id.act_detail_release).performClick();
		waitFor("the sign-up", () -> "取消报名".equals(button(d)));
		assertEquals("取消报名", button(detail("包饺子")));
		// 后端接了连接却不回答: 8秒后是连接错误
		stalledServiceGivesAConnectionError(() -> d.findViewById(R.id.act_detail_release).performClick());
	}

	@Test
	public void signUpRules() {
		// Object "men" makes an activity that the boy is refused from with the women-only toast.
		String womenOnly = seed("姐妹下午茶", at(60 * 24), at(60), "aa", "5", "men");
		signIn(BOY, "123456");
		ActDetailActivity d = detail("姐妹下午茶");
		d.findViewById(R.id.act_detail_release).performClick();
		assertEquals("对不起，此活动仅限女性报名！", toast());
		// The refusal happens locally: the count and the backend list stay unchanged.
		assertEquals("0", text(d, R.id.act_detail_have));
		assertEquals("", joined(womenOnly));

		String menOnly = seed("兄弟踢球", at(60 * 24), at(60), "aa", "5", "man");
		signIn(GIRL, "123456");
		d = detail("兄弟踢球");
		d.findViewById(R.id.act_detail_release).performClick();
		assertEquals("对不起，此活动仅限男性报名！", toast());
		assertEquals("", joined(menOnly));

		// 最后一个名额被别人先报了: 数字先加上, 服务端拒绝
		String last = seed("抢位子", at(60 * 24), at(60), "aa", "1", "all");
		d = detail("抢位子");
		// Another user takes the only place after the screen has opened, so the screen still
		// offers sign-up.
		people(last, boy, "add");
		d.findViewById(R.id.act_detail_release).performClick();
		assertEquals("1", text(d, R.id.act_detail_have));
		// The backend refusal toast carries a code. The locally raised count stays at 1 while the
		// button reverts.
		waitFor("the refusal", () -> "服务端获取请求失败[202]".equals(toast()));
		assertEquals("立即报名", button(d));
		assertEquals(BOY, joined(last));

		// 报名之后截止时间到了: 还能取消, 但不能再报名
		String late = seed("夜跑", at(60 * 24), at(60), "aa", "5", "all");
		assertEquals("Y", people(late, girl, "add").getString("ifSuccess"));
		// Moves the stored deadline to one minute ago, after the girl has already joined.
		deadlinePasses(late);
		d = detail("夜跑");
		assertEquals("取消报名", button(d));
		d.findViewById(R.id.act_detail_release).performClick();
		assertEquals("0", text(d, R.id.act_detail_have));
		waitFor("the cancel", () -> "取消报名成功！".equals(toast()));
		assertEquals("", joined(late));
		// After cancelling past the deadline, the next click is refused with a toast and the count
		// does not change.
		d.findViewById(R.id.act_detail_release).performClick();
		assertEquals("已经超过报名时间，不可进行操作！", toast());
		assertEquals("0", text(d, R.id.act_detail_have));
	}

	@Test
	public void organiserSeesTheParticipantsAndChatsWithOne() {
		String id = seed("钓鱼", at(60 * 24), at(60), "ma", "5", "all");
		people(id, girl, "add");
		people(id, boy, "add");
		signIn(ORG, "123456");
		ActDetailActivity d = detail("钓鱼");
		// The organiser gets no sign-up button but does see the participant list.
		assertEquals(View.GONE, d.findViewById(R.id.act_detail_release).getVisibility());
		ListView list = (ListView) d.findViewById(R.id.act_detail_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(list).populateItems();
		// The two participants appear in the order they joined on the backend.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("小美", text(first, R.id.act_detail_item_name));
		assertEquals(GIRL, text(first, R.id.act_detail_item_tel));
		assertEquals("小刚", text(list.getChildAt(1), R.id.act_detail_item_name));
		first.findViewById(R.id.act_detail_chat).performClick();
		Intent chat = nextScreen();
		assertEquals(MsgChitChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the participant's user id and nickname.
		assertEquals(girl, chat.getStringExtra("TOCHATUSERID"));
		assertEquals("小美", chat.getStringExtra("TOCHATNICKNAME"));
	}

	/** 在日期对话框里把开始/截止的年份往后拨, 点确定 */
	static void pickYears(ReleaseActActivity r, int viewId, int beginYears, int endYears) {
		r.findViewById(viewId).performClick();
		// idle runs pending main-looper tasks, so the dialog fragment is shown here and, after the
		// OK click, the choice is processed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		MyDialog_date_beginTo dialog = (MyDialog_date_beginTo) r.getFragmentManager().findFragmentByTag("dialogTag");
		View v = dialog.getView();
		// Picker indexes count years from 1900, so beginYears 2 selects the index of the year two
		// after the current one.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		((MyPickerView) v.findViewById(R.id.dialogDate_begin_Year)).setSelection(year + beginYears - 1900);
		((MyPickerView) v.findViewById(R.id.dialogDate_end_Year)).setSelection(year + endYears - 1900);
		v.findViewById(R.id.cycleWheelView_ok).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void publishThenSeeItInMyActivities() {
		signIn(ORG, "123456");
		// Clearing the static slot makes MyActActivity treat the joined tab as never opened.
		MyActActivity.pullToRefreshLayouts[1] = null; // 刚启动的应用: "我参与的"还没打开过
		MyActActivity mine = open(MyActActivity.class, null);
		mine.findViewById(R.id.my_act_add).performClick();
		ReleaseActActivity r = open(ReleaseActActivity.class, nextScreen());
		type(r, R.id.act_content, "读书会");
		type(r, R.id.act_max, "8");
		type(r, R.id.act_place, "图书馆");
		// A start two years ahead and a deadline one year ahead pass the time checks.
		pickYears(r, R.id.date_picker, 2, 1);
		String begin = text(r, R.id.date_picker), dead = text(r, R.id.date_picker2);
		assertTrue(begin.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 2) + "-"));
		assertTrue(dead.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
		r.findViewById(R.id.radioButton5).performClick();
		r.findViewById(R.id.release_btn).performClick();
		Intent next = nextScreen();
		// Publishing opens MyActActivity and finishes the form.
		assertEquals(MyActActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(r.isFinishing());

		// 我发起的: 新活动在列表里, 谁付款没选 -> "" (男A女免), 仅限男性
		ActDetailActivity d = tap((ListView) open(MyActActivity.class, next).findViewById(R.id.my_act_listview), "读书会");
		assertEquals(begin, text(d, R.id.act_detail_bdate));
		assertEquals(dead, text(d, R.id.act_detail_edate));
		assertEquals("男A女免", text(d, R.id.act_detail_pay));
		assertEquals("仅限男性", text(d, R.id.act_detail_obj));
		assertEquals("8人", text(d, R.id.act_detail_max));
		assertEquals(View.GONE, d.findViewById(R.id.act_detail_release).getVisibility());
		d.findViewById(R.id.act_detail_back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void publishChecksEachInputInOrder() {
		signIn(ORG, "123456");
		ReleaseActActivity r = open(ReleaseActActivity.class, null);
		View send = r.findViewById(R.id.release_btn);
		// Each click reports only the first failing check. The inputs are therefore filled one at
		// a time: title, count, place, start time, deadline, then deadline against start.
		send.performClick();
		assertEquals("主题不能为空！", toast());
		type(r, R.id.act_content, "徒步");
		send.performClick();
		assertEquals("报名人数不能为0！", toast());
		// Typing "0" passes the local count check, as the later server refusal shows.
		type(r, R.id.act_max, "0");
		send.performClick();
		assertEquals("地点不能为空！", toast());
		type(r, R.id.act_place, "山里");
		send.performClick();
		assertEquals("活动时间不得早于当前时间！", toast());
		// The start moves a year ahead, but the deadline stays in the current year, which the form
		// rejects as earlier than now.
		pickYears(r, R.id.date_picker2, 1, 0);
		send.performClick();
		assertEquals("报名结束时间不得早于当前时间！", toast());
		// A deadline two years ahead falls after the start one year ahead.
		pickYears(r, R.id.date_picker, 1, 2);
		send.performClick();
		assertEquals("报名结束时间不得晚于活动时间！", toast());
		// Both one year ahead pass every local check.
		pickYears(r, R.id.date_picker, 1, 1);
		// 连不上服务器: 表单留着
		withServiceAt(1, () -> {
			send.performClick();
			waitFor("the connection error", () -> toast().startsWith("服务器端错误["));
		});
		// A failed connection leaves the form open with its input intact.
		assertFalse(r.isFinishing());
		assertEquals("徒步", text(r, R.id.act_content));
		// 人数 0 过了本地检查, 服务端拒绝: 也关闭并打开我的活动
		send.performClick();
		// A server refusal still closes the form and opens MyActActivity, along with the refusal
		// toast.
		assertEquals(MyActActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("服务端获取请求失败[发布失败]", toast());
		assertTrue(r.isFinishing());
	}

	@Test
	public void myActivitiesPublishedAndJoined() {
		// Only the girl has joined this activity, and she has published nothing.
		String id = seed("游泳", at(60 * 24), at(60), "aa", "5", "all");
		people(id, girl, "add");
		signIn(GIRL, "123456");
		MyActActivity mine = open(MyActActivity.class, null);
		// 我发起的: 没有, 列表收起
		waitFor("the empty published list", () -> MyActActivity.pullToRefreshLayouts[0].getVisibility() == View.GONE);
		// The sign-up tab shows the joined activity, reached through the static layout slot.
		mine.findViewById(R.id.my_act_signup).performClick();
		ActDetailActivity d = tap((ListView) MyActActivity.pullToRefreshLayouts[1].findViewById(R.id.my_act_listview), "游泳");
		// Opened from the joined list, the detail screen offers cancelling.
		assertEquals("取消报名", button(d));
		d.findViewById(R.id.act_detail_back).performClick();
		assertTrue(d.isFinishing());
	}
}
