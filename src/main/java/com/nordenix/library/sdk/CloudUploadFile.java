/*
 * Java handle for a native upload session built from a cert, an auth and a key, backed by the
 * yh-jni-sdk library. Each method forwards one-to-one to a native call: upload, the progress
 * queries for left, offset and size, and complete or abort. close and the jniDestroy in finalize
 * release the native state.
 */
package com.nordenix.library.sdk;

public class CloudUploadFile {
    private String instance = null;

    static {
        System.loadLibrary("yh-jni-sdk");
    }

    public CloudUploadFile(String cert, String auth, String key) {
        // The field initializer has already set instance to null, so jniInit runs exactly once per
        // object.
        if (instance == null) {
            instance = jniInit(cert, auth, key);
        }
    }

    public void upload() throws YHSdkException {
        jniUpload();
    }

    public long getLeft() throws YHSdkException {
        return jniGetLeft();
    }

    public long getOffset() throws YHSdkException {
        return jniGetOffset();
    }

    public long getSize() throws YHSdkException {
        return jniGetSize();
    }

    public void complete() throws YHSdkException {
        jniComplete();
    }

    public void abort() throws YHSdkException {
        jniAbort();
    }

    public void close() {
        jniClose();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Teardown errors are ignored so that super.finalize always runs.
            jniDestroy();
        } catch (Throwable e) {
        } finally {
            super.finalize();
        }
    }

    private native String jniInit(String cert, String auth, String key);

    private native void jniUpload();

    private native long jniGetLeft();

    private native long jniGetOffset();

    private native long jniGetSize();

    private native void jniComplete();

    private native void jniAbort();

    private native void jniClose();

    private native void jniDestroy();
}
