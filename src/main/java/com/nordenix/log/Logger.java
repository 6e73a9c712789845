/*
 * Static front for ZLog: exceptions are logged at error level with an empty message, and events at
 * info under the sys tag.
 */
package com.nordenix.log;

import com.nordenix.log.zlog.ZLog;

/**
 * 简单日志：异常和系统级事件，都经ZLog输出
 */
public class Logger {
    public static final String TAG_SYS = "sys";

    public static void e(Throwable tr) {
        ZLog.e("", tr);
    }

    /**
     * 系统级事件（初始化、销毁等），用固定的sys标签方便过滤
     */
    public static void sys(String msg) {
        ZLog.tag(TAG_SYS).i(msg);
    }
}
