/*
 * Drives the sign-in screens end to end through Robolectric against the inherited server object:
 * automatic login from saved credentials, manual login, the signed-in-elsewhere dialog, both
 * registration steps, password reset and logout. Each test creates its own user under a distinct
 * 136 phone number, opens a screen, and types into or taps views by id. It then picks up the next
 * started screen with next, or reads that screen's intent with nextScreen. Results are checked in
 * three places: which screens finish, the chat client's current user, and the server's stored user
 * record or the saved preferences.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.viewUI.MyPickerView;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3..J9 各走一遍: 自动登录, 登录, 异地登录对话框, 注册两步, 找回密码, 退出登录 */
public class AuthJobsTest extends AuthBase {

	@Test
	public void j3SavedAccountLogsInAtStart() {
		// register returns the new user's id, which must later equal the chat client's current
		// user.
		String id = register("13600000301", "pw301", "自动", "b");
		// Credentials are saved before the launch screen opens, so it can sign in with no typing.
		saveLogin("13600000301", "pw301");
		MainActivity splash = open(MainActivity.class, null);
		next(MyFragmentTable.class);
		assertTrue(splash.isFinishing());
		assertEquals(id, EMClient.getInstance().getCurrentUser());
		// ifOnline "Y" shows that the login reached the server, not just the chat client.
		assertEquals("Y", server.user("13600000301").getString("ifOnline"));
	}

	@Test
	public void j4LoginOpensTheMainScreenAndRemembersTheUser() {
		String id = register("13600000401", "pw401", "登录", "g");
		LoginMain login = open(LoginMain.class, null);
		// The number is typed with spaces around it, but the saved value asserted below has none,
		// so the login screen must trim it.
		type(login, R.id.login_phoneNumber, " 13600000401 ");
		type(login, R.id.login_passWord, "pw401");
		tap(login, R.id.login_submit);
		MyFragmentTable main = next(MyFragmentTable.class);
		assertTrue(login.isFinishing());
		assertEquals(id, EMClient.getInstance().getCurrentUser());
		assertEquals("13600000401", saved("USERPHONE"));
		assertEquals("pw401", saved("USERPASS"));
		// The opened main screen must be the one returned as the shared instance.
		assertEquals(main, MyFragmentTable.getInstance());
	}

