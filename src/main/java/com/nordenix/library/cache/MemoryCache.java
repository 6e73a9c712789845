/*
 * Holds one process-wide LRU of bitmaps keyed by string, capped at an eighth of the VM's maximum
 * heap. Empty keys are ignored by both lookup and store, and null bitmaps are never stored.
 */
package com.nordenix.library.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordenix.library.log.MMLog;

public class MemoryCache {
    private static MemoryCache ourInstance = new MemoryCache();

    public static MemoryCache getInstance() {
        return ourInstance;
    }

    private ImageLruCache lruCache;

    private MemoryCache() {
        // maxMemory is in bytes, e.g. a 268435456-byte limit gives 33554432.
        int maxsize = (int) (Runtime.getRuntime().maxMemory() / 8);
        lruCache = new ImageLruCache(maxsize);
        MMLog.autoDebug("" + maxsize);
    }

    public Bitmap getCacheBitmap(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        return lruCache.get(key);
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null)
            return;
        lruCache.put(key, bitmap);
        MMLog.autoDebug("" + lruCache.size());
    }
}
