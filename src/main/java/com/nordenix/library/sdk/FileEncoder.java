/*
 * Produces encoded file content through native code and exposes it as random-access reads. The
 * constructor sets up native state from the source path, format, encryption type, key and file
 * identifiers. pread and size read from that state, while close and finalize release it.
 */
package com.nordenix.library.sdk;

public class FileEncoder {
    private String instance = null;

    static {
        System.loadLibrary("yh-jni-sdk");
    }


    /**
     * Argument order is length, then offset, the same as in FileDecoder.pread.
     */
    public byte[] pread(long length, long offset) throws YHSdkException {
        return jniPread(length, offset);
    }

    public long size() throws YHSdkException {
        return jniSize();
    }

    public void close() {
        jniClose();
    }

    public FileEncoder(String path, int localFormat, int encryptType, String key, String fid, String storageid, String appid,
                       String appuid, int ver, String md5) {
        if (instance == null) {
            instance = jniInit(path, localFormat, encryptType, key, fid, storageid, appid, appuid, ver, md5);
        }

    }

    @Override
    protected void finalize() throws Throwable {
        try {
            jniDestroy();
        } catch (Throwable e) {
        } finally {
            super.finalize();
        }
    }

    private native void jniClose();

    private native void jniDestroy();

    private native byte[] jniPread(long length, long offset);

    private native long jniSize();

    private native String jniInit(String path, int localFormat, int encryptType, String key, String fid, String storageid, String
            appid, String appuid, int ver, String md5);

}
