/*
 * Exception for a failed request to a URL, using a fixed numeric code.
 */
package com.nordenix.library.exception;

public class TcpError extends BaseException {
    public TcpError(String url, String msg) {
        super(100005, "request " + url + " error:\n" + msg, "向服务器发送请求失败");
    }
}
