/*
 * Sends one HTTP request per call with the Apache HttpClient and returns the response text.
 * request builds a GET for the URL, or a POST whose body is the name-value pairs form-encoded in
 * UTF-8. A fresh client is created each time with 5-second timeouts, and its connection manager is
 * shut down when the call ends. A non-200 status returns null, and an IOException is logged and
 * returns whatever value was held at that point.
 */
package com.quararex.analytics;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Sends the data to the server
 * 
 */
public class HttpPoster {
	String tag = "HttpManager===";
	ReportUrls reportUrls = null;

	public HttpPoster() {
		reportUrls = new ReportUrls();
	}

	public String request(String requestURL, boolean isGetMethod, List<NameValuePair> nameValuePairs) {
		HttpUriRequest httpRequest = null;
		HttpResponse httpResponse = null;
		HttpClient httpClient = null;
		String strResponse = null;
		try {
			if (isGetMethod) {
				httpRequest = new HttpGet(requestURL);
			} else {
				httpRequest = new HttpPost(requestURL);
				// The pairs are used only for POST; a GET never touches them, so they may be null
				// there.
				HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				((HttpPost) httpRequest).setEntity(entity);
			}
			HttpParams httpParams = new BasicHttpParams();
			// Both timeouts are in milliseconds: 5000 gives 5 seconds to connect and 5 seconds of
			// read inactivity.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			httpClient = new DefaultHttpClient(httpParams);
			Log.i(tag, "Begin execute...");
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResponse = EntityUtils.toString(httpResponse.getEntity());
				Log.i(tag, "Response:" + strResponse);
				if (strResponse.compareTo("") != 0) {
					strResponse = null;
				}

			} else {
				Log.i(tag, "statusCode != HttpStatus.SC_O");
				// abort drops the request without reading the response body.
				httpRequest.abort();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return strResponse;
		} finally {
			// Each call builds its own client, so it is shut down here to release its connections.
			httpClient.getConnectionManager().shutdown();
		}
		return strResponse;
	}
}
