/*
 * Static helpers for image loading. Memory cache calls go to the MemoryCache singleton, and the
 * disk cache stores PNGs in files named by the key's MD5. Two fetch paths produce bitmaps, one
 * from the media store and one over HTTP. Disk reads and writes both resolve their file through
 * diskCacheFile, so they always agree on the location for a key. Every getter returns null on a
 * miss or failure instead of throwing.
 */
package com.nordenix.image.yhloader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nordenix.Framework;
import com.nordenix.db.cache.MemoryCache;
import com.nordenix.library.encrypt.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * YHImageLoader的缓存与取图：内存缓存用MemoryCache，磁盘缓存是应用缓存目录下yhloader/中以key的MD5命名的PNG
 */
public class YHImageLoaderUtils {

    /**
     * 对应MediaStore缩略图的两种尺寸
     */
    public enum ThumbType {
        MICRO_KIND(MediaStore.Images.Thumbnails.MICRO_KIND),
        MINI_KIND(MediaStore.Images.Thumbnails.MINI_KIND);

        final int kind;

        ThumbType(int kind) {
            this.kind = kind;
        }
    }

    public static Bitmap getMemoryCache(String key) {
        return MemoryCache.getInstance().getCacheBitmap(key);
    }

    /**
     * 空key或null图片不缓存
     */
    public static void memoryCache(String key, Bitmap bitmap) {
        MemoryCache.getInstance().cacheBitmap(key, bitmap);
    }

    public static Bitmap getDiskCache(String key) {
        File file = diskCacheFile(key);
        // decodeFile also yields null when the file exists but is not a decodable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void diskCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        File file = diskCacheFile(key);
        // The mkdirs result is ignored: an existing directory is fine, and one that cannot be
        // created surfaces as the IOException below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Removes a partly written file so a later getDiskCache does not decode a truncated
            // PNG.
            file.delete();
        }
    }

    private static File diskCacheFile(String key) {
        File dir = new File(Framework.getAppContext().getCacheDir(), "yhloader");
        // Hashing the key gives a fixed-length file name whatever characters the key holds, such
        // as a url's slashes.
        return new File(dir, MD5.encodeString(key));
    }

    /**
     * 系统媒体库中该路径图片的缩略图；不在媒体库中时由图片文件本身缩成该尺寸，不是图片时返回null
     */
    public static Bitmap getLocalThumb(ContentResolver contentResolver, ThumbType thumbType, String localPath) {
        // The exact path string is matched against the DATA column, so a path spelled differently
        // from the stored one falls back to decoding the file.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{localPath}, null);
        if (cursor == null) {
            return ThumbnailUtils.createImageThumbnail(localPath, thumbType.kind);
        }
        try {
            if (!cursor.moveToFirst()) {
                return ThumbnailUtils.createImageThumbnail(localPath, thumbType.kind);
            }
            long id = cursor.getLong(0);
            return MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, thumbType.kind, null);
        } finally {
            // Runs on every exit, including the early fallback return, so the cursor is never left
            // open.
            cursor.close();
        }
    }

    /**
     * 下载并解码；失败返回null
     */
    public static Bitmap getBitmapFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Integer division keeps only the status class, so 200 and 204 pass while 304 or 404
            // return null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
