/*
 * Stand-in for the hdimage library (xyz.zpayh:hdimageview), which no registry here serves: only
 * what the app calls.
 */
package xyz.zpayh.hdimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a large picture fitted to the view. The source is decoded on a thread of its own,
 * subsampled by powers of two until it fits the view (or the screen before layout), so a big
 * photo does not run out of memory.
 */
public class HDImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    // Counts the sources set; a decode whose number is no longer current is dropped.
    private int generation;

    public HDImageView(Context context) {
        this(context, null);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Decodes the whole picture once, scaled down to fit, and shows it with FIT_CENTER; there are
     * no tiles and no zoom or pan, unlike the library's view.
     */
    public void setImageSource(final ImageSource imageSource) {
        final int current = ++generation;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int maxWidth = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        final int maxHeight = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Picture width, height and the sample size used, filled in by decode.
                final int[] size = new int[3];
                final Bitmap decoded = decode(imageSource, maxWidth, maxHeight, size);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != generation || decoded == null) {
                            return;
                        }
                        showBitmap(decoded);
                        if (imageSource.listener != null) {
                            imageSource.listener.loadSuccess(imageSource.uri, new ImageSizeOptions(size[0], size[1], size[2]));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Frees the shown picture; a decode still running is dropped.
     */
    public void recycle() {
        generation++;
        showBitmap(null);
    }

    private void showBitmap(Bitmap newBitmap) {
        setImageBitmap(newBitmap);
        if (bitmap != null && bitmap != newBitmap) {
            bitmap.recycle();
        }
        bitmap = newBitmap;
    }

    /**
     * Reads the bounds first, then decodes with the smallest power-of-two sample size that fits
     * maxWidth x maxHeight. Null when the source can't be read or decoded.
     */
    private Bitmap decode(ImageSource imageSource, int maxWidth, int maxHeight, int[] size) {
        if (imageSource.uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(imageSource.uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
                sampleSize *= 2;
            }
            size[0] = options.outWidth;
            size[1] = options.outHeight;
            size[2] = sampleSize;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = getContext().getContentResolver().openInputStream(imageSource.uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
