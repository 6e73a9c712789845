/*
 * LRU bitmap cache whose size is the sum of the bitmaps' byte counts. For example, a 100x100
 * ARGB_8888 bitmap counts 400 x 100 = 40000.
 */
package com.nordenix.library.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存，容量按字节计算
 */
public class ImageLruCache extends LruCache<String, Bitmap> {

    /**
     * @param maxBytes 最多缓存的图片字节数
     */
    public ImageLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
