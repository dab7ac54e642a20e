/*
 * 替身(stand-in):代替 Android 内部类 StringPart,文本部分,UTF-8 编码,
 * 部分头里带 Content-Type: text/plain; charset=UTF-8。
 */
package com.android.internal.http.multipart;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Always UTF-8 text; the library's StringPart defaults to US-ASCII.
 */
public class StringPart extends Part {
	private String name;
	private String value;

	public StringPart(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		builder.addPart(name, new StringBody(value, ContentType.create("text/plain", Consts.UTF_8)));
	}
}
