/*
 * Carries INVALID_PARAM; the detail joins the parameter name and the message.
 */
package com.nordenix.library.exception;

public class InvalidParam extends BaseException {
    public InvalidParam(String paramName, String msg) {
        super(ExceptionCode.INVALID_PARAM, "invalid param: " + paramName + ". " + msg, "参数错误");
    }
}
