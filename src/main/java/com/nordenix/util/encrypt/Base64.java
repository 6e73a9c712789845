/*
 * Thin wrapper over android.util.Base64 using NO_WRAP, so encoded text is a single line with no
 * line breaks, and decoding takes the same form.
 */
package com.nordenix.util.encrypt;

public class Base64 {
    public static String encode(byte[] msg) {
        return android.util.Base64.encodeToString(msg, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String msg) {
        return android.util.Base64.decode(msg, android.util.Base64.NO_WRAP);
    }
}
