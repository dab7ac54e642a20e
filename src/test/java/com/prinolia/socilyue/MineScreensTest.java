/*
 * Tests the one-time guide pages, several screens that no other screen opens, and the local-photo
 * screen. The guide pages are started by calling the MyFlowerPageManager launch methods through
 * reflection. The nested Photos provider stands in for the media store so that a camera result URI
 * resolves to a file path. The photo tests collect the paths MinePhotoFromLocal hands back and
 * check what happens when its static callback has been cleared.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.toolsUtil.MyFlowerPageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** 引导页 FlowerPage_01..07 (只显示一次, 用它们的字体), 以及没有谁打开的界面 */
public class MineScreensTest extends MineTestBase {

	@Test
	public void guidePagesShowOnceWithTheirFont() throws Exception {
		Activity screen = caller();
		Class<?>[] pages = { FlowerPage_01.class, FlowerPage_02_nearInfo.class, FlowerPage_03_zhiliao.class,
				FlowerPage_04_chgZhiliao.class, FlowerPage_05_friend.class, FlowerPage_06_msg.class,
				FlowerPage_07_orderState.class };
		int[] texts = { R.id.fPage_01_1, R.id.fPage_02_1, R.id.fPage_03_1, R.id.fPage_04_1, R.id.fPage_05_1,
				R.id.fPage_06_1, R.id.fPage_07_1 };
		for (int i = 0; i < pages.length; i++) {
			// The name is built as "lanuch0" plus i+1, so i=0 calls lanuch01 and i=6 calls
			// lanuch07.
			MyFlowerPageManager.class.getMethod("lanuch0" + (i + 1), Context.class).invoke(null, screen);
			Intent next = nextScreen();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			// Calling the same method a second time must start nothing, because each page shows
			// only once.
			MyFlowerPageManager.class.getMethod("lanuch0" + (i + 1), Context.class).invoke(null, screen);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) pages[i], next).setup().get();
			Typeface font = ((TextView) page.findViewById(texts[i])).getTypeface();
			// The typeface is read through the Robolectric shadow, which records the asset path it
			// was created from.
			assertEquals("fonts/FZXKJW.TTF", ((ShadowLegacyTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
			page.findViewById(R.id.flower_ok).performClick();
			assertTrue(page.isFinishing());
		}
	}

	/** 相机把照片存到的地方: 一行, 它的文件路径 */
	public static class Photos extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { "/sdcard/DCIM/p1.jpg" });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void screensNothingStartsOpenAndDoWhatTheirCodeDoes() {
		String me = me("15300000501", "小明").getUserId();
		for (Class<? extends Activity> screen : Arrays.asList(TabNearActivity.class, TabMineActivity.class,
				TabTopActivity.class, NearByList.class, ApplyRefund.class)) {
			Activity a = open(screen, null);
			// Each screen puts exactly one view under the content frame.
			assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
		}
		assertEquals("附近", text(open(TabNearActivity.class, null), R.id.near_title));
		assertNotNull(open(TabMineActivity.class, null).findViewById(R.id.mine_money_tv));

		// ApplyRefund.actionStart 打开申请退款, 不给用户时是自己
		drain();
		ApplyRefund.actionStart(caller());
		assertEquals(me, follow(ApplyRefund.class).getIntent().getStringExtra("USERID"));
		ApplyRefund.actionStart(caller(), "someone");
		assertEquals("someone", follow(ApplyRefund.class).getIntent().getStringExtra("USERID"));

		// 提醒: 确定和取消都关闭它
		int[] buttons = { R.id.remind_ok, R.id.remind_cancel };
		for (int button : buttons) {
			RemindActivity.actionStart(caller());
			RemindActivity remind = follow(RemindActivity.class);
			assertEquals("确认后，此单费用立即支付给对方，请完成此单任务后，再确认付款！", text(remind, R.id.remind_content));
			remind.findViewById(button).performClick();
			assertTrue(remind.isFinishing());
		}

		// 本地照片: 相册(照片模式最多5张)或拍照, 路径交给调用者
		ArrayList<String> got = new ArrayList<String>();
		// The callback adds each path it receives to got, and 1 selects photo mode.
		MinePhotoFromLocal.actionStart(caller(), 1, got::addAll);
		MinePhotoFromLocal local = follow(MinePhotoFromLocal.class);
		local.findViewById(R.id.minePhoto_photo).performClick();
		Intent album = nextScreen();
		assertEquals(Photo_select_box.class.getName(), album.getComponent().getClassName());
		// In photo mode the album screen allows at most 5 picks through CANSEL.
		assertEquals(5, album.getIntExtra("CANSEL", 0));
		// The provider must be registered under the authority used in the result URI below, before
		// the camera result arrives.
		Robolectric.setupContentProvider(Photos.class, "mine.photos");
		local.findViewById(R.id.minePhoto_camera).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(local).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", shot.intent.getAction());
		shadowOf(local).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://mine.photos/1")));
		assertEquals("[/sdcard/DCIM/p1.jpg]", got.toString());
		// 只交回一张小图的相机: 小图存成文件, 交出它的路径
		local.findViewById(R.id.minePhoto_camera).performClick();
		camera(local);
		assertEquals(2, got.size());
		assertTrue(new File(got.get(1)).isFile());
		// 进程被回收后重建的界面: 没有谁等结果, 拍照回来也不出错
		ActTest.setStatic(MinePhotoFromLocal.class, "photoSelect", null);
		MinePhotoFromLocal again = open(MinePhotoFromLocal.class, local.getIntent());
		again.findViewById(R.id.minePhoto_camera).performClick();
		camera(again);
		assertEquals(2, got.size());
	}
}
