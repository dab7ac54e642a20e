/*
 * Reads device facts: the build model and OS version strings, camera availability, the external
 * storage root and the Wi-Fi MAC address. getPhoneinfo both returns its values and copies them
 * into public static fields for later reads. getMacAddress keeps the last address it found in a
 * static cache.
 */
package com.prinolia.toolsUtil;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

/*
 * 获取手机相关信息的工具类
 */
public class MyPhoneTools {
	public static String phoneLevel = "";
	public static String PHONE_MODEL = "";
	public static String PHONE_SDK = "";
	public static String PHONE_RELEASE = "";
	public static int PHONE_SDK_INT = 0;
	
	public static String[] getPhoneinfo(){
		// The array order is model, SDK string, release; the integer SDK level goes only to
		// PHONE_SDK_INT.
		String[] phoneInfo = new String[3];
		PHONE_MODEL = Build.MODEL;
		phoneInfo[0] = PHONE_MODEL;
		PHONE_SDK = Build.VERSION.SDK;
		phoneInfo[1] = PHONE_SDK;
		PHONE_RELEASE = Build.VERSION.RELEASE;
		phoneInfo[2] = PHONE_RELEASE;
		PHONE_SDK_INT = Build.VERSION.SDK_INT;
		return phoneInfo;
	} 
	/*
	 * 判断是否有摄像头功能
	 */
	public static boolean haveCamera(){
		boolean result = true;
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			result = false;
		}
		// The opened camera is released at once so other code can open it.
		if(result&&null!=camera){camera.release();}
		return result;
	}
	
	private static String sdkPath = "";
	/**
	 * 获取sd卡的主目录，未挂载时返回空字符串
	 */
	public static String getSDKHome() {
		String sdPath = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdPath;
	}
	
	private static String macAddress = "";//缓存MAC地址
	/*
	 * 获取MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context  
		        .getSystemService(Context.WIFI_SERVICE);  
		  // If the Wi-Fi service or its info is null, the cached value from an earlier call is
		  // returned, which starts out empty.
		  WifiInfo info = (null == wifi ? null : wifi  
		        .getConnectionInfo());  
		if (null != info) {  
			macAddress = info.getMacAddress();
		}
		return macAddress;
	}
}
