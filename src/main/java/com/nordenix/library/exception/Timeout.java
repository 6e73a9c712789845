/*
 * Exception with the TIMEOUT code; the message gets a timeout: prefix.
 */
package com.nordenix.library.exception;

public class Timeout extends BaseException {
    public Timeout(String msg) {
        super(ExceptionCode.TIMEOUT, "timeout:" + msg, "超时");
    }
}
