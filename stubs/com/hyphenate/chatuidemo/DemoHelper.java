/*
 * 替身(stand-in):代替 EaseUI 示例代码里的 DemoHelper,只有 LoginMain 调用的 logout。
 */
package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {
	private static DemoHelper instance = new DemoHelper();

	public static DemoHelper getInstance() {
		return instance;
	}

	/** 退出聊天服务;callback 可为 null */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}
}
