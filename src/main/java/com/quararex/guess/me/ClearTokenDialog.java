/*
 * Asks the user to confirm clearing the stored token. Its sure and cancel buttons are wired to
 * ClearTokenConfirmListener and ClearTokenCancelListener, and both listeners reach the MeFragment
 * through the fragment field.
 */
package com.quararex.guess.me;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public class ClearTokenDialog extends DialogFragment {
    
    final MeFragment fragment;
    
    /**
     * The framework needs a public no-argument constructor to re-create the fragment; this one
     * leaves fragment null.
     */
    public ClearTokenDialog() {
        this(null);
    }

    ClearTokenDialog(MeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation, including re-creation by the framework, when fragment is
        // null.
        TaskUtils.dismissRestored(this, fragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GuessDialogBuilder builder = new GuessDialogBuilder(fragment.mContext);
        builder.setCustomView(LayoutInflater.from(fragment.mContext).inflate(R.layout.dialog_clean_token, null, false));
        // The confirm action goes on the builder's left button and cancel goes in the middle slot.
        builder.setLeftButton(getString(R.string.sure), new ClearTokenConfirmListener(this));
        builder.setMiddleButton(getString(R.string.cancel), new ClearTokenCancelListener(this));
        builder.setTitleText(getString(R.string.dialog_hint));
        return builder.getDialog();
    }
}
