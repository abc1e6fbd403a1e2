/*
 * Supplies the three rows of the image-type choice list in ChooseTypeDialog, pairing each title
 * with the icon at the same index. Each row reads its left padding from ChooseTypeDialog.padding,
 * so the dialog must set that value before the list builds any views.
 */
package com.quararex.guess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ChooseTypeAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	static final String[] titles = new String[]{"猜在哪里？", "猜是什么？", "猜价格？"};
	static final int[] icons = new int[]{R.drawable.ic_where, R.drawable.ic_what, R.drawable.ic_price};
	
	ChooseTypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override public int getCount() {
		// Fixed at three to match the titles and icons arrays, so adding a row to either means
		// changing this too.
		return 3;
	}

	@Override public Object getItem(int position) {
		return titles[position];
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.dialog_list_item, parent, false);
		TextView text = (TextView) v;
		text.setText(titles[position]);
		text.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		
		// Only the last row gets the bottom background. For example, position 2 of 3 is the bottom
		// row, while 0 and 1 are center rows.
		if (position == titles.length-1){
			text.setBackgroundResource(R.drawable.selector_list_item_bottom);
		}else {
			text.setBackgroundResource(R.drawable.selector_list_item_center);
		}
		text.setPadding(ChooseTypeDialog.padding, 0, 0, 0);
		return text;
	}

}
