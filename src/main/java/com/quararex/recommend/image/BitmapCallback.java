/*
 * Callback that receives a bitmap once a background load finishes.
 */
package com.quararex.recommend.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
	
	void onBitmapLoaded(Bitmap bitmap);
	
}
