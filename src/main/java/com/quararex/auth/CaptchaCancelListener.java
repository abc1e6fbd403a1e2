package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class CaptchaCancelListener implements DialogInterface.OnClickListener {
    final CaptchaDialog dialog;

    CaptchaCancelListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        new Thread(new CaptchaSessionCleaner(this)).start();
        dialogInterface.cancel();
        this.dialog.callback.onSuccess(
        		-10801017,
                OpenApi.getErrorMessage(-10801017), null);
    }

}
