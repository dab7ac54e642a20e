/*
 * Checks the startup version check and the first-run guide pages. server.offeredVersion sets the
 * version the test backend offers: 1 goes straight on and 2 shows the update dialog, and tests set
 * it back to 1 in finally so later tests are not affected. Skipping the update, the back key and a
 * failed download all still lead on to the guide. Finishing the guide stores INSTALL in APPCONFIG,
 * so a later start goes straight to login.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import android.support.v4.view.ViewPager;

import java.io.File;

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

	/**
	 * Resets the dialog shadow so that getLatestAlertDialog returns only the dialog from this
	 * start.
	 */
	private static AlertDialog updateDialog() {
		ShadowAlertDialog.reset();
		open(MainActivity.class, null);
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void noVersionAnswerBackKeyAndAFailedDownloadAllGoOn() {
		withServiceAt(1, () -> {
			open(MainActivity.class, null);
			assertEquals(LanuchPageActivity.class.getName(), nextScreen().getComponent().getClassName());
		});
		server.offeredVersion = 2;
		try {
			// Back closes the update dialog and startup goes on.
			updateDialog().onBackPressed();
			assertEquals(LanuchPageActivity.class.getName(), nextScreen().getComponent().getClassName());
			// 下载的文件写不进去(那里是个文件夹)
			new File(Environment.getExternalStorageDirectory(), "雅信.apk").mkdirs();
			// Confirming the update while the target path is a folder still leads on to the guide.
			updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
		// Moving to page index 3 shows the start button, which was hidden until then.
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, begin.getVisibility());
		begin.performClick();
		assertEquals(LoginMain.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE)
				.getBoolean("INSTALL", false));

		// The stored flag makes the next start skip the guide and go to login.
		open(MainActivity.class, null);
		assertEquals(LoginMain.class.getName(), nextScreen().getComponent().getClassName());
	}
}
