/*
 * Carries INVALID_USER, which LoginFailed also uses; msg becomes the detail unchanged.
 */
package com.nordenix.library.exception;

public class InvalidUser extends BaseException {
    public InvalidUser(String msg) {
        super(ExceptionCode.INVALID_USER, msg, "非法用户");
    }
}
