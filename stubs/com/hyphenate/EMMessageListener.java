/*
 * 替身(stand-in):代替环信 SDK 的 EMMessageListener,按 LoginMain 的实现写成。
 * 本替身只调用 onMessageReceived(收到的新消息),在主线程调用。
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
	void onMessageReceived(List<EMMessage> messages);

	void onCmdMessageReceived(List<EMMessage> messages);

	void onMessageReadAckReceived(List<EMMessage> messages);

	void onMessageDeliveryAckReceived(List<EMMessage> messages);

	void onMessageChanged(EMMessage message, Object change);
}
