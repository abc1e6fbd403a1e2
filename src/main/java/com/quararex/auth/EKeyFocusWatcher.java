package com.quararex.auth;

import android.view.View;
import android.widget.TableLayout;

/** 动态密宝的一格填了数字后, 焦点移到下一格 */
class EKeyFocusWatcher implements TextChangeListener {
	final EKeyDialog owner;
	final ChangeNotifyingEditText field;
	final TableLayout layout;

	EKeyFocusWatcher(EKeyDialog owner, ChangeNotifyingEditText field, TableLayout layout) {
		this.owner = owner;
		this.field = field;
		this.layout = layout;
	}

	public void execute() {
		if (field.getText().length() >= 1) {
			View next = layout.findViewById(field.getId() + 1);
			if (next != null) {
				next.requestFocus();
			}
		}
	}
}
