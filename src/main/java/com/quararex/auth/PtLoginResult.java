package com.quararex.auth;

public class PtLoginResult {
	public String sessionId;
	public String token;
	public String[] choices;
	public String hint;
	public String account;
	public String message;
	public String errorDetail;
	public int code;
	public String redirectUrl;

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
