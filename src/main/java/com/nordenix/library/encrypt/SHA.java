/*
 * Computes SHA-256 digests of bytes, or of a string's bytes, optionally returned as Base64 text.
 */
package com.nordenix.library.encrypt;

import com.nordenix.library.log.MMLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {

    /**
     * A new MessageDigest is made on every call, so callers never share digest state; it returns
     * null, after logging, if SHA-256 is unavailable.
     */
    static MessageDigest get() {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
        } catch (NoSuchAlgorithmException e) {
            MMLog.e(SHA.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return digest;
    }

    public static byte[] SHA_256(byte[] data) {
        MessageDigest digest = get();
        if (null == digest) {
            return null;
        }
        return digest.digest(data);
    }

    public static String SHA_256_Base64(byte[] data) {
        return Base64.encode(SHA_256(data));
    }

    public static String SHA_256_Base64(String data) {
        // getBytes uses the platform default charset, so the digest depends on it.
        return SHA_256_Base64(data.getBytes());
    }

}
