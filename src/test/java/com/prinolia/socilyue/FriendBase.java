/*
 * Shared steps for the friend, chat and ranking tests. Users get 152 phone numbers, and follows
 * and messages are created straight through the backend. Screens are driven through Robolectric
 * shadows. List loads and activity starts happen asynchronously, so several helpers poll with
 * waitFor.
 */
package com.prinolia.socilyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.socilyue.fragment.MyFriendFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** 好友、聊天、排行测试共用的步骤(手机号 152xxxxxxxx) */
public abstract class FriendBase extends AppTestBase {

	static String phone(int n) {
		// Pads n to eight digits, so phone(1) gives "15200000001" and phone(61) gives
		// "15200000061".
		return String.format("152%08d", n);
	}

	/** 注册手机号 152xxxxxxxn 的用户, 名字 name, 返回 userId */
	static String user(int n, String name) {
		// Every such user has the password "123456" and sex "g".
		return register(phone(n), "123456", name, "g");
	}

	static void follow(String from, String to) {
		// Each call adds one one-way follow; tests call it in both directions where a friend
		// (mutual follow) is needed.
		post("userFriends.action", "friend.focusId.userId", from, "friend.focusedId.userId", to, "opType", "add");
	}

	/** 对方那一边: 经后端的 chat.action 发一条文字消息 */
	static void send(String from, String to, String text) throws Exception {
		get("chat.action?opType=send&from=" + from + "&to=" + to + "&msgType=txt&content=" + URLEncoder.encode(text, "UTF-8"));
	}

	/** 对方那一边: 经后端的 chat.action 取到的发给 userId 的消息文字 */
	static List<String> received(String userId) {
		List<String> texts = new ArrayList<>();
		// after=0 asks for every message; only those whose "to" is this user are kept, in server
		// order.
		JSONArray messages = JSON.parseObject(get("chat.action?opType=poll&userId=" + userId + "&after=0")).getJSONArray("messages");
		for (int i = 0; i < messages.size(); i++) {
			if (messages.getJSONObject(i).getString("to").equals(userId)) {
				texts.add(messages.getJSONObject(i).getString("content"));
			}
		}
		return texts;
	}

	/** 登录后的主界面, 点"好友"页签(先清掉前面测试留在静态字段里的页面) */
	static MyFragmentTable openFriendTab(UserLoginedObj me) {
		// The fragment keeps its pager and list views in static fields, and clearing them stops
		// waitFor from accepting views left by an earlier test.
		MyFriendFragment.friend_viewpager = null;
		Arrays.fill(MyFriendFragment.listViews, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class);
		intent.putExtra("USEROBJ", me);
		MyFragmentTable table = open(MyFragmentTable.class, intent);
		table.findViewById(R.id.tab_friend).performClick();
		waitFor("the friends tab", () -> MyFriendFragment.friend_viewpager != null
				&& MyFriendFragment.friend_viewpager.isShown());
		return table;
	}

	/** 列表各行的某个文字(名字) */
	static List<String> texts(ListView list, int viewId) {
		// populateItems builds the row views first; only rows that became children are read.
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
		}
		return names;
	}

	/** 点列表的第 pos 行 */
	static void click(ListView list, int pos) {
		shadowOf(list).populateItems();
		// The adapter's own id for the row is passed, so listeners that read the id get a real
		// one.
		list.performItemClick(list.getChildAt(pos), pos, list.getAdapter().getItemId(pos));
	}

	/** 应用打开的下一个某类界面(跳过别的) */
	static Intent started(Class<?> screen) {
		// The one-element array carries the match out of the lambda.
		Intent[] found = new Intent[1];
		waitFor(screen.getSimpleName(), () -> {
			Intent next;
			// Drains the queue of started activities and drops other screens; waitFor retries
			// until one of the wanted class appears.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent().getClassName().equals(screen.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** 显示着的 DialogFragment 里的控件 */
	static View inDialog(android.app.Activity activity, String tag, int viewId) {
		// Commits a pending show() so the fragment can be found by tag; the control is then looked
		// up in the dialog window.
		activity.getFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
		return dialog.getDialog().findViewById(viewId);
	}
}
