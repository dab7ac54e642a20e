/*
 * Groups a list of NearUser records with two status strings as plain mutable properties; nothing
 * is validated, and unset fields read as null.
 */
package com.prinolia.jsonbean.nearList;

import java.util.List;

public class NearList {
	
	private List<NearUser> nearUsers;
	private String resultCode;
	private String ifSuccess;

	public List<NearUser> getNearUsers() {
		return nearUsers;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up here too.
	 */
	public void setNearUsers(List<NearUser> nearUsers) {
		this.nearUsers = nearUsers;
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
