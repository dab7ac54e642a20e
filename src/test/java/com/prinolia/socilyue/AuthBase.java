/*
 * Helpers shared by the login, registration and password-reset tests. After each test, the
 * countdown's static executor is stopped and cleared. The other helpers save preferences as the
 * app does, type and tap on screens, and check and build the next screen. They also wait on toasts
 * and the backend's SMS log, and put a photo into a small media provider registered under the
 * media authority.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import com.prinolia.toolsUtil.myCountDown.MyCountDown;
import com.prinolia.toolsUtil.photoselectTools.AlbumHelper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 登录、注册、找回密码各测试共用的小工具 */
public abstract class AuthBase extends AppTestBase {

	/** 60秒倒计时是所有界面共用的静态状态: 每个测试之后停掉, 下一个测试的"获取验证码"才会再发短信 */
	@After
	public void stopCountDown() throws Exception {
		// The executor lives in a private static field, so it is read and reset through
		// reflection.
		Field f = MyCountDown.class.getDeclaredField("service");
		f.setAccessible(true);
		ExecutorService running = (ExecutorService) f.get(null);
		if (running != null) {
			// shutdownNow interrupts a running tick; the field is cleared afterwards even when it
			// held nothing.
			running.shutdownNow();
		}
		f.set(null, null);
	}

	/** 像引导页和登录那样保存: 已看过引导页, 记住的手机号和密码 */
	static void saveLogin(String phone, String pass) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the values are in place before the screen that reads
		// them is opened.
		app.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).edit().putBoolean("INSTALL", true).commit();
		app.getSharedPreferences("USEROBJ", Context.MODE_PRIVATE).edit().putString("USERPHONE", phone)
				.putString("USERPASS", pass).commit();
	}

	static String saved(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USEROBJ", Context.MODE_PRIVATE).getString(key, null);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void tap(Activity screen, int id) {
		// performClick runs the listener at once on the test thread; work it hands to request
		// threads still needs waitFor.
		screen.findViewById(id).performClick();
	}

	/** 下一个界面应是 screen; 像宿主那样建立它 */
	static <T extends Activity> T next(Class<T> screen) {
		Intent intent = nextScreen();
		// Class names are compared first, so a wrong screen fails showing both names instead of
		// being built.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 等到最近的Toast是这句话 */
	static void waitToast(String text) {
		waitFor("the toast " + text, () -> text.equals(toast()));
	}

	/** 给不该发出的请求一点真实的时间, 让它的回答(若有)到达主线程 */
	static void settle() {
		try {
			// 400 ms of real time, then one idle: an answer arriving later than that is not seen.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 验证码短信里的6位数字 */
	static String smsCode(String phone) {
		// Waits both for the backend's record of the SMS and for the app's toast that sending
		// succeeded.
		waitFor("the SMS to " + phone, () -> server.lastSms(phone) != null);
		waitToast("短信发送成功");
		// The regex keeps the six digits that follow the leading non-digits: "Code 482913, valid"
		// gives 482913.
		return server.lastSms(phone).replaceAll("\\D*(\\d{6}).*", "$1");
	}

	/** 一张照片 */
	static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		return bitmap;
	}

	/**
	 * 测试准备: 手机的图库里有一张照片. 照片写成文件, 像媒体扫描那样通过 ContentResolver 插入 MediaStore
	 * (Robolectric 没有媒体库, 这里放一个只保存插入的行的 media 提供者); 图库助手是单例, 让它重新读取.
	 */
	static String pictureInTheAlbum() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Registers PhoneMedia under the authority media, the one MediaStore URIs use, so the
		// resolver's insert below and later queries reach it.
		Robolectric.buildContentProvider(PhoneMedia.class).create("media");
		File file = new File(app.getExternalFilesDir(null), "DCIM_0001.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media._ID, "1");
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		row.put(MediaStore.Images.Media.BUCKET_ID, "cam");
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// The album helper's instance field is cleared so that the helper is created again and
		// reads the inserted row.
		Field helper = AlbumHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		return file.getAbsolutePath();
	}

	/** 媒体库: 按 Uri 保存插入的行, 查询时给出要的列 */
	public static class PhoneMedia extends ContentProvider {
		/**
		 * Rows are kept per exact Uri: a query on a Uri with an id appended finds nothing.
		 */
		private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			rows.computeIfAbsent(uri, k -> new ArrayList<>()).add(values);
			// The returned id is the count of rows under that Uri: the first insert gives .../1,
			// the second .../2; it is not the _ID value.
			return ContentUris.withAppendedId(uri, rows.get(uri).size());
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (ContentValues values : rows.getOrDefault(uri, Collections.emptyList())) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// A requested column that the row lacks comes back as null.
					row[i] = values.get(columns[i]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
