/*
 * Dialog button handler: a non-blank trimmed code starts an AuthTask with the UI's context, phone
 * and callback; a blank code shows a message dialog instead.
 */
package com.quararex.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class VerifyCodeClickListener implements DialogInterface.OnClickListener {
    final LoginUi ui;
    final EditText codeInput;

    VerifyCodeClickListener(final LoginUi ui, final EditText codeInput) {
        this.ui = ui;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final String code = this.codeInput.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            // Empty or whitespace-only input shows a prompt instead of submitting;
            // VerifyCodeMessageListener handles that prompt's button.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.ui.context);
            builder.setMessage("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            builder.setPositiveButton("\u786e\u5b9a", new VerifyCodeMessageListener(this));
            builder.show();
        } else {
            Logger.info("MobileLoginUI", "提交验证码: " + code);
            new AuthTask(this.ui.context, true, code, this.ui.phone, this.ui.callback, false).execute(new String[0]);
        }
    }
}
