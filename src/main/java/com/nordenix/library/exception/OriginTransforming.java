/*
 * Exception carrying the ORIGIN_TRANSFORMING code, a message, a fixed Chinese title and the
 * affected file object.
 */
package com.nordenix.library.exception;

public class OriginTransforming extends BaseException {

    public OriginTransforming(String msg, Object file) {
        super(ExceptionCode.ORIGIN_TRANSFORMING, msg, "数据正在迁移中", file);
    }

}
