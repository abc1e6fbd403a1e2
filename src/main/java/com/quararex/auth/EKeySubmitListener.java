package com.quararex.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

class EKeySubmitListener implements DialogInterface.OnClickListener {
	final EKeyDialog owner;
	final TableLayout layout;

	EKeySubmitListener(EKeyDialog owner, TableLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	public void onClick(DialogInterface dialog, int which) {
		StringBuffer input = new StringBuffer();
		int count = StringUtils.isNotEmpty(owner.challenge) ? 1 : owner.randomNum.length();
		for (int i = 0; i < count; i++) {
			input.append(((EditText) layout.findViewById(10 + i)).getText().toString().trim());
		}
		if (input.length() < count) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setMessage("请输入动态密码");
			builder.setPositiveButton("确定", new EKeyMessageListener(this, input));
			builder.show();
		} else {
			new LoginTask(owner.context, true, owner.callback, true, false, owner.saveSession,
					new PtLoginService(owner.guid, input.toString(), true, owner.context, "", owner.saveSession))
					.execute(new String[0]);
		}
	}
}
