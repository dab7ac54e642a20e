/*
 * Builds a multipart form Part from a field name and text, so a null value never reaches
 * StringPart.
 */
package com.prinolia.toolsUtil.stringParts;

import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

/*
 * 生成表单中的文字字段（UTF-8 编码）
 */
public class MyStringParts {

	/*
	 * 值为 null 时发送空字符串
	 */
	public static Part stringPart(String name, String value) {
		return new StringPart(name, value == null ? "" : value);
	}
}
