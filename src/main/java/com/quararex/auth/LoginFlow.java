package com.quararex.auth;

/** 一键登录流程的状态: 进行中, 等待通行证收到短信 */
public class LoginFlow {
	private static boolean pending = false;
	private static boolean waiting = false;
	private static boolean loginValid = false;
	private static boolean smsSent = false;
	private static String smsPhone;
	private static String smsContent;

	/** 开始一次一键登录 */
	public static synchronized void start() {
		pending = true;
		waiting = true;
	}

	public static synchronized boolean isPending() {
		return pending;
	}

	public static synchronized void cancelPending() {
		pending = false;
	}

	public static synchronized boolean isWaiting() {
		return waiting && pending;
	}

	public static synchronized void stopWaiting() {
		waiting = false;
	}

	public static synchronized void setLoginValid(boolean valid) {
		loginValid = valid;
	}

	public static synchronized void setSmsState(boolean sent, String phone, String content) {
		smsSent = sent;
		smsPhone = phone;
		smsContent = content;
	}
}
