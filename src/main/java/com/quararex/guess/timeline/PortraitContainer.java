/*
 * Lays out avatar views in one horizontal row with equal spacing, each centred vertically. Each
 * view is tagged and stored under a position so it can be removed by that position. A click
 * removes a positioned view and passes the position to the listener. setImageDownloader must be
 * called before any portrait is added.
 */
package com.quararex.guess.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quararex.guess.R;
import com.quararex.guess.network.User;
import com.quararex.guess.util.ImageLoader;

import java.util.List;

public class PortraitContainer extends ViewGroup implements View.OnClickListener {
	// 相邻Portrait之间的距离
	private int spacing = 10;
	private ImageLoader imageDownloader;
	private OnPortraitClickListener onPortraitClickListener;

	private SparseArray<View> views = new SparseArray<View>(20);

	public PortraitContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Spacing becomes 5 dp in pixels, replacing the initial 10; e.g. density 2 gives 10 px.
		spacing = (int) (density * 5);
	}

	public void removePortraitAt(int pos) {
		View view = views.get(pos);
		if (null != view) {
			removeView(view);
		}
	}

	public void addPortrait(User user, int pos) {
		
		View child = LayoutInflater.from(this.getContext()).inflate(
				R.layout.list_item_portrait, this, false);
		addView(child);
		Animation animation = AnimationUtils.loadAnimation(this.getContext(),
				android.R.anim.fade_in);
		child.startAnimation(animation);
		child.setOnClickListener(this);
		imageDownloader.loadAvatar(user.avatarUrl,
				(ImageView) child.findViewById(R.id.image), user.isMale());
		// A position of -1, as used by setupPortraits, means the view is not removed on click, but
		// the listener still receives -1.
		child.setTag(pos);
		views.append(pos, child);
	}

	/**
	 * users and pos are parallel lists, so pos needs at least as many entries as users. A null or
	 * empty users list keeps the current portraits.
	 */
	public void setPortraits(List<User> users, List<Integer> pos) {
		if (null == users || users.size() == 0)
			return;
		removeAllViews();
		views.clear();
		for (int i = 0, length = users.size(); i < length; i++) {
			addPortrait(users.get(i), pos.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		Log.d("guess", "position:" + pos);
		if (pos >= 0)
			removePortraitAt(pos);
		if (null != onPortraitClickListener)
			onPortraitClickListener.onClick(pos);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = spacing;
		int count = getChildCount();
		int h = getMeasuredHeight();
		// Each child starts one spacing past the previous one and is centred vertically; e.g. a
		// 100 px tall container and a 60 px child give top 20.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int hh = child.getMeasuredHeight();
			int top = (h - hh) / 2;
			child.layout(left, top, left + w, top + hh);
			left += spacing + w;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		int count = getChildCount();
		int width = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			if (maxHeight < child.getMeasuredHeight())
				maxHeight = child.getMeasuredHeight();
			width += child.getMeasuredWidth();
		}
		// One spacing goes before each child and one after the last: three 40 px children with
		// spacing 10 give 120 + 40 = 160. Height is the tallest child unless the spec is exact,
		// and the width spec is ignored.
		width = width + (count + 1) * spacing;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, maxHeight);
	}

	public void setImageDownloader(ImageLoader downloader) {
		imageDownloader = downloader;
	}

	public void setOnPortraitClickListener(OnPortraitClickListener listener) {
		onPortraitClickListener = listener;
	}

	public void setupPortraits(List<User> users) {
		if (null == users || users.size() == 0)
			return;
		removeAllViews();
		views.clear();
		for (User user : users) {
			addPortrait(user, -1);
		}
	}
}
