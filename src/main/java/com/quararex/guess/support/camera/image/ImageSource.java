package com.quararex.guess.support.camera.image;

import android.graphics.Bitmap;

/** A picture on the device. */
public interface ImageSource {

	String getFilePath();

	String getUriString();

	Bitmap decodeBitmap(int targetSize, int maxSamplePixels);

	Bitmap decodeThumbnail(boolean rotate);

	long getDateTaken();

	int getOrientation();
}
