/*
 * Button handler for a three-field security code dialog. It reads and trims the three codes. If
 * any is empty, it shows a prompt whose button handler receives the codes. Otherwise it starts a
 * LoginTask backed by a PtLoginService built from the dialog owner's guid, context and session
 * flag.
 */
package com.quararex.auth;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

class SecurityCodeSubmitListener implements DialogInterface.OnClickListener {
	final SecurityCodeDialog dialogOwner;
	final TableLayout layout;

	SecurityCodeSubmitListener(SecurityCodeDialog dialog, TableLayout layout) {
		dialogOwner = dialog;
		this.layout = layout;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The inputs are found by the fixed view ids 10, 11 and 12; if one is absent, the later
		// getText call throws.
		EditText et1 = (EditText) layout.findViewById(10);
		EditText et2 = (EditText) layout.findViewById(11);
		EditText et3 = (EditText) layout.findViewById(12);
		String code1 = et1.getText().toString().trim();
		String code2 = et2.getText().toString().trim();
		String code3 = et3.getText().toString().trim();
		String[] codes = { code1, code2, code3 };
		if (StringUtils.isEmpty(code1) || StringUtils.isEmpty(code2) || StringUtils.isEmpty(code3)) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					dialogOwner.context);
			builder.setMessage("请输入所有提示位置的数字");
			builder.setPositiveButton("确定", new RetryClickListener(this, codes));
			builder.show();
		} else {
			// execute receives an empty argument array; the codes and guid reach the login through
			// the service object.
			new LoginTask(dialogOwner.context, true, dialogOwner.callback,
					true, false, dialogOwner.saveSession, new PtLoginService(
							dialogOwner.guid, codes, true,
							dialogOwner.context, "", dialogOwner.saveSession))
					.execute(new String[0]);
		}
	}
}
