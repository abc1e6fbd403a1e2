package com.quararex.auth;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

class SecurityCodeSubmitListener implements DialogInterface.OnClickListener {
	final SecurityCodeDialog dialogOwner;
	final TableLayout layout;

	SecurityCodeSubmitListener(SecurityCodeDialog dialog, TableLayout l56) {
		dialogOwner = dialog;
		layout = l56;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		EditText et1 = (EditText) layout.findViewById(10);
		EditText et2 = (EditText) layout.findViewById(11);
		EditText et3 = (EditText) layout.findViewById(12);
		String arg2 = et1.getText().toString().trim();
		String arg3 = et2.getText().toString().trim();
		String arg5 = et3.getText().toString().trim();
		String[] codes = { arg2, arg3, arg5 };
		if (StringUtils.isEmpty(arg2) || StringUtils.isEmpty(arg3) || StringUtils.isEmpty(arg5)) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					dialogOwner.context);
			builder.setMessage("请输入所有提示位置的数字");
			builder.setPositiveButton("确定", new RetryClickListener(this, codes));
			builder.show();
		} else {
			new LoginTask(dialogOwner.context, true, dialogOwner.callback,
					true, false, dialogOwner.saveSession, new PtLoginService(
							dialogOwner.guid, codes, true,
							dialogOwner.context, "", dialogOwner.saveSession))
					.execute(new String[0]);
		}
	}
}
