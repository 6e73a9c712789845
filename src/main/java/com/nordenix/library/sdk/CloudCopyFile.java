/*
 * Java handle for a native copy of one object from a source bucket to a destination bucket,
 * implemented in the yh-jni-sdk library loaded when the class initializes. The constructor creates
 * the native state and stores the returned string. Each public method forwards straight to a
 * native call with no Java-side logic, and finalize releases the native state when the object is
 * collected.
 */
package com.nordenix.library.sdk;

public class CloudCopyFile {
    private String instance = null;


    static {
        System.loadLibrary("yh-jni-sdk");
    }

    public long getSize() throws YHSdkException {
        return jniGetSize();
    }

    public long getOffset() throws YHSdkException {
        return jniGetOffset();
    }

    public void close() {
        jniClose();
    }

    public void complete() throws YHSdkException {
        jniComplete();
    }

    public void copy() throws YHSdkException {
        jniCopy();
    }

    public CloudCopyFile(String srcBucket, String srcObject, String dstBucket, String dstObject, String endPoint, String accessKeyId,
                         String accessKeySecret, String securityToken, int cname, int type) {
        // Field initializers run before this body, so the test always passes and jniInit runs
        // exactly once per object.
        if (instance == null) {
            instance = jniInit(srcBucket, srcObject, dstBucket, dstObject, endPoint, accessKeyId, accessKeySecret,
                    securityToken, cname, type);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Errors from native teardown are swallowed so that super.finalize still runs.
            jniDestroy();
        } catch (Throwable e) {
        } finally {
            super.finalize();
        }
    }

    private native String jniInit(String srcBucket, String srcObject, String dstBucket, String dstObject,
                                  String endPoint, String accessKeyId,String accessKeySecret,String securityToken,int cname, int type);

    private native void jniClose();

    private native void jniDestroy();

    private native void jniComplete();

    private native void jniCopy();

    private native long jniGetSize();

    private native long jniGetOffset();
}
