package com.quararex.auth;

import android.view.View;
import android.widget.TableLayout;

/** 安全卡的一格填满两位数字后, 焦点移到下一格 */
class SecurityCodeFocusWatcher implements TextChangeListener {
	final SecurityCodeDialog owner;
	final ChangeNotifyingEditText field;
	final TableLayout layout;

	SecurityCodeFocusWatcher(SecurityCodeDialog owner, ChangeNotifyingEditText field, TableLayout layout) {
		this.owner = owner;
		this.field = field;
		this.layout = layout;
	}

	public void execute() {
		if (field.getText().length() >= 2) {
			View next = layout.findViewById(field.getId() + 1);
			if (next != null) {
				next.requestFocus();
			}
		}
	}
}
