/*
 * Fixed-text exception with code CLASS_NOT_FOUND that takes no arguments.
 */
package com.nordenix.library.exception;

public class ClassNotFound extends BaseException {
    public ClassNotFound() {
        super(ExceptionCode.CLASS_NOT_FOUND, "class not found", "无法找到uri对应类");
    }
}
