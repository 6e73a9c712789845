/*
 * Decodes a source of type T into an Android Bitmap at a given size and Glide DecodeFormat.
 */
package com.nordenix.image.yhloader.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;

public interface BitmapDecoder<T>
{
    Bitmap decode(T source, int width, int height, DecodeFormat format);
    String getId();
}
