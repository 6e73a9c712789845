/*
 * Receives a third-party request from an Intent. It reuses the base parsing for the package and
 * class names, then reads appid, devid, transaction and tdbcid from the same JSON.
 */
package com.nordenix.library.sdk.thirdhelper;

import android.content.Intent;

public class ThdRequest extends BaseReceiveReqParamMgr {
    private String tdbcid = "";
    private String transaction = "";
    private String devid = "";
    private String appId = "";

    /**
     * Must run the common part first, because that call creates jsonParams, which the following
     * reads depend on.
     */
    public void getParameterByJSonIntent(Intent intent) {
        //公共部分
        getPackClsParamsByJSonIntent(intent);
        //请求参数部分
        appId = jsonParams.optString("appid");
        devid = jsonParams.optString("devid");
        transaction = jsonParams.optString("transaction");
        tdbcid = jsonParams.optString("tdbcid");
    }

    public String getAppId() {
        return appId;
    }

    public String getDevid() {
        return devid;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getTdbcid() {
        return tdbcid;
    }
}
