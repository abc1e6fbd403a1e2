/*
 * Shows an update-required alert whose message comes from the fragment arguments. Pressing its
 * only button starts the update through UpdateHelper.
 */
package com.quararex.guess;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.util.UpdateHelper;

public final class ForceUpdateDialog extends DialogFragment implements Dialog.OnClickListener {
	private String updateText;
	/**
	 * The public no-argument constructor lets the framework recreate the fragment. The text
	 * travels in the arguments so that it survives that recreation.
	 */
	public ForceUpdateDialog() {}
	
	public static ForceUpdateDialog newInstance(String text) {
		ForceUpdateDialog dialog = new ForceUpdateDialog();
		Bundle args = new Bundle();
		args.putString("update_text", text);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateHelper.startUpdate(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateDialog, so updateText is already set when the message is built.
		this.updateText = getArguments().getString("update_text");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.force_update);
		builder.setPositiveButton("更新", this);
		builder.setMessage(updateText);
		return builder.create();
	}
}
