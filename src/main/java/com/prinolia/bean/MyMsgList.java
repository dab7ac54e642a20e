/*
 * Holds one row of a message overview: a message count, the other user's name and avatar (a Bitmap
 * or a local-image int), the message text and its time. Count and time are kept as strings exactly
 * as set, and no field is derived from another.
 */
package com.prinolia.bean;

import android.graphics.Bitmap;

public class MyMsgList {

	private String msgNums;//消息数目
	private Bitmap msgHead;//头像
	private int msgHeadInt;//头像。本地图片
	private String msgUserName;//用户名
	private String msgText;//消息内容
	private String msgTime;//消息时间
	public int getMsgHeadInt() {
		return msgHeadInt;
	}
	public void setMsgHeadInt(int msgHeadInt) {
		this.msgHeadInt = msgHeadInt;
	}
	public Bitmap getMsgHead() {
		return msgHead;
	}
	public void setMsgHead(Bitmap msgHead) {
		this.msgHead = msgHead;
	}
	public String getMsgUserName() {
		return msgUserName;
	}
	public void setMsgUserName(String msgUserName) {
		this.msgUserName = msgUserName;
	}
	public String getMsgText() {
		return msgText;
	}
	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public String getMsgNums() {
		return msgNums;
	}
	public void setMsgNums(String msgNums) {
		this.msgNums = msgNums;
	}
}
