/*
 * Covers the post detail screen: viewing one's own post with photos and comments, writing a
 * comment with emoticons, and sending flowers to another author. Posts and comments are set up
 * through backend actions and PostFeedTest helpers. The screens are then reached as a user would,
 * through the feed or My Posts list. Results are checked on screen and on the server; emoticons
 * turns span positions into one string so the emoticon layout fits a single assertion.
 */
package com.prinolia.socilyue;

import static com.prinolia.socilyue.PostFeedTest.addPost;
import static com.prinolia.socilyue.PostFeedTest.contents;
import static com.prinolia.socilyue.PostFeedTest.openFeed;
import static com.prinolia.socilyue.PostFeedTest.openNext;
import static com.prinolia.socilyue.PostFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.jsonbean.MovingMain;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** J47 动态详情和评论, J48 写评论(表情), J49 给作者送花 */
public class PostDetailTest extends AppTestBase {

	/** 在"动态"页签里等到 content 这条出现在第一行, 点开它 */
	static MovingDetailActivity openFromFeed(String content) {
		ListView list = openFeed();
		// Waits for this post to come first, since the click below targets row 0.
		waitFor("the feed", () -> !contents(list).isEmpty() && contents(list).get(0).equals(content));
		// Creates the row views so that row 0 exists to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		return openNext(MovingDetailActivity.class);
	}

