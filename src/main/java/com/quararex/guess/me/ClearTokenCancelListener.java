/*
 * Cancel button handler for ClearTokenDialog; it only dismisses the dialog and leaves the stored
 * token as it was.
 */
package com.quararex.guess.me;

import android.view.View;

class ClearTokenCancelListener implements View.OnClickListener {
    
    final ClearTokenDialog dialog;
    
    ClearTokenCancelListener(ClearTokenDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
