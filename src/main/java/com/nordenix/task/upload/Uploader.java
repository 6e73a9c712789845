/*
 * Wraps the SDK's upload calls and translates their single progress callback into UploadCallback
 * events. Both entry points take an UploadRegParam, pass its fields to Sdk and classify each
 * notification the same way: percent 100 is success, status 2 is failure, anything else is
 * progress. uploadFile sends to a remote path. uploadFileByFid goes through createFid with a
 * parent fid and a name, forwards any fid it is given and fires onStart once. A failure to call
 * the SDK becomes onFail with code 0.
 */
package com.nordenix.task.upload;

import android.text.TextUtils;

import com.nordenix.library.sdk.IProgressCallback;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.sdk.Sdk;

public class Uploader {

    /**
     * The SDK receives val, not the ordinal. The declaration order differs from the values, so
     * ENCRYPT_WEAK is 1 even though it is declared last.
     */
    public enum EncryptType {
        ENCRYPT_NONE(0),
        ENCRYPT_STRICT(2),
        ENCRYPT_WEAK(1);

        public int val;

        EncryptType(int val) {
            this.val = val;
        }
    }

    public interface UploadCallback {
        void onStart();

        void onSuccess();

        void onReceiveFid(final String fid);

        void onFail(int error_code, String msg);

        void onProgress(int percent, int speed);
    }

    public static void uploadFile(final UploadRegParam reg) {
        try {
            Sdk.getApi().uploadFile(
                    reg.localPath,
                    reg.remotePath,
                    reg.encryptType.val,
                    reg.onlyWifi, reg.force,
                    new IProgressCallback() {
                        @Override
                        public void notifyProgress(
                                int percent,
                                int status,
                                int errCode,
                                String errMsg,
                                int speed, String fid) {
                            // Percent 100 is tested before status, so a notification at 100 counts
                            // as success whatever its status. This method ignores the fid
                            // argument.
                            if (percent == 100) {
                                if (reg.callback != null) {
                                    reg.callback.onSuccess();
                                }
                            } else if (status == 2) {
                                if (reg.callback != null) {
                                    reg.callback.onFail(errCode, errMsg);
                                }
                            } else {
                                if (reg.callback != null) {
                                    reg.callback.onProgress(percent, speed);
                                }
                            }
                        }
                    }, reg.cert);
        } catch (Exception e) {
            // This runs on the caller's thread, so onFail can fire before uploadFile returns.
            if (reg.callback != null) {
                reg.callback.onFail(0, "获取yhApi失败");
            }
        }
    }

    public static void uploadFileByFid(final UploadRegParam reg) {
        try {
            // createFid is given the parent fid and the name; remotePath, force and cert are not
            // passed.
            Sdk.getApi().createFid(reg.localPath,
                    reg.parent_fid,
                    reg.name,
                    reg.encryptType.val,
                    reg.onlyWifi,
                    new IProgressCallback() {
                        // Counts success and progress notifications for this one upload so that
                        // onStart fires once, right after the first of them. Failures are not
                        // counted, and onStart always comes after the first onSuccess or
                        // onProgress, never before it.
                        int callbackTimes = 0;

                        @Override
                        public void notifyProgress(int percent, int status, int errCode, String msg, int speed, String fid) {
                            ZLog.d(Thread.currentThread().getId() + "== notifyProgress == " + fid + "  " + percent);
                            // A non-empty fid is forwarded on any notification before the outcome
                            // is classified. So onReceiveFid can arrive together with a success,
                            // failure or progress event.
                            if (!TextUtils.isEmpty(fid)) {
                                if (reg.callback != null) {
                                    reg.callback.onReceiveFid(fid);
                                }
                            }
                            if (percent == 100) {
                                if (reg.callback != null) {
                                    reg.callback.onSuccess();
                                    if(callbackTimes++ == 0){
                                        reg.callback.onStart();
                                    }
                                }

                            } else if (status == 2) {
                                if (reg.callback != null) {
                                    reg.callback.onFail(errCode, msg);
                                }
                            } else {
                                if (reg.callback != null) {
                                    reg.callback.onProgress(percent, speed);
                                    if(callbackTimes++ == 0){
                                        reg.callback.onStart();
                                    }
                                }

                            }
                        }
                    }
            );
        } catch (Exception e) {
            if (reg.callback != null) {
                reg.callback.onFail(0, "获取yhApi失败");
            }
        }
    }

    public static class UploadRegParam {
        /**
         * Defaults are strict encryption, Wi-Fi only, forced, empty strings and no callback. With
         * a null callback, every notification is dropped.
         */
        public EncryptType encryptType = EncryptType.ENCRYPT_STRICT;
        public String localPath = "";
        public String name = "";
        public String remotePath = "";
        public String parent_fid = "";
        public UploadCallback callback;
        public String cert = "";
        public boolean onlyWifi = true;
        public boolean force = true;
    }
    /**
     * Supplies empty bodies for four callbacks so subclasses override only what they need. onStart
     * gets no body and must be implemented by the subclass.
     */
    public abstract static class UploadCallbackAdapter implements UploadCallback{
        @Override
        public void onSuccess() {

        }
        @Override
        public void onFail(int error_code, String msg) {

        }
        @Override
        public void onProgress(int percent, int speed) {

        }
        @Override
        public void onReceiveFid(String fid) {

        }
    }
}
