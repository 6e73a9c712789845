/*
 * Handles requests pushed in by the sdk as JSON text. Each one is parsed, passed to intercept,
 * which may throw to reject it, and routed to the BaseModel that getModel picks. onCall returns
 * the model's result wrapped in an OnCallResponse as JSON, while onSend only runs the model with
 * the message id.
 */
package com.nordenix.request.sdk;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.log.MMLog;
import com.nordenix.log.zlog.ZLog;

import org.json.JSONObject;

/**
 * 处理sdk push过来的请求
 */
public abstract class BaseSdkPushCallBack implements ISdkPushCallBack {


    /**
     * 是否需要拦截对sdk的请求 检查连接等
     */
    abstract protected void intercept(JSONObject jsonObject) throws Exception;

    /**
     * 获取模块路径
     */
    abstract protected String getModelPath();

    /**
     * 获取model
     */
    abstract protected BaseModel getModel(JSONObject jsonObject);


    public String onCall(String data) {
        ZLog.tag(getClass().getSimpleName()).d(getClass().getSimpleName() + "receive request: " + data);
        String result;
        try {
            JSONObject jsonObject = new JSONObject(data);
            intercept(jsonObject);
            BaseModel model = getModel(jsonObject);
            // Status ok and code 0, with model.call() as res; a null model throws here and takes
            // the failure path.
            OnCallResponse onCallResponse = new OnCallResponse(true, 0, "", "", model.call());

            ZLog.tag(getClass().getSimpleName()).i("onCall complete: " + model.getClass().getSimpleName());
            result = onCallResponse.toJson();

        } catch (Exception e) {
            MMLog.printThrowable(e);
            // Any failure, from bad JSON to an intercept rejection or a model error, becomes a
            // fail response with empty res rather than an exception.
            OnCallResponse onCallResponse = new OnCallResponse(false, 0, "", "", "");
            result = new YHGson().toJson(onCallResponse);
        }
        return result;
    }

    @Override
    public void onSend(long msgId, String data) {
        ZLog.tag(getClass().getSimpleName()).i(getClass().getSimpleName() + "  receive request: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            intercept(jsonObject);
            BaseModel model = getModel(jsonObject);
            model.send(msgId);
            ZLog.tag(getClass().getSimpleName()).i("onSend complete: " + model.getClass().getSimpleName());
        } catch (Exception e) {
            ZLog.e("", e);
        }
    }
}
