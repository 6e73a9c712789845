/*
 * Shares INVALID_USER with InvalidUser; only the detail prefix and show text differ.
 */
package com.nordenix.library.exception;

public class LoginFailed extends BaseException {

    public LoginFailed(String msg) {
        super(ExceptionCode.INVALID_USER, "login failed: " + msg, "登录失败");
    }
}
