/*
 * Holds no state and wraps native file routines. They read metadata from an encoded file (inner
 * md5, appid, storage id, encryption type), copy, encode and decode files between paths, list
 * picture paths, and put bytes to a bucket object. Two native libraries are loaded in the order
 * shown when the class initializes. Each method passes its arguments through unchanged, except
 * getPicPathInfos, which turns the native array into a list.
 */
package com.nordenix.library.sdk;

import com.nordenix.library.sdk.result.PicPathInfo;

import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    static {
        System.loadLibrary("aliyunoss");
        System.loadLibrary("yh-jni-sdk");
    }

    /**
     * These wrappers declare YHSdkException though the native methods do not. JNI code can raise
     * it anyway, so callers must still handle it.
     */
    public String getInnerMd5(String path) throws YHSdkException {
        return jniGetInnerMd5(path);
    }

    public String getAppid(String path) throws YHSdkException {
        return jniGetAppid(path);
    }

    public String getStorageid(String path) throws YHSdkException {
        return jniGetStorageid(path);
    }

    public int getEncryptType(String path) throws YHSdkException {
        return jniGetEncryptType(path);
    }

    public void copyFile(String srcPath, String decodeKey, int localFormat, String md5, String dstPath, String uploadAuth, String
            appid, int encType) throws YHSdkException {
        jniCopyFile(srcPath, decodeKey, localFormat, md5, dstPath, uploadAuth, appid, encType);
    }

    public void decodeFile(String srcPath, String key, String dstPath) throws YHSdkException {
        jniDecodeFile(srcPath, key, dstPath);
    }

    /**
     * Same as decodeFile, but limit is passed through as the native maxlen argument.
     */
    public void decodeFileLimit(String srcPath, String key, String dstPath, long limit) throws YHSdkException {
        jniDecodeFileLimit(srcPath, key, dstPath, limit);
    }

    public void encodeFile(String srcPath, String dstPath, String uploadAuth, String appid, int encType) throws YHSdkException {
        jniEncodeFile(srcPath, dstPath, uploadAuth, appid, encType);
    }

    /**
     * Each element is cast to PicPathInfo, so a native array holding any other type throws
     * ClassCastException. Order is preserved, an empty array gives an empty list, and a null array
     * throws NullPointerException in the loop.
     */
    public List<PicPathInfo> getPicPathInfos(String srcPath) {
        Object[] rawInfos = jniGetPicPathInfos(srcPath);
        List<PicPathInfo> picPathInfos = new ArrayList<PicPathInfo>();
        for (Object picPathInfo : rawInfos) {
            picPathInfos.add((PicPathInfo) picPathInfo);
        }
        return picPathInfos;
    }

    /**
     * Returns the native array as it is, with no conversion.
     */
    public String[] getPicFilePath(String srcDir) {
        return jniGetPicFilePath(srcDir);
    }

    /**
     * Takes the same bucket, endpoint, credential and cname arguments as the bucket-based
     * constructors of the copy and decode classes.
     */
    public void putOssObject(byte[] data, String dstBucket, String dstObject, String endPoint, String accessKeyId,
                             String accessKeySecret, String securityToken, int cname) throws YHSdkException {
        jniPutOssObject(data, dstBucket, dstObject, endPoint, accessKeyId, accessKeySecret, securityToken, cname);
    }


    private native String jniGetInnerMd5(String path);

    private native String jniGetAppid(String path);

    private native String jniGetStorageid(String path);

    private native int jniGetEncryptType(String path);

    private native void jniCopyFile(String srcPath, String decodeKey, int localFormat, String md5, String dstPath, String
            uploadAuth, String appid, int encType);

    private native void jniDecodeFile(String srcPath, String key, String dstPath);

    private native void jniEncodeFile(String srcPath, String dstPath, String uploadAuth, String appid, int encType);

    private native Object[] jniGetPicPathInfos(String srcPath);

    private native String[] jniGetPicFilePath(String srcDir);

    private native void jniPutOssObject(byte[] data, String dstBucket, String dstObject, String endPoint, String
            accessKeyId, String accessKeySecret, String securityToken, int cname);

    private native void jniDecodeFileLimit(String srcPath, String key, String dstPath, long maxlen);

}
