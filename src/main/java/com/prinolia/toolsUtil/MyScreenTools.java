/*
 * Measures the screen once and caches it, then resizes views to fractions of that size, but only
 * on screens missing from a list of known resolutions. getScreenPoint is the only place that sets
 * isMustSet, and it sets screenPoint in the same step. So until it runs, the resize methods do
 * nothing and never read a null point.
 */
package com.prinolia.toolsUtil;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Arrays;

/*
 * 手机屏幕相关的属性<br>
 * 屏幕尺寸不在已知列表中时，按屏幕比例设置控件大小
 */
public class MyScreenTools {
	private static Point screenPoint = null;
	private static String[] screenSizeAll = {
		"320x480",
		"480x800",
		"480x854",
		"540x960",
		"600x1024",
		"720x1184",
		"720x1196",
		"720x1280",
		"768x1024",
		"768x1280",
		"800x1280",
		"1080x1812",
		"1080x1920",
		"1440x2560",
		"2560x1600",
		"1200x1920",
		"640x960",
		"640x1136",
		"750x1334",
		"1152x1920",
		"1080x1776"
	};
	private static boolean isMustSet = false;
	
	public static Point getScreenPoint(Activity activity) {
		// Later calls return the first measurement, even if the display changes.
		if (null == screenPoint) {
			DisplayMetrics dm = new DisplayMetrics(); 
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			int swpx = dm.widthPixels;
			int shpx = dm.heightPixels;
			screenPoint = new Point(swpx, shpx);
			String nowScreen = swpx+"x"+shpx;
			// For example, 1080x1920 is listed and leaves isMustSet false, while 1080x2340 is not
			// listed and sets it true.
			isMustSet = !Arrays.asList(screenSizeAll).contains(nowScreen);
		}
		return screenPoint;
	}
	/*
	 * 用来把DialogFragment的对话框设置全屏
	 */
	public static void setDialogFullScreen(Activity activity){
		WindowManager.LayoutParams param = activity.getWindow().getAttributes();
		// Only the width is widened; the height keeps its current value.
		param.width = WindowManager.LayoutParams.MATCH_PARENT;
		activity.getWindow().setAttributes(param);
	}
	/*
	 * xc为屏幕宽度的等分数，如果传入4，就设置为1/4屏幕宽
	 */
	public static void setViewParamsWidth(View v,int xc){
		if (isMustSet) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Integer division: a screen 1080 wide with xc 4 gives 270, and xc 0 throws
			// ArithmeticException.
			params.width = screenPoint.x/xc;
			v.setLayoutParams(params);
		}
	}
	/*
	 * yc为屏幕高度的等分数，如果传入4，就设置为四分之一屏幕高
	 */
	public static void setViewParamsHeight(View v,int yc){
		if (isMustSet) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = screenPoint.y/yc;
			v.setLayoutParams(params);
		}
	}
}
