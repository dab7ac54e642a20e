/*
 * Holds the account balance and flower count as boxed types, so a value not set stays null and has
 * to be checked before unboxing.
 */
package com.prinolia.jsonbean;

/**
 * 用户帐户（userAccount.action 查询返回的 account）
 */
public class MyWalletJson {

	/**
	 * 金币余额
	 */
	private Double goldcoinValue;
	/**
	 * 拥有的鲜花数
	 */
	private Integer flowerValue;
	/**
	 * 帐户所属用户
	 */
	private User userId;

	public Double getGoldcoinValue() {
		return goldcoinValue;
	}

	public void setGoldcoinValue(Double goldcoinValue) {
		this.goldcoinValue = goldcoinValue;
	}

	/**
	 * Returns null when no count was set; auto-unboxing that null to int throws
	 * NullPointerException.
	 */
	public Integer getFlowerValue() {
		return flowerValue;
	}

	public void setFlowerValue(Integer flowerValue) {
		this.flowerValue = flowerValue;
	}

	public User getUserId() {
		return userId;
	}

	public void setUserId(User userId) {
		this.userId = userId;
	}

}
