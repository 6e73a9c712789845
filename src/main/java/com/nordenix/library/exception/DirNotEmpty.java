/*
 * Carries NOT_EMPTY, with the directory path in its detail text.
 */
package com.nordenix.library.exception;

public class DirNotEmpty extends BaseException {
    public DirNotEmpty(String dir) {
        super(ExceptionCode.NOT_EMPTY, "dir " + dir + " not empty", "目录不为空");
    }
}
