/*
 * Profile of another user held as plain strings and filled through setters; nothing is validated,
 * so any field may be null and numeric-looking ones must be parsed before use. CommentAdapter
 * reads the head URL and name from it, and Serializable lets an instance travel in an Intent
 * together with the objects that embed it.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

/**
 * 好友、动态发布者、活动发起者和参与者的用户信息。
 * 注意 getUserid 为小写 i；年龄和经纬度都是字符串，直接用于显示和计算距离。
 * 随 Intent 传递，所以实现 Serializable。
 */
public class User implements Serializable {

	/**
	 * Changing the fields without updating this value can prevent older serialized copies from
	 * being read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JSON 中为 userId，fastjson 不区分大小写匹配
	 */
	private String userid;
	private String userName;
	/**
	 * 头像地址
	 */
	private String userHead;
	/**
	 * 个性签名
	 */
	private String userSign;
	/**
	 * b 为男，g 为女
	 */
	private String userSex;
	/**
	 * Kept as text; for example "25" needs Integer.parseInt before any comparison.
	 */
	private String userAge;
	/**
	 * Y/N
	 */
	private String ifVip;
	/**
	 * Y/N
	 */
	private String ifOnline;
	private String userPhone;
	/**
	 * 纬度
	 */
	private String addrLat;
	/**
	 * 经度
	 */
	private String addrLng;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getIfVip() {
		return ifVip;
	}

	public void setIfVip(String ifVip) {
		this.ifVip = ifVip;
	}

	public String getIfOnline() {
		return ifOnline;
	}

	public void setIfOnline(String ifOnline) {
		this.ifOnline = ifOnline;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * Stored as decimal text; both latitude and longitude must be parsed, for example with
	 * Double.parseDouble, before a distance can be computed.
	 */
	public String getAddrLat() {
		return addrLat;
	}

	public void setAddrLat(String addrLat) {
		this.addrLat = addrLat;
	}

	public String getAddrLng() {
		return addrLng;
	}

	public void setAddrLng(String addrLng) {
		this.addrLng = addrLng;
	}

}
