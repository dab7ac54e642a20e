/*
 * 替身(stand-in):代替环信 SDK 的 EMGroupManager。本应用不用群组,loadAllGroups 什么也不做。
 */
package com.hyphenate.chat;

public class EMGroupManager {

	EMGroupManager() {
	}

	public void loadAllGroups() {
	}
}
