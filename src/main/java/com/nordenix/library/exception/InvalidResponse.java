/*
 * Carries INVALID_RESPONSE, with the message appended after "invalid response:".
 */
package com.nordenix.library.exception;

public class InvalidResponse extends BaseException {
    public InvalidResponse(String msg) {
        super(ExceptionCode.INVALID_RESPONSE, "invalid response:" + msg, "非法返回值");
    }
}
