package com.quararex.auth;

import android.content.Context;

import com.quararex.sdk.callback.ResultCallback;

public class CountryCodes {
	public static final String getCountryCode(Context context,
			String countryName) {
		if (countryName == null) {
			return "86";
		}
		for (int i = 0, count = TimeoutConfig.getCountryCodes(context).size(); i < count; ++i) {
			CountryCode code = (CountryCode) TimeoutConfig.getCountryCodes(
					context).get(i);
			if (code != null && countryName.equals(code.getName())) {
				return code.getCode();
			}
		}
		return "";
	}

	public static void postCountryTask(Context context,
			ResultCallback callback, String channel) {
		LoginState.mainHandler.post(new CountryCodeRunnable(context, callback,
				channel));
	}

	public static void postLoginTask(ResultCallback callback,
			boolean useCountryCode, Context context, boolean showProgress,
			String channel, String extra) {
		LoginState.mainHandler.post(new MobileLoginUI(context, useCountryCode,
				channel, callback, extra, showProgress));
	}

	public static final String[] getCountryNames(Context context) {
		int count = TimeoutConfig.getCountryCodes(context).size();
		String[] names = new String[count];

		for (int i = 0; i < count; ++i) {
			CountryCode code = (CountryCode) TimeoutConfig.getCountryCodes(
					context).get(i);
			if (code == null) {
				continue;
			}
			if (StringUtils.isNotEmpty(code.getName())) {
				names[i] = code.getName();
			}
		}

		return names;
	}
}
