package com.nordenix.log.zlog.printer;

/**
 * 打印器接口
 */
public interface Printer{
    /**
     * 打印一条日志
     *
     * @param logLevel 日志等级
     * @param tag      标签
     * @param msg      消息文本
     */
    void println(int logLevel, String tag, String msg);
}
