/*
 * Carries INVALID_STORAGE; the storage id and message form the detail, and the caller supplies the
 * show text.
 */
package com.nordenix.library.exception;

public class InvalidStorage extends BaseException {
    public InvalidStorage(String storageid, String msg, String show) {
        super(ExceptionCode.INVALID_STORAGE, "invalid storage " + storageid + ":" + msg, show);
    }
}
