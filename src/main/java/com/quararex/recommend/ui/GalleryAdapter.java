/*
 * Supplies screenshot views for a Gallery from an array of relative image paths. Each getView call
 * builds a new ImageView and ignores convertView. It loads the picture from a fixed host prefix,
 * caching it in the recommend image directory. The view is stretched to fill a box 140
 * density-independent units wide and the gallery's full height.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quararex.recommend.image.ImageLoader;
import com.quararex.recommend.download.RecommendPaths;

class GalleryAdapter extends BaseAdapter {
	final AppDetailActivity activity;
	/**
	 * Width in density-independent units, converted to pixels in getView.
	 */
	private final int itemWidth = 140;

	private Context context;
	private String[] imageUrls;
	private float density;

	GalleryAdapter(AppDetailActivity activity, Context context, String[] imageUrls) {
		this.activity = activity;
		this.context = context;
		this.imageUrls = imageUrls;
		// Screen density is read once here, so the context must be non-null at construction.
		this.density = this.context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getCount() {
		// The array must be non-null, or the count call throws.
		return this.imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return this.imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(this.context);
		String pictureUrl = imageUrls[position];
		if(pictureUrl != null && !"".equals(pictureUrl)) {
			// The stored path is appended directly to the host, so it must carry its own leading
			// slash.
			ImageLoader.display(this.context, imageView, "http://res.m.appstore.example"+pictureUrl, 
				RecommendPaths.getImageDir());
		} else {
			// A null or empty path leaves a blank view rather than a stale image.
			imageView.setImageDrawable(null);
		}
		
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// For example, density 1.5 gives 140 × 1.5 = 210 px and density 2.0 gives 280 px; the cast
		// truncates any fraction.
		int width = (int)(this.itemWidth * this.density);

		Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(width, Gallery.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}
}
