/*
 * Static helpers for user prompts: checkLocation asks the user to open location settings when the
 * network provider is off, and beginDialog and closeDialog show and dismiss a waiting dialog held
 * in one shared static field. openPermissionSetting shows a long toast pointing to app settings.
 * beginDialog must run before closeDialog for the dismiss to have any effect.
 */
package com.prinolia.toolsUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.prinolia.dialogFragment.MySimpleDialogBtnFragment;
import com.prinolia.dialogFragment.WatingDialogFragment;
import com.prinolia.socilyue.R;

/*
 * 查看应用权限的类
 */
public class CheckAppPermission{
	/**
	 * Set by beginDialog and read by closeDialog; each beginDialog replaces it, so closeDialog
	 * only dismisses the most recent dialog.
	 */
	private static WatingDialogFragment dialog = null;
	
	/*
	 * 用来检查定位服务是否开启
	 */
	public static void checkLocation(final Activity activity) {
		LocationManager locationManage = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		String locationProvider = LocationManager.NETWORK_PROVIDER;
		// Only the network provider is tested, so GPS being on by itself still triggers the
		// prompt.
		boolean networkEnabled = locationManage.isProviderEnabled(locationProvider);
		MyLogManager.logD("NetWork provider["+networkEnabled+"]");
		if (!networkEnabled) {
			new MySimpleDialogBtnFragment(
					activity.getApplicationContext(), R.layout.dialog_locationservice_view,"必须打开位置信息才能更好的为你服务") {
				@Override
				public void submit() {
					Intent locationSourceIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivity(locationSourceIntent);
				}
			}.show(activity.getFragmentManager(), "locationDialog");
		}
	}
	/*
	 * 用来开启进度条
	 */
	public static void beginDialog(Activity activity,String message) {
		dialog = new WatingDialogFragment(activity, R.layout.dialog_wating_view, message);
		dialog.show(activity.getFragmentManager(), "waitingDialog");
	}
	/*
	 * 关闭进度条
	 */
	public static void closeDialog() {
		if (dialog != null)
			dialog.dismiss();
	}
	
	public static void openPermissionSetting(Context context){
		Toast.makeText(context, "需要在设置-->应用程序中打开该应用相关权限才能更好使用", Toast.LENGTH_LONG).show();
	}
}
