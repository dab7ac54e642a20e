/*
 * Holds one activity record as a serializable bean in which each private field has a matching
 * getter and setter and no other logic, so values stay exactly as set. Most values are kept as
 * text, including all the time fields, and the owning user is nested as a User object.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

public class ActiveObj implements Serializable{
	private String activeDeadTime;
	private String activeObj;
	/**
	 * This is a boxed Integer, so a missing value stays null rather than becoming 0, and code that
	 * unboxes it to int must check for null first.
	 */
	private Integer activePeople;
	private String activePlace;
	private String activeTime;
	private String activeTitle;
	private String activeType;
	private String id;
	private String openTime;
	/**
	 * Despite its name, this field holds a whole User object, not an identifier string.
	 */
	private User userId;
	private String userSign;
	public String getActiveDeadTime() {
		return activeDeadTime;
	}
	public void setActiveDeadTime(String activeDeadTime) {
		this.activeDeadTime = activeDeadTime;
	}
	public String getActiveObj() {
		return activeObj;
	}
	public void setActiveObj(String activeObj) {
		this.activeObj = activeObj;
	}
	public Integer getActivePeople() {
		return activePeople;
	}
	public void setActivePeople(Integer activePeople) {
		this.activePeople = activePeople;
	}
	public String getActivePlace() {
		return activePlace;
	}
	public void setActivePlace(String activePlace) {
		this.activePlace = activePlace;
	}
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	public String getActiveTitle() {
		return activeTitle;
	}
	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}
	public String getActiveType() {
		return activeType;
	}
	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public User getUserId() {
		return userId;
	}
	public void setUserId(User userId) {
		this.userId = userId;
	}
	public String getUserSign() {
		return userSign;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
