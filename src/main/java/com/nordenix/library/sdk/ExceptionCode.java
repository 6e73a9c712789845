/*
 * Numeric error codes carried in Response objects and YHSdkException, with NOERR as 0 for success.
 * In the AIDL classes shown, DEFAULT, HTTP_ERROR and JSON_ANALYZE are used, all in the 100000
 * range.
 */
package com.nordenix.library.sdk;

public enum ExceptionCode {

    NOERR(0),
    UNKNOWN(1001),
    INTERNAL(1002),
    MYSQL(1003),
    REDIS(1004),
    NOT_FOUND(1005),
    INVALID_PARAM(2001),
    INVALID_FORMAT(2002),
    ENCRYPT_ERROR(2003),
    INVALID_REQUEST(2004),
    INVALID_USER(2007),
    PERMISSION_DENIED(2008),
    INVALID_CERTIFICATE(2016),
    NET_ERROR(5000),
    BINDDEV_INVALID(90001),
    NOT_BIND_DEV(90002),
    AUTH_TIMEOUT(90004),


    DEFAULT(100000),
    NOT_IMPLEMENTED(100001),
    CLASS_NOT_FOUND(100002),
    JSON_ANALYZE(100003),
    INVALID_STORAGE(100004),
    HTTP_ERROR(100005),
    APP_INSTALLING(100006),
    CONFLICT(100007),
    DISK_FULL(100008),//磁盘空间已满
    RECOVERING(100009),//应用正在恢复备份
    DUPLICATE_KEY(100010),//key重复
    UPLOADING(100011),//应用正在上传
    INVALID_ROLE(100012),//无效角色
    INVALID_CLIENT_TYPE(100013),
    FILE_EXISTS(100014),
    NOT_EMPTY(100015),
    TIMEOUT(100016),
    UNSUPPORT_TYPE(100017),
    INVALID_FILE_TYPE(100018),
    INVALID_ID(100019);

    /**
     * Fixed per constant by the constructor. Callers read getValue rather than the ordinal, so
     * these numbers, not declaration order, are the values sent out.
     */
    private int Value;

    public int getValue() {
        return Value;
    }

    ExceptionCode(int v) {
        Value = v;
    }
}
