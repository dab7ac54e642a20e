/*
 * Serializable bean for an update answer: it has the resultCode and ifSuccess strings, the same
 * two status values that MyWorkRunnablePost reads from UserConnStateJson, plus a nested
 * VersionJson.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

public class UpdateJson implements Serializable{
	private String resultCode;
	private String ifSuccess;
	private VersionJson version;
	
	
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
	public VersionJson getVersion() {
		return version;
	}
	public void setVersion(VersionJson version) {
		this.version = version;
	}
	
	
}
