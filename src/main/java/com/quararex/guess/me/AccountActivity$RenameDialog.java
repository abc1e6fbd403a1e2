package com.quararex.guess.me;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;

public class AccountActivity$RenameDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename, null,
                    false);
            return new GuessDialogBuilder(getActivity())
                    .setTitleText("错误提示")
                    .setCustomView(layout)
                    .setRightButton(
                            "确定",
                            new RenameDialogCancelListener(this)).getDialog();
        }

    }
