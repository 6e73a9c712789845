/*
 * Builds a file name from the current local time down to milliseconds. If formatting throws, it
 * keeps the raw epoch-millisecond number instead.
 */
package com.nordenix.library.utils;

import com.nordenix.library.log.MMLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 以当前时间生成文件名，精确到毫秒
     */
    public static String getFormatTimeFileName() {
        // Fallback used only if date formatting throws.
        String fileName = String.valueOf(System.currentTimeMillis());
        try {
            // A formatter is made on every call, so concurrent callers never share a
            // SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
            fileName = sdf.format(new Date());
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
        return fileName;
    }
}
