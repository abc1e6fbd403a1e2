package com.quararex.auth;

public class PtLoginResult {
	public String sessionId;
	public String token;
	public String[] choices;
	public String challenge;
	public String account;
	public String message;
	public String checkCodeUrl;
	public int code;
	public String randomNum;

	public PtLoginResult(int code) {
		super();
		this.code = code;
	}

	public PtLoginResult(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}
}
