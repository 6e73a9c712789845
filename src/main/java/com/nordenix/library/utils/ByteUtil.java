/*
 * Converts long and int values to and from big-endian byte arrays, most significant byte first, so
 * bytes written by toBytes read back unchanged through the matching reader.
 */
package com.nordenix.library.utils;

/**
 * 基本类型与字节数组互转，高位在前（网络字节序）。
 * 蓝牙帧头用它编码，字节序必须与对端一致。
 */
public class ByteUtil {

    public static byte[] toBytes(long v) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) v;
            v >>>= 8;
        }
        return b;
    }

    public static byte[] toBytes(int v) {
        byte[] b = new byte[4];
        // Fills the array from the last index backwards, taking one low byte per round; e.g. 258
        // (0x102) becomes 00 00 01 02.
        for (int i = 3; i >= 0; i--) {
            b[i] = (byte) v;
            v >>>= 8;
        }
        return b;
    }

    public static byte[] toBytes(byte v) {
        return new byte[]{v};
    }

    /**
     * 读取b的前8个字节
     */
    public static long toLong(byte[] b) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending over the bits already
            // shifted in. An array shorter than 8 throws ArrayIndexOutOfBoundsException here, as
            // toInt does below 4 and toByte does on an empty array.
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /**
     * 读取b的前4个字节，b可以更长
     */
    public static int toInt(byte[] b) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /**
     * 读取b的第1个字节
     */
    public static byte toByte(byte[] b) {
        return b[0];
    }
}
