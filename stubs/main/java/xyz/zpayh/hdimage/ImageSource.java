/*
 * Stand-in for the hdimage library (xyz.zpayh:hdimageview), which no registry here serves: only
 * what the app calls.
 */
package xyz.zpayh.hdimage;

import android.net.Uri;

/**
 * A picture to show in HDImageView: its uri (file:// or content://) and who to tell when it is
 * shown. Made by ImageSourceBuilder.
 */
public class ImageSource {
    final Uri uri;
    final ImageSourceLoadListener listener;

    ImageSource(Uri uri, ImageSourceLoadListener listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
