/*
 * Shows an AlertDialog from per-instance fields. showDialog stores the title, the message and up
 * to three click listeners, puts do-nothing defaults in place of a missing positive or negative
 * listener, and then buildDialog reads those fields. Each call overwrites the previous state. The
 * button labels start as fixed Chinese text, and only the neutral label has a setter. showToast is
 * static and uses none of this state.
 */
package com.quararex.recommend.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertDialogHelper {

    protected String positiveLabel = "确定";
    protected String negativeLabel = "取消";
    protected String neutralLabel = "其余";
    protected String title;
    protected String message;
    protected DialogInterface.OnClickListener positiveListener;
    protected DialogInterface.OnClickListener negativeListener;
    protected DialogInterface.OnClickListener neutralListener;
    protected Context context;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * When reached through showDialog, the positive and negative listeners are never null, so both
     * buttons are always added. The neutral button is added only when a neutral listener was
     * passed.
     */
    protected Dialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        if (negativeListener != null) {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }

        if (positiveListener != null) {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }

        if (neutralListener != null) {
            builder.setNeutralButton(neutralLabel, neutralListener);
        }

        AlertDialog dialog = builder.create();
        return dialog;
    }

    public void setNeutralLabel(String neutralLabel) {
        this.neutralLabel = neutralLabel;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Because the negative listener falls back to the default, this dialog also shows the negative
     * button.
     */
    public void showSimpleDialog(String title, String message, DialogInterface.OnClickListener positiveListener) {
        showDialog(title, message, positiveListener, null, null);
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener positiveListener,
                           DialogInterface.OnClickListener negativeListener,
                           DialogInterface.OnClickListener neutralListener) {
        this.title = title;
        this.message = message;

        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.neutralListener = neutralListener;

        // The defaults do nothing, and AlertDialog dismisses the dialog itself after a button
        // click.
        if (this.positiveListener == null) {
            this.positiveListener = defaultPositiveListener;
        }

        if (this.negativeListener == null) {
            this.negativeListener = defaultNegativeListener;
        }

        Dialog dialog = buildDialog();
        dialog.show();
    }

    /**
     * Field initializers run before the constructor body, so both defaults exist before any
     * showDialog call.
     */
    private DialogInterface.OnClickListener defaultPositiveListener = new PositiveClickListener(AlertDialogHelper.this);

    private DialogInterface.OnClickListener defaultNegativeListener = new NegativeClickListener(AlertDialogHelper.this);

}