	@Test
	public void j5SignedInElsewhereDialogLogsInAgainOrCloses() {
		register("13600000501", "pw501", "异地", "b");
		saveLogin("13600000501", "pw501");
		// With the conflict extra set, the login screen opens the "dialogRe" dialog over the form.
		Intent conflict = new Intent(RuntimeEnvironment.getApplication(), LoginMain.class).putExtra("conflict", true);
		LoginMain login = open(LoginMain.class, conflict);
		DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialogRe");
		assertEquals("帐号在其他设备上登录,是否重新登录?",
				((TextView) dialog.getView().findViewById(R.id.dialogSimple_msgInfo)).getText().toString());
		// The right button logs in again with the saved account, so the main screen follows and
		// the login screen closes.
		dialog.getView().findViewById(R.id.dialogSimple_rightBtn).performClick();
		next(MyFragmentTable.class);
		assertTrue(login.isFinishing());

		LoginMain again = open(LoginMain.class, conflict);
		dialog = (DialogFragment) again.getFragmentManager().findFragmentByTag("dialogRe");
		// The left button only closes; the earlier start was already consumed by next, so null
		// here proves that nothing new was started.
		dialog.getView().findViewById(R.id.dialogSimple_leftBtn).performClick();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void j6RegisterStepOneSendsTheCodeAndGoesOn() {
		LoginMain login = open(LoginMain.class, null);
		tap(login, R.id.login_register);
		LoginRegisterInfo1 reg = next(LoginRegisterInfo1.class);
		type(reg, R.id.register_phoneNumber, "13600000601");
		tap(reg, R.id.register_getCode);
		// smsCode reads the code sent to this number; it is typed into the verify field further
		// down.
		String code = smsCode("13600000601");
		waitToast("短信发送成功");
		Button getCode = (Button) reg.findViewById(R.id.register_getCode);
		// The code button stays disabled while the countdown runs, and its first visible tick is
		// "59s".
		assertFalse(getCode.isEnabled());
		waitFor("the countdown", () -> "59s".equals(getCode.getText().toString()));

		tap(reg, R.id.register_procotol);
		// Idling the main looper lets the fragment transaction commit, so findFragmentByTag can
		// see the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment agreement = (DialogFragment) reg.getFragmentManager().findFragmentByTag("softWareDialog");
		assertEquals(reg.getString(R.string.software_permission),
				((EditText) agreement.getView().findViewById(R.id.dialog_show_edit)).getText().toString());
		agreement.dismiss();
		// 协议开着时转屏: 重建后协议还在
		ActivityController<LoginRegisterInfo1> turned = Robolectric.buildActivity(LoginRegisterInfo1.class).setup();
		tap(turned.get(), R.id.register_procotol);
		turned.recreate();
		// The recreated screen restores the fragment, which is found again under the same tag.
		shadowOf(Looper.getMainLooper()).idle();
		agreement = (DialogFragment) turned.get().getFragmentManager().findFragmentByTag("softWareDialog");
		assertEquals(reg.getString(R.string.software_permission),
				((EditText) agreement.getView().findViewById(R.id.dialog_show_edit)).getText().toString());

		type(reg, R.id.register_verifyCode, code);
		type(reg, R.id.register_pwd, "pw601");
		type(reg, R.id.register_pwdre, "pw601");
		// The optional exec code is left empty and must arrive as an empty string, not null.
		type(reg, R.id.register_execCode, "");
		tap(reg, R.id.register_next);
		// Step two is only checked through its intent: phone as NAME, password as PASS, exec code
		// as EXEC.
		Intent step2 = nextScreen();
		assertEquals(LoginRegisterInfo2.class.getName(), step2.getComponent().getClassName());
		assertEquals("13600000601", step2.getStringExtra("NAME"));
		assertEquals("pw601", step2.getStringExtra("PASS"));
		assertEquals("", step2.getStringExtra("EXEC"));
	}

	@Test
	public void j7RegisterStepTwoWithAnAlbumPictureCreatesTheUserAndLogsIn() throws Exception {
		// Makes an album picture available; the grid below expects it in a folder titled "Camera".
		pictureInTheAlbum();
		LoginRegisterInfo1 step1 = open(LoginRegisterInfo1.class, null);
		// Step two is started straight from a step-one screen, skipping the SMS step; step one is
		// later expected to finish as well.
		LoginRegisterInfo2.actionStart(step1, "13600000701", "pw701", "");
		LoginRegisterInfo2 reg = next(LoginRegisterInfo2.class);

		tap(reg, R.id.register2_photo);
		Photo_select_box box = next(Photo_select_box.class);
		GridView albums = (GridView) box.findViewById(R.id.photoSelBox_gridView);
		// populateItems creates the grid's child views, so getChildAt(0) is not null.
		shadowOf(albums).populateItems();
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		Photo_select_imageGrid grid = next(Photo_select_imageGrid.class);
		assertEquals("Camera", ((TextView) grid.findViewById(R.id.photoSelImg_txt)).getText().toString());
		GridView pictures = (GridView) grid.findViewById(R.id.photoSelImg_gridView);
		shadowOf(pictures).populateItems();
		pictures.getChildAt(0).findViewById(R.id.photoSelImg_itemImg).performClick();
		Img_ClipImageActivity clip = next(Img_ClipImageActivity.class);
		tap(clip, R.id.clip_ok);
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the crop closes the cropper and both picker screens, which returns control to
		// step two.
		assertTrue(clip.isFinishing() && grid.isFinishing() && box.isFinishing());
		// 图片读不出来: 裁剪页关闭
		assertTrue(open(Img_ClipImageActivity.class, new Intent().putExtra("PATH", "/sdcard/DCIM/gone.jpg")).isFinishing());
		assertNotNull(((ImageView) reg.findViewById(R.id.register2_headImg)).getDrawable());

		type(reg, R.id.register2_nickName, "新人");
		tap(reg, R.id.register2_sex);
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the sex list shows as "男" and is stored on the server as "b".
		shadowOf(sex).clickOnItem(0);
		assertEquals("男", ((TextView) reg.findViewById(R.id.register2_sex)).getText().toString());
		tap(reg, R.id.register2_bron);
		shadowOf(Looper.getMainLooper()).idle();
		// The wheels take zero-based positions: year 1995 - 1900 = 95, month index 4 is "05", day
		// index 5 is "06", so the field reads "1995-05-06".
		DialogFragment date = (DialogFragment) reg.getFragmentManager().findFragmentByTag("dialogPicker");
		((MyPickerView) date.getView().findViewById(R.id.wheelView_Year)).setSelection(1995 - 1900);
		((MyPickerView) date.getView().findViewById(R.id.wheelView_Month)).setSelection(4);
		((MyPickerView) date.getView().findViewById(R.id.wheelView_Day)).setSelection(5);
		// OK writes the chosen date into the birthday field.
		date.getView().findViewById(R.id.cycleWheelView_ok).performClick();
		assertEquals("1995-05-06", ((TextView) reg.findViewById(R.id.register2_bron)).getText().toString());

		tap(reg, R.id.register2_submit);
		waitToast("注册成功");
		next(MyFragmentTable.class);
		assertTrue(reg.isFinishing());
		// Finishing registration closes both steps, so neither stays behind the main screen.
		assertTrue(step1.isFinishing());
		JSONObject user = server.user("13600000701");
		assertEquals("新人", user.getString("userName"));
		assertEquals("b", user.getString("userSex"));
		assertEquals("1995-05-06", user.getString("userBirth"));
		// 头像是裁剪框里的正方形
		Bitmap head = BitmapFactory.decodeStream(new URL(user.getString("userHead")).openStream());
		assertTrue(head.getWidth() > 0 && head.getWidth() == head.getHeight());
		// The registered user is also the chat client's current user, so registration logs in.
		assertEquals(user.getString("userId"), EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void j8PasswordResetWorksForTheNextLogin() {
		register("13600000801", "old801", "找回", "g");
		LoginMain login = open(LoginMain.class, null);
		// The login screen stays open under the reset screen and is reused below.
		tap(login, R.id.login_forgetPass);
		LoginFindPass find = next(LoginFindPass.class);
		type(find, R.id.loginFind_phoneNumber, "13600000801");
		tap(find, R.id.loginFind_getCode);
		type(find, R.id.loginFind_verifyCode, smsCode("13600000801"));
		type(find, R.id.loginFind_pwd, "new801");
		type(find, R.id.loginFind_surePwd, "new801");
		tap(find, R.id.loginFind_submit);
		waitToast("修改成功,请重新登录");
		// A successful reset shows its toast and closes the reset screen.
		assertTrue(find.isFinishing());

		// Logging in with the new password on the same screen shows that the reset reached the
		// server.
		type(login, R.id.login_phoneNumber, "13600000801");
		type(login, R.id.login_passWord, "new801");
		tap(login, R.id.login_submit);
		next(MyFragmentTable.class);

		SettingActivity settings = open(SettingActivity.class, null);
		// Change-password in settings opens the same reset screen.
		tap(settings, R.id.setting_change_pwd);
		assertEquals(LoginFindPass.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void j9LogoutForgetsTheUserAndClosesTheMainScreen() {
		register("13600000901", "pw901", "退出", "b");
		// signIn returns the user object that the main screen expects under USEROBJ.
		UserLoginedObj user = signIn("13600000901", "pw901");
		assertEquals("Y", server.user("13600000901").getString("ifOnline"));
		Bundle extras = new Bundle();
		extras.putSerializable("USEROBJ", user);
		MyFragmentTable main = open(MyFragmentTable.class,
				new Intent(RuntimeEnvironment.getApplication(), MyFragmentTable.class).putExtras(extras));
		SettingActivity settings = open(SettingActivity.class, null);
		tap(settings, R.id.setting_logout);
		Intent next = nextScreen();
		assertEquals(LoginMain.class.getName(), next.getComponent().getClassName());
		// Exactly these two flags are set, so the login screen starts on a cleared task.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
		// Logout closes both the settings screen and the main screen behind it.
		assertTrue(main.isFinishing() && settings.isFinishing());
		// The saved password and user JSON are removed; the saved phone is not checked.
		assertNull(saved("USERPASS"));
		assertNull(saved("USERJSON"));
		// The server flag turns to "N" asynchronously, hence the wait.
		waitFor("the online flag N", () -> "N".equals(server.user("13600000901").getString("ifOnline")));
	}
}
