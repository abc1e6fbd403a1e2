package com.quararex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quararex.auth.api.callback.ResultCallback;

/** 短信验证码登录: 输入发到手机上的验证码 */
final class LoginUi implements Runnable {
	final Context context;
	final Context activity;
	final ResultCallback callback;
	/** 接收验证码的手机号码 */
	final String phone;
	final String message;

	LoginUi(Context context, ResultCallback callback, String phone) {
		this.context = context;
		this.activity = context;
		this.callback = callback;
		this.phone = phone;
		this.message = phone;
	}

	public void run() {
		TableLayout layout = new TableLayout(context);
		layout.setPadding(10, 0, 10, 0);
		TextView label = new TextView(context);
		label.setText("验证码已发送至" + message + ", 请输入:");
		layout.addView(label);
		EditText code = new EditText(context);
		code.setId(111);
		code.setInputType(InputType.TYPE_CLASS_NUMBER);
		code.setOnKeyListener(new EnterKeyListener(this, code, layout));
		layout.addView(code);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请输入验证码");
		builder.setView(layout);
		builder.setPositiveButton("确定", new VerifyCodeClickListener(this, code));
		builder.setNegativeButton("取消", new VerifyCodeCancelListener(this));
		builder.setCancelable(false);
		builder.show();
	}
}
