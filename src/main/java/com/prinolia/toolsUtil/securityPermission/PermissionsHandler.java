/*
 * Requests, under request code 0, only the permissions the activity does not yet hold, so the
 * outcome arrives in that activity's onRequestPermissionsResult.
 */
package com.prinolia.toolsUtil.securityPermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/*
 * 运行时权限申请（Android 6.0 及以上）
 */
public class PermissionsHandler {

	/*
	 * 调用者的 onRequestPermissionsResult 按这个请求码处理结果
	 */
	private static final int REQUEST_CODE = 0;

	/*
	 * 只申请还没有得到授权的权限，全部已授权时什么也不做
	 */
	public static void checkPermission(Activity activity, String[] permissions) {
		List<String> needs = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				needs.add(permission);
			}
		}
		// Filtering keeps input order, so the first result entry is the first still-missing
		// permission, which is not permissions[0] when that one is already granted.
		if (!needs.isEmpty()) {
			ActivityCompat.requestPermissions(activity,
					needs.toArray(new String[needs.size()]), REQUEST_CODE);
		}
	}
}
