package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class CaptchaCancelListener implements DialogInterface.OnClickListener {
    final CaptchaDialog dialog;

    CaptchaCancelListener(CaptchaDialog paramLoginDialog) {
        this.dialog = paramLoginDialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        new Thread(new CaptchaSessionCleaner(this)).start();
        paramDialogInterface.cancel();
        this.dialog.callback.onSuccess(
        		-10801017,
                OpenApi.getErrorMessage(-10801017), null);
    }

}
