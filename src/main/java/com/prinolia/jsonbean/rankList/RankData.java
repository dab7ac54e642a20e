/*
 * Holds one ranking entry: the listed user plus contribution and earnings; the primitive values
 * read as 0 rather than null when never set.
 */
package com.prinolia.jsonbean.rankList;

/**
 * 排行榜的一项
 */
public class RankData {

	/**
	 * 上榜用户
	 */
	private UserId userId;
	/**
	 * 贡献值（金币）
	 */
	private double goldcoinValue;
	/**
	 * 收益值（鲜花）
	 */
	private int flowerValue;

	public UserId getUserId() {
		return userId;
	}

	public void setUserId(UserId userId) {
		this.userId = userId;
	}

	public double getGoldcoinValue() {
		return goldcoinValue;
	}

	public void setGoldcoinValue(double goldcoinValue) {
		this.goldcoinValue = goldcoinValue;
	}

	public int getFlowerValue() {
		return flowerValue;
	}

	public void setFlowerValue(int flowerValue) {
		this.flowerValue = flowerValue;
	}

}
