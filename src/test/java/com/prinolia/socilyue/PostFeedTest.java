/*
 * Checks the post feed screens against the test backend: the all-posts tab, your own feed and
 * another user's feed, liking and unliking, and deleting a post. The static helpers post through
 * the app's own upload request, read a user's posts from the backend, and open screens the way a
 * user would, and PostWriteTest reuses postsOf and contents. Each test registers fresh users with
 * distinct phone numbers and posts first. It then opens a screen and polls with waitFor, because
 * list loads finish asynchronously. Started screens are read in order, so each click that starts a
 * screen must be read before the next such click.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

/** J42 所有人的动态, J43 我的/某人的动态, J45 点赞, J46 删除 */
public class PostFeedTest extends AppTestBase {

	/** 用应用自己的请求(AddMovingActivity 用的 addMoving_S)发一条动态, 带 photos 个图片文件 */
	static void addPost(String userId, String text, int photos) throws Exception {
		// The files go in the cache dir as post0.jpg, post1.jpg and so on, so every call with
		// photos overwrites the same names, and photos 0 sends a text-only post.
		ArrayList<File> files = new ArrayList<File>();
		for (int i = 0; i < photos; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Each file holds three bytes, and the last one is the loop index, so the files of
				// one post differ.
				out.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) i });
			}
			files.add(f);
		}
		// Turns a login failure or a connection error into an AssertionError so the calling test
		// fails; a success is ignored.
		new MyWorkRunnableHandler() {
			public void onRunLoginSuccess(String content) { }
			public void onRunLoginFail(String fail) { throw new AssertionError(fail); }
			public void onRunConnectError(String err) { throw new AssertionError(err); }
		}.addMoving_S(text, files, userId, "add");
	}

	/** 后端里 owner 的动态(viewer 看到的样子) */
	static JSONArray postsOf(String owner, String viewer) {
		// Puts the viewer's id in the movement.id field, and the like test reads ifAgree from
		// these results after that viewer likes a post. Only page 1 with size 10 is requested.
		return post("userMovement.action", "movement.userId.userId", owner, "movement.id", viewer, "opType", "query1",
				"pageNumber", "1", "pageSize", "10").getJSONArray("movements");
	}

	/** 列表里各行动态的内容 */
	static List<String> contents(ListView list) {
		List<String> l = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives an empty list, so waitFor can poll before the screen has set its
		// adapter.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			l.add(((MovingMain) adapter.getItem(i)).getMovementObj().getContent());
		}
		return l;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 登录后的主界面, 像 LoginMain 那样带着用户打开 */
	static MyFragmentTable openMain() {
		// Reads the user from MyPublicInfos, so signIn must have run first.
		return open(MyFragmentTable.class, new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class)
				.putExtra("USEROBJ", MyPublicInfos.getUserObj()));
	}

	/** 主界面切到"动态"页签 */
	static ListView openFeed() {
		MyFragmentTable table = openMain();
		// Returns the list right after the tab click, when it may still be empty, so callers wait
		// on contents.
		table.findViewById(R.id.near_moving).performClick();
		return (ListView) table.findViewById(R.id.moving_listview);
	}

	/** 像用户那样: 主界面 → "我的" → 个人动态 */
	static MyMovingActivity openMyFeed() {
		MyFragmentTable table = openMain();
		table.findViewById(R.id.tab_mine).performClick();
		waitFor("the mine tab", () -> table.findViewById(R.id.mine_my_moving) != null);
		// 第一次打开"我的"时的引导页
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// The guide page started on the first visit has been drained, so openNext sees this
		// click's screen as the next one.
		table.findViewById(R.id.mine_my_moving).performClick();
		return openNext(MyMovingActivity.class);
	}

	/**
	 * Asserts that the next started intent targets the given class, then opens it with that same
	 * intent so its extras reach the screen.
	 */
	static <T extends android.app.Activity> T openNext(Class<T> screen) {
		Intent next = nextScreen();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/**
	 * The feed lists the newest post first, so the poster's own later post takes row 0 and the
	 * four-photo post takes row 1.
	 */
	@Test
	public void allPostsShowUpToThreeThumbnailsAndRowsOpenTheDetail() throws Exception {
		register("15000000001", "123456", "岚风", "b");
		String me = signIn("15000000001", "123456").getUserId();
		String other = register("15000000002", "123456", "晴川", "g");
		payVip(other);
		addPost(other, "晴川的四张照片", 4);
		addPost(me, "岚风的一句话", 0);

		ListView list = openFeed();
		waitFor("the feed", () -> contents(list).size() >= 2 && contents(list).get(0).equals("岚风的一句话"));
		assertEquals("晴川的四张照片", contents(list).get(1));
		// Lays out child views so that getChildAt returns real rows.
		shadowOf(list).populateItems();
		View mine = list.getChildAt(0), theirs = list.getChildAt(1);
		assertEquals("晴川", text(theirs, R.id.moving_name));
		// The post was made moments earlier, so its age rounds to zero minutes.
		assertEquals("0分钟前", text(theirs, R.id.moving_timeago));
		// A post with four photos still fills the third thumbnail slot, and the fourth photo gets
		// no slot of its own.
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.moving_content_photo3).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.moving_content_photo1).getVisibility());
		// 全部动态里自己的动态也不能删
		assertEquals(View.GONE, mine.findViewById(R.id.moving_delete).getVisibility());

		// The second thumbnail opens the photo pager at position 2 of 4.
		theirs.findViewById(R.id.moving_content_photo2).performClick();
		ViewPager_Photos photos = openNext(ViewPager_Photos.class);
		assertEquals("2/4", text(photos.getWindow().getDecorView(), R.id.dialogVP_tv));

		// Clicking row 1 opens the detail for that post, with the post under "moving" and type 1.
		list.performItemClick(theirs, 1, 1);
		Intent detail = nextScreen();
		assertEquals(MovingDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("晴川的四张照片", ((MovingMain) detail.getSerializableExtra("moving")).getMovementObj().getContent());
		assertEquals(1, detail.getIntExtra("type", 0));
		// 会员晴川那一行的视图再给岚风的动态用: 名字不再是会员色
		list.getAdapter().getView(0, theirs, list);
		// The recycled view must be set back to this plain opaque colour, not keep the member
		// colour it had before.
		assertEquals(0xFF333333, ((TextView) theirs.findViewById(R.id.moving_name)).getCurrentTextColor());
	}

	@Test
	public void myFeedHasTheAddButtonAnotherUsersFeedShowsOnlyTheirs() throws Exception {
		register("15000000003", "123456", "山岚", "b");
		String me = signIn("15000000003", "123456").getUserId();
		String other = register("15000000004", "123456", "水月", "g");
		addPost(me, "山岚的动态", 0);
		addPost(other, "水月的动态", 0);

		// Walks to the screen through the UI rather than by starting it directly.
		MyMovingActivity mine = openMyFeed();
		ListView list = (ListView) mine.findViewById(R.id.my_moving_listview);
		assertEquals("我的动态", text(mine.getWindow().getDecorView(), R.id.my_moving_title));
		// Only the user's own post shows, not the one posted just after it by the other user.
		waitFor("my posts", () -> contents(list).equals(List.of("山岚的动态")));
		shadowOf(list).populateItems();
		// The delete button shows on your own posts in your own feed.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.moving_delete).getVisibility());
		mine.findViewById(R.id.my_moving_add).performClick();
		assertEquals(AddMovingActivity.class.getName(), nextScreen().getComponent().getClassName());

		// NearByInfo 打开某人的动态时这样叫
		MyMovingActivity.actionStart(mine, other, "TA");
		MyMovingActivity theirs = openNext(MyMovingActivity.class);
		ListView list2 = (ListView) theirs.findViewById(R.id.my_moving_listview);
		assertEquals("TA的动态", text(theirs.getWindow().getDecorView(), R.id.my_moving_title));
		// The add button is hidden on another user's feed, and so is each row's delete button.
		assertEquals(View.GONE, theirs.findViewById(R.id.my_moving_add).getVisibility());
		waitFor("their posts", () -> contents(list2).equals(List.of("水月的动态")));
		shadowOf(list2).populateItems();
		assertEquals(View.GONE, list2.getChildAt(0).findViewById(R.id.moving_delete).getVisibility());

		// 没有动态: 列表藏起来, 点空白处重新加载
		String empty = register("15000000005", "123456", "无言", "g");
		MyMovingActivity.actionStart(mine, empty, "TA");
		MyMovingActivity none = openNext(MyMovingActivity.class);
		View pull = none.findViewById(R.id.refresh_my_moving_listview);
		waitFor("the empty feed", () -> pull.getVisibility() == View.GONE);
		// The post is added only after the empty load, so the later reload must ask the server
		// again to show it.
		addPost(empty, "无言的第一条", 0);
		none.findViewById(R.id.state_layout).performClick();
		ListView list3 = (ListView) none.findViewById(R.id.my_moving_listview);
		waitFor("the reload", () -> contents(list3).equals(List.of("无言的第一条")));
		assertEquals(View.VISIBLE, pull.getVisibility());
	}

	/** 屏幕上第 position 行 */
	static View row(ListView list, int position) {
		// ListView children cover only the visible rows, so subtract the first visible position:
		// with first visible 2, position 5 is child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void likeAndUnlikeInTheFeedAndInTheDetail() throws Exception {
		register("15000000006", "123456", "星河", "b");
		String me = signIn("15000000006", "123456").getUserId();
		String other = register("15000000007", "123456", "月影", "g");
		// Posts "第5条" down to "第0条", so "第0条" is the newest and sits at the top of the feed.
		for (int i = 5; i >= 0; i--) {
			addPost(other, "第" + i + "条", 0);
		}
		// 第4条我已经赞过
		post("userMovementAgree.action", "movement.id", postsOf(other, me).getJSONObject(4).getJSONObject("movementObj")
				.getString("id"), "opType", "add", "movement.userId.userId", me);

		// Opened only after the like on the fifth-newest post, so that post's liked state comes
		// from the server.
		ListView list = openFeed();
		waitFor("the feed", () -> contents(list).size() >= 6 && contents(list).get(0).equals("第0条"));
		waitFor("the rows", () -> list.getChildCount() > 0);
		TextView praise = (TextView) row(list, 0).findViewById(R.id.moving_praise);
		assertEquals("赞", praise.getText().toString());
		praise.performClick();
		// A like replaces the "赞" label with the count 1.
		waitFor("the like", () -> praise.getText().toString().equals("1"));
		assertEquals("Y", postsOf(other, me).getJSONObject(0).getString("ifAgree"));
		praise.performClick();
		waitFor("the unlike", () -> praise.getText().toString().equals("赞"));
		// Unliking puts the count back to 0 on the server.
		assertEquals(0, postsOf(other, me).getJSONObject(0).getIntValue("agreeCount"));

		// 往下滑一点, 滑回来, 再往下滑: 第一次出现的第5条按它自己的状态(没赞过)点赞
		// 刷新头收起时的布局会把列表放回选中的第0条, 所以先等它收起再滑
		waitFor("the refresh header to close", () -> list.getTop() == 0);
		// Scrolls one row down, one row back, then three rows down, so the net move is three rows
		// and row 5 comes into view. The wait between scrolls has a condition that is always true,
		// so it does not wait on any state.
		int height = row(list, 0).getHeight();
		for (int dy : new int[] { height, -height, 3 * height }) {
			list.scrollListBy(dy);
			waitFor("the scroll", () -> true);
		}
		assertEquals("第5条", text(row(list, 5), R.id.moving_content));
		TextView praise5 = (TextView) row(list, 5).findViewById(R.id.moving_praise);
		praise5.performClick();
		waitFor("the like on row 5", () -> praise5.getText().toString().equals("1"));
		// The like on row 5 reaches the post at index 5 on the server.
		assertEquals("Y", postsOf(other, me).getJSONObject(5).getString("ifAgree"));

		// Row 0 was unliked above, so its detail opens showing "赞".
		list.performItemClick(null, 0, 0);
		MovingDetailActivity detail = openNext(MovingDetailActivity.class);
		TextView detailPraise = (TextView) detail.findViewById(R.id.moving_detail_praise);
		assertEquals("赞", detailPraise.getText().toString());
		detailPraise.performClick();
		waitFor("the like in the detail", () -> detailPraise.getText().toString().equals("1"));
		assertEquals(1, postsOf(other, me).getJSONObject(0).getIntValue("agreeCount"));
		// 返回时刷新动态列表
		detail.findViewById(R.id.moving_detail_back).performClick();
		assertTrue(detail.isFinishing());
		// After the back click the feed reloads at the top, and row 0 now shows the like count
		// made in the detail.
		waitFor("the refreshed feed", () -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0
				&& text(row(list, 0), R.id.moving_praise).equals("1"));
	}

	@Test
	public void deleteMyPostReloadsMyFeed() throws Exception {
		register("15000000008", "123456", "云舒", "g");
		String me = signIn("15000000008", "123456").getUserId();
		addPost(me, "要删掉的", 0);
		addPost(me, "留下来的", 0);

		MyMovingActivity mine = openMyFeed();
		ListView list = (ListView) mine.findViewById(R.id.my_moving_listview);
		// The newer post comes first, so child 1 is the post to be deleted.
		waitFor("my posts", () -> contents(list).equals(List.of("留下来的", "要删掉的")));
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.moving_delete).performClick();
		waitFor("the reload", () -> contents(list).equals(List.of("留下来的")));
		assertEquals("删除成功！", toast());
		// The backend keeps only the one remaining post.
		assertEquals(1, postsOf(me, me).size());
	}
}
