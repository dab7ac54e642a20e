/*
 * Declares one static pay method that takes a Double amount.
 */
package com.prinolia.toolsUtil;

public class ZfbUtil {
	
	public static void pay(Double money){}
}
