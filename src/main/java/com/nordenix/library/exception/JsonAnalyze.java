/*
 * Carries JSON_ANALYZE; the message is stored as the detail without a prefix.
 */
package com.nordenix.library.exception;

public class JsonAnalyze extends BaseException {
    public JsonAnalyze(String msg) {
        super(ExceptionCode.JSON_ANALYZE, msg, "json解析错误");
    }
}
