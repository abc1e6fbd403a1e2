/*
 * Asks the input method service to show the soft keyboard for the comment dialog's edit field,
 * then moves the cursor to the end of any existing text.
 */
package com.quararex.guess.game;

import android.content.Context;
import android.text.Selection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//noinspection WeakerAccess
class ShowKeyboardRunnable implements Runnable {
    final CommentDialog view;
    private final EditText editText;

    ShowKeyboardRunnable(CommentDialog commentDialog, EditText editText) {
        this.view = commentDialog;
        this.editText = editText;
    }

    public void run() {
        ((InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // Setting the selection to the text length places the cursor after the last character, for
        // example at index 5 for five characters.
        Selection.setSelection(editText.getEditableText(), editText.getEditableText().length());
    }
}
