package com.quararex.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

class CaptchaSubmitListener implements DialogInterface.OnClickListener {
    final LinearLayout layout;
    final CaptchaDialog owner;

    CaptchaSubmitListener(CaptchaDialog paramLoginDialog, LinearLayout paramLinearLayout) {
        this.owner = paramLoginDialog;
        this.layout = paramLinearLayout;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        EditText localEditText = (EditText) this.layout.findViewById(20);
        if (StringUtils.isBlank(localEditText.getText().toString())) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                    this.owner.context);
            localBuilder.setMessage("请输入验证码");
            localBuilder.setPositiveButton("确定", new CaptchaMessageListener(
                    this));
            localBuilder.show();
            return;
        }
        LoginTask loginTask = new LoginTask(this.owner.context, true,
                this.owner.callback, true, false, this.owner.saveSession,
                new PtLoginService(this.owner.guid,
                        localEditText.getText().toString(), true,
                        this.owner.context, "", this.owner.saveSession, true));
        loginTask.execute(new String[0]);
    }
}
