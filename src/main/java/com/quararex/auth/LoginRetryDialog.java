package com.quararex.auth;

/** 手机号码为空时, 确定后重新弹出输入框 */
class LoginRetryDialog {
	final MobileLoginUI ui;

	LoginRetryDialog(MobileLoginUI ui) {
		this.ui = ui;
	}
}
