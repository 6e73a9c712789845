/*
 * Reuses INVALID_STORAGE, so its code alone does not distinguish it from InvalidStorage.
 */
package com.nordenix.library.exception;

public class InvalidServiceApp extends BaseException {
    public InvalidServiceApp(String pkg, String msg, String show) {
        super(ExceptionCode.INVALID_STORAGE, "invalid service app " + pkg + ":" + msg, show);
    }
}
