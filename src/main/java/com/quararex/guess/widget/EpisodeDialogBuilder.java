/*
 * A fluent wrapper that creates one EpisodeDialog up front and forwards each setter call to it.
 * Each setter returns the builder so calls can be chained. build hands back that same dialog
 * instance.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.view.View;

public class EpisodeDialogBuilder {

	private final EpisodeDialog dialog;
	
	public EpisodeDialogBuilder(Context context) {
		dialog = new EpisodeDialog(context);
	}
	
	public EpisodeDialogBuilder setLeftButton(CharSequence text,
			View.OnClickListener onClickListener) {
		dialog.setLeftButton(text, onClickListener);
		return this;
	}

	public EpisodeDialogBuilder setTitleText(final String title) {
		dialog.setTitleText(title);
		return this;
	}

	/**
	 * EpisodeDialog.onCreate later forces both cancel flags to false, so values set here and in
	 * setCanceledOnTouchOutside are overwritten once the dialog is created.
	 */
	public EpisodeDialogBuilder setCancelable(final boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public EpisodeDialogBuilder setRightButton(CharSequence text,
			View.OnClickListener onClickListener) {
		dialog.setRightButton(text, onClickListener);
		return this;
	}

	public EpisodeDialogBuilder setLeftCountText(final String leftCountText) {
		dialog.setLeftCountText(leftCountText);
		return this;
	}

	public EpisodeDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public EpisodeDialogBuilder setContentText(String content) {
		dialog.setContentText(content);
		return this;
	}

	public EpisodeDialogBuilder setLeftEnabled(boolean b) {
		dialog.setLeftEnabled(b);
		return this;
	}

	public EpisodeDialogBuilder setRuleText(String string) {
		dialog.setRuleText(string);
		return this;
	}

	/**
	 * Returns the single dialog built in the constructor rather than a new one, so setters called
	 * after build still change this same dialog.
	 */
	public EpisodeDialog build() {
		return dialog;
	}

}
