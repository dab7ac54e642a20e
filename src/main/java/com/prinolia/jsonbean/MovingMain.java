/*
 * Pairs one MovingJson entry with its agree and comment counts and two flag strings, as a
 * serializable bean with plain accessors.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

public class MovingMain implements Serializable{
	/**
	 * The primitive int counters default to 0 when never set, so an absent count cannot be told
	 * apart from a real zero.
	 */
	private int agreeCount;
	private int commentCount;
	private String ifAgree;
	private String ifComment;
	private MovingJson  movementObj;
	public String getIfComment() {
		return ifComment;
	}
	public void setIfComment(String ifComment) {
		this.ifComment = ifComment;
	}
	public int  getAgreeCount() {
		return agreeCount;
	}
	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}
	public MovingJson getMovementObj() {
		return movementObj;
	}
	public void setMovementObj(MovingJson movementObj) {
		this.movementObj = movementObj;
	}
	public  int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public  String getIfAgree() {
		return ifAgree;
	}
	public void setIfAgree(String ifAgree) {
		this.ifAgree = ifAgree;
	}
}
