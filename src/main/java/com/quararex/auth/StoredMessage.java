package com.quararex.auth;

public class StoredMessage {
	private int id;
	private String message="";
	private int retryCount=0;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public  boolean isRetryAllowed(){
		return this.retryCount < 5;
	}
}
