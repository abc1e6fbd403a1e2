/*
 * Confirm button handler for ClearTokenDialog. It dismisses the dialog, clears the stored token
 * through AppInitializer and sets the fragment's sina button drawable back to level 0.
 */
package com.quararex.guess.me;

import android.view.View;

class ClearTokenConfirmListener implements View.OnClickListener {
    
    final ClearTokenDialog dialog;
    
    ClearTokenConfirmListener(ClearTokenDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppInitializer.clearToken(dialog.fragment.mContext);
        dialog.fragment.sinaButton.getDrawable().setLevel(0);
    }
}
