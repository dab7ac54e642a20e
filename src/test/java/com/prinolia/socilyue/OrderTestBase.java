/*
 * Shared helpers for the order tests. They create users, prices and coins straight through backend
 * actions, build orders in chosen states, and read orders and balances back. They also find dialog
 * fragment views and list rows once the asynchronous work has settled. Tests call user or pair
 * first, then set prices and coins, then sign in and open screens; on-screen lookups go through
 * waitFor because answers arrive later.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.jsonbean.orderbean.Order;
import com.prinolia.viewUI.MyPickerView;

import org.robolectric.RuntimeEnvironment;

/** 约单测试的共用步骤: 两个用户、后端里的订单、对话框和订单行 */
public abstract class OrderTestBase extends AppTestBase {

	/** 用户 k(手机号 138<nn>00000k, 密码 pw<k>, 名字 用户<nn>-<k>, 单数为男), 返回 userId */
	static String user(int nn, int k) {
		return register(phone(nn, k), "pw" + k, "用户" + nn + "-" + k, k % 2 == 1 ? "b" : "g");
	}

	static String phone(int nn, int k) {
		// Eleven digits: nn=20, k=1 gives 13820000001.
		return String.format("138%02d%06d", nn, k);
	}

	/** 邀请人(用户1)和被邀请人(用户2); 返回 {邀请人Id, 被邀请人Id} */
	static String[] pair(int nn) {
		// Index 0 is the inviter and index 1 the invitee.
		return new String[] { user(nn, 1), user(nn, 2) };
	}

	static void setPrice(String userId, int type, String price) {
		// The type picks the price field: type 1 updates user.userPrice1.
		post("userManage.action", "user.userId", userId, "user.userPrice" + type, price, "opType", "update");
	}

	static double coins(String userId) {
		return post("userAccount.action", "user.userId", userId, "opType", "query").getJSONObject("account")
				.getDoubleValue("goldcoinValue");
	}

	/** 像 NearByYueDan 那样在后端下一个订单并把它推进到给出的各个状态; 返回订单 id */
	static String order(String[] ids, String type, String begin, String end, String... states) {
		return order(ids[0], ids[1], type, begin, end, states);
	}

	static String order(String inviter, String invitee, String type, String begin, String end, String... states) {
		// Creates the order and keeps the key the server returns.
		String id = post("userOrder.action", "order.inviter.userId", inviter, "order.invitee.userId", invitee,
				"order.orderTitle", "一起吃个饭吧!", "order.orderType", type, "order.spendType", "1", "order.beginTime", begin,
				"order.endTime", end, "order.orderPlace", "人民广场", "opType", "add").getString("orderKey");
		// States are applied in the order given; each update must answer Y, and the whole reply is
		// the assertion message.
		for (String s : states) {
			JSONObject a = post("userOrder.action", "order.id", id, "order.orderState", s, "opType", "update");
			assertEquals(a.toJSONString(), "Y", a.getString("ifSuccess"));
		}
		return id;
	}

	/** 这个用户(邀请人或被邀请人)在后端第 type 页("01"/"02"/"03")的订单 */
	static JSONArray orders(String userId, String type) {
		// Only the first page of ten is fetched, and the id goes under the inviter key whichever
		// side the user is on.
		return post("userOrder.action", "order.inviter.userId", userId, "pageNumber", "1", "pageSize", "10",
				"queryType", type, "opType", "query").getJSONArray("orders");
	}

	/** 后端里这个订单的状态(从邀请人的列表查), 没有了时为 null */
	static String state(String inviterId, String orderId) {
		// Searches the three pages in turn and returns the first match.
		for (String t : new String[] { "01", "02", "03" }) {
			JSONArray a = orders(inviterId, t);
			for (int i = 0; i < a.size(); i++) {
				if (a.getJSONObject(i).getString("id").equals(orderId)) {
					return a.getJSONObject(i).getString("orderState");
				}
			}
		}
		return null;
	}

	/** 界面用 getFragmentManager() 显示的对话框的视图 */
	static View dialog(Activity a, String tag) {
		// The one-slot array lets the lambda hand the view out.
		View[] v = new View[1];
		waitFor("dialog " + tag, () -> {
			shadowOf(Looper.getMainLooper()).idle(); // 先做完挂着的显示/关闭
			DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
			// Both the fragment and its view must exist; a fragment not yet created has no view.
			return f != null && (v[0] = f.getView()) != null;
		});
		return v[0];
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void pick(View dialog, int pickerId, int index) {
		((MyPickerView) dialog.findViewById(pickerId)).setSelection(index);
	}

	/** 我的订单: 以 users 的用户 k 登录, 像"我的"页那样打开 */
	static MyOrderActivity myOrders(int nn, int k) {
		signIn(phone(nn, k), "pw" + k);
		// Clears the three static page lists so that orders loaded by an earlier screen do not
		// show up.
		for (int i = 0; i < 3; i++) {
			MyOrderActivity.setPageInfoList(i, new ArrayList<Order>());
		}
		return open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
				.putExtra("LEFTMONEY", 0.0));
	}

	/** 第 page 页: 等它装好 n 行后(状态依次为 states), 返回第 i 行 */
	static View row(MyOrderActivity a, int page, int i, String... states) {
		int[] lists = { R.id.order_new_listview, R.id.order_ing_listview, R.id.order_conplete_listview };
		ListView l = (ListView) a.findViewById(lists[page]);
		waitFor(Arrays.toString(states) + " on page " + page, () -> {
			// The count must equal the number of states and each state must match by position, so
			// a stale list keeps the wait going.
			if (l.getAdapter() == null || l.getAdapter().getCount() != states.length) {
				return false;
			}
			for (int j = 0; j < states.length; j++) {
				if (!states[j].equals(((Order) l.getAdapter().getItem(j)).getOrderState())) {
					return false;
				}
			}
			return true;
		});
		// Creates the row views so that getChildAt finds row i.
		shadowOf(l).populateItems();
		return l.getChildAt(i);
	}

	static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
