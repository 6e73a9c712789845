/*
 * Argument-free exception carrying DISK_FULL and the fixed detail "disk full".
 */
package com.nordenix.library.exception;

public class DiskFull extends BaseException {
    public DiskFull() {
        super(ExceptionCode.DISK_FULL, "disk full", "剩余空间不足");
    }
}
