/*
 * Holds just the two status strings of a reply and nothing else; both stay null until set, so a
 * reply lacking ifSuccess compares unequal to "Y" when tested as "Y".equals(getIfSuccess()).
 */
package com.prinolia.jsonbean;

/**
 * 所有请求返回的公共状态：ifSuccess 为 "Y" 表示成功，失败时 resultCode 为错误码。
 * 其余内容在同一层，由调用者再次解析原始字符串取得。
 */
public class UserConnStateJson {

	private String resultCode;
	private String ifSuccess;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getIfSuccess() {
		return ifSuccess;
	}

	public void setIfSuccess(String ifSuccess) {
		this.ifSuccess = ifSuccess;
	}

}
