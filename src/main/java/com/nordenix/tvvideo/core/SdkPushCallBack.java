/*
 * Turns SDK push messages into model objects: the "uri" field selects a PushEnum, whose model
 * class is used to parse the "body" JSON.
 */
package com.nordenix.tvvideo.core;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.gson.YHJsonSyntaxException;
import com.nordenix.log.Logger;
import com.nordenix.request.sdk.BaseModel;
import com.nordenix.request.sdk.BaseSdkPushCallBack;
import com.nordenix.tvvideo.PushEnum;

import org.json.JSONObject;

public class SdkPushCallBack extends BaseSdkPushCallBack {

    @Override
    protected BaseModel getModel(JSONObject pushObj) {
        BaseModel baseModel = null;

        // optString yields "" when uri is absent, and that value reaches findPushEnum like any
        // other uri.
        String uri = pushObj.optString("uri");

        PushEnum pushEnum = PushEnum.findPushEnum(uri);
        // An unknown uri and a body that fails to parse both leave baseModel null, so null is
        // returned.
        if (null != pushEnum) {
            Class<? extends BaseModel> modelCls = null; // 解析出来的class对象
            try {
                modelCls = pushEnum.getModelCls();
                String jsonStr = pushObj.optString("body");

                YHGson yhGson = new YHGson();
                baseModel = yhGson.fromJson(jsonStr, modelCls);
            } catch (YHJsonSyntaxException e) {
                Logger.e(e);
            }
        }
        return baseModel;
    }

    @Override
    protected String getModelPath() {
        return "com.nordenix.downloadapp.model.";
    }

    /**
     * Does nothing for any push.
     */
    @Override
    protected void intercept(JSONObject pushObj) {
    }

}
