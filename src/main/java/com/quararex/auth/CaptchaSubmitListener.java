package com.quararex.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

class CaptchaSubmitListener implements DialogInterface.OnClickListener {
    final LinearLayout layout;
    final CaptchaDialog owner;

    CaptchaSubmitListener(CaptchaDialog owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText codeInput = (EditText) this.layout.findViewById(20);
        if (StringUtils.isBlank(codeInput.getText().toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this.owner.context);
            builder.setMessage("请输入验证码");
            builder.setPositiveButton("确定", new CaptchaMessageListener(
                    this));
            builder.show();
            return;
        }
        LoginTask loginTask = new LoginTask(this.owner.context, true,
                this.owner.callback, true, false, this.owner.saveSession,
                new PtLoginService(this.owner.guid,
                        codeInput.getText().toString(), true,
                        this.owner.context, "", this.owner.saveSession, true));
        loginTask.execute(new String[0]);
    }
}
