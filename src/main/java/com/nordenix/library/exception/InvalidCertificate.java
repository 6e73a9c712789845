/*
 * Carries INVALID_CERTIFICATE, with "invalid certificate: " prefixed to the message in the detail.
 */
package com.nordenix.library.exception;

public class InvalidCertificate extends BaseException {
    public InvalidCertificate(String msg) {
        super(ExceptionCode.INVALID_CERTIFICATE, "invalid certificate: " + msg, "证书验证失败");
    }
}
