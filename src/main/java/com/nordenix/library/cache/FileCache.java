/*
 * Keeps an LRU of files keyed by string, sized in kilobytes, and deletes a file from disk when the
 * cache evicts it to stay under maxSize.
 */
package com.nordenix.library.cache;

import android.support.v4.util.LruCache;

import com.nordenix.library.utils.FileUtil;

import java.io.File;

public class FileCache extends LruCache<String, File> {


    public FileCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, File value) {
        // Files under 1 KB count as zero toward maxSize.
        return (int) (value.length() / 1024);//以KB为单位
    }


    @Override
    protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
        // Only eviction deletes the file; explicit remove or a put replacing the key leaves the
        // old file on disk.
        if (evicted)
            FileUtil.forceDeleteFile(oldValue.getAbsolutePath());
    }
}
