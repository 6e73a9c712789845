/*
 * Argument-free exception carrying the DEFAULT code and the fixed detail "default".
 */
package com.nordenix.library.exception;

public class Default extends BaseException {
    public Default() {
        super(ExceptionCode.DEFAULT, "default", "内部异常");
    }
}
