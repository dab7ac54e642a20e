/*
 * Shows a short toast that names the current network type, or says there is none, each time the
 * broadcast this receiver is registered for arrives.
 */
package com.prinolia.broadcastAll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class MyNetWorkReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);       
    	NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    	
    	String toastStr = "未连接到网络";
    	// getActiveNetworkInfo returns null when no network is active, so the default text stays;
    	// otherwise it is replaced with the network's type name, for example "当前为 WIFI 状态" on
    	// Wi-Fi.
    	if(activeNetInfo != null){
    		toastStr = "当前为 " + activeNetInfo.getTypeName() + " 状态";
    	}
    	Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
	}

}
