/*
 * Pairs one activity's ActiveObj with its sign-up count; because instances are serialized, the
 * ActiveObj it holds must be Serializable as well.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

/**
 * 活动列表的一项（queryActives）：活动内容和已报名人数。
 * 随 Intent 传递，所以实现 Serializable。
 */
public class ActivityReBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ActiveObj activeObj;
	/**
	 * 已报名人数
	 */
	private int peopleCount;

	public ActiveObj getActiveObj() {
		return activeObj;
	}

	public void setActiveObj(ActiveObj activeObj) {
		this.activeObj = activeObj;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

}
