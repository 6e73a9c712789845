/*
 * Holds bitmaps in an in-memory ImageLruCache behind an eagerly created singleton; empty keys and
 * null bitmaps are ignored on both put and get.
 */
package com.nordenix.db.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordenix.library.cache.ImageLruCache;

public class MemoryCache {
    private static MemoryCache ourInstance = new MemoryCache();

    public static MemoryCache getInstance() {
        return ourInstance;
    }

    private ImageLruCache lruCache;

    private MemoryCache() {
        // One eighth of the VM's maximum heap, e.g. 268435456 / 8 = 33554432 for a 256 MB limit.
        int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8l);
        lruCache = new ImageLruCache(maxCacheSize);
    }

    public Bitmap getCacheBitmap(String key) {
        if (TextUtils.isEmpty(key)) return null;
        Bitmap bitmap = lruCache.get(key);
        return bitmap;
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) return;
        lruCache.put(key, bitmap);
    }
}
