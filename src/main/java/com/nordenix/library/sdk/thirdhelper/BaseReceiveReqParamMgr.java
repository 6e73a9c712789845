/*
 * Reads the caller's package and class names from an incoming Intent. They come either as plain
 * extras or from a JSON string in the "YReqJSon" extra, which is the key YStorageAPI.sendReq
 * writes. getJsonObject always produces a JSONObject, falling back to an empty one.
 */
package com.nordenix.library.sdk.thirdhelper;

import android.content.Intent;
import android.text.TextUtils;

import com.nordenix.library.log.MMLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReceiveReqParamMgr {
    protected String pName = "";
    protected String cName = "";
    /**
     * Null until getPackClsParamsByJSonIntent runs; subclasses read it only after that call.
     */
    JSONObject jsonParams;

    /**
     * getStringExtra gives null for a missing extra, so pName and cName can end up null here.
     */
    protected void getPackClsParamsByIntent(Intent intent) {
        pName = intent.getStringExtra("packagename");
        cName = intent.getStringExtra("classname");
    }

    /**
     * jsonParams is never null after this line, and optString returns "" for missing keys, so a
     * missing or malformed extra yields empty names rather than an exception.
     */
    protected void getPackClsParamsByJSonIntent(Intent intent) {
        jsonParams = getJsonObject(intent.getStringExtra("YReqJSon"));
        pName = jsonParams.optString("packagename");
        cName = jsonParams.optString("classname");
    }

    /**
     * Null or empty input gives an empty object. Malformed JSON is logged through MMLog and also
     * gives an empty object, so callers never receive null.
     */
    public JSONObject getJsonObject(String jsonStr) {
        JSONObject jsonObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonObj = new JSONObject(jsonStr);
            } else {
                jsonObj = new JSONObject();
            }
        } catch (JSONException e) {
            MMLog.printThrowable(e);
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }


    public String getpName() {
        return pName;
    }

    public String getcName() {
        return cName;
    }
}
