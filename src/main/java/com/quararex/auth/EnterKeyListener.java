/*
 * Key listener for the code input: on Enter it clears a non-blank entry and moves focus to the
 * view with ID 111 inside the table.
 */
package com.quararex.auth;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

class EnterKeyListener implements View.OnKeyListener {
    final LoginUi callback;
    final EditText codeInput;
    final TableLayout table;

    EnterKeyListener(final LoginUi callback, final EditText codeInput, final TableLayout table) {
        this.callback = callback;
        this.codeInput = codeInput;
        this.table = table;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        boolean handled;
        // Every Enter event is consumed, even with blank or whitespace-only input, so Enter never
        // reaches other handlers; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!StringUtils.isEmpty(this.codeInput.getText().toString().trim())) {
                this.codeInput.setText("");
                this.table.findViewById(111).requestFocus();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
