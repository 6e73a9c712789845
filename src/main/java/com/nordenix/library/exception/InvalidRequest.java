/*
 * Carries INVALID_REQUEST, with the message appended after "invalid request:".
 */
package com.nordenix.library.exception;

public class InvalidRequest extends BaseException {
    public InvalidRequest(String msg) {
        super(ExceptionCode.INVALID_REQUEST, "invalid request:" + msg, "非法请求");
    }
}
