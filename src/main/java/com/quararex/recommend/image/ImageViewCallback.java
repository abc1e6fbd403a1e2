/*
 * Forwards each loaded bitmap as a message to the given handler, so the image view is updated on
 * that handler's thread rather than the loading thread.
 */
package com.quararex.recommend.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Posts a loaded bitmap to the handler that updates the image view.
 */
final class ImageViewCallback implements BitmapCallback {
	
	final ImageView imageView;
	final Handler handler;
	
	ImageViewCallback(ImageView imageView, Handler handler) {
		this.imageView = imageView;
		this.handler = handler;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// The view is only checked for null here; the handler does the actual drawing.
		if (imageView != null && bitmap != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}
	
}
