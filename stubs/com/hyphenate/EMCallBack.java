/*
 * 替身(stand-in):代替环信 SDK 的 EMCallBack,按 LoginMain、AutoRunMain 的用法写成。
 * 本替身的回调都在主线程调用。
 */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
