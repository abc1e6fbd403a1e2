/*
 * Supplies the fixed list of report reasons to a list view, one text row per reason. The last row
 * gets a bottom background and the others a center one.
 */
package com.quararex.guess.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.guess.R;

final class ReportAdapter extends BaseAdapter {

	/**
	 * Order matters: getView gives the last entry the bottom-row background.
	 */
	static final String[] reportReasons = { "政治或色情等非法内容", "题目答案不合理",
			"题目质量太差", "输入其他原因" };
	Context context;
	LayoutInflater inflater;

	ReportAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return reportReasons.length;
	}

	@Override
	public Object getItem(int position) {
		return reportReasons[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids equal the array indices, so a click's id can be used directly as the reason index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a new row.
		TextView view = (TextView) inflater.inflate(R.layout.list_item_report,
				parent, false);
		view.setText(reportReasons[position]);
		if (position == reportReasons.length - 1) {
			view.setBackgroundResource(R.drawable.selector_list_item_bottom);
		} else
			view.setBackgroundResource(R.drawable.selector_list_item_center);
		// The left padding comes from the static ReportOptionsDialog.itemPadding.
		view.setPadding(ReportOptionsDialog.itemPadding, 0, 0, 0);
		return view;
	}

}
