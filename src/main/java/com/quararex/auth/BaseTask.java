/*
 * Abstract AsyncTask base that lets a task store a response string and read it back.
 */
package com.quararex.auth;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask {

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	private String response;

}
