/*
 * Decides whether a new Location fix should replace the current best one, first by age and then by
 * accuracy and provider. Fixes more than two minutes newer always win and those more than two
 * minutes older always lose; in between, accuracy decides.
 */
package com.prinolia.toolsUtil.locationTools;

import android.location.Location;

public class BatterLocation {
	private final int TWO_MINUTES = 1000 * 60 * 2; //2分钟
	/**
	 * 判断新位置是否比当前最佳位置更好
	 * @param location
	 * @param currentBestLocation
	 * @return
	 */
	public boolean isBetterLocation(Location location,Location currentBestLocation){
		if(currentBestLocation == null){
			return true;
		}
		long timeDeta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDeta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDeta < -TWO_MINUTES;
		boolean isNewer = timeDeta > 0;
		if (isSignificantlyNewer) { // 如果是明显更新的数据
			return true;
		} else if (isSignificantlyOlder) { // 如果是比较久以前的数据
			return false;
		}

		// Accuracy is a radius in metres, so a larger value means a less precise fix; the float
		// difference is truncated to int, so 15.9 − 10.0 gives 5.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation // 精度差
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		boolean isFromSameProvider = isSampleProvider(location.getProvider(),
				currentBestLocation.getProvider());
		if (isMoreAccurate) { // 如果比较精确
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}

		return false;
	}
	private boolean isSampleProvider(String provider1, String provider2)
	{
		// Two null providers count as the same provider.
		if(provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
		
	}
}
