/*
 * Maps an integer position to an image URL, returned as Object.
 */
package com.quararex.guess.bitmap;

public interface ImageUrlProvider {

	/**
	 * Callers must check or cast the result's runtime type.
	 */
	Object getImageUrl(int position);

}
