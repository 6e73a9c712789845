/*
 * Entry points for a third-party app. requestLogin and requestAccess build a YStorageAPI with the
 * caller's identifiers and send a login or access bean through it. handleResponse turns the JSON
 * string that comes back into a ThdLoginResponse and hands it to the caller's callback. None of
 * the three methods throws: every exception is printed and dropped, so a caller cannot tell from
 * the return whether a send or parse failed.
 */
package com.nordenix.library.sdk.thirdhelper;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 第三方应用接入帮助类
 */
public class ThirdHelper {

    /**
     * 请求用户登录信息(第三方APP调用，用于拉起YStorage客户端)
     */
    public static void requestLogin(Context context,String appId, String devId,
                                    String pkgName, String clsName, String transaction, String tdbcId) {
        // The only difference from requestAccess is the bean type, which decides the target
        // activity inside sendReq.
        YStorageAPI api = new YStorageAPI(context,appId, devId, pkgName
            , clsName, transaction, tdbcId);
        SendReqLoginBean loginBean;
        try {
            loginBean = new SendReqLoginBean();
            api.sendReq(loginBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求硬件接入(第三方APP调用，用于拉起YStorage客户端)
     */
    public static void requestAccess(Context context, String appId, String devId,
                                     String pkgName, String clsName, String transaction, String tdbcId) {
        YStorageAPI api = new YStorageAPI(context,appId, devId, pkgName, clsName,
            transaction, tdbcId);
        SendReqAccessBean accessBean;
        try {
            // Bean construction can throw JSONException; it is caught below along with any failure
            // from sendReq.
            accessBean = new SendReqAccessBean();
            api.sendReq(accessBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 【第三方APP调用】 处理YStorage客户端返回信息
     *
     * @param jSonstr           客户端返回的JSON字符串
     * @param iProcessIntent    解析结果的回调
     */
    public static void handleResponse(Context context ,String jSonstr, IProcessIntent iProcessIntent) {
        // An empty or null string is ignored silently, and the callback is not invoked.
        if (!TextUtils.isEmpty(jSonstr)) {
            try {
                JSONObject jObj = new JSONObject(jSonstr);
                // Always parsed as a login response, whatever request produced it.
                ThdLoginResponse response = new ThdLoginResponse();
                response.parseParameters(jObj);
                // A null callback still parses the response but discards it.
                if (null != iProcessIntent) {
                    iProcessIntent.dispatchThdResponse(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
