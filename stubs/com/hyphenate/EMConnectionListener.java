/*
 * 替身(stand-in):代替环信 SDK 的 EMConnectionListener,给 EaseConversationListFragment 用。
 * 登录后与聊天服务(后端 chat.action)的连接状态变化时在主线程调用。
 */
package com.hyphenate;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int errorCode);
}
