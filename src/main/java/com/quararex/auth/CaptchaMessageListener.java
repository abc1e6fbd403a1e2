package com.quararex.auth;

import android.content.DialogInterface;

class CaptchaMessageListener implements DialogInterface.OnClickListener {
    final CaptchaSubmitListener listener;

    CaptchaMessageListener(CaptchaSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmHelper.showCaptchaDialogAgain(this.listener.owner.imageUrl,
                this.listener.owner.defaultText, this.listener.owner.guid,
                this.listener.owner.context, this.listener.owner.callback,
                this.listener.owner.saveSession);
    }
}
