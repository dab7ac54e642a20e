/*
 * Walks the app's start-up the way a launcher would, against the local test backend. It resolves
 * the manifest's launcher activity and builds it. It then idles the main looper for up to 5
 * seconds until another activity is started, builds that one in turn, and stops when nothing new
 * opens.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * 应用的启动(不是测试, 默认不运行): 后端替代服务在127.0.0.1启动, 地址设置指向它, 然后像宿主那样建立清单里的
 * 启动界面, 让它走完(版本检查, 引导页、登录页或自动登录), 打印它打开的每个界面. 运行: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("backend: " + server.service());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// setClassName returns main itself, now explicit, so its component names the launcher
		// class.
		Intent next = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		while (next != null) {
			System.out.println("screen: " + next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Robolectric.buildActivity(screen, next).setup();
			next = null;
			long end = System.currentTimeMillis() + 5000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
				Thread.sleep(20);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// Intents without a component cannot be built here; they are printed and dropped,
				// and waiting goes on.
				if (next != null && next.getComponent() == null) {
					System.out.println("outside the app: " + next);
					next = null;
				}
			}
		}
	}
}
