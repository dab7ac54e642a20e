package com.prinolia.toolsUtil.securityPermission;

import android.Manifest;

/*
 * 各功能需要在运行时申请的权限
 * 调用者在 onRequestPermissionsResult 中只检查第一个结果，所以第一个是调用者关心的权限
 */
public class PermissionsChecker {

	/*
	 * 拍照和读取相册
	 */
	public static final String[] PERMISSION_PhotoCamera = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };

	/*
	 * 定位
	 */
	public static final String[] PERMISSION_LOCATION = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };
}
