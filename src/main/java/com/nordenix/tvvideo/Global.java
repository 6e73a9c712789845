/*
 * App-wide values. HOST comes from the common environment, the cache folder strings are filled
 * once by initPaths, and the flavor helpers derive the channel names from a system property on
 * every call. The path fields stay null until App.onCreate calls initPaths.
 */
package com.nordenix.tvvideo;

import android.content.Context;

import com.nordenix.env.CommonEnvironment;

import java.io.File;

/**
 * App-wide settings: the account host, the flavor and the cache folders.
 */
public class Global {

    /**
     * Ends with "/"; the URLs in UrlEnum append their path to it.
     */
    public static final String HOST = CommonEnvironment.HTTP_HOST;

    /**
     * Parent of every file cache below; clearing the cache deletes this folder. The folders are
     * made by the downloads that write into them. Each path ends with "/", since the downloader
     * appends the file name straight to its folder.
     */
    public static String FILE_CACHE_PARENT_PATH;
    // Original photos, each file named by its fid.
    public static String PHOTO_ORIGINAL_PIC_CACHE_PATH;
    // Files downloaded to be opened by another app.
    public static String FILE_OPEN_CACHE_PATH;

    /**
     * Sets the cache paths under the app's external cache folder, which other apps can read, or
     * under its files folder when there is no external storage. App calls this on create.
     */
    static void initPaths(Context context) {
        // getExternalCacheDir returns null when external storage isn't available, which is why the
        // files folder is the fallback.
        File parent = context.getExternalCacheDir();
        if (parent == null) {
            parent = context.getFilesDir();
        }
        // E.g. an external cache folder .../cache yields .../cache/file_cache/, then original_pic/
        // and open/ beneath it.
        FILE_CACHE_PARENT_PATH = parent.getAbsolutePath() + "/file_cache/";
        PHOTO_ORIGINAL_PIC_CACHE_PATH = FILE_CACHE_PARENT_PATH + "original_pic/";
        FILE_OPEN_CACHE_PATH = FILE_CACHE_PARENT_PATH + "open/";
    }

    /**
     * The flavor is read from the "nordenix.flavor" system property on each call: "tv" (the
     * default) or "vr", so a run can switch it.
     */
    private static String getFlavor() {
        return System.getProperty("nordenix.flavor", "tv");
    }

    public static boolean isVrFlavor() {
        // Case is ignored, so "VR" and "Vr" both count. Any other value, a misspelling included,
        // counts as tv.
        return "vr".equalsIgnoreCase(getFlavor());
    }

    /**
     * "TV" or "VR"; requests send it lower-cased in the cookie and as is to the update check.
     */
    public static String getFlavorChannel() {
        return isVrFlavor() ? "VR" : "TV";
    }

    public static String getFlavorSubChannel() {
        // Lower-case form of getFlavorChannel, taken from the same check, so the two always agree.
        return isVrFlavor() ? "vr" : "tv";
    }
}
