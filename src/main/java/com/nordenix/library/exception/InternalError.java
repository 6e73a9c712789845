/*
 * Both constructors use INTERNAL and prefix the detail with "internal error: "; the second
 * replaces the default show text.
 */
package com.nordenix.library.exception;

public class InternalError extends BaseException {
    public InternalError(String msg) {
        super(ExceptionCode.INTERNAL, "internal error: " + msg, "内部错误");
    }

    public InternalError(String msg, String showMsg) {
        super(ExceptionCode.INTERNAL, "internal error: " + msg, showMsg);
    }
}
