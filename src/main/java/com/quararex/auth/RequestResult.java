package com.quararex.auth;

/** 一次http请求的结果: 错误码(0为成功)和返回的内容 */
public class RequestResult {
	private int code;
	private String response;

	public RequestResult(int code) {
		this.code = code;
	}

	public RequestResult(int code, String response) {
		this.code = code;
		this.response = response;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public String getResponse() {
		return response;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "code[" + code + "], response[" + response + "]";
	}
}
