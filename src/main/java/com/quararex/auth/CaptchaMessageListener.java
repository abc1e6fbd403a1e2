package com.quararex.auth;

import android.content.DialogInterface;

class CaptchaMessageListener implements DialogInterface.OnClickListener {
    final CaptchaSubmitListener radar;

    CaptchaMessageListener(CaptchaSubmitListener paramCaptchaSubmitListener) {
        this.radar = paramCaptchaSubmitListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ConfirmHelper.showCaptchaDialogAgain(this.radar.owner.imageUrl,
                this.radar.owner.defaultText, this.radar.owner.guid,
                this.radar.owner.context, this.radar.owner.callback,
                this.radar.owner.saveSession);
    }
}
