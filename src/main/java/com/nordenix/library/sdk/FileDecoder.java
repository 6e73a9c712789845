/*
 * Gives random-access reads of a file's contents through native code, optionally decoding them
 * with a key. Three constructors choose where the bytes come from: a local path, a bucket object,
 * or pieces located by file and storage ids. Each stores the native init result. pread, size and
 * close then work on that native state, and finalize destroys it.
 */
package com.nordenix.library.sdk;

public class FileDecoder {
    private String instance = null;

    static {
        System.loadLibrary("yh-jni-sdk");
    }

    /**
     * Takes length before offset, so swapping the two reads the wrong range.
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

    /**
     * localFormat is collapsed to 1 or 0, so any value other than 1 is passed as 0. bDecode
     * likewise becomes 1 or 0.
     */
    public FileDecoder(String path, String key, int localFormat, boolean bDecode) {
        if (instance == null) {
            instance = jniInitLocal(path, key, localFormat == 1 ? 1 : 0, bDecode ? 1 : 0);
        }
    }

    public FileDecoder(String key, String bucketName, String objectName, String endPoint, String accessKeyId,
                       String accessKeySecret, String securityToken, int cname, boolean bDecode, int ossType) {
        if (instance == null) {
            // A fixed chunkSize of 0x100000 is passed; callers of this constructor cannot change
            // it.
            instance = jniInitOss(key, bucketName, objectName, endPoint, accessKeyId, accessKeySecret, securityToken, cname,
                    bDecode ? 1 : 0, ossType, 0x100000);
        }
    }


    /**
     * Only this constructor declares YHSdkException, since the native piece setup can fail while
     * the object is being built.
     */
    public FileDecoder(String key, boolean bDecode, String appid, String appuid, String fileAppid, String fileAppuid,
                       String fid, String storageid, long ver, int encType, long size, String p2pSource,
                       String cert) throws YHSdkException {
        if (instance == null) {
            instance = jniInitPiece(key, bDecode ? 1 : 0, appid, appuid, fileAppid, fileAppuid, fid, storageid,
                    ver, encType, size, p2pSource, cert);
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

    private native String jniInitLocal(String srcPath, String key, int localFormat, int decode);

    private native String jniInitOss(String key, String bucketName, String objectName, String endPoint, String accessKeyId, String
            accessKeySecret, String securityToken, int cname, int decode, int ossType, int chunkSize);

    private native String jniInitPiece(String key, int decode, String appid, String appuid, String fileAppid,
                                       String fileAppuid, String fid, String storageid, long ver, int encType,
                                       long size, String p2pSource, String cert) throws YHSdkException;

    private native void jniClose();

    private native void jniDestroy();

    private native byte[] jniPread(long length, long offset);

    private native long jniSize();
}
