/*
 * Holds the server's newest version number, name and package download address; the number is
 * boxed, so it is null when not set and must be checked before being compared with the installed
 * versionCode.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

/**
 * 服务端最新版本信息（sysversion.action 的 version）
 */
public class VersionJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 版本号，与本机 versionCode 比较
	 */
	private Integer versionNumber;
	/**
	 * 版本名称，用于提示
	 */
	private String versionName;
	/**
	 * 新版本安装包的下载地址
	 */
	private String url;

	public Integer getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(Integer versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
