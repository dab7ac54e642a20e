/*
 * Serializable bean for one purchase record, holding a time string, a total and a type code, each
 * with a plain getter and setter.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

public class RecordJson implements Serializable{
	private String buyTime;
	/**
	 * Boxed Double, so it is null when unset.
	 */
	private Double buyTotal;
	private Integer buyType;
	
	public Integer getBuyType() {
		return buyType;
	}
	public void setBuyType(Integer buyType) {
		this.buyType = buyType;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public Double getBuyTotal() {
		return buyTotal;
	}
	public void setBuyTotal(Double buyTotal) {
		this.buyTotal = buyTotal;
	}
	

}
