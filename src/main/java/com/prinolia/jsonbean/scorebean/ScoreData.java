/*
 * Holds one rating: text, time, numeric score, the rated Order object and the two people involved.
 * The score is a primitive double, so a value never set reads as 0, which lies inside the 0-5
 * range and cannot be told apart from a real zero.
 */
package com.prinolia.jsonbean.scorebean;

import com.prinolia.jsonbean.orderbean.Order;

/**
 * 一条评价
 */
public class ScoreData {

	private String id;
	/**
	 * 评价内容
	 */
	private String content;
	/**
	 * 评价时间
	 */
	private String openTime;
	/**
	 * 评分 0-5
	 */
	private double score;
	/**
	 * 被评价的约单（订单对象）
	 */
	private Order orderId;
	/**
	 * 评价人
	 */
	private Scorer scorer;
	/**
	 * 被评价人
	 */
	private Scoree scoree;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * Despite the name it returns the whole Order, not an id string.
	 */
	public Order getOrderId() {
		return orderId;
	}

	public void setOrderId(Order orderId) {
		this.orderId = orderId;
	}

	public Scorer getScorer() {
		return scorer;
	}

	public void setScorer(Scorer scorer) {
		this.scorer = scorer;
	}

	public Scoree getScoree() {
		return scoree;
	}

	public void setScoree(Scoree scoree) {
		this.scoree = scoree;
	}

}
