package com.quararex.auth;

public class StoredMessage {
	private int code;
	private String message="";
	private int retryCount=0;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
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
