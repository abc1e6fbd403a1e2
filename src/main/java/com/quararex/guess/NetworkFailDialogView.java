/*
 * Renders the network failure dialog for its NetworkFailDialog owner, reading the owner's message
 * field and closing when the OK button is pressed.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NetworkFailDialogView extends Dialog implements View.OnClickListener {

	final NetworkFailDialog dialog;
	
	public NetworkFailDialogView(NetworkFailDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dismiss(); // NetworkFailDialog.onDismiss tells its listener
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_network_failed);
        // With a null or empty message, the image and text keep the visibility the layout gives
        // them. With a message, the text is shown in place of the image.
        if (!TextUtils.isEmpty(dialog.message)) {
        	TextView text = (TextView) findViewById(R.id.text);
        	text.setText(dialog.message);
        	ImageView image = (ImageView) findViewById(R.id.image_progress);
        	image.setVisibility(View.GONE);
        	text.setVisibility(View.VISIBLE);
        }
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
		// Only outside touches are blocked. setCancelable is not called here, so the back key
		// keeps the default cancel behaviour.
		setCanceledOnTouchOutside(false);
	}
	
}
