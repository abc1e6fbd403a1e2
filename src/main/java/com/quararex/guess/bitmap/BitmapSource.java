package com.quararex.guess.bitmap;

public interface BitmapSource {

	Object getItem2(int position);

}
