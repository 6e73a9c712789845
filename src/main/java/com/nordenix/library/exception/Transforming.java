/*
 * Exception with the TRANSFORMING code that also passes an extra object to BaseException.
 */
package com.nordenix.library.exception;

public class Transforming extends BaseException {
    public Transforming(String msg, Object tp) {
        super(ExceptionCode.TRANSFORMING, msg, "正在转换中", tp);
    }
}
