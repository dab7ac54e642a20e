/*
 * Wrapper whose data field holds the prepay order returned by the server.
 */
package com.prinolia.jsonbean;

/**
 * 微信下单返回：data 为预支付订单
 */
public class WxJson {

	private WxOrderJson data;

	public WxOrderJson getData() {
		return data;
	}

	public void setData(WxOrderJson data) {
		this.data = data;
	}

}
