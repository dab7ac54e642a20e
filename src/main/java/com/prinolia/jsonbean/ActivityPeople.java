/*
 * Wraps one sign-up entry; userId holds a whole User, not an id string.
 */
package com.prinolia.jsonbean;

/**
 * 活动的一个报名者（queryActivepeoples）
 */
public class ActivityPeople {

	/**
	 * 报名的用户（用户对象）
	 */
	private User userId;

	public User getUserId() {
		return userId;
	}

	public void setUserId(User userId) {
		this.userId = userId;
	}

}
