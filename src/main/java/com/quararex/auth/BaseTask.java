package com.quararex.auth;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask {

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String url;

}
