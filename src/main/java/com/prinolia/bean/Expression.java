/*
 * Plain holder linking one emotion's drawable resource id to the marker text inserted into
 * messages; MyGridViewAdapter reads getResid to draw each grid cell.
 */
package com.prinolia.bean;

/**
 * 一个表情：图片资源名、资源 id 和插入文字中的标记（如 [bq1]）
 */
public class Expression {

	/**
	 * 图片资源名，如 ee_1
	 */
	private String expressionName;
	/**
	 * 图片资源 id
	 */
	private int resid;
	/**
	 * 文字中的标记，如 [bq1]
	 */
	private String name;

	public String getExpressionName() {
		return expressionName;
	}

	public void setExpressionName(String expressionName) {
		this.expressionName = expressionName;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
