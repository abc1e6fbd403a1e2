/*
 * Shows a title-less dialog that lists the three guess types under a non-selectable header holding
 * a camera/album radio group. The starting source is 0 for camera and anything else for album.
 * onCreate reads that value and the item listener, so the caller must set both before the first
 * show.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ChooseTypeDialog extends Dialog {

	private RadioGroup radioGroup;
	private int imageSource;
	AdapterView.OnItemClickListener itemClickListener;
	
	public ChooseTypeDialog(Context context, int defaultSource) {
		super(context);
		this.imageSource = defaultSource;
	}

	/**
	 * Reads the live radio state, so it only works after onCreate has created radioGroup.
	 */
	public int getSelectedSource() {
		if (radioGroup.getCheckedRadioButtonId() == R.id.radio_camera) {
			return 0;
		}else {
			return 1;
		}
	} 
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_type);
        // Stored statically before the adapter exists, so that ChooseTypeAdapter.getView can read
        // it.
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_choose_type_padding);
        ListView list = (ListView) findViewById(R.id.list);
        final ChooseTypeAdapter adapter = new ChooseTypeAdapter(getContext());
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.dialog_choose_type_album, list, false);
        radioGroup = (RadioGroup) v.findViewById(R.id.radio_type);
        // The listener is attached before the default button is checked. Checking that button
        // below therefore already fires the listener and saves the starting source.
        radioGroup.setOnCheckedChangeListener(new ChooseTypeCheckListener(this));
        RadioButton cb = (RadioButton) v.findViewById(
        		(imageSource == 0) ? R.id.radio_camera : R.id.radio_album);
        cb.setChecked(true);
        list.addHeaderView(v, null, false);
		list.setAdapter(adapter);
		// Positions passed to this listener count the header, so the first type row arrives as
		// position 1.
		list.setOnItemClickListener(itemClickListener);
	}

	static int padding;
}
