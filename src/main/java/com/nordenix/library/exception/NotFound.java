/*
 * Carries NOT_FOUND. ThrowEx builds it with a single message, and the second constructor overrides
 * the show text.
 */
package com.nordenix.library.exception;

public class NotFound extends BaseException {
    public NotFound(String msg) {
        super(ExceptionCode.NOT_FOUND, msg, "对象不存在");
    }

    public NotFound(String msg, String show) {
        super(ExceptionCode.NOT_FOUND, msg, show);
    }
}
