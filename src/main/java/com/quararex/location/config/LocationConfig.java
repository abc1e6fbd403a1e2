package com.quararex.location.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The location SDK's settings: the app's channel, key and secret from the
 * manifest meta-data, and the upload schedule and switches the server sends,
 * kept in preferences.
 */
public class LocationConfig {

	private static final String PREFS = "location_config";

	private static LocationConfig instance = null;

	private final Context context;
	private final SharedPreferences prefs;

	public String channel;
	public String appKey;
	public String appSecret;

	public long intervalMillis;
	public int startHour;
	public int endHour;
	public boolean networkEnabled;
	public boolean gpsEnabled;

	private LocationConfig(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Bundle meta = null;
		try {
			meta = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (meta == null) {
			meta = new Bundle();
		}
		channel = String.valueOf(meta.get("APPLICATION_CHANNEL"));
		appKey = String.valueOf(meta.get("APPLICATION_KEY"));
		appSecret = String.valueOf(meta.get("APPLICATION_SECRET"));
		intervalMillis = prefs.getLong("interval", 0);
		startHour = prefs.getInt("start_hour", 0);
		endHour = prefs.getInt("end_hour", 24);
		networkEnabled = prefs.getBoolean("network", true);
		gpsEnabled = prefs.getBoolean("gps", true);
	}

	public synchronized static LocationConfig getInstance(Context context) {
		if (instance == null) {
			instance = new LocationConfig(context);
		}
		return instance;
	}

	public String getAppName() {
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}

	public void setIntervalMillis(long millis) {
		intervalMillis = millis;
		prefs.edit().putLong("interval", millis).commit();
	}

	public void setStartHour(int hour) {
		startHour = hour;
		prefs.edit().putInt("start_hour", hour).commit();
	}

	public void setEndHour(int hour) {
		endHour = hour;
		prefs.edit().putInt("end_hour", hour).commit();
	}

	public void setNetworkEnabled(boolean enabled) {
		networkEnabled = enabled;
		prefs.edit().putBoolean("network", enabled).commit();
	}

	public void setGpsEnabled(boolean enabled) {
		gpsEnabled = enabled;
		prefs.edit().putBoolean("gps", enabled).commit();
	}
}
