/*
 * Do-nothing default for AlertDialogHelper's positive button. The dialog still closes, because
 * AlertDialog dismisses itself when a button is clicked.
 */
package com.quararex.recommend.ui.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper helper;

    PositiveClickListener(AlertDialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
