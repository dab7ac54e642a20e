/*
 * Plain holder for a login reply, pairing the ifSuccess and resultCode fields that
 * MyWorkRunnablePost checks with the returned user record; it has no logic.
 */
package com.hyphenate.easeui.httputil;

public class UserLogined
{
	private UserLoginedObj userObj;

	private String resultCode;
	
	private String ifSuccess;
	
	public UserLoginedObj getUserObj() {
		return userObj;
	}

	public void setUserObj(UserLoginedObj userObj) {
		this.userObj = userObj;
	}	
	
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
