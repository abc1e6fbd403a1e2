package com.quararex.guess.util;

import android.content.Context;
import android.content.Intent;

import com.quararex.guess.WOAService;

/**
 * Runs the app's background service while the app is in use: GuessApp starts
 * it when a screen comes to the foreground and stops it when the app goes idle.
 */
public class ServiceManager {
	private static ServiceManager instance;
	private Context context;

	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	public void start(Context context) {
		this.context = context.getApplicationContext();
		this.context.startService(new Intent(this.context, WOAService.class));
	}

	public void stop() {
		if (context != null) {
			context.stopService(new Intent(context, WOAService.class));
		}
	}
}
