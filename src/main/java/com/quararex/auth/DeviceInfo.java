/*
 * Static helpers that read device facts: the CPU description from /proc/cpuinfo, the active
 * network kind, the screen orientation as a code, the last known location and whether a mobile or
 * Wi-Fi link is connected. The first four catch their own exceptions and fall back to null, an
 * unknown marker or -1. isNetworkConnected guards only against a missing ConnectivityManager.
 */
package com.quararex.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

public class DeviceInfo {

	public static String getCpuInfo() {
		String cpuinfo = new String();
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader localBufferedReader = null;
			if (fr != null) {
				localBufferedReader = new BufferedReader(fr, 1024);
			}
			// Only the first line is read, and the result is the trimmed text between its first
			// and second ':'. For example, "Processor\t: ARMv7 rev 3" gives "ARMv7 rev 3".
			cpuinfo += localBufferedReader.readLine();
			localBufferedReader.close();
			fr.close();
		} catch (Exception e) {
		}
		// A failed read leaves cpuinfo empty, and a line without ':' also gives null.
		if (!TextUtils.isEmpty(cpuinfo)) {
			String[] arr = cpuinfo.split(":");
			if (arr.length >= 2) {
				return arr[1].trim();
			}
		}
		return null;
	}

	public static String getNetworkType(Context context) {
		String _nettype = "Unknown";
		try {

			PackageManager pm = context.getPackageManager();
			int perm = pm.checkPermission(
					"android.permission.ACCESS_NETWORK_STATE",
					context.getPackageName());
			// Without the network-state permission, ConnectivityManager is never queried and
			// "Unknown" is returned.
			if (perm != PackageManager.PERMISSION_GRANTED) {
				_nettype = "Unknown";
			} else {
				ConnectivityManager nets = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (nets == null) {
					_nettype = LogKeys.unknownValue;
				} else {
					android.net.NetworkInfo.State internet = nets
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState();

					// Wi-Fi wins when both links are connected, and mobile is checked only
					// otherwise. A null NetworkInfo throws inside the try, so the method returns
					// "Unknown".
					if (internet == NetworkInfo.State.CONNECTED) {
						_nettype = "Wi-Fi";
					} else {
						android.net.NetworkInfo.State mobile = nets
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
								.getState();

						if (mobile == NetworkInfo.State.CONNECTED) {
							return "2G/3G";
						} else {
							return "Unknown";
						}
					}
				}

			}
		} catch (Exception e) {
		}
		return _nettype;
	}

	private static HashMap orientationMap = new HashMap();
	static {
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_LANDSCAPE),
				"0");
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_PORTRAIT),
				"1");
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_PORTRAIT),
				"2");
		orientationMap.put(
				String.valueOf(Configuration.ORIENTATION_LANDSCAPE), "3");
	}

	/**
	 * Returns -1 for an orientation missing from the map or for any failure reading the
	 * configuration.
	 */
	public static int getOrientationCode(Context applicationContext) {
		try {
			Configuration config = applicationContext.getResources()
					.getConfiguration();
			if (orientationMap.containsKey(String.valueOf(config.orientation))) {
				return Integer.parseInt((String) orientationMap.get(String
						.valueOf(config.orientation)));
			} else {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		}

	}

	/**
	 * Returns the best enabled provider's last cached fix for fine-accuracy, low-power criteria
	 * without requesting a new one; any exception along the way gives null.
	 */
	public static Location getLastLocation(Context context) {
		Location _location = null;
		try {
			LocationManager locManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);

			// Passing true limits the choice to enabled providers.
			String provider = locManager.getBestProvider(criteria, true);

			_location = locManager.getLastKnownLocation(provider);
			locManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER,
					false);
		} catch (Exception e) {

		}
		return _location;
	}

	/**
	 * check network connection status
	 * 
	 * @param context
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo nInfo = cManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wInfo = cManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Mobile is checked before Wi-Fi; either one connected is enough, and a missing
			// NetworkInfo counts as not connected.
			if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else if (wInfo != null && wInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else
				return false;
		} else
			return false;
	}
}
