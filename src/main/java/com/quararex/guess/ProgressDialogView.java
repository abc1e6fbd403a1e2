/*
 * Shows a title-less progress dialog for its GuessProgressDialog owner, taking its cancelability
 * and message type from the owner and running the spinner animation.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

class ProgressDialogView extends Dialog {

	final GuessProgressDialog dialog;
	
	public ProgressDialogView(GuessProgressDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(dialog.cancelable);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_progress);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation starts on focus because the window is attached by then. Each time focus
		// returns, the animation is started again and the text is set again.
		if (hasFocus) {
			ImageView iv = (ImageView)findViewById(R.id.image_progress);
			((AnimationDrawable)iv.getDrawable()).start();
			// Any type other than 0 or 1 leaves the text the layout gives it.
			TextView text = (TextView) findViewById(R.id.text);
			// type 0: loading, type 1: submitting
			if (dialog.type == 0) {
				text.setText("正在获取...");
			}else if (dialog.type == 1) {
				text.setText("正在提交...");
			}
			((AnimationDrawable)iv.getDrawable()).start();
		}
	}
	
}
