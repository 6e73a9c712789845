/*
 * Central log sink. The static d/i/e methods and the Logger objects from tag and st all end in
 * print, which sends every message to logcat and also appends messages at error level or above to
 * a per-level file in a ZLOG folder beside the app's external files folder. The file printer is
 * rebuilt on every error from the current application context, and the class lock lets only one
 * thread write at a time.
 */
package com.nordenix.log.zlog;

import android.content.Context;
import android.util.Log;

import com.nordenix.Framework;
import com.nordenix.log.zlog.printer.Printer;
import com.nordenix.log.zlog.printer.file.FilePrinter;
import com.nordenix.log.zlog.printer.file.backup.NeverBackupStrategy;
import com.nordenix.log.zlog.printer.file.naming.LevelFileNameGenerator;

import java.io.File;

/**
 * 日志入口：所有日志打到logcat，错误日志另写入外部存储 Android/data/包名/ZLOG 下按等级命名的文件
 */
public class ZLog {
    public static final String DEFAULT_TAG = "ZLog";

    public static void d(String msg) {
        print(LogLevel.DEBUG, DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        print(LogLevel.INFO, DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        print(LogLevel.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        // Log.getStackTraceString returns an empty string for a null throwable, so e(msg, null)
        // logs msg followed by a newline.
        print(LogLevel.ERROR, DEFAULT_TAG, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static Logger tag(String tag) {
        return new Logger(tag, 0);
    }

    /**
     * 附带stackDepth行调用栈
     */
    public static Logger st(int stackDepth) {
        return new Logger(DEFAULT_TAG, stackDepth);
    }

    static void print(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
        // Logcat receives every level, but only levels at or above ERROR are also written to the
        // file.
        if (logLevel >= LogLevel.ERROR) {
            printToErrorFile(logLevel, tag, msg);
        }
    }

    /**
     * The folder is looked up on each error (errors are rare), so it follows the app's storage;
     * before the application exists there is no folder and nothing is written.
     */
    private static synchronized void printToErrorFile(int logLevel, String tag, String msg) {
        Context context = Framework.getAppContext();
        // getExternalFilesDir(null) returns null when external storage is unavailable, and the
        // file write is then skipped.
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir != null) {
            // Taking the parent of the files folder puts ZLOG beside it, as
            // Android/data/package/ZLOG.
            Printer printer = new FilePrinter(new File(dir.getParentFile(), "ZLOG"),
                    new LevelFileNameGenerator(), new NeverBackupStrategy());
            printer.println(logLevel, tag, msg);
        }
    }
}
