/*
 * Carries CONFLICT; the second argument becomes the response result object.
 */
package com.nordenix.library.exception;

public class Conflict extends BaseException {
    public Conflict(String msg, Object file) {
        super(ExceptionCode.CONFLICT, msg, "冲突", file);
    }

}
