/*
 * Holds one mutable static flag, isSDCard, which stays false until some caller sets it.
 */
package com.prinolia.toolsUtil;

public class MyFileTools{
	public static boolean isSDCard = false;
}
