package com.quararex.guess.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.quararex.analytics.AppMetaUtils;
import com.quararex.guess.R;
import com.quararex.guess.network.User;
import com.quararex.location.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class TaskUtils {
	private static final String PREFS = "settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/** The market channel, from the manifest's APPLICATION_CHANNEL meta-data. */
	public static String getChannel(Context context) {
		return AppMetaUtils.getChannel(context);
	}

	public static String getVersionName(Context context) {
		return AppUtils.getVersionName(context);
	}

	/** The splash promotion is the 91 market's (image_91). */
	public static boolean isPromoEnabled(Context context) {
		return "91".equals(getChannel(context));
	}

	/** The app-recommendation SDK ships with the app. */
	public static boolean isRecommendEnabled(Context context) {
		return true;
	}

	/** Logged in with a passport or Weibo account (see LoginPrefs.getLoginType). */
	public static boolean isLoggedIn(Context context) {
		return LoginPrefs.getLoginType(context) != 0;
	}

	/** True once after a logout (LoginPrefs.setLoggedIn). */
	public static boolean needsAccountPage(Context context) {
		SharedPreferences prefs = LoginPrefs.prefs(context);
		boolean show = prefs.getBoolean(LoginPrefs.KEY_ACCOUNT_PAGE, false);
		if (show) {
			prefs.edit().putBoolean(LoginPrefs.KEY_ACCOUNT_PAGE, false).commit();
		}
		return show;
	}

	/** Where the user last chose to take a picture from: 0 camera, 1 album. */
	public static int getImageSource(Context context) {
		return prefs(context).getInt("image_source", 0);
	}

	public static void saveImageSource(Context context, int source) {
		prefs(context).edit().putInt("image_source", source).commit();
	}

	public static void saveDeviceToken(Context context, String token) {
		prefs(context).edit().putString("device_token", token).commit();
	}

	public static void saveResultCode(Context context, int code) {
		prefs(context).edit().putInt("result_code", code).commit();
	}

	public static boolean isInvalidText(String text) {
		return text == null || TextUtils.isEmpty(text.trim());
	}

	public static void loadPortrait(ImageLoader loader, ImageView view, User user) {
		loader.loadAvatar(user.avatarUrl, view, user.isMale());
	}

	/** Java serialization as Base64 text. */
	public static String serialize(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			return null;
		}
	}

	public static void showResultError(Context context, int code) {
		int text;
		switch (code) {
		case 10003:
			text = R.string.error_10003;
			break;
		case 50001:
			text = R.string.error_50001;
			break;
		case 50002:
			text = R.string.error_50002;
			break;
		case 50003:
			text = R.string.error_50003;
			break;
		default:
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	/**
	 * Closes a dialog that the system re-created after a rotation or a restart: it has no owner then,
	 * and the screen beneath starts again without it. True when it was closed.
	 */
	public static boolean dismissRestored(DialogFragment dialog, Object owner) {
		if (owner != null) {
			return false;
		}
		dialog.setShowsDialog(false);
		dialog.dismiss();
		return true;
	}
}
