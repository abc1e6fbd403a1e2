package com.quararex.location.net;

import org.apache.http.message.BasicNameValuePair;

/** A request parameter that sorts by name, then by value. */
public class SortableNameValuePair extends BasicNameValuePair implements Comparable<SortableNameValuePair> {

	public SortableNameValuePair(String name, String value) {
		super(name, value);
	}

	public int compareTo(SortableNameValuePair other) {
		int c = getName().compareTo(other.getName());
		return c != 0 ? c : String.valueOf(getValue()).compareTo(String.valueOf(other.getValue()));
	}
}
