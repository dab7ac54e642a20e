package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 启动时检查版本, J2 第一次运行的引导页 */
public class StartTest extends AppTestBase {

	@Test
	public void sameVersionGoesOnToTheGuidePage() {
		server.offeredVersion = 1;
		open(MainActivity.class, null);
		Intent next = nextScreen();
		assertEquals(LanuchPageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() {
		server.offeredVersion = 2;
		try {
			open(MainActivity.class, null);
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("软件更新", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
			// 暂不更新 goes on as usual
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertEquals(LanuchPageActivity.class.getName(), nextScreen().getComponent().getClassName());
		} finally {
			server.offeredVersion = 1;
		}
	}

	@Test
	public void guidePagesEndOnTheLoginPageAndAreSkippedNextTime() {
		LanuchPageActivity guide = open(LanuchPageActivity.class, null);
		Button begin = (Button) guide.findViewById(R.id.lanuchPage_begin);
		assertFalse(begin.getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.lanuchPage_imgVPager);
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, begin.getVisibility());
		begin.performClick();
		assertEquals(LoginMain.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE)
				.getBoolean("INSTALL", false));

		open(MainActivity.class, null);
		assertEquals(LoginMain.class.getName(), nextScreen().getComponent().getClassName());
	}
}
