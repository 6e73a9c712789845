/*
 * Argument-free exception with NOT_IMPLEMENTED and the fixed detail "method not implemented".
 */
package com.nordenix.library.exception;

public class NotImplemented extends BaseException {
    public NotImplemented() {
        super(ExceptionCode.NOT_IMPLEMENTED, "method not implemented", "非法请求");
    }
}
