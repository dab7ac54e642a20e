/*
 * Small static helpers: random numbers with a given digit count, lenient string-to-number parsing
 * that falls back to a default, and a length-only phone number check.
 */
package com.prinolia.toolsUtil;

public class MyOtherTools {
	/*
	 * 获取count位的随机数
	 */
	public static long getRandom(int count){
		 // lowest is 10^(count-1), so the result lies in [lowest, 10*lowest). For example, count 4
		 // gives 1000 to 9999. A count of 0 gives 0.
		 long lowest = (long)Math.pow(10, count-1);
		 // Math.random() is in [0,1), so the factor is in [1,10); for count 3 and a draw of 0.5
		 // this gives 5.5*100 = 550.
		 return (long) ((Math.random()*9+1)*lowest);
	}
	/*
	 * 字符转换成double
	 */
	public static double stringToDouble(String source,double defValue){
		double result = defValue;
		try {
			// Any failure, including null or text like "1.2.3", leaves defValue.
			result = Double.parseDouble(source);
		} catch (Exception e) {
		}
		return result;
	}
	/*
	 * 字符转换成int
	 */
	public static int stringToInt(String source,int defValue){
		int result = defValue;
		try {
			// "12.5" or an out-of-range value such as "3000000000" returns defValue.
			result = Integer.parseInt(source);
		} catch (Exception e) {
		}
		return result;
	}
	/*
	 * 字符转换成Float
	 */
	public static float stringToFloat(String source,float defValue){
		float result = defValue;
		try {
			result = Float.parseFloat(source);
		} catch (Exception e) {
		}
		return result;
	}
	/*
	 * 字符转换成Long
	 */
	public static long stringToLong(String source,long defValue){
		long result = defValue;
		try {
			result = Long.parseLong(source);
		} catch (Exception e) {
		}
		return result;
	}
	
	/*
	 * 判断字符是否是手机号
	 */
	public static boolean isPhone(String phoneNumber){
		boolean isPhone = false;
		// Only the length is tested; a null argument throws NullPointerException.
		if (phoneNumber.length() == 11) {
			isPhone = true;
		}
		return isPhone;
	}
}
