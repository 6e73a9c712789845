/*
 * The level values equal android.util.Log's, so they pass straight to Log.println. A larger value
 * means more severe, which ZLog's error-file check relies on.
 */
package com.nordenix.log.zlog;

import android.util.Log;

/**
 * 日志等级，数值与android.util.Log相同，越大越重要
 */
public class LogLevel {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /**
     * 等级名，用作日志前缀和按等级命名的日志文件名；未知等级返回"LEVEL-数值"
     */
    public static String getLevelName(int logLevel) {
        switch (logLevel) {
            case VERBOSE:
                return "VERBOSE";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARN:
                return "WARN";
            case ERROR:
                return "ERROR";
            default:
                // E.g. Log.ASSERT (7) has no case here and yields "LEVEL-7".
                return "LEVEL-" + logLevel;
        }
    }
}
