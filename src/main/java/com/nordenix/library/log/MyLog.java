/*
 * Static helpers that print to logcat with a tag built as "[app_manager][TYPE]" plus any bracketed
 * caller tags, using the priority stored in LogType.
 */
package com.nordenix.library.log;

import android.util.Log;

public class MyLog {

    public static void sys(Object log) {
        showLog(LogType.SYS, "", log);
    }

    public static void info(String tag, Object log) {
        showLog(LogType.INFO, "[" + tag + "]", log);
    }

    /**
     * Tags are joined as brackets, so {"net","io"} gives "[net][io]".
     */
    public static void info(String[] tags, Object log) {
        StringBuffer tagStringBuffer = new StringBuffer();
        for (String tag : tags) {
            tagStringBuffer.append("[" + tag + "]");
        }
        showLog(LogType.INFO, tagStringBuffer.toString(), log);
    }

    public static void info(Object log) {
        showLog(LogType.INFO, "", log);
    }

    /**
     * A null log is printed as "null"; logType is dereferenced regardless of the null
     * check above.
     */
    private static void showLog(LogType logType, String tag, Object log) {
        StringBuffer tagString = new StringBuffer();
        tagString.append("[app_manager]");
        if (logType != null) {
            tagString.append("[" + logType + "]");
        }
        // A null or empty tag adds nothing, so info("x") logs under "[app_manager][INFO]".
        if (tag != null && !tag.equals("")) {
            tagString.append(tag);
        }
        Log.println(logType.t, tagString.toString(), String.valueOf(log));
    }

    /**
     * Each constant carries an android.util.Log priority; SYS logs at ASSERT, the highest.
     */
    enum LogType {
        SYS(Log.ASSERT),
        INFO(Log.INFO),
        ERROR(Log.ERROR);
        public int t = 0;

        LogType(int t) {
            this.t = t;
        }
    }
}
