/*
 * Confirmation dialog for logging out of AccountActivity, built with GuessDialogBuilder around a
 * plain text body. It is wired to LogoutConfirmListener and LogoutCancelListener, which reach the
 * activity through the activity field.
 */
package com.quararex.guess.me;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class LogoutDialog extends DialogFragment {
	
	final AccountActivity activity;
	
	/**
	 * Public no-argument constructor for re-creation by the framework; it leaves activity null.
	 */
	public LogoutDialog() {
		this(null);
	}

	LogoutDialog(AccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When dismissRestored returns true, setup stops early and setCancelable is skipped.
        if (TaskUtils.dismissRestored(this, activity)) {
            return;
        }
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

    	View dialogBody = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text, null, false);
        TextView t = (TextView)dialogBody.findViewById(R.id.text);
        t.setText("确认退出登录?");
        
        GuessDialogBuilder builder = new GuessDialogBuilder(activity);
        // A back press or a touch outside can also close the dialog, and that path goes around
        // both button listeners.
        builder.setTitleText("退出登录")
        .setCustomView(dialogBody).setLeftButton("确认", new LogoutConfirmListener(this))
        .setMiddleButton("取消", new LogoutCancelListener(this))
        .setCancelable(true).setCanceledOnTouchOutside(true);

        return builder.getDialog();
    }
}
