package com.quararex.auth;

public class LoginResult2 {
	public String sessionId;
	public String token;
	public String[] choices;
	public String hint;
	public String account;
	public String message;
	public String errorDetail;
	public int code;
	public String redirectUrl;

	public LoginResult2(int code) {
		super();
		this.code = code;
	}

	public LoginResult2(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}
}
