/*
 * Printer implementation whose println ignores its level, tag and message.
 */
package com.nordenix.log.zlog.printer;

public class RemotePrinter implements Printer {

    @Override
    public void println(int logLevel, String tag, String msg) {
        //TODO 远程打印器
    }
}
