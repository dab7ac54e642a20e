/*
 * Single-field holder for the order string returned by the server.
 */
package com.prinolia.jsonbean;

/**
 * 支付宝下单返回：data 为交给 PayTask 的订单信息字符串
 */
public class AliJson {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
