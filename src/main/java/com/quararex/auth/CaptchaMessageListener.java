package com.quararex.auth;

import android.content.DialogInterface;

class CaptchaMessageListener implements DialogInterface.OnClickListener {
    final CaptchaSubmitListener radar;

    CaptchaMessageListener(CaptchaSubmitListener paramCaptchaSubmitListener) {
        this.radar = paramCaptchaSubmitListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ConfirmHelper.confirm(this.radar.owner.accountName,
                this.radar.owner.password, this.radar.owner.guid,
                this.radar.owner.context, this.radar.owner.callback,
                this.radar.owner.extParam);
    }
}
