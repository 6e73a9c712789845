/*
 * Formats a Unix time in seconds as a local, minute-precision date string through Formater.
 */
package com.nordenix.util;

import com.nordenix.library.format.Formater;

public class DateUtil {
    public static final String SIMPLE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 秒级时间戳转成"yyyy-MM-dd HH:mm"（本地时区）
     */
    public static String secondToSimpleTime(long second) {
        // Seconds become milliseconds: 90 becomes 90000.
        return Formater.formatDate(SIMPLE_TIME_FORMAT, second * 1000L);
    }
}
