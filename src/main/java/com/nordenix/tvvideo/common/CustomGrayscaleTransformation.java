/*
 * A Glide bitmap transformation that redraws a picture through a saturation colour matrix into a
 * bitmap borrowed from Glide's pool. equals, hashCode and updateDiskCacheKey all combine a fixed
 * ID with the saturation, so Glide's memory and disk caches keep one entry per saturation value.
 */
package com.nordenix.tvvideo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Grays a picture out by lowering its saturation: 0 gives plain gray, 1 leaves the colours as
 * they are.
 */
public class CustomGrayscaleTransformation extends BitmapTransformation {
    /**
     * The ID is part of both the hash and the disk key, so changing it makes results cached under
     * the old key unreachable.
     */
    private static final String ID = "com.nordenix.tvvideo.common.CustomGrayscaleTransformation";

    private float saturation;

    /**
     * The context is not needed by Glide 4's transformations; it is kept for the callers' form.
     */
    public CustomGrayscaleTransformation(Context context, float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig returns null for bitmaps whose format has no public config. ARGB_8888 is then
        // used so the pool is asked for a usable config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The target has the source's own width and height, so the drawing below needs no scaling.
        Bitmap bitmap = pool.get(width, height, config);
        ColorMatrix colorMatrix = new ColorMatrix();
        // 0 maps every pixel to its luminance, 1 is the identity, and a value between them blends:
        // 0.5 keeps half the colour.
        colorMatrix.setSaturation(saturation);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Drawn at the origin without a matrix, since source and target have equal sizes.
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    // Glide caches transformed pictures by these, so two filters with the same saturation share
    // their cache entries.
    @Override
    public boolean equals(Object o) {
        return o instanceof CustomGrayscaleTransformation && ((CustomGrayscaleTransformation) o).saturation == saturation;
    }

    @Override
    public int hashCode() {
        // floatToIntBits adds the float's raw bits: saturation 0 adds 0 to the ID's hash, while
        // 0.5 adds a different integer.
        return ID.hashCode() + Float.floatToIntBits(saturation);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The saturation goes into the digest as its four bytes in ByteBuffer's default big-endian
        // order, after the ID's bytes.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(saturation).array());
    }
}
