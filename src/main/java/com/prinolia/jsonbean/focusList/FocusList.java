/*
 * Result bean carrying a list of QueryUser entries together with the resultCode and ifSuccess
 * status strings.
 */
package com.prinolia.jsonbean.focusList;

import java.util.List;

public class FocusList {
	/**
	 * The getter returns the stored list reference itself, so changes made through it show in this
	 * object; the field is null until set.
	 */
	private List<QueryUser>  queryUsers;
	private String resultCode;
	private String ifSuccess;
	public List<QueryUser> getQueryUsers() {
		return queryUsers;
	}
	public void setQueryUsers(List<QueryUser> queryUsers) {
		this.queryUsers = queryUsers;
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
