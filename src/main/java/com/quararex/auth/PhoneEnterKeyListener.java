package com.quararex.auth;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

class PhoneEnterKeyListener implements View.OnKeyListener {
	PhoneEnterKeyListener(MobileLoginUI outer, EditText input, TableLayout layout) {
		super();
		this.outer = outer;
		this.input = input;
		this.layout = layout;
	}

	final MobileLoginUI outer;
	final EditText input;
	final TableLayout layout;

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String code = input.getText().toString().trim();
			if (!StringUtils.isEmpty(code)) {
				input.setText("");
				layout.findViewById(101).requestFocus();
			}
			return true;
		}
		return false;
	}
}
