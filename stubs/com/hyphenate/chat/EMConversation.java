/*
 * 替身(stand-in):代替环信 SDK 的 EMConversation:当前用户与一个对方(userName)的会话,保存在内存里。
 * 只在主线程读写。
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private String userName;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount = 0;

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** 对方的用户 id */
	public String getUserName() {
		return userName;
	}

	/** 全部消息,先到的在前(副本) */
	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** 最后一条消息,没有消息时为 null */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadCount;
	}

	public void markAllMessagesAsRead() {
		// Only the counter is reset, unlike the Hyphenate SDK, which also marks each message read
		// and saves that.
		unreadCount = 0;
	}

	boolean hasMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return true;
			}
		}
		return false;
	}

	void addMessage(EMMessage message) {
		if (messages.contains(message)) {
			return;
		}
		messages.add(message);
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			unreadCount++;
		}
	}
}
