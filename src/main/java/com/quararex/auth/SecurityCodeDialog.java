/*
 * When run, builds and shows a dialog asking for security-card digits. The dialog holds a two-row
 * table: one row of labels, and one row with a numeric field per label, prefilled from values
 * where an entry exists. Each field gets a SecurityCodeFocusWatcher tied to the table. The OK
 * button hands the table to SecurityCodeSubmitListener, and the cancel button goes to
 * CancelClickListener, which reports through callback.
 */
package com.quararex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.sdk.callback.ApiCallback;

final class SecurityCodeDialog implements Runnable {
	final boolean saveSession;
	final Context context;
	/**
	 * Read by CancelClickListener to report cancellation.
	 */
	final ApiCallback callback;
	final String guid;
	final String[] labels;
	final String[] values;

	SecurityCodeDialog(Context context, String[] labels, String[] values,
			String guid, ApiCallback callback, boolean saveSession) {
		this.context = context;
		this.labels = labels;
		this.values = values;
		this.guid = guid;
		this.callback = callback;
		this.saveSession = saveSession;
	}

	public void run() {
		TableLayout _boardLayout = new TableLayout(this.context);

		_boardLayout.setStretchAllColumns(true);
		_boardLayout.setPadding(10, 0, 10, 0);

		// Row 0 holds the labels and row 1 the inputs; both rows have labels.length cells, so the
		// columns line up.
		for (int i = 0; i < 2; i++) {
			TableRow row = new TableRow(this.context);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int j = 0; j < this.labels.length; j++) {
				if (i == 0) {
					TextView label = new TextView(this.context);
					label.setText(this.labels[j]);
					label.setGravity(Gravity.CENTER_HORIZONTAL);
					row.addView(label);
				} else {
					ChangeNotifyingEditText et1 = new ChangeNotifyingEditText(
							this.context);
					SecurityCodeFocusWatcher watcher = new SecurityCodeFocusWatcher(
							this, et1, _boardLayout);

					et1.setTextChangeListener(watcher);
					// Field ids are index + 10; for example, the third field (j = 2) gets id 12.
					et1.setId(j + 10);

					// values may be null or shorter than labels; a missing or empty entry leaves
					// its field blank.
					if (values != null && values.length > j
							&& StringUtils.isNotEmpty(values[j])) {
						et1.getText().append(values[j]);
					}
					// Each field takes at most two characters, and DigitsKeyListener limits them
					// to digits.
					et1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							2) });
					et1.setKeyListener(new DigitsKeyListener());
					et1.setGravity(Gravity.CENTER_HORIZONTAL);
					row.addView(et1);
				}
			}
			_boardLayout.addView(row, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("请输入安全卡以下位置数字");

		builder.setView(_boardLayout);

		builder.setPositiveButton("确定", new SecurityCodeSubmitListener(this, _boardLayout));

		builder.setNegativeButton("取消", new CancelClickListener(this));

		// The back key cannot dismiss the dialog, so it closes only through its buttons.
		builder.setCancelable(false);

		builder.show();
	}
}
