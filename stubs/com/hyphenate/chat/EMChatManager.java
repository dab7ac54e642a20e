/*
 * 替身(stand-in):代替环信 SDK 的 EMChatManager,按本应用的调用写成。消息经后端替身的 chat.action 收发:
 *   opType=send&from=..&to=..&msgType=txt|image&content=..  → {"msgId":n,"msgTime":毫秒}
 *   opType=poll&userId=..&after=<msgId>                    → {"messages":[{msgId,from,to,msgType,content,msgTime}...]}
 * 会话按登录用户分开保存在内存里,只在主线程读写;本类的公开方法都在主线程调用。
 */
package com.hyphenate.chat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private final EMClient client;
	// 登录用户 → (对方 → 会话),只在主线程读写
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	// 登录用户 → 已取到的最大消息号,只在后台线程读写
	private final Map<String, Long> lastIds = new HashMap<String, Long>();
	private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager(EMClient client) {
		this.client = client;
	}

	/** 登录时已取来全部消息,这里不再做事 */
	public void loadAllConversations() {
	}

	/** 当前用户的全部会话:对方 id → 会话(副本) */
	public Map<String, EMConversation> getAllConversations() {
		return new HashMap<String, EMConversation>(conversationsOf(client.getCurrentUser()));
	}

	/** 当前用户与 userName 的会话,没有时新建一个空会话 */
	public EMConversation getConversation(String userName) {
		Map<String, EMConversation> map = conversationsOf(client.getCurrentUser());
		EMConversation conversation = map.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			map.put(userName, conversation);
		}
		return conversation;
	}

	public void addMessageListener(EMMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 发送消息:立即放进与 getTo() 的会话,再交给后端;结束时调用消息的 setMessageStatusCallback 回调。
	 * from 为空时用当前用户。
	 */
	public void sendMessage(final EMMessage message) {
		if (message.getFrom() == null) {
			message.setFrom(client.getCurrentUser());
		}
		message.setDirection(EMMessage.Direct.SEND);
		getConversation(message.getTo()).addMessage(message);
		EMMessageBody body = message.getBody();
		final String msgType = body instanceof EMImageMessageBody ? "image" : "txt";
		final String content = body instanceof EMImageMessageBody ? ((EMImageMessageBody) body).getRemoteUrl()
				: ((EMTextMessageBody) body).getMessage();
		final String from = message.getFrom();
		final String to = message.getTo();
		client.worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = EMClient.get("opType=send&from=" + EMClient.encode(from) + "&to="
							+ EMClient.encode(to) + "&msgType=" + msgType + "&content=" + EMClient.encode(content));
					if (!answer.containsKey("msgId")) {
						throw new Exception("no msgId: " + answer);
					}
					final long msgId = answer.getLongValue("msgId");
					final long msgTime = answer.getLongValue("msgTime");
					client.setConnected(true);
					EMClient.post(new Runnable() {
						@Override
						public void run() {
							message.sent(msgId, msgTime);
						}
					});
				} catch (Exception e) {
					client.setConnected(false);
					EMClient.post(new Runnable() {
						@Override
						public void run() {
							message.sendFailed(EMClient.ERROR_NETWORK, "发送失败");
						}
					});
				}
			}
		});
	}

	/** 马上取一次新消息(不等下一次定时取) */
	public void pollNow() {
		client.worker.execute(new Runnable() {
			@Override
			public void run() {
				poll(client.getCurrentUser(), true);
			}
		});
	}

	/**
	 * 在后台线程取 user 的新消息,再到主线程放进会话;notify 时把收到的消息告诉监听
	 */
	void poll(final String user, final boolean notify) {
		if (user == null) {
			return;
		}
		Long after = lastIds.get(user);
		long last = after == null ? 0 : after;
		final List<EMMessage> messages = new ArrayList<EMMessage>();
		try {
			JSONObject answer = EMClient.get("opType=poll&userId=" + EMClient.encode(user) + "&after=" + last);
			JSONArray array = answer.getJSONArray("messages");
			for (int i = 0; array != null && i < array.size(); i++) {
				JSONObject m = array.getJSONObject(i);
				long msgId = m.getLongValue("msgId");
				messages.add(EMMessage.fromServer(user, msgId, m.getString("from"), m.getString("to"),
						m.getString("msgType"), m.getString("content"), m.getLongValue("msgTime")));
				last = Math.max(last, msgId);
			}
			lastIds.put(user, last);
			client.setConnected(true);
		} catch (Exception e) {
			client.setConnected(false);
			return;
		}
		if (messages.isEmpty()) {
			return;
		}
		EMClient.post(new Runnable() {
			@Override
			public void run() {
				merge(user, messages, notify);
			}
		});
	}

	private void merge(String user, List<EMMessage> messages, boolean notify) {
		Map<String, EMConversation> map = conversationsOf(user);
		List<EMMessage> received = new ArrayList<EMMessage>();
		for (EMMessage message : messages) {
			String peer = message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
			EMConversation conversation = map.get(peer);
			if (conversation == null) {
				conversation = new EMConversation(peer);
				map.put(peer, conversation);
			}
			// 自己发出的消息在发送时已放进会话
			if (conversation.hasMessage(message.getMsgId())) {
				continue;
			}
			conversation.addMessage(message);
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				received.add(message);
			}
		}
		if (notify && !received.isEmpty() && user.equals(client.getCurrentUser())) {
			for (EMMessageListener listener : listeners) {
				listener.onMessageReceived(received);
			}
		}
	}

	private Map<String, EMConversation> conversationsOf(String user) {
		Map<String, EMConversation> map = conversations.get(user);
		if (map == null) {
			map = new HashMap<String, EMConversation>();
			conversations.put(user, map);
		}
		return map;
	}
}
