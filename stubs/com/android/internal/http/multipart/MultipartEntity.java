/*
 * 替身(stand-in):代替 Android 内部类 MultipartEntity。它是 org.apache.http 的 HttpEntity,
 * multipart/form-data 的编码交给 httpmime 4.5 的 MultipartEntityBuilder。
 */
package com.android.internal.http.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Wraps an httpmime entity built once, so it uses that builder's boundary.
 */
public class MultipartEntity extends HttpEntityWrapper {

	public MultipartEntity(Part[] parts) {
		super(build(parts));
	}

	private static HttpEntity build(Part[] parts) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Part part : parts) {
			part.addTo(builder);
		}
		return builder.build();
	}
}
