/*
 * Exception for an error response to a URL; the numeric code comes from the caller rather than
 * ExceptionCode.
 */
package com.nordenix.library.exception;

public class ResponseException extends BaseException {
    public ResponseException(String url, int code, String msg, String titleMsg) {
        super(code, "request " + url + " response error:\n" + msg, titleMsg);
    }
}
