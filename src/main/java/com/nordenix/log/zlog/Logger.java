/*
 * Logger built by ZLog.tag or ZLog.st. Each level method formats its text, println optionally
 * appends part of the current call stack, and ZLog.print sends the result to logcat and, for
 * errors, to the error file.
 */
package com.nordenix.log.zlog;

import android.util.Log;

/**
 * 一次日志调用的配置：标签和要附带的调用栈行数，由ZLog.tag/ZLog.st得到
 */
public class Logger {
    private String tag;
    private int stackDepth;

    Logger(String tag, int stackDepth) {
        this.tag = tag;
        this.stackDepth = stackDepth;
    }

    public void d(String msg) {
        println(LogLevel.DEBUG, msg);
    }

    public void i(String msg) {
        println(LogLevel.INFO, msg);
    }

    public void e(String msg, Throwable tr) {
        println(LogLevel.ERROR, msg + '\n' + Log.getStackTraceString(tr));
    }

    private void println(int logLevel, String msg) {
        if (stackDepth > 0) {
            // A depth of 0, as from ZLog.tag, skips the stack walk.
            msg = msg + stackTrace();
        }
        ZLog.print(logLevel, tag, msg);
    }

    /**
     * 调用者之上的stackDepth行调用栈（跳过ZLog自己的帧）
     */
    private String stackTrace() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        int printed = 0;
        for (StackTraceElement element : elements) {
            String cls = element.getClassName();
            // Skipping every frame of this class and of ZLog leaves the caller's frames first;
            // e.g. with depth 2, the calling line and the line that called it are appended.
            if (cls.equals(Logger.class.getName()) || cls.equals(ZLog.class.getName())) {
                continue;
            }
            sb.append("\n\tat ").append(element);
            if (++printed >= stackDepth) {
                break;
            }
        }
        return sb.toString();
    }
}
