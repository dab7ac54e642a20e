/*
 * Holds one chat message for display: its text, its send or receive time, the avatar as a Bitmap
 * or a local-image int, and a tag. Every value is stored and returned exactly as given.
 */
package com.prinolia.bean;

import android.graphics.Bitmap;

public class MyMsgChatList {
	private int msgChatHeadInt;//头像（本地图片）
	private Bitmap msgChatHead;//头像
	private String msgChatTxt;//信息内容
	private String msgChatTime;//信息发送/接收时间
	/**
	 * No tag values are defined in this class; the code that fills and reads entries must agree on
	 * them.
	 */
	private int tag;//判断是接收还是发送的信息
	
	public int getMsgChatHeadInt() {
		return msgChatHeadInt;
	}
	public void setMsgChatHeadInt(int msgChatHeadInt) {
		this.msgChatHeadInt = msgChatHeadInt;
	}
	public Bitmap getMsgChatHead() {
		return msgChatHead;
	}
	public void setMsgChatHead(Bitmap msgChatHead) {
		this.msgChatHead = msgChatHead;
	}
	public String getMsgChatTxt() {
		return msgChatTxt;
	}
	public void setMsgChatTxt(String msgChatTxt) {
		this.msgChatTxt = msgChatTxt;
	}
	public String getMsgChatTime() {
		return msgChatTime;
	}
	public void setMsgChatTime(String msgChatTime) {
		this.msgChatTime = msgChatTime;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	
}
