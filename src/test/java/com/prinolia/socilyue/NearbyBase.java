/*
 * Helpers for the nearby-list and profile tests. me signs in and stores the phone's location
 * locally, while person registers other users and stores their coordinates on the backend, so the
 * distances shown come only from these coordinates. openNearby and openProfile launch screens
 * through their actionStart methods and poll until the data is shown. rows and texts read what is
 * on screen after forcing list rows to be laid out. pull imitates a finger drag on the
 * pull-to-refresh layout.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

/** 附近的人、个人资料测试的帮手: 每个测试把自己的用户放在地球上自己的一块地方, 别的测试的用户都离得更远 */
public abstract class NearbyBase extends AppTestBase {

	/** 注册并登录"我", 手机的位置在 (lat, lng) */
	protected static UserLoginedObj me(String phone, double lat, double lng) {
		// The display name is "我" plus the phone's characters from index 7 on, for example
		// "13701000000" gives "我0000"; a phone shorter than 7 characters would throw here.
		register(phone, "pw1234", "我" + phone.substring(7), "b");
		UserLoginedObj me = signIn(phone, "pw1234");
		// The coordinates are stored as their string form, for example -45 becomes "-45.0".
		MyPublicInfos.setLocation(RuntimeEnvironment.getApplication(), lat + "", lng + "");
		return me;
	}

	/** 启动界面的那个界面(actionStart 要一个 Activity) */
	protected static android.app.Activity caller() {
		return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
	}

	/** 注册一个用户, 并像定位服务那样把他的位置存到后端 */
	protected static String person(String phone, String name, String sex, double lat, double lng) {
		String id = register(phone, "pw1234", name, sex);
		post("userSelect.action", "user.userId", id, "user.addrLat", lat + "", "user.addrLng", lng + "", "opType", "update");
		return id;
	}

	/** 像登录后那样打开主界面(附近页签), 等第一页到来, 返回附近列表 */
	protected static ListView openNearby(UserLoginedObj me) {
		MyFragmentTable.actionStart(caller(), me);
		MyFragmentTable table = open(MyFragmentTable.class, nextScreen());
		ListView list = (ListView) table.findViewById(R.id.content_foodView);
		// More than one item is required because item 0 is the image header, so a count of 2 or
		// more means at least one person has arrived.
		await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	/** 列表里显示的各行: 头部行为 "HEADER", 其他行为 "名字 距离" */
	protected static List<String> rows(ListView list) {
		// populateItems makes the ListView create its row views; without it getChildCount can be 0
		// and the loop below would see no rows.
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.tv_name_near);
			// Any row without a name view is reported as "HEADER", so a second row type without
			// that view would also show up as "HEADER".
			rows.add(name == null ? "HEADER" : name.getText() + " " + ((TextView) row.findViewById(R.id.tv_range_near)).getText());
		}
		return rows;
	}

	/** waitFor, 机器很忙时多等一会儿 */
	protected static void await(String what, BooleanSupplier condition) {
		// Up to three waitFor rounds in total: failures at i = 0 and i = 1 are swallowed, and the
		// failure at i = 2 is rethrown.
		for (int i = 0;; i++) {
			try {
				waitFor(what, condition);
				return;
			} catch (AssertionError e) {
				if (i == 2) {
					throw e;
				}
			}
		}
	}

	/** 等下拉刷新布局收起头部和底部, 回到"下拉刷新"的初始状态 */
	protected static void settle(ViewGroup layout) {
		// Child 0 and child 2 of the layout are read as the header and footer label views; the
		// layout counts as settled only when both show their idle text.
		await("the pull layout to settle", () -> "下拉刷新".equals(((TextView) layout.getChildAt(0)).getText().toString())
				&& "上拉加载更多".equals(((TextView) layout.getChildAt(2)).getText().toString()));
	}

	/** 手指在下拉刷新布局上拉动 dy 像素(正数下拉, 负数上拉)后松开 */
	protected static void pull(View layout, int dy) {
		// Every event shares the down time t; the moves are 20 ms apart and the release comes at t
		// + 240.
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// The finger moves a tenth of dy per step; with dy = -400 that is 40 px up each step,
			// ending 400 px above the centre.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** 像列表行被点那样打开这个人的资料, 等到粉丝数是 fans(四个请求里的一个)并且资料和动态都到了 */
	protected static NearByInfo openProfile(String userId, String fans) {
		NearByInfo.actionStart(caller(), userId);
		NearByInfo info = open(NearByInfo.class, nextScreen());
		// The profile counts as loaded when the name is filled, the fan count matches, and either
		// the latest-post text is filled or the post list is visible.
		await("the profile", () -> text(info, R.id.nearInfo_username).length() > 0 && text(info, R.id.nearInfo_fans).equals(fans)
				&& (text(info, R.id.near_info_moveTxt).length() > 0 || info.findViewById(R.id.near_info_moveList).getVisibility() == View.VISIBLE));
		// 第一次看资料时出现的引导页
		assertEquals(FlowerPage_02_nearInfo.class.getName(), nextScreen().getComponent().getClassName());
		return info;
	}

	protected static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 界面上看得见的所有文字(列表先把各行摆出来) */
	protected static List<String> texts(android.app.Activity a) {
		List<String> texts = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so text inside
		// hidden containers is never collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ListView) {
			shadowOf((ListView) v).populateItems();
		}
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/** 点这个控件, 返回它打开的下一个界面 */
	protected static Intent tap(android.app.Activity a, int id) {
		// The click must start a screen; nextScreen then returns the intent that the click
		// produced.
		a.findViewById(id).performClick();
		return nextScreen();
	}
}
