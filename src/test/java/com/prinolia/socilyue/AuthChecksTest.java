/*
 * Exercises the checks and failure paths of the login, two-step registration and password-reset
 * screens against the test backend. Each test opens a screen, types and taps, then asserts the
 * toast, whether a next screen was started, and what the backend recorded. Failures are produced
 * by dropping the active network, pointing addresses at dead or stalled ports, answering with an
 * empty body, or a Camera shadow whose open throws.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.prinolia.httpUtil.MyGetPostUtil;
import com.prinolia.viewUI.MyPickerView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录、注册、找回密码的检查和出错的路 */
public class AuthChecksTest extends AuthBase {

	/** 启动时自动登录失败: 登录页打开, 填好保存的手机号, 并说明原因 */
	private LoginMain autoLoginEndsOnLoginPage(String phone, String pass, String text) {
		// Guide seen and credentials stored: opening MainActivity makes it try the automatic
		// login, and the test expects it to land on LoginMain.
		saveLogin(phone, pass);
		open(MainActivity.class, null);
		LoginMain login = next(LoginMain.class);
		assertEquals(text, toast());
		assertEquals(phone, ((EditText) login.findViewById(R.id.login_phoneNumber)).getText().toString());
		return login;
	}

	/** 聊天服务连不上: 应用的后端地址已读定(类初始化时), 只有聊天替身每次重读的地址指向没人听的端口 */
	private static void chatUnreachable(Runnable run) {
		// Calling a static method of MyGetPostUtil first runs its class initialisation, so its
		// address is fixed to the real backend before the property changes.
		MyGetPostUtil.userLogin_Post();
		// Port 1 on loopback has no listener, so connections to it are refused.
		System.setProperty("yxms.service", "http://127.0.0.1:1/yxms/");
		try {
			run.run();
		} finally {
			System.setProperty("yxms.service", server.service());
		}
	}

	@Test
	public void autoLoginFailuresEndOnTheLoginPage() throws Exception {
		register("13600001301", "pw1301", "自动二", "g");
		autoLoginEndsOnLoginPage("13600001301", "wrong", "服务端获取请求失败[密码不匹配]");
		autoLoginEndsOnLoginPage("13600001399", "pw1399", "服务端获取请求失败[手机未注册]");
		// 后端登录成功, 聊天登录失败
		chatUnreachable(() -> autoLoginEndsOnLoginPage("13600001301", "pw1301", "聊天服务器登录失败"));
		// 后端回答空的: 连接错误
		withServiceAnswering("", () -> autoLoginEndsOnLoginPage("13600001301", "pw1301", "服务器端错误[]!"));
	}

	@Test
	public void offlineStartAndLoginSendNothing() {
		register("13600001401", "pw1401", "离线", "b");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app treats as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginMain login = autoLoginEndsOnLoginPage("13600001401", "pw1401", "未连接到网络");
		tap(login, R.id.login_submit);
		assertEquals("未连接到网络", toast());
		// settle gives any stray request time; the screen must stay open and the backend must
		// still list the user with ifOnline N.
		settle();
		assertFalse(login.isFinishing());
		assertEquals("N", server.user("13600001401").getString("ifOnline"));
	}

