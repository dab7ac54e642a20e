/*
 * 替身(stand-in):代替环信 SDK 的 EMMessage,按本应用的调用写成。
 * 新建的消息 msgId 为 "local<n>",发送成功后换成后端给的消息号,msgTime 换成后端的时间(毫秒)。
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	private static int localCount = 0;

	private String msgId;
	private long msgTime;
	private String from;
	private String to;
	private Direct direct = Direct.SEND;
	private EMMessageBody body;
	private EMCallBack statusCallback;

	private EMMessage(EMMessageBody body) {
		this.body = body;
	}

	private static EMMessage createSendMessage(EMMessageBody body, String to) {
		EMMessage message = new EMMessage(body);
		synchronized (EMMessage.class) {
			message.msgId = "local" + (++localCount);
		}
		message.msgTime = System.currentTimeMillis();
		message.from = EMClient.getInstance().getCurrentUser();
		message.to = to;
		return message;
	}

	/** 发给 to 的文字消息 */
	public static EMMessage createTxtSendMessage(String content, String to) {
		return createSendMessage(new EMTextMessageBody(content), to);
	}

	/** 发给 to 的图片消息;filePath 为本机文件路径或图片 URL,sendOriginalImage 不起作用 */
	public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
		// The Hyphenate SDK uploads the file at filePath when the message is sent. Here nothing is
		// uploaded: the body keeps the path or URL as given, and its remote, local and thumbnail
		// getters all return it.
		return createSendMessage(new EMImageMessageBody(filePath), to);
	}

	/** 从后端取来的消息;me 为当前登录用户 */
	static EMMessage fromServer(String me, long msgId, String from, String to, String msgType, String content,
			long msgTime) {
		EMMessage message = new EMMessage("image".equals(msgType) ? new EMImageMessageBody(content)
				: new EMTextMessageBody(content));
		message.msgId = String.valueOf(msgId);
		message.msgTime = msgTime;
		message.from = from;
		message.to = to;
		message.direct = me.equals(from) ? Direct.SEND : Direct.RECEIVE;
		return message;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Direct direct() {
		return direct;
	}

	public void setDirection(Direct direct) {
		this.direct = direct;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}

	/** 发送结束时(主线程)调用 callback 的 onSuccess 或 onError */
	public void setMessageStatusCallback(EMCallBack callback) {
		this.statusCallback = callback;
	}

	/** 后端收下了这条消息 */
	void sent(long serverId, long serverTime) {
		msgId = String.valueOf(serverId);
		msgTime = serverTime;
		if (statusCallback != null) {
			statusCallback.onSuccess();
		}
	}

	void sendFailed(int code, String error) {
		if (statusCallback != null) {
			statusCallback.onError(code, error);
		}
	}
}
