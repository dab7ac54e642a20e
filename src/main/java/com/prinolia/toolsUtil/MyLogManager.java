/*
 * Wraps Android logging behind a static show switch and offers fixed short toasts for common error
 * messages. Because show is false and nothing here changes it, logD, logV and logE write nothing.
 */
package com.prinolia.toolsUtil;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MyLogManager {
	private static String DEBUGTAG = "debugInfo";
	private static String ERRORTAG = "ERROR";
	private static String VERIFY = "verInfo";
	private static boolean show = false;
	
	public static void logD(String msg) {
		if(show)
			Log.d(DEBUGTAG, msg);
	}

	public static void logV(String msg) {
		if(show)
			Log.d(VERIFY, msg);
	}
	public static void logE(String msg) {
		if(show)
			Log.d(ERRORTAG, msg);
	}
	
	public static void loginFailToast(Context context,String errorCode) {
		toastMine(context, "服务端获取请求失败["+errorCode+"]");
	}
	public static void connErrorToast(Context context,String errorCode) {
		// Before display, a fixed server prefix in the error text is replaced by the word server;
		// a null errorCode throws.
		toastMine(context, "服务器端错误["+errorCode.replace("http://203.0.113.10:9001", "server")+"]!");
	}
	public static void noRefData(Context context) {
	}
	public static void noMoreData(Context context) {
		toastMine(context, "没有更多的数据了");
	}
	private static void toastMine(Context context,String msg) {
		// Every toast in this class uses the short duration.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	public static void hyService_loginError(Context context) {
		toastMine(context, "聊天服务器登录失败");
	}
	/*
	 * 未连接到网络
	 */
	public static void netWork_connError(Context context) {
		toastMine(context, "未连接到网络");
	}
	
	
}
