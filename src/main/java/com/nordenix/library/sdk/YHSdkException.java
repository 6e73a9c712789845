/*
 * Carries a numeric error code and a detail string, either given directly or parsed back out of a
 * message in the form `code:N detail:D`, which is the same form the two-argument constructor
 * builds.
 */
package com.nordenix.library.sdk;

public class YHSdkException extends Exception {
    private int code = ExceptionCode.DEFAULT.getValue();
    private String detail = "";

    public YHSdkException(String detailMessage) {
        super(detailMessage);
        this.parseMessage(detailMessage);
    }

    public YHSdkException(int code, String detail) {
        super("code:" + String.valueOf(code) + " detail:" + detail);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Splits at the first `token` and skips exactly one character after it, so it only suits
     * one-character tokens; if the token is absent, at position 0, or last, it returns `{"", ""}`.
     */
    private String[] halfSplit(String str, String token) {
        int index = str.indexOf(token);
        String[] strArr = new String[]{"", ""};
        if (index > 0 && index + 1 < str.length()) {
            strArr[0] = str.substring(0, index);
            strArr[1] = str.substring(index + 1);
        }
        return strArr;
    }

    private void parseMessage(String msg) {
        // Example: `"code:5 detail:a b"` splits at the first space into `"code:5"` and `"detail:a
        // b"`, giving code 5 and detail `"a b"`.
        String[] strArr = this.halfSplit(msg, " ");
        String[] codeArr = this.halfSplit(strArr[0], ":");
        String[] detailArr = this.halfSplit(strArr[1], ":");
        detail = detailArr[1];
        try {
            // A missing or non-numeric code leaves `code` at its default of
            // `ExceptionCode.DEFAULT`.
            code = Integer.parseInt(codeArr[1]);
        } catch (NumberFormatException e) {
            //code is default
        }
    }
}
