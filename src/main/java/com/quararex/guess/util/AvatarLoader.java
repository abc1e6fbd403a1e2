package com.quararex.guess.util;

import android.content.Context;
import android.widget.ImageView;

import com.quararex.guess.network.User;

/** Shows a user's portrait through one loader shared by the app. */
public class AvatarLoader {
	private static ImageLoader loader;

	public static void loadAvatar(Context context, ImageView view, User user) {
		if (loader == null) {
			loader = new ImageLoader(context);
		}
		loader.loadAvatar(user.avatarUrl, view, user.isMale());
	}
}
