/*
 * Reads image metadata from EXIF tags. It returns the pixel size as a two-element array and the
 * capture time as epoch milliseconds, and it falls back to zeros when data is missing.
 */
package com.nordenix.util.ui;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
    /**
     * 通过ExifInterface获取图片尺寸
     *
     * @return 回调值 int[0]:水平尺寸, int[1]:垂直尺寸
     */
    public static int[] getDimensionByExif(String path) {

        // Both values are assigned only after both parse, so a missing or non-numeric tag makes
        // parseInt throw and the result stays {0, 0}.
        int[] dimension = {0, 0};

        try {
            ExifInterface exifInterface = new ExifInterface(path);

            String widthString = exifInterface
                    .getAttribute("ImageWidth"); //获取图片的水平尺寸
            String heightString = exifInterface
                    .getAttribute("ImageLength"); //获取图片的垂直尺寸

            int width = Integer.parseInt(widthString);
            int height = Integer.parseInt(heightString);

            dimension[0] = width;
            dimension[1] = height;


        } catch (IOException e) {
        } catch (NumberFormatException e) {
        }

        return dimension;

    }

    public static long getTakeTimeByExif(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String takeTime = exifInterface
                    .getAttribute("DateTime"); //获取图片拍摄时间
            // The pattern matches the EXIF DateTime layout; the parse uses the device's default
            // time zone.
            SimpleDateFormat exifDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            // This guard keeps a null or empty tag away from parse; such a tag, like an unreadable
            // file or a bad format, ends with 0.
            if (!TextUtils.isEmpty(takeTime)) {
                Date date = exifDateFormat.parse(takeTime);
                return date.getTime();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
