/*
 * Describes one sdk request: module id, interface uri, params, bean class, cache flags, callbacks
 * and a request id. getBody wraps these in an SdkCmd and serializes it to the JSON that RequestSdk
 * sends. getCacheUrl builds the cache key RequestSdk reads and writes, and callBack delivers a
 * response to the plain and ui callbacks. The constructor sets the timeout retry count that
 * RequestSdk consumes.
 */
package com.nordenix.request.sdk;

import com.nordenix.BaseBean;
import com.nordenix.Framework;
import com.nordenix.request.BaseRequestData;
import com.nordenix.request.IRequestFilter;
import com.nordenix.request.param.IRequestParam;
import com.nordenix.request.param.RequestParamMap;
import com.nordenix.request.param.RequestParamObj;
import com.nordenix.request.param.RequestParamString;
import com.google.gson.GsonBuilder;

public class RequestSdkData extends BaseRequestData implements Cloneable {
    /**
     * Two retries after the first attempt, so at most three sends per request for network errors.
     */
    private static final int DEFAULT_TIME_OUT_RETRY_TIME = 2;
    private String subapp;//模块id
    private String uri;//接口位置
    public IRequestParam params = RequestParamMap.create();
    private Class<? extends BaseBean> baseBeanClass;
    private IRequestSdkCallBack iRequestSdkCallBack;
    private IRequestSdkCallBack uiCallBack;

    private boolean isCache = false;
    private boolean isReturnCache = false;//是否发请求前就返回缓存

    private int reqId;//请求id，首次生成body时随机产生

    public RequestSdkData() {
        setTimeout_retry_num(DEFAULT_TIME_OUT_RETRY_TIME);
    }

    public String getBody() {
        // reqId is drawn once, in 0 to 9999999 (a random 0.1234567 gives 1234567), and then
        // reused, so retries send the same id; a draw of 0 is redrawn on the next call.
        if (reqId == 0) {
            reqId = (int) (Math.random() * 10000000);
        }
        SdkCmd sdkCmd = new SdkCmd();
        sdkCmd.uri = uri;
        sdkCmd.subapp = subapp;
        sdkCmd.reqId = reqId;
        // String params go in as their raw text, wrapped objects as the object itself, and any
        // other kind, such as a map, as the param object, so Gson nests it as JSON.
        if (params instanceof RequestParamString) {
            sdkCmd.body = params.toString();
        } else if (params instanceof RequestParamObj) {
            sdkCmd.body = ((RequestParamObj) params).getObject();
        } else {
            sdkCmd.body = params;
        }
        return sdkCmd.toParamString();
    }

    public String getUri() {
        return uri;
    }

    /**
     * The argument order is module id first, then uri.
     */
    public RequestSdkData setUri(String subapp, String uri) {
        this.uri = uri;
        this.subapp = subapp;
        return this;
    }

    public IRequestParam getParam() {
        return params;
    }

    public RequestSdkData setParam(IRequestParam params) {
        if (params == null) {
            return this;
        }
        this.params = params;
        return this;
    }

    public Class<? extends BaseBean> getBaseBeanClass() {
        return baseBeanClass;
    }

    public RequestSdkData setBaseBeanClass(Class<? extends BaseBean> baseBeanClass) {
        this.baseBeanClass = baseBeanClass;
        return this;
    }

    /**
     * Key is extend key + subapp + '|' + uri + params.
     */
    public String getCacheUrl() {
        // reqId is left out, so repeated calls share a key; e.g. subapp "m", uri "a/b" and params
        // {x=1} give extend key + m|a/b{"x":1}, and a null subapp is written as null.
        StringBuffer sb = new StringBuffer();
        sb.append(super.getExtendCacheKey());
        sb.append(subapp);
        sb.append('|');
        sb.append(getUri());
        sb.append(params.toParamString());
        return sb.toString();
    }

    public boolean isCache() {
        return isCache;
    }

    public RequestSdkData setIsCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }


    @Override
    public RequestSdkData setRequestMode(BaseRequestData.RequestMode requestMode) {
        return (RequestSdkData) super.setRequestMode(requestMode);
    }

    @Override
    public RequestSdkData setRequestFilter(IRequestFilter requestFilter) {
        return (RequestSdkData) super.setRequestFilter(requestFilter);
    }

    public IRequestSdkCallBack getCallBack() {
        return iRequestSdkCallBack;
    }

    public void setCallBack(IRequestSdkCallBack iRequestSdkCallBack, IRequestSdkCallBack uiCallBack) {
        this.iRequestSdkCallBack = iRequestSdkCallBack;
        this.uiCallBack = uiCallBack;
    }

    public boolean isReturnCache() {
        return isReturnCache;
    }

    public void setIsReturnCache(boolean returnCache) {
        isReturnCache = returnCache;
    }

    /**
     * The plain callback runs inline; the ui callback is posted through Framework.runOnUiThread,
     * and a null one is skipped.
     */
    public void callBack(final ResponseSdk response) {
        if (iRequestSdkCallBack != null) {
            iRequestSdkCallBack.callBack(response);
        }
        if (uiCallBack != null) {
            Framework.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiCallBack.callBack(response);
                }
            });
        }
    }

    public class SdkCmd implements IRequestParam {
        public String subapp;
        public String uri;
        public Object body;
        public int reqId;

        @Override
        public String toParamString() {
            // HTML escaping is off, so characters such as < > = & stay literal in the JSON body.
            return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
        }
    }
}
