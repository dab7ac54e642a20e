/*
 * Splits a raw payment result string into status, result and memo by locating each key={...}
 * section; empty input leaves all three null.
 */
package com.prinolia.pay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的支付结果
 * 格式为 resultStatus={..};result={..};memo={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取出 key={..} 中大括号里的内容，没有该项时返回 null
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int begin = -1;
		// 只认开头或紧跟在分号后面的 key，避免 result 与 resultStatus 混淆
		if (content.startsWith(prefix)) {
			begin = 0;
		} else {
			// Matching ";result={" keeps the key result from hitting resultStatus. For
			// "resultStatus={A};result={B}" the semicolon is at 16, so begin becomes 17 and then
			// 25 after the prefix.
			int index = content.indexOf(";" + prefix);
			if (index >= 0) {
				begin = index + 1;
			}
		}
		if (begin < 0) {
			return null;
		}
		begin += prefix.length();
		// The value ends at the first "};", or for the last section at the final brace; in the
		// example no "};" follows 25, the last "}" is at 26, and substring(25, 26) gives "B". If
		// that brace lies before begin, null is returned.
		int end = content.indexOf("};", begin);
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		if (end < begin) {
			return null;
		}
		return content.substring(begin, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
