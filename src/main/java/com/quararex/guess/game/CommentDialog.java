/*
 * Shows a comment box with no title and a transparent window background, close and send image
 * buttons, and an input preset from setInitialText. It raises the keyboard once the input has been
 * processed. Sending hands the typed text to the TextValidator, and its answer decides whether the
 * box stays open.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quararex.guess.R;

public class CommentDialog extends Dialog implements OnClickListener{
	/**
	 * Must be set before the dialog is first created, because onCreate copies it into the input
	 * only once.
	 */
	private String initialText;
	
	TextValidator listener;
	
	public void setListener(TextValidator listener) {
		this.listener = listener;
	}

	public CommentDialog(Context context) {
		super(context);
	}

	public void setInitialText(String text) {
		this.initialText = text;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			if (listener!=null) {
				EditText input = (EditText) findViewById(R.id.edit_input);
				// When check returns true the dialog stays open. When it returns false, or when no
				// listener is set, the case falls through to btn_close and dismisses the dialog.
				if(listener.check(input.getText().toString())){
					return;
				}
			}
		case R.id.btn_close:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_comment);
		((ImageButton) findViewById(R.id.btn_close)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_send)).setOnClickListener(this);
		EditText input = (EditText) findViewById(R.id.edit_input);
		input.setText(initialText);
		ShowKeyboardRunnable showKeyboard = new ShowKeyboardRunnable(this,
				input);
		// Posting to the input defers ShowKeyboardRunnable until the view's queued work runs,
		// after onCreate has returned.
		input.post(showKeyboard);
	}

}
