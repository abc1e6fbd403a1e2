/*
 * Static wrapper over SdoAnalyzeAgent: init flushes; initWithKeys logs an event and flushes only
 * on its first call in the process; the channel setters forward to the header provider.
 */
package com.quararex.auth;

import android.content.Context;

public class PassportFacade {

	private static boolean firstRun = true;


	public static void init(Context context) {

		SdoAnalyzeAgent.flush(context);
	}

	public static void initWithKeys(Context context, String key, String value) {

		SdoAnalyzeAgent.logEvent(context, key, value);

		if (firstRun) {
			firstRun = false;
			SdoAnalyzeAgent.flush(context);
		}

	}

	public static void setChannel(String channel)
	{
		SdoAnalyzeAgent.getHeaderProvider().setChannel(channel);
	}
	
	public static void setSubChannel(String subChannel)
	{
		SdoAnalyzeAgent.getHeaderProvider().setSubChannel(subChannel);
	}
}
