/*
 * Covers the conversation list, a two-way chat, the chat settings screen and message forwarding.
 * The other side of each conversation is played through the backend's chat.action with send and
 * received, while the signed-in user works the screens. Chats are opened through
 * MsgChitChatActivity.actionStart, and the resulting intent is picked up with started.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J62 会话列表, J63 聊天, J64 聊天设置, J65 转发消息 */
public class FriendChatTest extends FriendBase {

	/** 像会话列表、搜索那样打开与 peer 的聊天 */
	private static MsgChitChatActivity chatWith(String peer, String name) {
		// A bare throwaway activity acts as the launcher; the intent it starts is then opened as
		// the real chat screen.
		MsgChitChatActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), peer, name, "", true, "0m");
		return open(MsgChitChatActivity.class, started(MsgChitChatActivity.class));
	}

	@Test
	public void conversationsShowTheLastMessageAndOpenTheChat() throws Exception {
		String a = user(101, "甲一零一"), b = user(102, "乙一零二"), c = user(103, "丙一零三");
		send(b, a, "你好甲");
		// A message from a user to himself puts his own name into the conversation list.
		send(a, a, "给自己");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class);
		intent.putExtra("USEROBJ", signIn(phone(101), "123456"));
		MyFragmentTable table = open(MyFragmentTable.class, intent);
		table.findViewById(R.id.tab_msg).performClick();
		// The tab switch starts FlowerPage_06_msg, and consuming that intent here leaves only
		// newer starts for later lookups.
		started(FlowerPage_06_msg.class);
		ListView list = (ListView) table.getSupportFragmentManager().findFragmentByTag("MSG").getView()
				.findViewById(android.R.id.list);
		// The list is found inside the fragment tagged "MSG", under the platform list id.
		waitFor("the conversations", () -> texts(list, R.id.msg_user_name).containsAll(Arrays.asList("乙一零二", "甲一零一")));
		// 正开着时又来一条新消息: 排到最前
		send(c, a, "丙来了");
		waitFor("the new message", () -> texts(list, R.id.msg_user_name).size() == 3
				&& texts(list, R.id.msg_user_txt).get(0).equals("丙来了") && texts(list, R.id.msg_user_name).get(0).equals("丙一零三"));
		List<String> names = texts(list, R.id.msg_user_name);
		// Rows are located by name, because only the newest conversation has a fixed position.
		assertEquals("你好甲", texts(list, R.id.msg_user_txt).get(names.indexOf("乙一零二")));
		click(list, names.indexOf("甲一零一"));
		// Opening one's own conversation is refused with a toast.
		assertEquals("不能和自己聊天", toast());
		click(list, names.indexOf("乙一零二"));
		Intent chat = started(MsgChitChatActivity.class);
		assertEquals(b, chat.getStringExtra("TOCHATUSERID"));
		assertEquals("乙一零二", chat.getStringExtra("TOCHATNICKNAME"));

		// 与聊天服务断开
		String service = System.getProperty("yxms.service");
		// Nothing answers on port 1, so chat server logins fail; the previous value is restored in
		// finally for later tests.
		System.setProperty("yxms.service", "http://127.0.0.1:1/yxms/");
		try {
			waitFor("the disconnect", () -> ShadowToast.showedToast("聊天服务器登录失败"));
		} finally {
			System.setProperty("yxms.service", service);
		}
	}

	@Test
	public void twoUsersWriteToEachOther() throws Exception {
		String a = user(111, "甲一一一"), b = user(112, "乙一一二");
		signIn(phone(111), "123456");
		MsgChitChatActivity chat = chatWith(b, "乙一一二");
		assertEquals("乙一一二", ((TextView) chat.findViewById(R.id.msgChat_userName)).getText().toString());
		EditText edit = (EditText) chat.findViewById(R.id.msgChat_edit);
		// Text made only of spaces counts as empty and is refused.
		edit.setText("   ");
		chat.findViewById(R.id.msgChat_subMit).performClick();
		assertEquals("不能发送空消息", toast());
		edit.setText("你好乙");
		chat.findViewById(R.id.msgChat_subMit).performClick();
		// A sent message clears the input box.
		assertEquals("", edit.getText().toString());
		// The peer's side confirms delivery through the backend.
		waitFor("the message at the peer", () -> received(b).equals(Arrays.asList("你好乙")));
		send(b, a, "你好甲");
		ListView list = (ListView) chat.findViewById(R.id.msgChat_list);
		waitFor("the reply", () -> texts(list, R.id.msgChat_txt).equals(Arrays.asList("你好乙", "你好甲")));
		// Own messages align right and the peer's align left; the mask drops the vertical gravity
		// bits before comparing.
		assertEquals(Gravity.RIGHT, ((LinearLayout) list.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.LEFT, ((LinearLayout) list.getChildAt(1)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void chatSettingsShowThePeerOpenTheProfileAndDeleteTheFriend() {
		String a = user(121, "甲一二一");
		String b = user(122, "乙一二二");
		follow(a, b);
		follow(b, a);
		// Sets b's signature on the server, so the settings screen has a known text to load.
		post("userManage.action", "user.userId", b, "user.userSign", "乙的签名", "opType", "update");
		signIn(phone(121), "123456");
		// Tapping the peer's name in the chat header opens the chat settings.
		chatWith(b, "乙一二二").findViewById(R.id.msgChat_userName).performClick();
		MsgSetting setting = open(MsgSetting.class, started(MsgSetting.class));
		assertEquals("乙一二二", ((TextView) setting.findViewById(R.id.msgSet_name)).getText().toString());
		// The name is shown at once, but the signature loads later, hence the wait.
		waitFor("the sign", () -> ((TextView) setting.findViewById(R.id.msgSet_sign)).getText().toString().equals("乙的签名"));
		setting.findViewById(R.id.msgSet_intoInfo_layout).performClick();
		assertEquals(b, started(NearByInfo.class).getStringExtra("USERID"));
		setting.findViewById(R.id.msgSet_delFriend).performClick();
		waitFor("the delete", () -> "删除成功！".equals(toast()));
		assertTrue(setting.isFinishing());
		// Deleting in settings removes a's follow of b on the server.
		assertEquals("N", post("userIfFocus.action", "friend.focusId.userId", a, "friend.focusedId.userId", b).getString("ifFocus"));
	}

	@Test
	public void aMessageIsForwardedToAFriend() throws Exception {
		// Only c is a mutual friend of a; b only supplies the message to forward.
		String a = user(131, "甲一三一"), b = user(132, "乙一三二"), c = user(133, "丙一三三");
		follow(a, c);
		follow(c, a);
		send(b, a, "转发我");
		signIn(phone(131), "123456");
		MsgChitChatActivity chat = chatWith(b, "乙一三二");
		ListView list = (ListView) chat.findViewById(R.id.msgChat_list);
		waitFor("the message", () -> texts(list, R.id.msgChat_txt).equals(Arrays.asList("转发我")));
		// The long-click listener is called directly, as a long press would call it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the long-press menu forwards the message.
		shadowOf(menu).clickOnItem(0);
		ForwardMessageActivity forward = open(ForwardMessageActivity.class, started(ForwardMessageActivity.class));
		ListView friends = (ListView) forward.findViewById(R.id.friend_listview);
		// Only mutual friends are offered, so the list settles at one row for c.
		waitFor("the friends", () -> friends.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("丙一三三"), texts(friends, R.id.friend_name_tv));
		click(friends, 0);
		assertEquals("确定发送给好友[丙一三三]",
				((TextView) inDialog(forward, "forwardMessageDialog", R.id.dialogSimple_msgInfo)).getText().toString());
		// The left button confirms the forward.
		inDialog(forward, "forwardMessageDialog", R.id.dialogSimple_leftBtn).performClick();
		assertEquals("转发完成", toast());
		assertTrue(forward.isFinishing());
		// c's side must receive the same text.
		waitFor("the forwarded message", () -> received(c).equals(Arrays.asList("转发我")));
	}
}
