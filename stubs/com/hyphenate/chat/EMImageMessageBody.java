/*
 * 替身(stand-in):代替环信 SDK 的 EMImageMessageBody(图片消息体)。
 * 这里没有上传:消息带着图片的地址(应用已有的 URL,或本机文件路径)发出,
 * 三个 getter 都给这同一个地址。
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
	private String url;

	EMImageMessageBody(String url) {
		this.url = url;
	}

	public String getRemoteUrl() {
		return url;
	}

	public String getLocalUrl() {
		return url;
	}

	public String getThumbnailUrl() {
		return url;
	}
}
