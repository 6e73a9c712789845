/*
 * Carries INVALID_FORMAT; Tools.getContentValues raises it for unsupported entity field types.
 */
package com.nordenix.library.exception;

/**
 * 参数格式不正确.
 */
public class InvalidFormat extends BaseException {
    public InvalidFormat(String msg) {
        super(ExceptionCode.INVALID_FORMAT, "invalid format: " + msg, "格式不正确");
    }
}
