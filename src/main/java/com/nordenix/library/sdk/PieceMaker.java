/*
 * Wraps a native piece reader in yh-jni-sdk. Each constructor opens a source in native code and
 * stores the returned String: one takes a file path and upload cert, one takes cluster and node
 * lists, and one takes an auth string. pread, batchPread, size and getMd5sum then go straight to
 * native calls that take no handle argument. close and destroy map to jniClose and jniDestroy.
 * checkPiece is static and needs no instance.
 */
package com.nordenix.library.sdk;

public class PieceMaker {
    static {
        System.loadLibrary("yh-jni-sdk");
    }
    private String instance = null;

    //初始化
    public PieceMaker(String filePath, String uploadCert, boolean has_header, int piece_num, int max_block_size, String fid) {
        if (instance == null) {
            // has_header crosses JNI as an int: 1 for true and 0 for false.
            instance = jniInit(filePath, uploadCert, (has_header == true ? 1 : 0), piece_num, max_block_size, fid);
        }
    }
    public PieceMaker(String clusters, String nodes, String uploadCert, String sid, String uid, long originSize, int piece_num, int max_block_size, String fid, String sids) {
        if (instance == null) {
            instance = jniInitByNet(clusters, nodes, uploadCert, sid, uid,originSize,piece_num, max_block_size, fid, sids);
        }
    }
    public PieceMaker(String auth, int piece_num, int max_block_size, String fid, String partition) {
        if (instance == null) {
            instance = jniInitByCloud(auth, piece_num, max_block_size, fid, partition);
        }
    }

    public byte[] pread(long offset, long size) throws YHSdkException {
        return jniPread(offset, size);
    }
    /**
     * Like pread, but with an extra long bits argument handed unchanged to native code.
     */
    public byte[] batchPread(long bits, long offset, long size) throws YHSdkException {
        return jniBatchPread(bits, offset, size);
    }
    private native void jniClose();
    public long size() throws YHSdkException {
        return jniSize();
    }
    public String getMd5sum() throws YHSdkException {
        return jniGetMd5sum();
    }
    public static boolean checkPiece(String filePath, String md5sum, int blockSize, long uploadSize) throws YHSdkException {
        // Any positive native result counts as a passed check; zero or a negative result gives
        // false.
        return jniCheckPiece(filePath, md5sum, blockSize, uploadSize) > 0 ? true : false;
    }
    public void close() {
        jniClose();
    }
    public void destroy() {
        jniDestroy();
    }
    private native String jniInit(String filePath, String uploadCert, int has_header, int piece_num, int max_block_size, String fid);
    private native String jniInitByNet(String clusters, String nodes, String uploadCert, String sid, String uid,long originSize,  int piece_num, int max_block_size, String fid, String sids);
    private native String jniInitByCloud(String auth, int piece_num, int max_block_size, String fid, String partition);
    private native byte[] jniBatchPread(long bits, long offset, long size);
    private native byte[] jniPread(long offset, long size);
    private native long jniSize();
    private native String jniGetMd5sum();
    private static native int jniCheckPiece(String filePath, String md5sum, int blockSize, long uploadSize);
    private native void jniDestroy();
}
