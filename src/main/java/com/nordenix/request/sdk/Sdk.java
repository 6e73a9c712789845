/*
 * Process-wide holder of one SDK API object. init checks its five arguments, creates the API
 * through SdkManager and bridges the API's byte-based push handler to the caller's string-based
 * ISdkPushCallBack. getApi hands the API out statically and throws NotInitYHApiException until
 * init has succeeded, and release closes it.
 */
package com.nordenix.request.sdk;

import com.nordenix.Framework;
import com.nordenix.library.net.TcpServerStream;
import com.nordenix.library.sdk.IYHAPI;
import com.nordenix.library.sdk.SdkManager;
import com.nordenix.log.zlog.ZLog;

public class Sdk {

    /**
     * Static, so the instance methods init and release and the static getApi all share this one
     * reference.
     */
    private static IYHAPI yhapi;

    private static Sdk instance = new Sdk();

    private Sdk() {

    }

    public static Sdk getInstance() {
        return instance;
    }

    public synchronized void init(String appId, String appUid, String devId, String sid, final ISdkPushCallBack sdkPushCallBack) throws Exception {

        // Any null argument, the push callback included, aborts before the API is touched.
        if (null == appId || null == appUid || null == devId || null == sid || null == sdkPushCallBack) {
            throw new Exception("Sdk init 失败 : 参数错误");
        }
        ZLog.i("创建SDK  appId:\t" + appId + "\tappUid:\t" + appUid + "\tdevId:\t" + devId);
        try {
            // Each push is decoded with the platform default charset before reaching the callback,
            // and the string reply from onCall is encoded back the same way.
            yhapi = SdkManager.getInstance(Framework.getAppContext()).createAPI(appId, appUid, devId, sid, new TcpServerStream.ITcpHandler() {
                @Override
                public byte[] onCall(byte[] bytes) throws Exception {
                    String res = sdkPushCallBack.onCall(new String(bytes));
                    return res.getBytes();
                }

                @Override
                public void onSend(long l, byte[] bytes) throws Exception {
                    sdkPushCallBack.onSend(l, new String(bytes));
                }

                @Override
                public void onError(String s) throws Exception {

                }
            });
        } catch (Exception e) {
            throw e;
        }
        ZLog.i("Sdk init createAPI 成功 " + yhapi);
    }

    public static IYHAPI getApi() throws NotInitYHApiException {
        checkApi();
        return yhapi;
    }

    public synchronized void release() {
        if (null != yhapi) {
            yhapi.close();
            ZLog.i("Sdk release closeAPI 成功");
        }
    }


    private static void checkApi() throws NotInitYHApiException {
        if (null == yhapi) {
            throw new NotInitYHApiException();
        }
    }


}
