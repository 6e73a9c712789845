/*
 * Returns the app-specific cache directory on external storage, straight from the Context.
 */
package com.nordenix.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * 外部存储上本应用的缓存目录（Android/data/包名/cache）；外部存储不可用时为null
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
