/*
 * Retained progress dialog that can be tied to an AsyncTask. Dismissing it cancels the task, and a
 * user cancel first runs an optional callback. The show factories store type, and in one overload
 * cancelable, in the arguments, which onCreate reads back.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class GuessProgressDialog extends DialogFragment {
	private ProgressDialogView dialog;
	public Runnable cancelCallback;
	/**
	 * Set after show() has been called. onDismiss cancels it with cancel(false), which does not
	 * interrupt a running task.
	 */
	private AsyncTask<?, ?, ?> task;
	int type;
	/**
	 * Defaults to true when the arguments carry no cancelable flag, as with the first two show
	 * overloads.
	 */
	boolean cancelable;

	public static GuessProgressDialog show(FragmentManager fragmentManager,
			int type) {
		GuessProgressDialog dialog = new GuessProgressDialog();
		Bundle arg = new Bundle();
		arg.putInt("type", type);
		dialog.setArguments(arg);
		dialog.show(fragmentManager, "GuessProgressDialog");
		return dialog;
	}

	public static GuessProgressDialog show(FragmentManager fragmentManager,
			int type, AsyncTask<?, ?, ?> task) {
		GuessProgressDialog dialog = show(fragmentManager, type);
		dialog.task = task;
		return dialog;
	}
	
	public static GuessProgressDialog show(FragmentManager fragmentManager,
			int type, AsyncTask<?, ?, ?> task, boolean cancelable) {
		GuessProgressDialog dialog = new GuessProgressDialog();
		Bundle arg = new Bundle();
		arg.putInt("type", type);
		arg.putBoolean("cancelable", cancelable);
		dialog.setArguments(arg);
		dialog.show(fragmentManager, "GuessProgressDialog");
		dialog.task = task;
		return dialog;
	}

	public void setCancelCallback(Runnable callback) {
		this.cancelCallback = callback;
	}

	@Override
	public void dismiss() {
		// Dismisses when no dialog has been built yet or when it is still showing. Any exception
		// thrown while dismissing is ignored.
		if (dialog == null || dialog.isShowing()) {
			try {
				super.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel is followed by dismissal, so onDismiss still cancels task after this callback
		// runs.
		super.onCancel(dialog);
		if (cancelCallback != null) {
			cancelCallback.run();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		cancelable = getArguments().getBoolean("cancelable", true);
		// Retained across configuration changes, so task and cancelCallback stay in place.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new ProgressDialogView(this, this.getActivity());
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (task != null) {
			task.cancel(false);
		}
	}

}
