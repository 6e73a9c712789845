/*
 * Reports a failed request to another package under NET_ERROR, naming that package.
 */
package com.nordenix.library.exception;

public class AIDLError extends BaseException {
    public AIDLError(String pkg, String msg) {
        super(ExceptionCode.NET_ERROR, "send msg to " + pkg + " error:\n" + msg, "向Service App发送请求失败");
    }
}
