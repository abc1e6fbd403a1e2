package com.quararex.recommend.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Sets the bitmap carried by a message to the image view.
 */
final class ImageViewHandler extends Handler {
	
	final ImageView imageView;
	
	ImageViewHandler(ImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bitmap bitmap = (Bitmap) msg.obj;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			super.handleMessage(msg);
		}
	}
	
}
