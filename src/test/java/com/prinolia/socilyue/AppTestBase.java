package com.prinolia.socilyue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import com.prinolia.serviceAll.LocationService;

/**
 * 测试基类: 每个沙箱启动一次后端替代服务(127.0.0.1的空闲端口), 并在应用读取之前把它的地址设置指向它.
 * 请求在应用自己的线程上运行, 通过主线程的Handler回答: waitFor 一边推进主线程一边等待.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	protected static BackendServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("yxms.service", server.service());
			System.setProperty("yxms.sms", "http://127.0.0.1:" + server.port() + "/webservice/sms.php?method=Submit");
		}
	}

	/** Robolectric 不创建被绑定的服务: 像宿主那样创建 LocationService, 绑定时交出它的 binder */
	@Before
	public void hostBindsTheLocationService() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationService.class);
		LocationService service = Robolectric.buildService(LocationService.class, intent).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				intent.getComponent(), service.onBind(intent));
	}

	/** 推进主线程(和它的时钟), 直到条件成立; 10秒后失败 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等待应用打开的下一个界面 */
	protected static Intent nextScreen() {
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
}
