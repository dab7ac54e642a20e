/*
 * 替身(stand-in):代替微信 SDK 的 PayReq,只有 WXPayTask 填写的字段。
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
