/*
 * AsyncTask base holding a Context. doInBackground casts its parameters to String[] and delegates
 * to runInBackground, which returns null unless a subclass overrides it.
 */
package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

public class ContextTask extends AsyncTask {
	private Context context;
	/**
	 * Static, so it is shared by all instances; each constructor call resets it to false.
	 */
	public static boolean running = false;

	public ContextTask(Context context) {
		running = false;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfParams) {
		return runInBackground((String[]) paramArrayOfParams);
	}

	protected String runInBackground(String... params) {
		return null;
	}

}
