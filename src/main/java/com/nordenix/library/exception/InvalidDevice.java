/*
 * Carries BINDDEV_INVALID; its detail says the user's binding state is frozen.
 */
package com.nordenix.library.exception;

public class InvalidDevice extends BaseException {
    public InvalidDevice(String user) {
        super(ExceptionCode.BINDDEV_INVALID, "user " + user + " binding state is frozen", "绑定状态被冻结");
    }
}
