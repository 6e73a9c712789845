/*
 * Stand-in for the hdimage library (xyz.zpayh:hdimageview), which no registry here serves: only
 * what the app calls.
 */
package xyz.zpayh.hdimage;

import android.net.Uri;

public class ImageSourceBuilder {
    private Uri uri;
    private ImageSourceLoadListener listener;

    public static ImageSourceBuilder newBuilder() {
        return new ImageSourceBuilder();
    }

    public ImageSourceBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageSourceBuilder setImageSourceLoadListener(ImageSourceLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageSource build() {
        return new ImageSource(uri, listener);
    }
}
