/*
 * A non-cancelable dialog with a title, a count line, content text, rule text and either a
 * left/right button pair or a single middle button. Every setter only stores a value in a field.
 * onCreate copies the stored values into the inflated layout when the dialog is first created, so
 * all setters must be called before the dialog is shown. Values set after that point do not reach
 * the views.
 */
package com.quararex.guess.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.guess.R;

public class EpisodeDialog extends Dialog {
    private CharSequence titleText;
    private CharSequence leftButtonText;
    private CharSequence rightButtonText;
    private CharSequence contentText;
    private CharSequence ruleText;
    private CharSequence leftCountText;
    private CharSequence middleButtonText;
    /**
     * Defaults to false, so the left button stays disabled unless setLeftEnabled(true) is called
     * before the dialog is created.
     */
    private boolean leftEnabled;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener middleListener;

    public EpisodeDialog(Context context) {
        super(context);
    }

    public void setTitleText(CharSequence title) {
        this.titleText = title;
    }

    public void setLeftButton(CharSequence text, View.OnClickListener onClickListener) {
        this.leftButtonText = text;
        this.leftListener = onClickListener;
    }

    public void setLeftEnabled(boolean b) {
        this.leftEnabled = b;
    }

    public void setLeftCountText(CharSequence text) {
        this.leftCountText = text;
    }

    public void setRightButton(CharSequence text, View.OnClickListener onClickListener) {
        this.rightButtonText = text;
        this.rightListener = onClickListener;
    }

    public void setContentText(CharSequence text) {
        contentText = text;
    }

    public void setRuleText(CharSequence text) {
        ruleText = text;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background is visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_episode);
        ((TextView) findViewById(R.id.text_title)).setText(titleText);
        ((TextView) findViewById(R.id.text_left_count)).setText(leftCountText);
        ((TextView) findViewById(R.id.text_content)).setText(contentText);
        ((TextView) findViewById(R.id.text_rule)).setText(ruleText);
        Button leftBtn = (Button) findViewById(R.id.btn_left);
        Button rightBtn = (Button) findViewById(R.id.btn_right);
        Button middleBtn = (Button) findViewById(R.id.btn_middle);

        // A non-empty middle label wins: the pair is hidden and only the middle button is shown.
        // Otherwise the middle button is hidden and the pair keeps its layout visibility.
        if (!TextUtils.isEmpty(middleButtonText)) {
            middleBtn.setText(middleButtonText);
            middleBtn.setOnClickListener(middleListener);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            middleBtn.setVisibility(View.VISIBLE);
        } else {
            middleBtn.setVisibility(View.GONE);
            leftBtn.setText(leftButtonText);
            leftBtn.setOnClickListener(leftListener);
            rightBtn.setText(rightButtonText);
            rightBtn.setOnClickListener(rightListener);
        }
        // Applied in both branches, including when the left button is hidden.
        leftBtn.setEnabled(leftEnabled);
        // This runs after any builder calls, so the dialog always ends up non-cancelable by back
        // press or outside touch, whatever setCancelable or setCanceledOnTouchOutside values were
        // set earlier.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