	/** 文字里的表情图片: 每个 ImageSpan 的 "起点-终点:图片资源" */
	static String emoticons(CharSequence text) {
		Spanned s = (Spanned) text;
		StringBuilder b = new StringBuilder();
		// Each span becomes start-end:name; in "好看[bq3]" the tag covers chars 2 to 7, giving
		// 2-7:ee_3.
		for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
			// The resource id the drawable was made from, turned into its entry name below.
			int res = shadowOf(span.getDrawable()).getCreatedFromResId();
			b.append(s.getSpanStart(span)).append('-').append(s.getSpanEnd(span)).append(':')
					.append(org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res)).append(' ');
		}
		return b.toString().trim();
	}

	/** 表情面板第 page 页的表情格 */
	static GridView emoticonPage(MovingDetailActivity detail, int page) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.moving_detail_expression_viewPager);
		pager.setCurrentItem(page);
		waitFor("the page", () -> true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// Pages are told apart by item count, 21 on page 0 and 14 on the others, because the
			// pager may hold several pages as children.
			if (grid.getAdapter() != null && grid.getAdapter().getCount() == (page == 0 ? 21 : 14)) {
				return grid;
			}
		}
		// Reached when no child grid has the expected count.
		throw new AssertionError("no page " + page);
	}

	@Test
	public void myPostShowsItsPhotosAndCommentsWithEmoticonsAndNoFlowers() throws Exception {
		register("15000000020", "123456", "墨白", "g");
		String me = signIn("15000000020", "123456").getUserId();
		String commenter = register("15000000022", "123456", "青禾", "g");
		addPost(me, "墨白的两张照片", 2);
		// The id of the first of my posts, needed to attach the comment.
		String id = PostFeedTest.postsOf(me, me).getJSONObject(0).getJSONObject("movementObj").getString("id");
		// The same comment is posted twice: once before opening, and again just before going back
		// to prove the list reloads.
		String[] comment = { "movement.id", id, "movement.content", "好看[bq3]", "movement.userId.userId", commenter,
				"opType", "add" };
		post("userMovementComment.action", comment);

		MyMovingActivity feed = PostFeedTest.openMyFeed();
		ListView list = (ListView) feed.findViewById(R.id.my_moving_listview);
		waitFor("my feed", () -> contents(list).equals(List.of("墨白的两张照片")));
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		MovingDetailActivity detail = openNext(MovingDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		assertEquals("墨白", text(screen, R.id.moving_detail_name));
		assertEquals("墨白的两张照片", text(screen, R.id.moving_detail_content));
		// The comment count field.
		assertEquals("1", text(screen, R.id.moving_detail_comment));
		// 自己的动态不能给自己送花
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_flower).getVisibility());
		ListView comments = (ListView) detail.findViewById(R.id.moving_detail_listview);
		waitFor("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		shadowOf(comments).populateItems();
		View row = comments.getChildAt(0);
		assertEquals("青禾", text(row, R.id.comment_item_name));
		TextView content = (TextView) row.findViewById(R.id.comment_item_content);
		assertEquals("好看[bq3]", content.getText().toString());
		assertEquals("2-7:ee_3", emoticons(content.getText()));

		GridView photos = (GridView) detail.findViewById(R.id.moving_detail_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Clicking photo index 1 opens the viewer on the second of two.
		photos.performItemClick(null, 1, 1);
		ViewPager_Photos viewer = openNext(ViewPager_Photos.class);
		assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.dialogVP_tv));

		// 返回时我的动态列表重新加载
		post("userMovementComment.action", comment);
		// Going back closes the detail; the wait then checks that the reloaded list counts the
		// second comment.
		detail.findViewById(R.id.moving_detail_back).performClick();
		assertTrue(detail.isFinishing());
		waitFor("the reloaded feed", () -> list.getAdapter().getCount() == 1
				&& ((MovingMain) list.getAdapter().getItem(0)).getCommentCount() == 2);
	}

	@Test
	public void writeACommentWithEmoticons() throws Exception {
		register("15000000023", "123456", "落叶", "b");
		String me = signIn("15000000023", "123456").getUserId();
		String author = register("15000000024", "123456", "飞鸿", "g");
		addPost(author, "来评论吧", 0);
		MovingDetailActivity detail = openFromFeed("来评论吧");
		EditText et = (EditText) detail.findViewById(R.id.moving_detail_et);
		TextView counter = (TextView) detail.findViewById(R.id.moving_detail_progress);
		View send = detail.findViewById(R.id.moving_detail_send);

		// Sending with empty text is refused on the screen.
		send.performClick();
		assertEquals("评论内容不能为空！", toast());

		View panel = detail.findViewById(R.id.faceLayout);
		assertEquals(View.GONE, panel.getVisibility());
		detail.findViewById(R.id.moving_detail_expression).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Item 0 on page 0 inserts [bq1]; item 13 on page 1 later inserts [bq35] after the typed
		// text.
		emoticonPage(detail, 0).performItemClick(null, 0, 0);
		et.append("真好");
		emoticonPage(detail, 1).performItemClick(null, 13, 13);
		assertEquals("[bq1]真好[bq35]", et.getText().toString());
		// The tags span 0-5 and 7-13; the plain 真好 between them takes 5-7.
		assertEquals("0-5:ee_1 7-13:ee_35", emoticons(et.getText()));
		// The counter shows the raw length, 5 + 2 + 6 = 13, counting tags rather than icons.
		assertEquals("13", counter.getText().toString());

		send.performClick();
		TextView count = (TextView) detail.findViewById(R.id.moving_detail_comment);
		waitFor("the comment", () -> count.getText().toString().equals("1"));
		// A successful send clears the field and hides the panel.
		assertEquals("", et.getText().toString());
		assertEquals(View.GONE, panel.getVisibility());
		ListView comments = (ListView) detail.findViewById(R.id.moving_detail_listview);
		waitFor("the comment list", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		shadowOf(comments).populateItems();
		assertEquals("落叶", text(comments.getChildAt(0), R.id.comment_item_name));
		String id = PostFeedTest.postsOf(author, me).getJSONObject(0).getJSONObject("movementObj").getString("id");
		// The server keeps the tags as raw text.
		assertEquals("[bq1]真好[bq35]", post("userMovementComment.action", "movement.id", id, "opType", "query")
				.getJSONArray("queryMovementpeoples").getJSONObject(0).getString("content"));

		// 最多100个字: 再加一个表情会超过时不加
		char[] full = new char[95];
		Arrays.fill(full, '字');
		et.setText(new String(full));
		// Puts the cursor at the end so the emoticon goes there.
		et.setSelection(95);
		emoticonPage(detail, 0).performItemClick(null, 11, 11);
		// Item 11's tag would push the text past 100, so nothing is inserted.
		assertEquals(95, et.getText().length());
		emoticonPage(detail, 0).performItemClick(null, 1, 1);
		// The five-char [bq2] fits exactly: 95 + 5 = 100.
		assertEquals(100, et.getText().length());
		assertTrue(et.getText().toString().endsWith("[bq2]"));
	}

	@Test
	public void flowersGoToTheAuthor() throws Exception {
		register("15000000025", "123456", "听雨", "b");
		String me = signIn("15000000025", "123456").getUserId();
		// Coins to pay for the flowers.
		payCoins(me, 10);
		String author = register("15000000026", "123456", "观澜", "g");
		addPost(author, "送我花吧", 0);

		MovingDetailActivity detail = openFromFeed("送我花吧");
		View flower = detail.findViewById(R.id.btn_flower);
		// The flower button shows on someone else's post.
		assertEquals(View.VISIBLE, flower.getVisibility());
		flower.performClick();
		NearBySendFollower send = openNext(NearBySendFollower.class);
		((EditText) send.findViewById(R.id.sendFollower_nums)).setText("2");
		send.findViewById(R.id.sendFollower_ok).performClick();
		waitFor("the flowers", () -> "发送成功".equals(toast()));
		assertTrue(send.isFinishing());
		// The author's account holds the two flowers.
		assertEquals(2, post("userAccount.action", "user.userId", author, "opType", "query").getJSONObject("account")
				.getIntValue("flowerValue"));
	}
}
