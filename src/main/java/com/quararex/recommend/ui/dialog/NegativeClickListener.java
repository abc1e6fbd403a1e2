/*
 * Do-nothing default for AlertDialogHelper's negative button. The dialog still closes, because
 * AlertDialog dismisses itself when a button is clicked.
 */
package com.quararex.recommend.ui.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper helper;

    NegativeClickListener(AlertDialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
