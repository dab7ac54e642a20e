/*
 * Runs a bound service that listens for location updates from the network and GPS providers. Each
 * location that BatterLocation judges better than the current one is saved through MyPublicInfos
 * and, when a user id is stored, posted to the server. A client binds, gets the service through
 * SimpleBinder and calls setContext, which starts listening once a location permission is granted.
 * onDestroy removes the listener again.
 */
package com.prinolia.serviceAll;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.locationTools.BatterLocation;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

/**
 * 定位服务：取得手机的位置，保存起来并上传到服务器
 *
 */
public class LocationService extends Service {

	/** 位置更新的最短时间间隔（毫秒） */
	private static final long MIN_TIME = 60 * 1000;
	/** 位置更新的最短距离（米） */
	private static final float MIN_DISTANCE = 100;
	/** 先用网络定位，再用GPS */
	private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER,
			LocationManager.GPS_PROVIDER };

	/**
	 * Returned from onBind so the bound client can reach this instance and call setContext.
	 */
	private SimpleBinder binder = new SimpleBinder();
	private Context context;
	private LocationManager locationManager;
	private Location currentLocation;
	private BatterLocation batterLocation = new BatterLocation();
	/**
	 * Set only once updates have been requested, so repeated setContext calls do not register the
	 * listener twice, and onDestroy unregisters only what was registered.
	 */
	private boolean isRequested = false;

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public class SimpleBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Defaults the context to the service itself; setContext may later replace it with the
		// caller's.
		context = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 绑定后由界面传入上下文，然后开始定位
	 */
	public void setContext(Context context) {
		this.context = context;
		startLocation();
	}

	/** 有定位权限才开始定位 */
	private void startLocation() {
		// Without any location permission isRequested stays false, so a later setContext call can
		// try again.
		if (isRequested || locationManager == null) {
			return;
		}
		// Either fine or coarse permission is enough to continue; each provider still has its own
		// SecurityException check below.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			MyLogManager.logD("LocationService 没有定位权限");
			return;
		}
		isRequested = true;
		// Providers are tried in array order, network first, and every provider present gets its
		// own update registration.
		for (String provider : PROVIDERS) {
			try {
				// Providers missing on this device are skipped rather than requested.
				if (!locationManager.getAllProviders().contains(provider)) {
					continue;
				}
				// 先用最后一次的位置，再等位置更新
				updateLocation(locationManager.getLastKnownLocation(provider));
				// Updates come no more often than every 60 seconds and only after roughly 100
				// metres of movement, arriving through locationListener into updateLocation.
				locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener);
			} catch (SecurityException e) {
				// 只有粗略定位权限时GPS会走这里
				MyLogManager.logD("LocationService " + provider + " 没有权限");
			}
		}
	}

	/** 保存更好的位置，已登录时上传到服务器 */
	private void updateLocation(Location location) {
		// A null last-known location or a fix that is not better than currentLocation is dropped,
		// so only improvements are saved and uploaded.
		if (location == null || !batterLocation.isBetterLocation(location, currentLocation)) {
			return;
		}
		currentLocation = location;
		String addrLat = location.getLatitude() + "";
		String addrLng = location.getLongitude() + "";
		MyLogManager.logD("LocationService addrLat[" + addrLat + "] addrLng[" + addrLng + "]");
		MyPublicInfos.setLocation(context, addrLat, addrLng);
		// 没登录时只保存，不上传
		if (MyPublicInfos.getUserId(context).length() == 0) {
			// An empty stored user id means no one is logged in, so the position is only saved
			// locally.
			return;
		}
		// The upload result is ignored because all three callbacks are empty.
		new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String msg) {
			}

			@Override
			public void onRunLoginFail(String msg) {
			}

			@Override
			public void onRunConnectError(String msg) {
			}
		}.postLocationToServer(context, addrLat, addrLng);
	}

	@Override
	public void onDestroy() {
		// Removal is skipped when updates were never requested, and a SecurityException during
		// removal is swallowed.
		if (isRequested && locationManager != null) {
			try {
				locationManager.removeUpdates(locationListener);
			} catch (SecurityException e) {
			}
		}
		super.onDestroy();
	}
}
