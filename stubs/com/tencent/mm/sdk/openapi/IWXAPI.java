/*
 * 替身(stand-in):代替微信 SDK 的 IWXAPI,只有 WXPayTask 调用的方法。实现见 WXAPIFactory。
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** 发起支付;这里没有微信,默认不付款,返回 false */
	boolean sendReq(PayReq req);
}
