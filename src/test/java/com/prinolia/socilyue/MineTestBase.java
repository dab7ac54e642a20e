/*
 * Shared Robolectric steps for the "mine" screen tests. me registers and signs in a user; caller,
 * follow and drain start screens and check which one the app opens next. dialog and type read or
 * fill a simple dialog fragment, and camera hands a fake photo back to the screen that asked for
 * it. order creates an order through the backend and steps it through the given states, asserting
 * that each update succeeded. dialog and drain idle the main looper first, so work that was posted
 * earlier has landed before anything is read.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prinolia.jsonbean.userLogin.UserLoginedObj;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 我的页面这一组测试共用的步骤 */
abstract class MineTestBase extends AppTestBase {

	/** 注册并登录(密码 pw1234) */
	static UserLoginedObj me(String phone, String name) {
		// The password passed here must match the one used at sign-in on the next line, or the
		// sign-in step cannot succeed.
		register(phone, "pw1234", name, "b");
		return signIn(phone, "pw1234");
	}

	/** 一个普通的界面, 当作打开别的界面的上一个界面 */
	static Activity caller() {
		// setup runs the bare Activity through create, start and resume, so app code that needs a
		// live Activity to start from can use it.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 等应用打开的下一个界面, 确认是 screen, 像宿主那样建立它 */
	static <T extends Activity> T follow(Class<T> screen) {
		Intent next = nextScreen();
		// Checking the component's class name first makes a wrong next screen fail with a clear
		// message instead of being built as the expected class.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** 丢掉已经打开过的界面(引导页等) */
	static void drain() {
		// Idling first lets startActivity calls that were posted to the looper be recorded before
		// the queue is emptied.
		shadowOf(Looper.getMainLooper()).idle();
		// The loop body is empty on purpose: each getNextStartedActivity call removes one queued
		// intent, so the loop ends only when the queue is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** 界面上显示着的对话框(android.app.DialogFragment)的内容 */
	static View dialog(Activity a, String tag) {
		// Fragment transactions are committed asynchronously, so without idling here
		// findFragmentByTag can still return null for a dialog that was just shown.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
		// The tag is the assertion message, so a failure names the dialog that was missing.
		assertNotNull(tag, f);
		return f.getView();
	}

	/** 在对话框里填一行字并确定 */
	static void type(Activity a, String tag, String text) {
		View d = dialog(a, tag);
		((TextView) d.findViewById(R.id.dialogSimple_tv)).setText(text);
		// The confirm button is clicked only after the text is set, so the click handler reads the
		// new text.
		d.findViewById(R.id.dialogSimple_btn).performClick();
	}

	/** 相机拍好了一张照片, 交回给打开它的界面 */
	static void camera(Activity a) {
		// Takes the most recent startActivityForResult made by a; the next line asserts that it
		// was a camera capture request.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", r.intent.getAction());
		Intent data = new Intent();
		// A 300x400 bitmap under the "data" extra matches how a capture intent returns a thumbnail
		// when no output file is given.
		data.putExtra("data", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
		// receiveResult routes the result to a's onActivityResult under the request code that was
		// used with r.intent.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** inviter 约 invitee (价格 0), 订单进到 state; 返回订单 id */
	static String order(String inviter, String invitee, String... states) {
		// The order's title, type, spend type, times and place are fixed here, and the backend
		// returns the new id under "orderKey".
		String id = post("userOrder.action", "order.inviter.userId", inviter, "order.invitee.userId", invitee,
				"order.orderTitle", "吃饭", "order.orderType", "1", "order.spendType", "1", "order.beginTime",
				"2030-01-01 12:00", "order.endTime", "2030-01-01 13:00", "order.orderPlace", "西湖", "opType", "add")
				.getString("orderKey");
		// States are applied in the order given; with no states the order stays in whatever state
		// the add request leaves it.
		for (String s : states) {
			assertEquals("Y", post("userOrder.action", "order.id", id, "order.orderState", s, "opType", "update")
					.getString("ifSuccess"));
		}
		return id;
	}
}
