/*
 * Reports whether the device has an active network that is connected, and answers false when the
 * connectivity service is unavailable.
 */
package com.prinolia.toolsUtil.networkstates;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * 网络状态工具
 */
public class MyNetWork {

	/*
	 * 当前是否有可用的网络连接
	 */
	public static boolean getAvailableNetWorkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		// 没有任何网络时返回 null
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is present but not yet connected still counts as unavailable.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
