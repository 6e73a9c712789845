/*
 * Static helpers that render a byte count with a binary-unit suffix and format timestamps with
 * SimpleDateFormat patterns.
 */
package com.nordenix.library.format;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formater {

    public static String formatBytes(long totalBytes) {
        DecimalFormat df = new DecimalFormat("#.00");
        double fileSize = totalBytes;
        int index = 0;
        // Each step divides by 1024 and moves up one unit, and the loop stops after five steps, so
        // any value from 1024^5 up stays in PB; for example, 1536 becomes 1.5 at index 1 and
        // prints as 1.50KB.
        while (fileSize >= 1024) {
            fileSize /= 1024;
            index++;
            if (index == 5) {
                break;
            }
        }
        // The #.00 pattern keeps two decimals but no leading zero, so 0 bytes formats as .00B.
        String fileSizeString = df.format(fileSize);
        String retVal;
        switch (index) {
            case 0:
                retVal = fileSizeString + "B";
                break;
            case 1:
                retVal = fileSizeString + "KB";
                break;
            case 2:
                retVal = fileSizeString + "MB";
                break;
            case 3:
                retVal = fileSizeString + "GB";
                break;
            case 4:
                retVal = fileSizeString + "TB";
                break;
            default:
                retVal = fileSizeString + "PB";
                break;
        }
        return retVal;
    }


    public static String DATE_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static String DATE_FORMAT_2 = "yyyy-MM-dd' 'HH:mm:ss";
    public static String DATE_FORMAT_3 = "HH:mm:ss";


    public static String formatDate(String format, long tm) {
        return formatDate(format, new Date(tm));
    }

    public static String formatDate(String format, Date date) {
        // A new formatter is created per call, so no SimpleDateFormat is shared between threads;
        // the device's default time zone applies.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }
}
