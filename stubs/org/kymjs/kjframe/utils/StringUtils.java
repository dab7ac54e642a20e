/*
 * 替身(stand-in):代替 KJFrame 库的 StringUtils,只有本应用调用的 isEmpty。
 */
package org.kymjs.kjframe.utils;

public class StringUtils {

	/**
	 * null、空串或只含空白字符时为 true
	 */
	public static boolean isEmpty(CharSequence s) {
		if (s == null) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
