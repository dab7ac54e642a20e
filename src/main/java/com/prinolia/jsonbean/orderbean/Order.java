/*
 * Holds one date request: state, title, type and payment codes, begin and end times, place,
 * creation and modification times, plus the inviter and invitee objects. Every code is kept as
 * text, so comparisons must use strings such as "1" or "0102" rather than int values; nothing is
 * validated on set.
 */
package com.prinolia.jsonbean.orderbean;

/**
 * 一个约单（orders 中的一项）
 */
public class Order {

	private String id;
	/**
	 * 四位状态码，如 0102、0200
	 */
	private String orderState;
	private String orderTitle;
	/**
	 * 1 约吃饭 2 约逛街 3 约电影 4 约旅游
	 */
	private String orderType;
	/**
	 * 1 我请客 2 你买单 3 AA
	 */
	private String spendType;
	/**
	 * yyyy-MM-dd HH:mm
	 */
	private String beginTime;
	/**
	 * yyyy-MM-dd HH:mm
	 */
	private String endTime;
	private String orderPlace;
	private String openTime;
	private String modifyTime;
	/**
	 * 发起人
	 */
	private Inviter inviter;
	/**
	 * 被邀请人
	 */
	private Invitee invitee;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Compare the whole four-character code as text; parsing "0102" to an int would give 102 and
	 * lose the leading zero.
	 */
	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSpendType() {
		return spendType;
	}

	public void setSpendType(String spendType) {
		this.spendType = spendType;
	}

	/**
	 * The yyyy-MM-dd HH:mm format has no seconds, unlike the yyyy-MM-dd HH:mm:ss times on posts
	 * and comments, so one parser pattern cannot read both.
	 */
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getOrderPlace() {
		return orderPlace;
	}

	public void setOrderPlace(String orderPlace) {
		this.orderPlace = orderPlace;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public Inviter getInviter() {
		return inviter;
	}

	public void setInviter(Inviter inviter) {
		this.inviter = inviter;
	}

	public Invitee getInvitee() {
		return invitee;
	}

	public void setInvitee(Invitee invitee) {
		this.invitee = invitee;
	}

}
