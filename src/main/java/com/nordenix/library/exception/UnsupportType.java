/*
 * Exception with the UNSUPPORT_TYPE code, the caller's message and a fixed title.
 */
package com.nordenix.library.exception;

public class UnsupportType extends BaseException {
    public UnsupportType(String msg) {
        super(ExceptionCode.UNSUPPORT_TYPE, msg, "不支持的类型");
    }
}
