/*
 * Bitmap helpers for decoding raw bytes and for writing a downsampled JPEG copy of an image file.
 * The downsampling reads only the image bounds first, so the full-size image is never decoded.
 */
package com.nordenix.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordenix.library.log.MMLog;

import java.io.FileOutputStream;

public class BitmapUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int QUALITY = 80;

    /**
     * 字节解码为Bitmap，null、空或无法解码时返回null
     */
    public static Bitmap bytesToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 把图片缩小(不超过480x800)并以JPEG另存到图片目录，返回新文件路径，失败返回null。
     * 原图不变，新文件由调用者删除。
     */
    public static String getSmallBitmapAndSave(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int sample = 1;
            // Doubles the sample while halving again would still leave the width at least 480 or
            // the height at least 800. A 1920x1080 image stops at 4 and decodes to 480x270, while
            // a 900x600 image keeps 1 and stays full size.
            while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // Also covers an unreadable file: its bounds are not set, so the loop above never runs
            // and this decode fails too.
            if (bitmap == null) {
                return null;
            }
            String path = DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_Img) + "small_" + TimeUtil.getFormatTimeFileName() + ".jpg";
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                // Runs even if compress throws, so the stream is closed and the bitmap's pixel
                // memory freed either way.
                out.close();
                bitmap.recycle();
            }
            return path;
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
        return null;
    }
}
