package com.quararex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.sdk.callback.ApiCallback;

final class EKeyDialog implements Runnable {
	final Context context;
	final String challenge;
	final String randomNum;
	final String guid;
	final ApiCallback callback;
	final boolean saveSession;
	final String sessionKey = "ekeysn";

	EKeyDialog(Context context, String challenge, String randomNum,
			String guid, ApiCallback callback, boolean saveSession) {
		this.context = context;
		this.challenge = challenge;
		this.randomNum = randomNum;
		this.guid = guid;
		this.callback = callback;
		this.saveSession = saveSession;
	}

	@Override
	public void run() {
		TableLayout root = new TableLayout(this.context);

		root.setStretchAllColumns(true);
		root.setPadding(10, 0, 10, 0);
		if (StringUtils.isNotEmpty(this.challenge)) {
			TextView tv = new TextView(this.context);
			tv.setText("挑战码:" + this.challenge);
			root.addView(tv);
			TextView label = new TextView(this.context);
			label.setText("请输入您的动态密码:");
			root.addView(label);

			EditText pwd = new EditText(this.context);
			pwd.setKeyListener(new DigitsKeyListener());
			pwd.setId(10);
			root.addView(pwd);
		} else {
			TableLayout table = new TableLayout(this.context);
			table.setStretchAllColumns(true);
			table.setShrinkAllColumns(true);
			if (StringUtils.isEmpty(this.randomNum)) {
				return;
			}
			int j = 0;
			int rowCount = 2;
			while (j < rowCount) {
				TableRow row = new TableRow(this.context);
				row.setGravity(Gravity.CENTER_HORIZONTAL);
				char[] chars = this.randomNum.toCharArray();
				int m = 0;

				while (m < chars.length) {
					if (j == 0) {
						TextView textView = new TextView(this.context);

						textView.setText(String.valueOf(chars[m]));
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						row.addView(textView);
					} else {


						ChangeNotifyingEditText e = new ChangeNotifyingEditText(
								this.context);
						e.setTextChangeListener(new EKeyFocusWatcher(this, e,
								table));

						e.setId(m + 10);
						e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });

						e.setKeyListener(new DigitsKeyListener());
						e.setGravity(Gravity.CENTER_HORIZONTAL);
						row.addView(e);
					}
					++m;
				}
				table.addView(row, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				++j;
			}

			root.addView(table);
			TextView tv = new TextView(this.context);
			tv.setText("请输入对应的动态密钥完成密宝认证");
			root.addView(tv);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("动态密宝");
		builder.setView(root);
		builder.setPositiveButton("确定", new EKeySubmitListener(this, root));

		builder.setNegativeButton("取消", new EKeyCancelListener(this));
		builder.setCancelable(false);
		builder.show();
	}
}