	@Test
	public void loginChecksAndServerAnswers() throws Exception {
		String id = register("13600001402", "pw1402", "检查", "b");
		LoginMain login = open(LoginMain.class, null);
		type(login, R.id.login_phoneNumber, "13600001402");
		// A password of spaces counts as empty.
		type(login, R.id.login_passWord, "  ");
		tap(login, R.id.login_submit);
		assertEquals("手机号或密码不能为空", toast());
		// Unknown phone, then wrong password: each refusal from the backend becomes a toast.
		type(login, R.id.login_phoneNumber, "13600001498");
		type(login, R.id.login_passWord, "pw1402");
		tap(login, R.id.login_submit);
		waitToast("服务端获取请求失败[手机未注册]");
		type(login, R.id.login_phoneNumber, "13600001402");
		type(login, R.id.login_passWord, "nope");
		tap(login, R.id.login_submit);
		waitToast("服务端获取请求失败[密码不匹配]");
		// 后端接了连接却不回答: 8秒后是连接错误, 留在登录页
		stalledServiceGivesAConnectionError(() -> tap(login, R.id.login_submit));
		// 聊天登录失败: 留在登录页
		type(login, R.id.login_passWord, "pw1402");
		// The right password is already typed, so the only failure left is the chat login.
		chatUnreachable(() -> {
			tap(login, R.id.login_submit);
			waitToast("聊天服务器登录失败");
		});
		assertFalse(login.isFinishing());
		// 登录中再点一次不另发请求: 只打开一个主界面
		tap(login, R.id.login_submit);
		tap(login, R.id.login_submit);
		next(MyFragmentTable.class);
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The chat login uses the userId that register returned.
		assertEquals(id, EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void registerStepOneChecks() {
		LoginRegisterInfo1 reg = open(LoginRegisterInfo1.class, null);
		tap(reg, R.id.register_getCode);
		assertEquals("手机号不能为空", toast());
		EditText phone = (EditText) reg.findViewById(R.id.register_phoneNumber);
		// Ten digits. Moving focus from the phone field to the code field makes the screen check
		// the number.
		type(reg, R.id.register_phoneNumber, "1360000150");
		phone.requestFocus();
		reg.findViewById(R.id.register_verifyCode).requestFocus();
		assertEquals("手机号不正确", toast());
		// Cleared so the following assertion sees a toast made by the tap, not the one left from
		// the focus change.
		ShadowToast.reset();
		tap(reg, R.id.register_getCode);
		assertEquals("手机号不正确", toast());
		// The refused number got no SMS at the backend.
		assertNull(server.lastSms("1360000150"));
		ShadowToast.reset();
		tap(reg, R.id.register_next);
		assertEquals("手机号不正确", toast());

		type(reg, R.id.register_phoneNumber, "13600001501");
		tap(reg, R.id.register_getCode);
		String code = smsCode("13600001501");
		// A code sure to differ from the real one: 222222 if the real one is 111111, else 111111.
		type(reg, R.id.register_verifyCode, code.equals("111111") ? "222222" : "111111");
		tap(reg, R.id.register_next);
		assertEquals("验证码出错", toast());
		type(reg, R.id.register_verifyCode, code);
		// 验证码只对收到它的手机号有效
		type(reg, R.id.register_phoneNumber, "13600001502");
		tap(reg, R.id.register_next);
		assertEquals("验证码出错", toast());
		type(reg, R.id.register_phoneNumber, "13600001501");
		tap(reg, R.id.register_next);
		assertEquals("密码不能为空", toast());
		type(reg, R.id.register_pwd, "pw1501");
		// The passwords differ by one character; leaving the repeat field triggers the check.
		type(reg, R.id.register_pwdre, "pw150");
		reg.findViewById(R.id.register_pwdre).requestFocus();
		reg.findViewById(R.id.register_pwd).requestFocus();
		assertEquals("两次输入密码不匹配", toast());
		ShadowToast.reset();
		tap(reg, R.id.register_next);
		assertEquals("两次输入密码不匹配", toast());
		// None of the refused taps started the step-two screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// 关掉的注册页、登录页不留下关闭广播的接收者: 只剩还开着的 reg 的
		Robolectric.buildActivity(LoginRegisterInfo1.class).setup().destroy();
		Robolectric.buildActivity(LoginMain.class).setup().destroy();
		// The fresh instances above were set up and destroyed; exactly one receiver for the action
		// com.prinolia.socilyue may remain, the open reg's own.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.prinolia.socilyue")).size());
	}

	/** 拍照的头像: 相机界面交回一张小图, 再裁剪 */
	private static void avatarFromCamera(LoginRegisterInfo2 reg) {
		tap(reg, R.id.register2_camera);
		Intent camera = nextScreen();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera button starts an image-capture intent; receiveResult hands back RESULT_OK
		// with a bitmap in the data extra, as a camera's small preview does.
		shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		Img_ClipImageActivity clip = next(Img_ClipImageActivity.class);
		tap(clip, R.id.clip_ok);
		// Idling runs anything the OK click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 出生日期对话框里选一天 */
	private static void pickBirth(LoginRegisterInfo2 reg, int year, int month, int day) {
		tap(reg, R.id.register2_bron);
		// The idle lets the date dialog fragment be committed, so findFragmentByTag can find it.
		shadowOf(Looper.getMainLooper()).idle();
		// Wheel positions are zero-based offsets: year 2001 is position 101, February position 1,
		// the 30th position 29.
		DialogFragment date = (DialogFragment) reg.getFragmentManager().findFragmentByTag("dialogPicker");
		((MyPickerView) date.getView().findViewById(R.id.wheelView_Year)).setSelection(year - 1900);
		((MyPickerView) date.getView().findViewById(R.id.wheelView_Month)).setSelection(month - 1);
		((MyPickerView) date.getView().findViewById(R.id.wheelView_Day)).setSelection(day - 1);
		date.getView().findViewById(R.id.cycleWheelView_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LoginRegisterInfo2 stepTwo(String phone, String referral) {
		// Step one's screen only serves to launch step two here, with password pw and the given
		// referral code.
		LoginRegisterInfo2.actionStart(open(LoginRegisterInfo1.class, null), phone, "pw", referral);
		return next(LoginRegisterInfo2.class);
	}

	@Test
	public void registerStepTwoChecksInOrderAndServerRefusals() {
		register("13600001701", "pw1701", "已有", "b");
		LoginRegisterInfo2 reg = stepTwo("13600001701", "");
		// The checks run in a fixed order, one toast each: avatar, nickname, sex, then birth date.
		tap(reg, R.id.register2_submit);
		assertEquals("头像不能为空", toast());
		avatarFromCamera(reg);
		tap(reg, R.id.register2_submit);
		assertEquals("昵称不能为空", toast());
		type(reg, R.id.register2_nickName, "重复");
		tap(reg, R.id.register2_submit);
		assertEquals("请选择性别", toast());
		tap(reg, R.id.register2_sex);
		// Item 1, the second choice, sets the sex to 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", ((TextView) reg.findViewById(R.id.register2_sex)).getText().toString());
		tap(reg, R.id.register2_submit);
		assertEquals("请选择出生日期", toast());
		// A date in the next year is refused and leaves the field empty.
		pickBirth(reg, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
		assertEquals("选择时间不能超过当前时间", toast());
		assertEquals("", ((TextView) reg.findViewById(R.id.register2_bron)).getText().toString());
		pickBirth(reg, 2001, 2, 30); // 2月没有30日: 取这个月的最后一天
		assertEquals("2001-02-28", ((TextView) reg.findViewById(R.id.register2_bron)).getText().toString());
		// 29 February 2000 exists, a leap day, so this birth date is kept.
		pickBirth(reg, 2000, 2, 29);
		tap(reg, R.id.register2_submit);
		// The phone is already registered: the refusal keeps the page open and the stored user
		// unchanged.
		waitToast("手机号重复");
		assertFalse(reg.isFinishing());
		assertEquals("已有", server.user("13600001701").getString("userName"));

		// Referral code 0000000 is refused, and no user is created for the phone.
		LoginRegisterInfo2 other = stepTwo("13600001702", "0000000");
		avatarFromCamera(other);
		type(other, R.id.register2_nickName, "邀请");
		tap(other, R.id.register2_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pickBirth(other, 2000, 2, 29);
		tap(other, R.id.register2_submit);
		waitToast("邀请码无效");
		assertNull(server.user("13600001702"));
	}

	/** 没有相机的手机 */
	@Implements(Camera.class)
	public static class NoCamera {
		/**
		 * Applied only where a Config names NoCamera, here registerWithoutCamera; Camera.open then
		 * throws, as on a phone without a camera.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("no camera");
		}
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void registerWithoutCamera() {
		LoginRegisterInfo2 reg = stepTwo("13600001703", "");
		tap(reg, R.id.register2_camera);
		assertEquals("摄像头不可用", toast());
		// No capture intent is started after the refusal.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void passwordResetChecks() {
		register("13600001801", "pw1801", "找回二", "b");
		LoginFindPass find = open(LoginFindPass.class, null);
		tap(find, R.id.loginFind_getCode);
		assertEquals("手机号不能为空", toast());
		// 手机号只在获取验证码时记下: 没有获取就提交也说手机号为空
		type(find, R.id.loginFind_phoneNumber, "13600001801");
		type(find, R.id.loginFind_pwd, "new1801");
		type(find, R.id.loginFind_surePwd, "new1801");
		ShadowToast.reset();
		tap(find, R.id.loginFind_submit);
		assertEquals("手机号不能为空", toast());
		// 手机号少一位: 短信网关拒收, 说发送失败, 改好后可以再获取
		type(find, R.id.loginFind_phoneNumber, "1360000180");
		// Ten digits: the gateway's refusal arrives as a toast starting 短信发送失败[ERROR[;
		// String.valueOf keeps the check working while no toast exists.
		tap(find, R.id.loginFind_getCode);
		waitFor("the refusal", () -> String.valueOf(toast()).startsWith("短信发送失败[ERROR["));
		type(find, R.id.loginFind_phoneNumber, "13600001801");
		tap(find, R.id.loginFind_getCode);
		String code = smsCode("13600001801");
		// A wrong code first, as in step one of registration.
		type(find, R.id.loginFind_verifyCode, code.equals("111111") ? "222222" : "111111");
		tap(find, R.id.loginFind_submit);
		assertEquals("验证码出错", toast());
		type(find, R.id.loginFind_verifyCode, code);
		// An empty confirmation is reported as an empty password.
		type(find, R.id.loginFind_surePwd, "");
		tap(find, R.id.loginFind_submit);
		assertEquals("密码不能为空", toast());
		type(find, R.id.loginFind_surePwd, "new180");
		tap(find, R.id.loginFind_submit);
		assertEquals("密码不一致", toast());
		// None of the refused submits changed the backend's password.
		assertEquals("pw1801", server.user("13600001801").getString("userPass"));
		assertFalse(find.isFinishing());
	}

	@Test
	public void passwordResetOfAnUnknownPhone() {
		LoginFindPass find = open(LoginFindPass.class, null);
		type(find, R.id.loginFind_phoneNumber, "13600001899");
		// A phone the backend does not know still gets a code; the refusal comes only at submit,
		// with 101 in the toast.
		tap(find, R.id.loginFind_getCode);
		type(find, R.id.loginFind_verifyCode, smsCode("13600001899"));
		type(find, R.id.loginFind_pwd, "x");
		type(find, R.id.loginFind_surePwd, "x");
		tap(find, R.id.loginFind_submit);
		waitToast("服务端获取请求失败[101]");
		assertFalse(find.isFinishing());
	}
}
