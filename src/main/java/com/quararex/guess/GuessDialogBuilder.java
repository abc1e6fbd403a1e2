/*
 * Creates one GuessDialog up front and forwards each setter to it, returning itself so calls can
 * be chained. getDialog hands out that same instance to be shown.
 */
package com.quararex.guess;

import android.content.Context;
import android.view.View;

public class GuessDialogBuilder {
	private final GuessDialog dialog;
	public GuessDialogBuilder(Context context) {
		dialog = new GuessDialog(context);
	}
	
	public GuessDialog getDialog() {
		return dialog;
	}
	
	public GuessDialogBuilder setCustomView(View v) {
		dialog.setCustomView(v);
		return this;
	}
	
	public GuessDialogBuilder setLeftButton(CharSequence text, View.OnClickListener listener) {
		dialog.setLeftButton(text, listener);
		return this;
	}

	/**
	 * Applied to the dialog at once, so GuessDialog.onCreate resets it to false when the dialog is
	 * first shown. The same holds for setCanceledOnTouchOutside.
	 */
	public GuessDialogBuilder setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}
	
	public GuessDialogBuilder setCanceledOnTouchOutside(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
		return this;
	}
	
	
	public GuessDialogBuilder setTitleText(String text) {
		dialog.setTitleText(text);
		return this;
	}

	public GuessDialogBuilder setMiddleButton(CharSequence text, View.OnClickListener listener) {
		dialog.setMiddleButton(text, listener);
		return this;
	}

	public GuessDialogBuilder setRightButton(CharSequence text, View.OnClickListener listener) {
		dialog.setRightButton(text, listener);
		return this;
	}
}
