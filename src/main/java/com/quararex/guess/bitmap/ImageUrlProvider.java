package com.quararex.guess.bitmap;

public interface ImageUrlProvider {

	Object getItem2(int position);

}
