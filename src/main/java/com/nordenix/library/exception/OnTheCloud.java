/*
 * Carries ON_THE_CLOUD; the given message becomes the detail unchanged.
 */
package com.nordenix.library.exception;

public class OnTheCloud extends BaseException {
    public OnTheCloud(String msg) {
        super(ExceptionCode.ON_THE_CLOUD, msg, "文件还在云端,暂时无法操作");
    }
}
