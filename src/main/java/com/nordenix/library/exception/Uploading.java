/*
 * Exception with the UPLOADING code, the caller's message and a fixed title.
 */
package com.nordenix.library.exception;

public class Uploading extends BaseException {
    public Uploading(String msg) {
        super(ExceptionCode.UPLOADING, msg, "更新中");
    }
}
