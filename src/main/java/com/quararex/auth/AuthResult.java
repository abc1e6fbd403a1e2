package com.quararex.auth;

public class AuthResult {
	public int code;
	public String message;
	public String token;
	public String sessionGuid;

	public AuthResult(int code) {
		this.code = code;
	}

	public AuthResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
