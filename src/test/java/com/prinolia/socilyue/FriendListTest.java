/*
 * Tests the friends tab and related screens: the friend, follow and fan lists loaded from the
 * server, deletion by long press and through the delete menu, search, remarks, the my-follows
 * screen and swipe menus. Data is set up on the backend with follow, post, payVip and head before
 * signing in. The lists are then awaited through MyFriendFragment's static listViews, where index
 * 0 is friends, 1 follows and 2 fans. Several tests rebind a row view to another item to check
 * that a reused row drops the previous item's VIP marks and head.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.jsonbean.User;
import com.prinolia.socilyue.fragment.MyFriendFragment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J56-J61 好友(互相关注)、删除、搜索、关注与粉丝、打开对方资料、备注 */
public class FriendListTest extends FriendBase {

	private static ListView loaded(int page, int rows) {
		// Waits until the page's list exists, has an adapter and holds exactly rows items, so a
		// list still showing an older count does not pass.
		waitFor("page " + page, () -> MyFriendFragment.listViews[page] != null
				&& MyFriendFragment.listViews[page].getAdapter() != null
				&& MyFriendFragment.listViews[page].getAdapter().getCount() == rows);
		return MyFriendFragment.listViews[page];
	}

	/** 像资料页那样给这个用户上传一张 w×w 的头像 */
	static void head(String userId, int w) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank square bitmap encoded as PNG is enough, because only its width is checked later.
		Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpPost p = new HttpPost(server.service() + "userManage.action");
		p.setEntity(MultipartEntityBuilder.create().addTextBody("user.userId", userId).addTextBody("opType", "update")
				.addBinaryBody("userHead", png.toByteArray(), ContentType.create("image/png"), "head.png").build());
		// Closing the response stream releases the connection; the reply itself is not read.
		new DefaultHttpClient().execute(p).getEntity().getContent().close();
	}

	/** 行里头像显示的图片宽度(还没有图片时 0) */
	static int headWidth(View row) {
		Drawable d = ((ImageView) row.findViewById(R.id.friend_img)).getDrawable();
		// A drawable that is not a bitmap counts as 0, so a width of 64 can only be the uploaded
		// head.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	@Test
	public void friendsAreMutualFollowsAndARowOpensThePerson() throws Exception {
		String a = user(1, "甲一"), b = user(2, "乙二"), c = user(3, "丙三"), d = user(4, "丁四");
		follow(a, b);
		follow(b, a);
		follow(a, c);
		follow(a, d);
		follow(d, a);
		// d is made a VIP and gets a 64×64 head; these are the marks checked on its row.
		payVip(d);
		head(d, 64);
		post("userManage.action", "user.userId", b, "user.userSign", "乙的签名", "opType", "update");
		// Logging d in on the server makes it show as online.
		post("userLogin.action", "user.userPhone", phone(4), "user.userPass", "123456", "user.macAddr", "");
		openFriendTab(signIn(phone(1), "123456"));
		started(FlowerPage_05_friend.class);
		// a follows c only one way, so page 0 holds just the two mutual follows, b and d.
		ListView list = loaded(0, 2);
		assertEquals(Arrays.asList("丁四", "乙二"), texts(list, R.id.friend_name_tv));
		assertEquals(Arrays.asList("【在线】", "【离线】"), texts(list, R.id.isonline_tv));
		// b has the signature set above; d has none and shows the default text.
		assertEquals(Arrays.asList("该用户很懒，什么都没有留下", "乙的签名"), texts(list, R.id.sign_tv));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.level_tv).getVisibility());
		// On the friends page, a non-VIP row hides its level label with INVISIBLE.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.level_tv).getVisibility());
		// 丁四那一行的视图滑出后给了乙二: 不再是会员色, 也不再是丁四的头像
		View row = list.getAdapter().getView(0, null, list);
		waitFor("丁四's head", () -> headWidth(row) == 64);
		list.getAdapter().getView(1, row, list);
		// Rebinding must replace d's 64-pixel head with b's image.
		waitFor("乙二's row", () -> headWidth(row) != 64);
		// 0xFF333333 is the name colour a non-VIP row must get.
		assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.friend_name_tv)).getCurrentTextColor());
		click(list, 1);
		assertEquals(b, started(NearByInfo.class).getStringExtra("USERID"));
	}

	@Test
	public void longPressDeletesAFriendAndReloadsEitherWay() {
		String a = user(11, "甲十一"), b = user(12, "乙十二"), c = user(13, "丙十三");
		// Both b and c become mutual friends of a.
		for (String f : new String[] { b, c }) {
			follow(a, f);
			follow(f, a);
		}
		MyFragmentTable table = openFriendTab(signIn(phone(11), "123456"));
		ListView list = loaded(0, 2);
		assertEquals(Arrays.asList("丙十三", "乙十二"), texts(list, R.id.friend_name_tv));
		// onItemLongClick returns true, consuming the press.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1));
		// The long press shows "deleteFriendDialog", whose item1 is the delete entry.
		TextView delete = (TextView) inDialog(table, "deleteFriendDialog", R.id.item1);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		waitFor("the delete", () -> ShadowToast.showedToast("删除成功！"));
		assertEquals("N", post("userIfFocus.action", "friend.focusId.userId", a, "friend.focusedId.userId", b).getString("ifFocus"));
		// After a successful delete the friends list reloads with one row.
		loaded(0, 1);
		// 已不再关注的好友: 删除失败, 列表同样重新加载
		post("userFriends.action", "friend.focusId.userId", a, "friend.focusedId.userId", c, "opType", "del");
		// Called only to build the row views, so getChildAt(0) exists for the long press.
		texts(list, R.id.friend_name_tv);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		((TextView) inDialog(table, "deleteFriendDialog", R.id.item1)).performClick();
		// "201" is the server's result code shown in the failure toast; the reload is then seen
		// through page 0's refresh layout turning GONE.
		waitFor("the failure", () -> ShadowToast.showedToast("201"));
		waitFor("the reload", () -> MyFriendFragment.pullToRefreshLayouts[0].getVisibility() == View.GONE);
	}

	@Test
	public void searchFiltersTheLoadedFriendsThenOpensAChat() {
		String a = user(21, "甲二一"), b = user(22, "乙二二"), d = user(23, "丁二三");
		for (String f : new String[] { b, d }) {
			follow(a, f);
			follow(f, a);
		}
		MyFragmentTable table = openFriendTab(signIn(phone(21), "123456"));
		// Search works on the friends already loaded here, so page 0 must finish first.
		loaded(0, 2);
		table.findViewById(R.id.friend_search).performClick();
		SearchActivity search = open(SearchActivity.class, started(SearchActivity.class));
		ListView list = (ListView) search.findViewById(R.id.search_listview);
		EditText edit = (EditText) search.findViewById(R.id.search_edittext);
		edit.setText("乙");
		// Filtering follows each text change; "乙" matches one name.
		assertEquals(Arrays.asList("乙二二"), texts(list, R.id.friend_name_tv));
		edit.setText("无此人");
		assertEquals(0, list.getAdapter().getCount());
		edit.setText("");
		// Empty text shows no rows, not all friends.
		assertEquals(0, list.getAdapter().getCount());
		edit.setText("二");
		// "二" appears in both names, so both rows show.
		assertEquals(2, list.getAdapter().getCount());
		// 回车(按下再抬起): 软键盘只切换一次
		InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The state is read first, so the check holds whichever way the keyboard started.
		boolean shown = shadowOf(imm).isSoftInputVisible();
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(!shown, shadowOf(imm).isSoftInputVisible());
		edit.setText("丁");
		// With "丁" only d's row remains, at position 0.
		click(list, 0);
		Intent chat = started(MsgChitChatActivity.class);
		assertEquals(d, chat.getStringExtra("TOCHATUSERID"));
		assertEquals("丁二三", chat.getStringExtra("TOCHATNICKNAME"));
		// A chat opened from search is marked as a chat with a friend.
		assertTrue(chat.getBooleanExtra("ISFRIEND", false));
	}

	@Test
	public void followsAndTheFirstTwentyFansForNonVip() {
		String a = user(31, "甲三一"), c = user(32, "丙三二"), v = user(33, "会员三三");
		follow(a, c);
		payVip(v);
		// 22 fans, phone(40) to phone(61), each following both a and the VIP v.
		for (int i = 0; i < 22; i++) {
			String fan = user(40 + i, "粉丝" + i);
			follow(fan, a);
			follow(fan, v);
		}
		MyFragmentTable table = openFriendTab(signIn(phone(31), "123456"));
		table.findViewById(R.id.friend_focus).performClick();
		assertEquals("关注", ((TextView) table.findViewById(R.id.myfriend_title)).getText().toString());
		// a follows only c, so page 1 has one row.
		ListView focus = loaded(1, 1);
		assertEquals(Arrays.asList("丙三二"), texts(focus, R.id.friend_name_tv));
		click(focus, 0);
		assertEquals(c, started(NearByInfo.class).getStringExtra("USERID"));

		table.findViewById(R.id.friend_fans).performClick();
		// A non-VIP sees 20 of the 22 fans, together with a notice.
		ListView fans = loaded(2, 20);
		// The notice sits three levels above the list view, in the page's container.
		View notice = ((View) fans.getParent().getParent().getParent()).findViewById(R.id.noVipsm);
		assertEquals(View.VISIBLE, notice.getVisibility());
		click(fans, 0);
		// The first row is the fan registered last, phone(61).
		assertEquals(server.user(phone(61)).getString("userId"), started(NearByInfo.class).getStringExtra("USERID"));

		// 会员看到全部粉丝, 没有提示
		openFriendTab(signIn(phone(33), "123456")).findViewById(R.id.friend_fans).performClick();
		fans = loaded(2, 22);
		notice = ((View) fans.getParent().getParent().getParent()).findViewById(R.id.noVipsm);
		assertEquals(View.GONE, notice.getVisibility());
	}

	@Test
	public void deleteMenuEditsTheRemarkAndDeletes() {
		String a = user(71, "甲七一"), b = user(72, "乙七二");
		follow(a, b);
		follow(b, a);
		MyFragmentTable table = openFriendTab(signIn(phone(71), "123456"));
		loaded(0, 1);
		User friend = MyFriendFragment.getFriendInfos().get(0);
		// With 1 as the second argument the menu shows the edit entry; with 0 below it is GONE.
		DeleteMenu.actionStart(table, 1, friend);
		DeleteMenu menu = open(DeleteMenu.class, started(DeleteMenu.class));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.edit).getVisibility());
		menu.findViewById(R.id.edit).performClick();
		// Choosing edit closes the menu and opens RemarkActivity.
		assertTrue(menu.isFinishing());
		RemarkActivity remark = open(RemarkActivity.class, started(RemarkActivity.class));
		remark.findViewById(R.id.remark_sure).performClick();
		// An empty remark is refused with a toast.
		assertEquals("备注名不能为空", toast());
		((EditText) remark.findViewById(R.id.remark_et)).setText("老乙");
		remark.findViewById(R.id.remark_sure).performClick();
		waitFor("the remark", remark::isFinishing);
		// The reloaded friend list shows the remark in place of the nickname.
		waitFor("the reloaded list", () -> texts(MyFriendFragment.listViews[0], R.id.friend_name_tv).equals(Arrays.asList("老乙")));

		DeleteMenu.actionStart(table, 0, friend);
		menu = open(DeleteMenu.class, started(DeleteMenu.class));
		assertEquals(View.GONE, menu.findViewById(R.id.edit).getVisibility());
		menu.findViewById(R.id.delete).performClick();
		// Delete closes the menu; the toast and the server flag confirm the delete.
		waitFor("the delete", menu::isFinishing);
		assertEquals("删除成功！", toast());
		assertEquals("N", post("userIfFocus.action", "friend.focusId.userId", a, "friend.focusedId.userId", b).getString("ifFocus"));
	}

	@Test
	public void mineGuanZhuShowsFansAndFollows() {
		String a = user(81, "甲八一"), c = user(82, "丙八二"), f = user(83, "粉八三");
		follow(a, c);
		follow(f, a);
		signIn(phone(81), "123456");
		MineGuanZhuActivity screen = open(MineGuanZhuActivity.class, null);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.mineGZ_vpager);
		// The pager's first child holds the fans; after the follow tab is tapped, the second child
		// holds the follows.
		ListView fans = (ListView) ((View) pager.getChildAt(0)).findViewById(R.id.friend_listview);
		waitFor("fans", () -> fans.getAdapter() != null && fans.getAdapter().getCount() == 1);
		assertEquals(Collections.singletonList("粉八三"), texts(fans, R.id.friend_name_tv));
		screen.findViewById(R.id.mineGZ_focus).performClick();
		ListView focus = (ListView) ((View) pager.getChildAt(1)).findViewById(R.id.friend_listview);
		waitFor("follows", () -> focus.getAdapter() != null && focus.getAdapter().getCount() == 1);
		assertEquals(Collections.singletonList("丙八二"), texts(focus, R.id.friend_name_tv));
	}

	@Test
	public void aVipFansRowReusedForAnotherFanLosesTheVipMarks() {
		String a = user(91, "甲九一"), v = user(92, "会员九二"), f = user(93, "粉九三");
		payVip(v);
		follow(v, a);
		follow(f, a);
		signIn(phone(91), "123456");
		MineGuanZhuActivity screen = open(MineGuanZhuActivity.class, null);
		View page = ((android.support.v4.view.ViewPager) screen.findViewById(R.id.mineGZ_vpager)).getChildAt(0);
		ListView fans = (ListView) page.findViewById(R.id.friend_listview);
		// v and f both follow a, which gives two fan rows.
		waitFor("fans", () -> fans.getAdapter() != null && fans.getAdapter().getCount() == 2);
		// The VIP row's position is looked up by name, because the test does not fix the order.
		int vip = texts(fans, R.id.friend_name_tv).indexOf("会员九二");
		View row = fans.getAdapter().getView(vip, null, fans);
		assertEquals(View.VISIBLE, row.findViewById(R.id.level_tv).getVisibility());
		// With two rows, 1 - vip is the other fan's index, and the VIP's row view is rebound to
		// it.
		fans.getAdapter().getView(1 - vip, row, fans);
		// Here the level label is GONE, unlike the INVISIBLE used on the friends tab.
		assertEquals(View.GONE, row.findViewById(R.id.level_tv).getVisibility());
		assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.friend_name_tv)).getCurrentTextColor());
	}

	@Test
	public void tabFriendRowsSwipeToTheirMenu() {
		// No users are registered, yet five rows and the name "花花1" are expected.
		TabFriendActivity screen = open(TabFriendActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.friend_listview);
		waitFor("the rows", () -> list.getChildCount() > 0);
		assertEquals(5, list.getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		assertEquals("花花1", ((TextView) row.findViewById(R.id.friend_name_tv)).getText().toString());
		// 向左拖动第 2 行, 露出"修改备注"和"删除"
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x=600, then moves from 560 to 120 in 40-pixel steps at times t+40 to t+480, then
		// up at 100: a 500-pixel drag to the left.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
		for (int x = 560; x >= 100; x -= 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, y, 0));
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		// A fully opened menu means the row has scrolled by exactly the menu's width.
		assertEquals(menu.getWidth(), row.getScrollX());
		assertEquals("修改备注", ((TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(0).performClick();
		// The edit entry shows a toast starting with "edit" and closes the row back to scrollX 0.
		assertTrue(toast().startsWith("edit"));
		assertEquals(0, row.getScrollX());
		menu.getChildAt(1).performClick();
		// Delete removes the row, which leaves four.
		waitFor("the deleted row", () -> list.getAdapter().getCount() == 4);
		assertFalse(texts(list, R.id.friend_name_tv).contains("花花1"));
	}
}
