package com.quararex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararex.sdk.callback.ResultCallback;

/** 选择国家, 结果为国家名和区号 */
final class CountryCodeRunnable implements Runnable {
	final Context context;
	final ResultCallback callback;
	final String channel;

	CountryCodeRunnable(Context context, ResultCallback callback, String channel) {
		this.context = context;
		this.callback = callback;
		this.channel = channel;
	}

	public void run() {
		final String[] names = CountryCodes.getCountryNames(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择国家");
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onResult(0, names[which], CountryCodes.getCountryCode(context, names[which]), channel);
			}
		});
		builder.show();
	}
}
