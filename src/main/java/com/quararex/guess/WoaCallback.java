/*
 * Logs each SDK result, then passes its result string to WOAService.registerWoa on a new thread,
 * one thread per callback.
 */
package com.quararex.guess;

import android.util.Log;

import com.quararex.sdk.callback.ProgressCallback;

class WoaCallback implements ProgressCallback {
	final WOAService service;
	
	WoaCallback(WOAService service) {
		this.service = service;
	}

	@Override
	public void onResult(int code, String type, String message, String result) {
		Log.d("guess", type+"-"+code+"-"+message+"-"+result);
		new WoaCallbackThread(this, result).start();
	}
}
