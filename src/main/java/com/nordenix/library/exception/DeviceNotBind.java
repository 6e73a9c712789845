/*
 * Carries NOT_BIND_DEV, with the given user string embedded in the detail.
 */
package com.nordenix.library.exception;

public class DeviceNotBind extends BaseException {
    public DeviceNotBind(String user) {
        super(ExceptionCode.NOT_BIND_DEV, "device " + user + " not bind", "设备未绑定");
    }
}
