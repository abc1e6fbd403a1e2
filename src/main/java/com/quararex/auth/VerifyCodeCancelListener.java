/*
 * Cancels the verification-code dialog on a button click and reports a fixed error code, with its
 * message from OpenApi, to the login page's callback.
 */
package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class VerifyCodeCancelListener implements DialogInterface.OnClickListener {
    final LoginUi loginPage;

    VerifyCodeCancelListener(final LoginUi loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // This runs before the callback, whatever button index arrives in which.
        dialog.cancel();
        this.loginPage.callback.onLoginCallback(-10801017,
                OpenApi.getErrorMessage(-10801017), null, null);
    }
}
