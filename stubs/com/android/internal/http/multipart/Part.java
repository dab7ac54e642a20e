/*
 * 替身(stand-in):代替 Android 内部类 com.android.internal.http.multipart.Part(SDK 中没有),
 * 按本应用的调用写成;真正的编码交给 httpmime 的 MultipartEntityBuilder。
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class Part {

	/** 把本部分加入表单 */
	abstract void addTo(MultipartEntityBuilder builder);
}
