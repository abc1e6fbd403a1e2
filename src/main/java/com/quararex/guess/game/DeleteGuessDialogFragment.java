/*
 * Confirmation dialog for deleting the shown guess, built with GuessDialogBuilder. It has a
 * warning title, a message view, a delete button wired to ConfirmDeleteClickListener and a cancel
 * button wired to CancelDeleteClickListener. It holds the result fragment as a direct reference
 * rather than receiving it through arguments.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public class DeleteGuessDialogFragment extends DialogFragment {
    final GuessResultFragment fragment;

    /**
     * The public no-argument constructor, which Android uses when it recreates the fragment,
     * leaves fragment null. onCreate passes that reference to TaskUtils.dismissRestored.
     */
    public DeleteGuessDialogFragment() {
        this(null);
    }

    DeleteGuessDialogFragment(GuessResultFragment resultFragment) {
        super();
        fragment = resultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskUtils.dismissRestored(this, fragment);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GuessDialogBuilder builder = new GuessDialogBuilder(fragment.mContext);
        View view = LayoutInflater.from(fragment.mContext).inflate(R.layout.dialog_clean_token, null, false);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.delete_sure);
        builder.setTitleText(getString(R.string.warn));
        builder.setCustomView(view);
        // The left button deletes and the middle button cancels; both listeners keep this dialog
        // so they can dismiss it.
        builder.setLeftButton(getString(R.string.delete), new ConfirmDeleteClickListener(this));
        builder.setMiddleButton(getString(R.string.cancel), new CancelDeleteClickListener(this));
        return builder.getDialog();
    }
}
