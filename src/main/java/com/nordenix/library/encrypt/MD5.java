/*
 * MD5 digests of a string's UTF-8 bytes, returned either as hex text or folded into an int. A null
 * string fails with NullPointerException.
 */
package com.nordenix.library.encrypt;

import com.nordenix.library.utils.FileUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 字符串(UTF-8)的MD5，32位小写十六进制
     */
    public static String encodeString(String str) {
        return FileUtil.encodeString(digest(str));
    }

    /**
     * 字符串MD5的前4个字节组成的int(高位在前)，可能为负数
     */
    public static int encodeInt(String str) {
        byte[] d = digest(str);
        // The masks stop sign extension: bytes 0x80 0x00 0x00 0x01 give 0x80000001, which is
        // -2147483647.
        return ((d[0] & 0xFF) << 24) | ((d[1] & 0xFF) << 16) | ((d[2] & 0xFF) << 8) | (d[3] & 0xFF);
    }

    private static byte[] digest(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // every Java platform ships MD5
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
