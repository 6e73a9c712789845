/*
 * Helpers that turn a throwable's printed stack into a string and throw a checked Exception when a
 * condition is false.
 */
package com.nordenix.library.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    /**
     * 异常的完整堆栈文本（含cause链），null返回空串
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Flushing moves PrintWriter's buffered text into the StringWriter before it is read. The
        // text includes the cause chain.
        pw.flush();
        return sw.toString();
    }

    /**
     * 断言，条件不成立时抛出带msg的异常
     */
    public static void assert_exception(boolean ok, String msg) throws Exception {
        if (!ok) {
            throw new Exception(msg);
        }
    }
}
