package com.quararex.auth;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

public class ChangeNotifyingEditText extends EditText {
    private TextChangeListener textChangeListener = null;
    private String lastText;

    public ChangeNotifyingEditText(Context context) {
        super(context);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.textChangeListener == null)
            return;
        if (getText().toString().equals(lastText))
            return;
        lastText = getText().toString();
        this.textChangeListener.execute();
    }
}
