package com.quararex.guess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.quararex.guess.game.provider.CacheContract;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the app as a user does, and waits for its background work, for the tests of its jobs. */
public final class GuessTestSupport {

	private GuessTestSupport() {
	}

	/**
	 * Starts the stand-ins on a fresh game state, empties the question cache
	 * (its database helper is a singleton that outlives a test), puts the device on Wi-Fi with
	 * the given device id, and starts the app at WelcomeActivity, which signs
	 * the device in; returns the main tabs it opens.
	 */
	public static GuessMainActivity start(String deviceId) {
		StubServer.start();
		GameStub.INSTANCE.reset();
		Context context = RuntimeEnvironment.getApplication();
		context.getContentResolver().delete(CacheContract.CONTENT_URI, null, null);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return next(welcome, GuessMainActivity.class);
	}

	/** Waits for the activity that {@code from} starts, and brings it up. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
