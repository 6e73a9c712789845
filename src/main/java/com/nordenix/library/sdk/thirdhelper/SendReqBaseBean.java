/*
 * Builds the JSON object sent to the storage client. Each setter writes one key, replacing a null
 * argument with an empty string, so every written key holds a string. Setting a key again
 * overwrites it.
 */
package com.nordenix.library.sdk.thirdhelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SendReqBaseBean {
    private JSONObject sendReqJSonObj = new JSONObject();

    public JSONObject getSendReqJSonObj() {
        return sendReqJSonObj;
    }

    public void setAppId(String appId) throws JSONException {
        if (null == appId) {
            appId = "";
        }
        sendReqJSonObj.put("appid", appId);
    }

    public void setDevId(String devId) throws JSONException {
        if (null == devId) {
            devId = "";
        }
        sendReqJSonObj.put("devid", devId);
    }

    public void setPackageName(String pkgName) throws JSONException {
        if (null == pkgName) {
            pkgName = "";
        }
        sendReqJSonObj.put("packagename", pkgName);
    }

    public void setClassName(String clsName) throws JSONException {
        if (null == clsName) {
            clsName = "";
        }
        sendReqJSonObj.put("classname", clsName);
    }

    /**
     * Protected so that only subclasses fix the request type. YStorageAPI.sendReq picks its target
     * activity from this value.
     */
    protected void setReqType(String reqType) throws JSONException {
        if (null == reqType) {
            reqType = "";
        }
        sendReqJSonObj.put("reqType", reqType);
    }

    /**
     * optString returns "" when reqType was never set.
     */
    public String getReqType() {
        return sendReqJSonObj.optString("reqType");
    }

    public void setTransaction(String transaction) throws JSONException {
        if (null == transaction) {
            transaction = "";
        }
        sendReqJSonObj.put("transaction", transaction);
    }

    public void setTDBCId(String tdbcId) throws JSONException {
        if (null == tdbcId) {
            tdbcId = "";
        }
        sendReqJSonObj.put("tdbcid", tdbcId);
    }

}
