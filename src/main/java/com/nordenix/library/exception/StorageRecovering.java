/*
 * Argument-free exception with the RECOVERING code and a fixed message.
 */
package com.nordenix.library.exception;

public class StorageRecovering extends BaseException {
    public StorageRecovering() {
        super(ExceptionCode.RECOVERING, "storage is recovering", "内部异常");
    }
}
