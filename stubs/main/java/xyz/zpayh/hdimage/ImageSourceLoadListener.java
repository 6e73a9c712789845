/*
 * Stand-in for the hdimage library (xyz.zpayh:hdimageview), which no registry here serves: only
 * what the app calls.
 */
package xyz.zpayh.hdimage;

import android.net.Uri;

/**
 * Told on the main thread when HDImageView has decoded and shown a source.
 */
public interface ImageSourceLoadListener {
    void loadSuccess(Uri uri, ImageSizeOptions imageSizeOptions);
}
