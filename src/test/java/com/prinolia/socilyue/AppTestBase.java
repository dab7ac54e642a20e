/*
 * Base for the app's Robolectric tests: it holds one static BackendServer and points the
 * yxms.service and yxms.sms properties at it. Before each test it sets up phone info, granted
 * permissions and a bindable LocationService. waitFor, nextScreen and open drive screens and the
 * main looper. withServiceAt and its two wrappers swap MyGetPostUtil's static service address for
 * a while. post, get, register, signIn and the pay methods talk to the backend directly through
 * Apache HttpClient, to build the state a test starts from.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.prinolia.httpUtil.MyGetPostUtil;
import com.prinolia.jsonbean.userLogin.UserLogined;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.toolsUtil.securityPermission.PermissionsChecker;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.prinolia.serviceAll.LocationService;

/**
 * 测试基类: 每个沙箱启动一次后端替代服务(127.0.0.1的空闲端口), 并在应用读取之前把它的地址设置指向它.
 * 请求在应用自己的线程上运行, 通过主线程的Handler回答: waitFor 一边推进主线程一边等待.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	/**
	 * Static, so every test class in the same class loader shares it; startServer fills it only
	 * while it is null.
	 */
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			// Port 0 lets the system choose a free port; the SMS address below is built from the
			// port the server reports.
			server = BackendServer.start(0);
			System.setProperty("yxms.service", server.service());
			System.setProperty("yxms.sms", "http://127.0.0.1:" + server.port() + "/webservice/sms.php?method=Submit");
		}
	}

	/**
	 * 每个测试都像应用启动过那样开始: 启动页读过手机信息(之后按 API 23 的规则检查权限), 用户允许了应用要的权限.
	 * Robolectric 不创建被绑定的服务: 像宿主那样创建 LocationService, 绑定时交出它的 binder
	 */
	@Before
	public void startedAsTheAppStarts() {
		MyPhoneTools.getPhoneinfo();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSION_LOCATION);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSION_PhotoCamera);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationService.class);
		// create runs the service's onCreate; the binder from onBind is then handed to any
		// bindService call naming this component.
		LocationService service = Robolectric.buildService(LocationService.class, intent).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				intent.getComponent(), service.onBind(intent));
	}

	/** 推进主线程(和它的时钟), 直到条件成立; 10秒后失败 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is real time; the condition is tested before each step, so one that already
		// holds costs no waiting.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// idleFor moves the looper's clock 50 ms ahead so due and delayed posts run; the 20 ms
			// sleep gives the app's request threads real time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// One more idle runs whatever was queued along with the event that made the condition
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 应用的后端地址暂时指向本机的 port 口(没人听、不回答或另一个小服务), run 之后指回测试后端 */
	protected static void withServiceAt(int port, Runnable run) {
		// The saved value is put back in finally, so a failing run still leaves the test backend
		// in place for later tests.
		Object service = ActTest.field(MyGetPostUtil.class, "service");
		ActTest.setStatic(MyGetPostUtil.class, "service", "http://127.0.0.1:" + port + "/yxms/");
		try {
			run.run();
		} finally {
			ActTest.setStatic(MyGetPostUtil.class, "service", service);
		}
	}

	/** 后端接了连接却不回答: action 的请求 8 秒后是连接错误 */
	protected static void stalledServiceGivesAConnectionError(Runnable action) throws IOException {
		// Backlog 5 on the loopback address: the system queues incoming connections, but nothing
		// accepts them, so no byte is ever answered.
		try (ServerSocket stalled = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			withServiceAt(stalled.getLocalPort(), () -> {
				action.run();
				// Concatenating with "" turns a missing toast into "null", so startsWith can run
				// before any toast appears.
				NearbyBase.await("the connection error", () -> ("" + toast()).startsWith("服务器端错误["));
			});
		}
	}

	/** 后端对每个请求都只回答 answer("" 时没有正文), run 之后停掉 */
	protected static void withServiceAnswering(String answer, Runnable run) throws IOException {
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", x -> {
			// The context "/" matches every path; length -1 tells HttpServer to send no body,
			// otherwise the fixed length is announced and the bytes written.
			x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		fixed.start();
		try {
			withServiceAt(fixed.getAddress().getPort(), run);
		} finally {
			fixed.stop(0);
		}
	}

	/** 等待应用打开的下一个界面 */
	protected static Intent nextScreen() {
		// A one-slot array lets the lambda keep the intent; each poll takes one entry off the
		// shadow's queue of started activities.
		Intent[] next = new Intent[1];
		waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0];
	}

	/** 像宿主那样建立并显示这个界面 */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		assertNotNull(activity);
		return activity;
	}

	/** 最近的Toast文字 */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 像应用那样向后端发一个 multipart POST(文本部分), 回答的JSON */
	protected static JSONObject post(String action, String... namesAndValues) {
		try {
			MultipartEntityBuilder body = MultipartEntityBuilder.create();
			// Arguments are name, value pairs: post("a.action", "x", "1", "y", "2") sends parts
			// x=1 and y=2; an odd count throws, and the catch turns that into an AssertionError.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				body.addTextBody(namesAndValues[i], namesAndValues[i + 1],
						ContentType.create("text/plain", StandardCharsets.UTF_8));
			}
			HttpPost request = new HttpPost(server.service() + action);
			request.setEntity(body.build());
			return JSON.parseObject(EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 在后端注册一个用户(性别 b 或 g), 返回 userId */
	protected static String register(String phone, String pass, String name, String sex) {
		JSONObject answer = post("userManage.action", "user.userName", name, "user.userPass", pass, "user.userPhone", phone,
				"user.userSex", sex, "user.userBirth", "1995-05-05", "user.referralCode", "", "user.macAddr", "", "opType", "add");
		// Anything but ifSuccess Y or resultCode 103 fails the test; the id is then read from the
		// backend's own record for the phone, not from this answer.
		if (!"Y".equals(answer.getString("ifSuccess")) && !"103".equals(answer.getString("resultCode"))) {
			throw new AssertionError(answer.toJSONString());
		}
		return server.user(phone).getString("userId");
	}

	/** 像登录成功后的应用那样保存用户并登录聊天服务; 返回保存的用户对象 */
	protected static UserLoginedObj signIn(String phone, String pass) {
		JSONObject answer = post("userLogin.action", "user.userPhone", phone, "user.userPass", pass,
				"user.addrLat", "30.0", "user.addrLng", "120.0", "user.macAddr", "");
		UserLoginedObj user = JSON.parseObject(answer.toJSONString(), UserLogined.class).getUserObj();
		MyPublicInfos.setUserObj(RuntimeEnvironment.getApplication(), user, pass, phone);
		MyPublicInfos.setLocation(RuntimeEnvironment.getApplication(), "30.0", "120.0");
		boolean[] done = new boolean[1];
		// The chat login answers through the callback; waitFor below fails after 10 seconds if
		// onSuccess never runs.
		EMClient.getInstance().login(user.getUserId(), pass, new EMCallBack() {
			public void onSuccess() { done[0] = true; }
			public void onError(int code, String error) { throw new AssertionError(error); }
			public void onProgress(int progress, String status) { }
		});
		waitFor("the chat login", () -> done[0]);
		return user;
	}

	/** GET <service>path, 回答的文字 */
	protected static String get(String path) {
		try {
			return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(server.service() + path)).getEntity(),
					"UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 金币只来自付过款的支付: 像支付服务商那样为这个用户的一次充值报告"已付款" */
	protected static void payCoins(String userId, double amount) {
		pay(userId, amount, "1");
	}

	/** 付款成为会员(一个月), 像支付服务商那样报告已付款 */
	protected static void payVip(String userId) {
		pay(userId, 15.0, "5");
	}

	/**
	 * Posts the payment order, then reports it paid through payNotify with the value of
	 * out_trade_no taken from the order's data: "a=1&out_trade_no=T9&b=2" yields T9, and data
	 * without out_trade_no is sent whole, unchanged.
	 */
	private static void pay(String userId, double amount, String payType) {
		String info = post("userPay.action", "pay.userId.userId", userId, "pay.payTotal", Double.toString(amount),
				"pay.payType", payType).getString("data");
		get("payNotify.action?payId=" + info.replaceAll(".*out_trade_no=([^&]*).*", "$1") + "&status=paid");
	}
}
