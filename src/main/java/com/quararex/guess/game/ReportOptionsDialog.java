/*
 * Shows a title-less dialog with a transparent window background, whose list is filled by
 * ReportAdapter and passes taps to the stored listener. Set the listener before the dialog is
 * first created.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.guess.R;

public class ReportOptionsDialog extends Dialog {

	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Shared by all instances and refreshed on each onCreate; it is 0 until a dialog has been
	 * created.
	 */
	static int itemPadding;

	public ReportOptionsDialog(Context context) {
		super(context);
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come before setContentView, because Android rejects feature requests once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_report);

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ReportAdapter(getContext()));
		// The listener is read only here, so later setOnItemClickListener calls don't reach this
		// list.
		listView.setOnItemClickListener(itemClickListener);

		itemPadding = getContext().getResources().getDimensionPixelSize(
				R.dimen.dialog_item_padding);
	}

}
