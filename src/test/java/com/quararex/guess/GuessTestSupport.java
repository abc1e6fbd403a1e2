package com.quararex.guess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quararex.guess.game.provider.CacheContract;
import com.quararex.guess.me.WeiboAuthActivity;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts the app as a user does, and waits for its background work, for the tests of its jobs. */
public final class GuessTestSupport {

	private GuessTestSupport() {
	}

	/** The text of the TextView id in a view, dialog, activity or fragment. */
	public static String text(Object root, int id) {
		View v = root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : root instanceof Activity
				? ((Activity) root).getWindow().getDecorView() : root instanceof Fragment ? ((Fragment) root).getView() : (View) root;
		return ((TextView) v.findViewById(id)).getText().toString();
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
		network(ConnectivityManager.TYPE_WIFI);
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

	/**
	 * Builds the activity again from its saved state, as Android does after a rotation; the
	 * activity itself carries on, as when it comes back to the front.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends FragmentActivity> T recreate(T activity) {
		Bundle state = new Bundle();
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performSaveInstanceState", ClassParameter.from(Bundle.class, state));
		ReflectionHelpers.callInstanceMethod(activity.getSupportFragmentManager(), "noteStateNotSaved");
		return (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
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

	/** Puts the device on a connected network of the type (ConnectivityManager.TYPE_*). */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/** The last call of the path the game stand-in received, or null. */
	public static Map<String, String> last(String path) {
		Map<String, String> found = null;
		for (Map<String, String> request : GameStub.INSTANCE.received) {
			found = path.equals(request.get("path")) ? request : found;
		}
		return found;
	}

	/** The alarm set for the action, or null. */
	public static ScheduledAlarm alarm(Context context, String action) {
		for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	/** Hands a finished activity's result to the one that started it. */
	public static void returnResult(Activity from, Activity finished) {
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Signs in as name on the Weibo page the activity shows, as its browser would, and hands its answer to the activity. */
	public static void signInToWeibo(WeiboAuthActivity w, String name) throws Exception {
		WebView page = (WebView) w.findViewById(R.id.webview);
		Uri authorize = Uri.parse(shadowOf(page).getLastLoadedUrl());
		HttpURLConnection post = (HttpURLConnection) new URL("http://api.weibo.example/oauth2/authorize").openConnection();
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		post.getOutputStream().write(("userId=" + name + "&passwd=secret&redirect_uri="
				+ Uri.encode(authorize.getQueryParameter("redirect_uri"))).getBytes("UTF-8"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, post.getHeaderField("Location"));
	}
}
