/*
 * Checked exception that carries a numeric code and its own copy of the message for getMsg, beside
 * the standard message and optional cause.
 */
package com.nordenix.request;

/**
 * 请求失败的原因：错误码和给用户看的信息
 */
public class ResponseException extends Exception {
    /**
     * 网络错误，RequestSdk遇到它会重试
     */
    public static final int CODE_NET_ERROR_5000 = 5000;

    /**
     * Constructors without a code leave it at 0; CODE_NET_ERROR_5000 is the only value named here.
     */
    private int code = 0;
    private String msg;

    public ResponseException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public ResponseException(String msg, Throwable cause) {
        super(msg, cause);
        this.msg = msg;
    }

    public ResponseException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ResponseException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
