package com.quararex.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

class SubmitPhoneClickListener implements DialogInterface.OnClickListener {

	final MobileLoginUI outer;
	final TableLayout layout;

	SubmitPhoneClickListener(MobileLoginUI outer, TableLayout layout) {
		super();
		this.outer = outer;
		this.layout = layout;
	}

	public void onClick(DialogInterface dialog, int which) {
		String phone = ((EditText) layout.findViewById(101)).getText()
				.toString().trim();
		String countryCode = "86";
		if (outer.useCountryCode) {
			try {
				Spinner countryEdit = (Spinner) layout
						.findViewById(102);
				String selectedName = (String) countryEdit.getSelectedItem();
				countryCode = CountryCodes.getCountryCode(outer.context, selectedName);
			} catch (Exception e) {
				Logger.errorWithThrowable("MobileLoginUI", "获取国家代码出错: ", e);
			}
		}
		if (StringUtils.isEmpty(phone)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
			builder.setMessage("请输入手机号码");
			builder.setPositiveButton("确定", new LoginRetryListener(new LoginRetryDialog(outer)));
			builder.show();
		} else {
			Logger.info("MobileLoginUI", "提交手机号码: " + countryCode + '-'
					+ phone);
			new CustomMobileLoginTask(outer.callback, outer.context,
					outer.showProgress, countryCode + '-' + phone, false,
					outer.channel).execute(new String[0]);
		}
	}
}
