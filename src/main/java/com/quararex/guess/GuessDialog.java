/*
 * Builds a title-less dialog on a transparent background, with a title, an optional custom content
 * view and up to three buttons. Callers fill the fields through the setters, usually via
 * GuessDialogBuilder, before the first show. onCreate copies the fields into the layout once, so
 * setter calls made after that change nothing on screen.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GuessDialog extends Dialog {
	private View customView;
	private CharSequence title;
	private CharSequence leftText;
	private CharSequence rightText;
	private CharSequence middleText;
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;
	private View.OnClickListener middleListener;
	
	public GuessDialog(Context context) {
		super(context);
	}
	
	public void setCustomView(View v) {
		this.customView = v;
	}
	
	public void setTitleText(CharSequence text) {
		this.title = text;
	}
	
	public void setLeftButton(CharSequence text, View.OnClickListener listener) {
		this.leftText = text;
		this.leftListener = listener;
	}

	public void setRightButton(CharSequence text, View.OnClickListener listener) {
		this.rightText = text;
		this.rightListener = listener;
	}

	public void setMiddleButton(CharSequence text, View.OnClickListener listener) {
		this.middleText = text;
		this.middleListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_guess);
        
        FrameLayout container = (FrameLayout) findViewById(R.id.content);
        // A null view leaves the content container empty.
        if (customView != null) {
        	container.addView(customView);
        }
        ((TextView)findViewById(R.id.text_title)).setText(title);
        
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        Button btnRight = (Button) findViewById(R.id.btn_right);
        Button btnMiddle = (Button) findViewById(R.id.btn_middle);
        // a middle button replaces the right one
        if (!TextUtils.isEmpty(middleText)){
        	btnMiddle.setText(middleText);
        	btnMiddle.setOnClickListener(middleListener);
        	btnLeft.setText(leftText);
        	btnLeft.setOnClickListener(leftListener);
        	btnLeft.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        	btnRight.setVisibility(View.GONE);
        	btnMiddle.setVisibility(View.VISIBLE);
        }else {
        	// Here the left and right buttons keep the visibility the layout gives them, even when
        	// their text is empty.
        	btnMiddle.setVisibility(View.GONE);
        	btnLeft.setText(leftText);
        	btnLeft.setOnClickListener(leftListener);
            btnRight.setText(rightText);
            btnRight.setOnClickListener(rightListener);
        }
        // Because this runs at first show, it overrides any earlier setCancelable or
        // setCanceledOnTouchOutside call, including calls made through GuessDialogBuilder.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
	}
}
