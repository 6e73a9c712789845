/*
 * Carries HTTP_ERROR, putting the url and the message in the detail.
 */
package com.nordenix.library.exception;

public class HttpError extends BaseException {
    public HttpError(String url, String msg) {
        super(ExceptionCode.HTTP_ERROR, "request " + url + " error:\n" + msg, "向服务器发送请求失败");
    }
}
