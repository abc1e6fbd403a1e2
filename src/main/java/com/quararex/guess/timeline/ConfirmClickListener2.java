package com.quararex.guess.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class ConfirmClickListener2 implements View.OnClickListener {
    final HintDialog2 dialog;
    private final CheckBox checkBox;

    ConfirmClickListener2(HintDialog2 dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.onDialogButtonClick(dialog.activity);
        dialog.dismiss();

        if (checkBox.isChecked()) {
            dialog.activity.requestShare(3);
        }

        dialog.activity.openResult();
    }
}
