/*
 * Wraps one Uri as an ImageSource: it opens a read-only descriptor for the Uri, decodes it through
 * BitmapDecoder at a requested size, and can rotate the result by an angle read once when the
 * object is built. Decoding failures are logged and returned as a null bitmap instead of being
 * thrown.
 */
package com.quararex.guess.support.camera.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.quararex.guess.support.camera.BitmapDecoder;
import com.quararex.guess.support.camera.ImageManager;

import java.io.File;
import java.io.FileNotFoundException;

class UriImage implements ImageSource {
    private final ContentResolver resolver;
    private final Uri uri;
    private final ImageContainer container;

    UriImage(ImageContainer container, ContentResolver contentResolver, Uri uri) {
        this.container = container;
        this.resolver = contentResolver;
        this.uri = uri;
        // The rotation is looked up once from the Uri's path and reused by every later decode.
        this.rotation = ImageManager.getRotation(uri.getPath());
    }

    private int rotation;

    /**
     * A "file" Uri is opened straight from its path, and any other scheme goes through the
     * ContentResolver. Both are read-only, and a missing file yields null rather than an
     * exception.
     */
    private ParcelFileDescriptor openFileDescriptor() {
        ParcelFileDescriptor fileDescriptor = null;
        try {
            if (this.uri.getScheme().equals("file")) {
                fileDescriptor = ParcelFileDescriptor.open(new File(this.uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                fileDescriptor = resolver.openFileDescriptor(this.uri, "r");
            }
        } catch (FileNotFoundException e) {
            // leave the descriptor null
        }
        return fileDescriptor;
    }

    @Override
    public String getFilePath() {
        return this.uri.getPath();
    }

    @Override
    public String getUriString() {
        return this.uri.toString();
    }

    @Override
    public Bitmap decodeBitmap(int targetSize, int maxSamplePixels) {
        return decodeBitmap(targetSize, maxSamplePixels, true, false);
    }

    public Bitmap decodeBitmap(int targetSize, int maxSamplePixels, boolean rotate) {
        return decodeBitmap(targetSize, maxSamplePixels, rotate, false);
    }

    /**
     * Any exception from opening, decoding or rotating is caught and logged, so callers get null
     * on failure. Rotation is applied only when asked for and when the stored angle is non-zero.
     */
    public Bitmap decodeBitmap(int targetSize, int maxSamplePixels, boolean rotate, boolean preferQuality) {
        Bitmap bm = null;
        try {
            bm = BitmapDecoder.decode(targetSize, maxSamplePixels, openFileDescriptor(), preferQuality);
            if (rotate && rotation != 0) {
                bm = BitmapDecoder.rotate(bm, rotation);
            }
        } catch (Exception e) {
            Log.e("UriImage", "got exception decoding bitmap ", e);
            return null;
        }
        return bm;
    }

    @Override
    public Bitmap decodeThumbnail(boolean rotate) {
        // Thumbnails use a fixed target size and pixel limit, and do not prefer quality.
        return decodeBitmap(320, 196608, rotate);
    }

    @Override
    public long getDateTaken() {
        return 0;
    }

    @Override
    public int getOrientation() {
        return 0;
    }

}
