package com.quararex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quararex.sdk.callback.ResultCallback;

/** 手机号码登录: 输入手机号码(和选择国家) */
final class MobileLoginUI implements Runnable {
	final Context context;
	final Context activity;
	final boolean useCountryCode;
	final String channel;
	final ResultCallback callback;
	final String attributes;
	final boolean showProgress;

	MobileLoginUI(Context context, boolean useCountryCode, String channel, ResultCallback callback, String extra,
			boolean showProgress) {
		this.context = context;
		this.activity = context;
		this.useCountryCode = useCountryCode;
		this.channel = channel;
		this.callback = callback;
		this.attributes = extra;
		this.showProgress = showProgress;
	}

	public void run() {
		TableLayout layout = new TableLayout(context);
		layout.setPadding(10, 0, 10, 0);
		if (useCountryCode) {
			Spinner country = new Spinner(context);
			country.setId(102);
			country.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item,
					CountryCodes.getCountryNames(context)));
			layout.addView(country);
		}
		TextView label = new TextView(context);
		label.setText("请输入手机号码:");
		layout.addView(label);
		EditText phone = new EditText(context);
		phone.setId(101);
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.setOnKeyListener(new PhoneEnterKeyListener(this, phone, layout));
		layout.addView(phone);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("手机号码登录");
		builder.setView(layout);
		builder.setPositiveButton("确定", new SubmitPhoneClickListener(this, layout));
		builder.setNegativeButton("取消", new CancelPhoneClickListener(this));
		builder.setCancelable(false);
		builder.show();
	}
}
