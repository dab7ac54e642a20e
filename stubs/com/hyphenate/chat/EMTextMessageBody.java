/*
 * 替身(stand-in):代替环信 SDK 的 EMTextMessageBody(文字消息体)。
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
	private String message;

	public EMTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
