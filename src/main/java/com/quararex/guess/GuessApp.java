/*
 * Application object that holds app-wide state: the signed-in user, the Guess list cached for
 * BaseActivity and BaseFragment, and a ServiceManager. The manager runs while any activity is
 * started and stops when none is.
 */
package com.quararex.guess;

import android.app.Application;

import com.quararex.guess.network.Guess;
import com.quararex.guess.network.User;
import com.quararex.guess.util.ServiceManager;

import java.util.List;

public class GuessApp extends Application {
	public User user;
	public boolean debug = false;

	public List<Guess> guesses;

	public ServiceManager serviceManager;

	public int startedCount = 0;
	public long serverTimeOffset;
	public boolean idle = true;

	/**
	 * Example: the count going from 0 to 1 while idle starts the manager and clears idle. Going
	 * from 1 to 0 sets idle and stops the manager, so starts and stops alternate.
	 */
	public void onActivityCountChanged(int change) {
		startedCount += change;
		if (startedCount == 0) {
			idle = true;
			serviceManager.stop();
		}
		if (startedCount > 0 && idle) {
			idle = false;
			serviceManager.start(this);
		}
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		startedCount = 0;

		// Must be set here before any activity's onStart calls onActivityCountChanged.
		serviceManager = ServiceManager.getInstance();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		if (serviceManager != null) {
			serviceManager.stop();
		}
		serviceManager = null;
	}
}
