/*
 * Carries ON_THE_DISK; the given message becomes the detail unchanged.
 */
package com.nordenix.library.exception;

public class OnTheDisk extends BaseException {
    public OnTheDisk(String msg) {
        super(ExceptionCode.ON_THE_DISK, msg, "文件还在本地,暂时无法操作");
    }
}
